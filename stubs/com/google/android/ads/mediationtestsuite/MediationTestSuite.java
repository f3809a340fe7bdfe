// Stand-in for com.google.android.ads.mediationtestsuite.MediationTestSuite (Google's mediation
// test suite): launch starts the suite's activity by intent, carrying the app id.
package com.google.android.ads.mediationtestsuite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.AdRequest;

/**
 * launch never uses the request that setAdRequest stores, where the real suite loads its test ads
 * with it.
 */
public final class MediationTestSuite {
    public static final String ACTIVITY = "com.google.android.ads.mediationtestsuite.TestSuiteActivity";
    public static final String EXTRA_APP_ID = "app_id";
    private static AdRequest sAdRequest;

    private MediationTestSuite() {
    }

    public static void setAdRequest(AdRequest request) {
        sAdRequest = request;
    }

    public static void launch(Context context, String appId) {
        Intent intent = new Intent().setClassName(context.getPackageName(), ACTIVITY)
                .putExtra(EXTRA_APP_ID, appId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
