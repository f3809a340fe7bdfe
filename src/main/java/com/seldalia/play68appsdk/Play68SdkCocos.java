/*
 * Static entry points for the game side. init builds one Play68SdkManager around the game
 * activity, and every other method forwards its arguments to that manager unchanged. Because of
 * this, init must run before them, or they throw NullPointerException on the null manager.
 * getInstance returns a lazily created object that holds no state of its own.
 */
package com.seldalia.play68appsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

@SuppressWarnings({"UnnecessaryLocalVariable", "unused"})
public class Play68SdkCocos {
    // Filled on the first getInstance call; all real work goes through the static manager below,
    // so this object carries no data.
    private static Play68SdkCocos mInstance = null;
    @SuppressLint("StaticFieldLeak")
    private static Play68SdkManager sPlay68SdkManager;

    public static Play68SdkCocos getInstance() {
        if (mInstance == null) mInstance = new Play68SdkCocos();
        return mInstance;
    }

    // The context is cast to Activity before the manager is built, so any other Context throws
    // ClassCastException.
    public static void init(Context context, Play68SdkManager.JavascriptJavaBridge callback) {
        sPlay68SdkManager = new Play68SdkManager((Activity) context, callback);
    }

    public static void setFileAuthority(String authority) {
        sPlay68SdkManager.setFileAuthority(authority);
    }

    // This call goes to a static method of the manager, so it is the one forwarding call here that
    // does not need init first.
    public static void setGLSurfaceView(GLSurfaceView glPlayGameView) {
        Play68SdkManager.setGLSurfaceView(glPlayGameView);
    }

    public static void setSdkCallbackName(String callbackName) {
        sPlay68SdkManager.setSdkCallbackName(callbackName);
    }

    // The ids pass through unchanged; the ad network setup itself happens in the manager.
    public static void initAdmob(String admobAppId, String[] vungleInit, String testDeviceId) {
        sPlay68SdkManager.initAdMobManager(admobAppId, vungleInit, testDeviceId);
    }

    public static void initIronSource(String ironSourceAppKey) {
        sPlay68SdkManager.initIronSourceManager(ironSourceAppKey);
    }

    public static void getInterstitialAdAsync(String placementId) {
        sPlay68SdkManager.getInterstitialAdAsync(placementId);
    }

    public static void getRewardedVideoAsync(String placementId) {
        sPlay68SdkManager.getRewardedVideoAsync(placementId);
    }

    public static void showAsync(String placementId) {
        sPlay68SdkManager.showAsync(placementId);
    }

    public static void getBannerAsync(String placementId) {
        sPlay68SdkManager.getBannerAsync(placementId);
    }

    public static void closeBannerAsync() {
        sPlay68SdkManager.closeBannerAsync();
    }

    public static void shareBase64(String base64, String fileName) {
        sPlay68SdkManager.shareBase64(base64, fileName);
    }

    public static void onReady(String entryPointData) {
        sPlay68SdkManager.onReady(entryPointData);
    }

    public static void getCatalogAsync(String productIds, String callback) {
        sPlay68SdkManager.getCatalogAsync(productIds, callback);
    }

    public static void purchaseAsync(String productId, String developerPayload, String callback) {
        sPlay68SdkManager.purchaseAsync(productId, developerPayload, callback);
    }

    public static void initFirebaseAnalytics() {
        sPlay68SdkManager.initFirebaseAnalytics();
    }

    public static void initGameAnalytics(String gameKey, String gameSecret) {
        sPlay68SdkManager.initGameAnalytics(gameKey, gameSecret);
    }

    public static void logEvent(String eventName, String eventType, String eventValue) {
        sPlay68SdkManager.logEvent(eventName, eventType, eventValue);
    }

    // Methods returning String hand back the manager's answer directly on the caller's thread.
    public static String getLocale() {
        return sPlay68SdkManager.getLocale();
    }

    public static String isSupportAd() {
        return sPlay68SdkManager.isSupportAd();
    }

    public static void startLogin(String callback) {
        sPlay68SdkManager.startLogin(callback);
    }

    public static String getEntryPointData(String callback) {
        return sPlay68SdkManager.getEntryPointData();
    }

    public static String getDeviceId() {
        return sPlay68SdkManager.getDeviceId();
    }

    public static String getUserInfo() {
        return sPlay68SdkManager.getUserInfo();
    }

    public static void finishProgressBar() {
        sPlay68SdkManager.finishProgressBar();
    }

    public static void quit() {
        sPlay68SdkManager.quit();
    }

    public static void openMarket(String packageName) {
        sPlay68SdkManager.openMarket(packageName);
    }

    public static void onPause() {
        sPlay68SdkManager.onPause();
    }

    public static void onResume() {
        sPlay68SdkManager.onResume();
    }

    // Passed through with the activity's request code, result code and intent untouched.
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        sPlay68SdkManager.onActivityResult(requestCode, resultCode, data);
    }

    public static void onDestroy() {
        sPlay68SdkManager.onDestroy();
    }

    public static void getPurchasesAsync(String callback) {
        sPlay68SdkManager.getPurchasesAsync(callback);
    }

    public static void getPurchasesHistoryAsync(String callback) {
        sPlay68SdkManager.getPurchasesHistoryAsync(callback);
    }

    public static void consumePurchaseAsync(String token, String callback) {
        sPlay68SdkManager.consumePurchaseAsync(token, callback);
    }

    // The hooks from here down are empty, so they can be called at any time, even before init,
    // since they never touch the manager.
    public static void onBackPressed() {
    }

    public static void onConfigurationChanged(Configuration newConfig) {
    }

    public static void onNewIntent() {
    }

    public static void onRestart() {
    }

    public static void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public static void onSaveInstanceState(Bundle outState) {
    }

    public static void onStart() {
    }

    public static void onStop() {
    }
}
