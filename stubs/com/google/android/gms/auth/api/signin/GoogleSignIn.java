// Stand-in for Google Sign-In's entry point. There is no Google account service here: the
// sign-in intent goes to whatever answers it (a test, through the activity's result), and the
// account is read from the extras of the result intent: "id", "name", "photo" (a URL) and
// "id_token".
// No result intent, or one without an id, is a cancelled sign-in; a result intent may instead
// carry an int "status" extra, the failure code of another failed sign-in.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    private static final int SIGN_IN_CANCELLED = 12501;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        int status = data == null ? SIGN_IN_CANCELLED : data.getIntExtra("status", 0);
        if (status == 0 && TextUtils.isEmpty(data.getStringExtra("id"))) {
            status = SIGN_IN_CANCELLED;
        }
        if (status != 0) {
            return Task.forException(new ApiException(status));
        }
        String photo = data.getStringExtra("photo");
        return Task.forResult(new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("name"),
                TextUtils.isEmpty(photo) ? null : Uri.parse(photo), data.getStringExtra("id_token")));
    }
}
