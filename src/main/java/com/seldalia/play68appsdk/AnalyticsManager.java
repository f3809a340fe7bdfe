package com.seldalia.play68appsdk;

import android.app.Activity;

import com.gameanalytics.sdk.GameAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.seldalia.play68appsdk.Lib.Util;

public class AnalyticsManager {
    private Activity mActivity;
    private FirebaseAnalytics mFirebaseAnalytics;
    private Boolean mGameAnalyticsInit = false;

    AnalyticsManager(Activity activity) {
        mActivity = activity;
    }

    public void initFirebaseAnalytics() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity);
    }

    public void initGameAnalytics(String gameKey, String gameSecret) {
        if (gameKey.equals("") || gameSecret.equals("")) {
            Util.log("require gameKey and gameSecret");
            return;
        }

        GameAnalytics.setEnabledInfoLog(true);
        GameAnalytics.setEnabledVerboseLog(true);

        GameAnalytics.initializeWithGameKey(mActivity, gameKey, gameSecret);
        mGameAnalyticsInit = true;
    }

    public void logEvent(String eventName, String eventType, String eventValue) {
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent(eventName, null);
        }

        if (mGameAnalyticsInit) {
            GameAnalytics.addDesignEventWithEventId(eventName);
        }
    }
}
