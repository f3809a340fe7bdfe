// Stand-in (not an SDK class) for Google's ad server behind the AdMob SDK stand-ins.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.regex.Pattern;

/**
 * Answers a load on the main looper from the ad unit id alone: a well-formed AdMob unit id
 * (ca-app-pub-16 digits/10 digits) fills, anything else fails with ERROR_CODE_INVALID_REQUEST.
 */
public final class AdServer {
    public static final int FILLED = -1;
    public static final String ADAPTER = "com.google.ads.mediation.admob.AdMobAdapter";
    private static final Pattern AD_UNIT_ID = Pattern.compile("ca-app-pub-\\d{16}/\\d{10}");

    public interface Answer {
        void onAnswer(int code);
    }

    private AdServer() {
    }

    public static void load(String adUnitId, final Answer answer) {
        final int code = adUnitId != null && AD_UNIT_ID.matcher(adUnitId).matches()
                ? FILLED : AdRequest.ERROR_CODE_INVALID_REQUEST;
        new Handler(Looper.getMainLooper()).post(() -> answer.onAnswer(code));
    }

    /** Runs at once on the main thread, else posts to it. */
    public static void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
