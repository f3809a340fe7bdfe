/*
 * Shows a SelfDialog with the given title and message and an "OK" button that dismisses it. The
 * work is posted to the UI thread so callers on any thread can use it.
 */
package com.seldalia.potatoplaycocossdk.Lib;

import android.app.Activity;

import com.seldalia.potatoplaycocossdk.Class.SelfDialog;

public class Tips {
    public static void alertDialog(Activity activity, final String title, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final SelfDialog selfDialog = new SelfDialog(activity);
                selfDialog.setTitle(title);
                selfDialog.setMessage(message);
                selfDialog.setYesOnclickListener("OK", new SelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        selfDialog.dismiss();
                    }
                });
                selfDialog.setNoOnclickListener("gone", null);
                // The check runs on the UI thread at show time, because the activity may start
                // finishing after the runnable was posted.
                if (!activity.isFinishing()) {
                    selfDialog.show();
                }
            }
        });
    }
}
