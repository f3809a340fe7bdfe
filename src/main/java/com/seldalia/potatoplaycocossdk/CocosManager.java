/*
 * Forwards each static call from the game's script side to one SeldaLiaManager built by init, and
 * logs most calls before forwarding. init has to run before any other call for that call to have
 * an effect. The activity lifecycle methods and onActivityResult pass the activity's events
 * straight through unchanged. Only the three getters return a value. The rest are void and hand
 * their arguments, usually including a cbName, to the manager.
 */
package com.seldalia.potatoplaycocossdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;

import com.seldalia.potatoplaycocossdk.Interface.JavascriptJavaBridge;
import com.seldalia.potatoplaycocossdk.Lib.Util;
import com.seldalia.potatoplaycocossdk.Manager.SeldaLiaManager;

/**
 * Static entry point over a single SeldaLiaManager. Before init runs, every call does nothing
 * and every getter returns null. Calls made before init are dropped, not queued.
 */
@SuppressWarnings("WeakerAccess")
public class CocosManager {
    /**
     * The field keeps the manager, which is built from an Activity, for as long as the class stays
     * loaded. The lint warning about static context references is suppressed here.
     */
    @SuppressLint("StaticFieldLeak")
    private static SeldaLiaManager sSeldaLiaManager;

    public static void init(Activity activity) {
        // Logging is turned on at each init, before the manager is built, so the init message
        // below is printed.
        Util.ENABLE_LOG = true;
        // Each call builds a fresh manager and drops the reference to any earlier one without
        // calling that one's onDestroy.
        sSeldaLiaManager = new SeldaLiaManager(activity);
        Util.log("SeldaLiaManager init");
    }

    /**
     * The bridge is set only on the manager that exists at the time of the call.
     */
    public static void setJavascriptJavaBridge(JavascriptJavaBridge javascriptJavaBridge) {
        if (sSeldaLiaManager != null) {
            sSeldaLiaManager.setJavascriptJavaBridge(javascriptJavaBridge);
        }
    }

    /**
     * The lifecycle methods log nothing. They only forward when a manager exists.
     */
    public static void onResume() {
        if (sSeldaLiaManager != null) {
            sSeldaLiaManager.onResume();
        }
    }

    public static void onPause() {
        if (sSeldaLiaManager != null) {
            sSeldaLiaManager.onPause();
        }
    }

    public static void onBackPressed() {
        if (sSeldaLiaManager != null) {
            sSeldaLiaManager.onBackPressed();
        }
    }

    public static void onDestroy() {
        if (sSeldaLiaManager != null) {
            sSeldaLiaManager.onDestroy();
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (sSeldaLiaManager != null) {
            sSeldaLiaManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void startLogin(String cbName) {
        // The log line comes before the null check, so calls made before init still appear in the
        // log while doing nothing else.
        Util.log("startLogin " + cbName);
        if (sSeldaLiaManager != null) {
            sSeldaLiaManager.startLogin(cbName);
        }
    }

    /**
     * adId is forwarded unchanged, and the same pattern holds for the rewarded video and banner
     * loaders below.
     */
    public static void getInterstitialAdAsync(String cbName, String adId) {
        Util.log("getInterstitialAdAsync " + cbName + " adId: " + adId);
        if (sSeldaLiaManager != null) {
            sSeldaLiaManager.getInterstitialAdAsync(cbName, adId);
        }
    }

    public static void getRewardedVideoAsync(String cbName, String adId) {
        Util.log("getRewardedVideoAsync " + cbName + " adId: " + adId);
        if (sSeldaLiaManager != null) {
            sSeldaLiaManager.getRewardedVideoAsync(cbName, adId);
        }
    }

    /**
     * showAsync takes an adName, not an adId, and passes it on as given.
     */
    public static void showAsync(String cbName, String adName) {
        Util.log("showAsync " + cbName + " adName: " + adName);
        if (sSeldaLiaManager != null) {
            sSeldaLiaManager.showAsync(cbName, adName);
        }
    }

    public static void getBannerAsync(String cbName, String adId) {
        Util.log("getBannerAsync " + cbName + " adId: " + adId);
        if (sSeldaLiaManager != null) {
            sSeldaLiaManager.getBannerAsync(cbName, adId);
        }
    }

    /**
     * The position string is forwarded as is, with no check on its value here.
     */
    public static void showBannerAsync(String cbName, String position) {
        Util.log("showBannerAsync " + cbName + " position: " + position);
        if (sSeldaLiaManager != null) {
            sSeldaLiaManager.showBannerAsync(cbName, position);
        }
    }

    public static void hideBannerAsync(String cbName) {
        Util.log("hideBannerAsync " + cbName);
        if (sSeldaLiaManager != null) {
            sSeldaLiaManager.hideBannerAsync(cbName);
        }
    }

    public static void closeBannerAsync(String cbName) {
        Util.log("closeBannerAsync " + cbName);
        if (sSeldaLiaManager != null) {
            sSeldaLiaManager.closeBannerAsync(cbName);
        }
    }

    public static void onReady(String cbName) {
        Util.log("onReady " + cbName);
        if (sSeldaLiaManager != null) {
            sSeldaLiaManager.onReady(cbName);
        }
    }

    /**
     * Argument order is ids then cbName, the reverse of the ad methods, and that order is kept
     * when forwarding.
     */
    public static void getCatalogAsync(String ids, String cbName) {
        Util.log("getCatalogAsync " + ids + " cbName: " + cbName);
        if (sSeldaLiaManager != null) {
            sSeldaLiaManager.getCatalogAsync(ids, cbName);
        }
    }

    public static void purchaseAsync(String productID, String cbName) {
        Util.log("purchaseAsync " + productID + " cbName: " + cbName);
        if (sSeldaLiaManager != null) {
            // The manager's middle argument always receives an empty string from this entry point,
            // and cbName moves to third place.
            sSeldaLiaManager.purchaseAsync(productID, "", cbName);
        }
    }

    public static void getPurchasesAsync(String cbName) {
        Util.log("getPurchasesAsync " + cbName);
        if (sSeldaLiaManager != null) {
            sSeldaLiaManager.getPurchasesAsync(cbName);
        }
    }

    public static void getPurchasesHistoryAsync(String cbName) {
        Util.log("getPurchasesHistoryAsync " + cbName);
        if (sSeldaLiaManager != null) {
            sSeldaLiaManager.getPurchasesHistoryAsync(cbName);
        }
    }

    public static void consumePurchaseAsync(String purchaseToken, String cbName) {
        Util.log("consumePurchaseAsync " + purchaseToken + " cbName: " + cbName);
        if (sSeldaLiaManager != null) {
            sSeldaLiaManager.consumePurchaseAsync(purchaseToken, cbName);
        }
    }

    public static void logEvent(String key, String value, String json) {
        // The json string is logged and forwarded exactly as given, with no parsing or checking
        // here.
        Util.log("logEvent " + key + " value: " + value + " parameters: " + json);
        if (sSeldaLiaManager != null) {
            sSeldaLiaManager.logEvent(key, value, json);
        }
    }

    public static void loadAdTestSuite(String cbName) {
        Util.log("loadAdTestSuite " + cbName);
        if (sSeldaLiaManager != null) {
            // The manager method this calls is named loadTestSuite, unlike this entry point.
            sSeldaLiaManager.loadTestSuite(cbName);
        }
    }

    /**
     * image must not be null even before init, because its length is read for the log line ahead
     * of the manager check. A null image throws NullPointerException.
     */
    public static void share(String image, String shareText, String payload) {
        // Only the image's length is logged, not its data.
        Util.log("share " + image.length() + " text: " + shareText + " payload: " + payload);
        if (sSeldaLiaManager != null) {
            sSeldaLiaManager.share(image, shareText, payload);
        }
    }

    public static void openMarket(String packageName) {
        Util.log("openMarket " + packageName);
        if (sSeldaLiaManager != null) {
            sSeldaLiaManager.openMarket(packageName);
        }
    }

    public static void clipboardText(String text) {
        // The text is written to the log in full before being forwarded.
        Util.log("clipboardText " + text);
        if (sSeldaLiaManager != null) {
            sSeldaLiaManager.clipboardText(text);
        }
    }

    public static void sendMailTo(String email, String title) {
        // Only the address is logged. The title is forwarded but not logged.
        Util.log("sendMailTo " + email);
        if (sSeldaLiaManager != null) {
            sSeldaLiaManager.sendMailTo(email, title);
        }
    }

    /**
     * giveMarking, feedback, support and policy take no arguments and no cbName, and only forward
     * the bare call.
     */
    public static void giveMarking() {
        Util.log("giveMarking");
        if (sSeldaLiaManager != null) {
            sSeldaLiaManager.giveMarking();
        }
    }

    public static void feedback() {
        Util.log("feedback");
        if (sSeldaLiaManager != null) {
            sSeldaLiaManager.feedback();
        }
    }

    public static void support() {
        Util.log("support");
        if (sSeldaLiaManager != null) {
            sSeldaLiaManager.support();
        }
    }

    public static void policy() {
        Util.log("policy");
        if (sSeldaLiaManager != null) {
            sSeldaLiaManager.policy();
        }
    }

    /**
     * The same forward-only pattern applies here: cbName goes to the manager unchanged.
     */
    public static void remoteConfig(String cbName) {
        Util.log("remoteConfig " + cbName);
        if (sSeldaLiaManager != null) {
            sSeldaLiaManager.remoteConfig(cbName);
        }
    }

    /**
     * The three getters log nothing. They return the manager's value directly rather than going
     * through a callback name.
     */
    public static String getDeviceId() {
        if (sSeldaLiaManager != null) {
            return sSeldaLiaManager.getDeviceId();
        }
        return null;
    }

    /**
     * Like the device id, the country code comes straight from the manager.
     */
    public static String getCountryCode() {
        if (sSeldaLiaManager != null) {
            return sSeldaLiaManager.getCountryCode();
        }
        return null;
    }

    /**
     * The locale string is likewise returned as the manager gives it.
     */
    public static String getLocale() {
        if (sSeldaLiaManager != null) {
            return sSeldaLiaManager.getLocale();
        }
        return null;
    }
}
