/*
 * Sends game events and purchases to whichever analytics services have been started: Firebase,
 * Facebook App Events, AppsFlyer and GameAnalytics. Each init method turns one service on.
 * logEvent and logPurchase then fan out to every started service and skip the rest, so calls made
 * before any init do nothing. AppsFlyer setup also decides whether an invite link may be made.
 */
package com.seldalia.potatoplaycocossdk.Manager;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.gameanalytics.sdk.GameAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.seldalia.potatoplaycocossdk.Lib.Util;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

public class AnalyticsManager {
    private Activity mActivity;
    private FirebaseAnalytics mFirebaseAnalytics;
    private Boolean mGameAnalyticsInit = false;
    private AppEventsLogger mFacebookLogger;
    /**
     * Key kept from initAppsFlyer and passed to AppsFlyer's purchase validation.
     */
    private String mAppsFlyerPk;
    private boolean mAppsFlyerInit = false;
    private boolean mCreateLink = false;

    AnalyticsManager(Activity activity) {
        mActivity = activity;
    }

    public void initFirebaseAnalytics() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity);
    }

    public void initFacebookAppEvents() {
        mFacebookLogger = AppEventsLogger.newLogger(mActivity);
    }

    // The invite link can be made only with a OneLink id
    public void initAppsFlyer(String devKey, String pk, String oneId) {
        mAppsFlyerPk = pk;
        AppsFlyerLib.getInstance().init(devKey, mActivity);
        AppsFlyerLib.getInstance().setAppInviteOneLink(oneId);
        AppsFlyerLib.getInstance().start(mActivity);
        mAppsFlyerInit = true;
        // A null or empty oneId leaves link creation off.
        setCreateLink(!TextUtils.isEmpty(oneId));
    }

    public void initGameAnalytics(String gameKey, String gameSecret) {
        // Both values are required; if either is empty, GameAnalytics stays off and the log
        // methods skip it.
        if (gameKey.equals("") || gameSecret.equals("")) {
            Util.log("require gameKey and gameSecret");
            return;
        }

        GameAnalytics.setEnabledInfoLog(true);
        GameAnalytics.setEnabledVerboseLog(true);

        GameAnalytics.initializeWithGameKey(mActivity, gameKey, gameSecret);
        mGameAnalyticsInit = true;
    }

    // Whether the AppsFlyer invite link can be made
    public boolean canCreateLink() {
        return mAppsFlyerInit && mCreateLink;
    }

    public void setCreateLink(boolean createLink) {
        mCreateLink = createLink;
    }

    public void logEvent(String eventName, String eventType, String eventValue) {
        Bundle params = new Bundle();
        // eventType becomes the single parameter key. Example: logEvent("level_up", "level", "5")
        // sends {level: "5"}, while an empty eventType sends the event with no parameters.
        if (!TextUtils.isEmpty(eventType)) {
            params.putString(eventType, eventValue);
        }
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent(eventName, params);
        }

        if (mFacebookLogger != null) {
            mFacebookLogger.logEvent(eventName, params);
        }

        if (mAppsFlyerInit) {
            Map<String, Object> values = new HashMap<>();
            if (!TextUtils.isEmpty(eventType)) {
                values.put(eventType, eventValue);
            }
            AppsFlyerLib.getInstance().logEvent(mActivity, eventName, values);
        }

        if (mGameAnalyticsInit) {
            // GameAnalytics receives only the event name, never the parameter.
            GameAnalytics.addDesignEventWithEventId(eventName);
        }
    }

    // Purchase revenue; revenue is in hundredths of the currency unit
    public void logPurchase(String currency, int revenue, String itemType, String itemId, String cartType,
                            String receipt, String store, String signature) {
        // Scale 2 turns the integer into currency units: 199 becomes 1.99, sent as a double to
        // Firebase, as a BigDecimal to Facebook and as the text "1.99" to AppsFlyer.
        BigDecimal price = BigDecimal.valueOf(revenue, 2);
        if (mFirebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString("currency", currency);
            params.putDouble("value", price.doubleValue());
            params.putString("item_id", itemId);
            mFirebaseAnalytics.logEvent("purchase", params);
        }

        if (mFacebookLogger != null) {
            Bundle params = new Bundle();
            params.putString("fb_content_id", itemId);
            // currency must be an ISO 4217 code, or Currency.getInstance throws
            // IllegalArgumentException.
            mFacebookLogger.logPurchase(price, Currency.getInstance(currency), params);
        }

        if (mAppsFlyerInit) {
            Map<String, String> params = new HashMap<>();
            params.put("af_content_id", itemId);
            AppsFlyerLib.getInstance().validateAndLogInAppPurchase(mActivity, mAppsFlyerPk, signature, receipt,
                    price.toPlainString(), currency, params);
        }

        if (mGameAnalyticsInit) {
            // GameAnalytics gets the raw integer, 199 in the example above, not the scaled price.
            GameAnalytics.addBusinessEventWithCurrency(currency, revenue, itemType, itemId, cartType, receipt, store, signature);
        }
    }
}
