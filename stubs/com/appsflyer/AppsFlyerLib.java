// Stand-in for the AppsFlyer SDK (com.appsflyer.AppsFlyerLib): nothing is sent; once started, each
// event is recorded in EVENTS as "name {param=value, …}" and each in-app purchase as
// "purchase <price> <currency> {…}". It keeps the OneLink id that invite links are built from.
package com.appsflyer;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AppsFlyerLib {
    public static final List<String> EVENTS = new ArrayList<>();
    private static final AppsFlyerLib sInstance = new AppsFlyerLib();
    private String mDevKey;
    private boolean mStarted = false;
    private String mOneLinkId;

    public static AppsFlyerLib getInstance() {
        return sInstance;
    }

    public void init(String devKey, Context context) {
        mDevKey = devKey;
    }

    public void start(Context context) {
        mStarted = mDevKey != null && !mDevKey.isEmpty();
    }

    public void setAppInviteOneLink(String oneLinkId) {
        mOneLinkId = oneLinkId;
    }

    public String getAppInviteOneLink() {
        return mOneLinkId;
    }

    public void logEvent(Context context, String name, Map<String, Object> values) {
        record(name + " " + new TreeMap<>(values == null ? new TreeMap<>() : values));
    }

    public void validateAndLogInAppPurchase(Context context, String publicKey, String signature, String purchaseData,
                                            String price, String currency, Map<String, String> params) {
        record("purchase " + price + " " + currency + " " + new TreeMap<>(params == null ? new TreeMap<>() : params));
    }

    private void record(String entry) {
        if (!mStarted) {
            return;
        }
        synchronized (EVENTS) {
            EVENTS.add(entry);
        }
    }
}
