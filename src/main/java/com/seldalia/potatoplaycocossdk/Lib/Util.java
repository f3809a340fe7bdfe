/*
 * Static helpers for logging under one tag, short toasts, turning null strings into "", reading
 * the first configured locale and ending the app. Debug logs appear only while ENABLE_LOG is true;
 * error logs always appear.
 */
package com.seldalia.potatoplaycocossdk.Lib;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.util.Locale;

public class Util {
    public static boolean ENABLE_LOG = false;
    private static final String TAG = "SeldaLia";

    public static void log(String msg) {
        if (ENABLE_LOG) {
            // String.valueOf turns a null message into the text "null".
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static String safeString(String value) {
        return value == null ? "" : value;
    }

    public static Locale getLocale(Context context) {
        // getLocales is an API 24 call; index 0 is the user's first preferred locale.
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    /**
     * Ends the activity, then the app's process.
     */
    public static void finishAndQuit(Activity activity) {
        activity.finish();
        // The process is killed right after finish is requested, so nothing runs after this call
        // returns.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
