// Stand-in for com.applovin.sdk.AppLovinSdk (AppLovin ad SDK): starting it only logs, as no
// AppLovin ads are served here.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public final class AppLovinSdk {
    private AppLovinSdk() {
    }

    public static void initializeSdk(Context context) {
        Log.d("AppLovinSdk", "initializeSdk " + context.getPackageName());
    }
}
