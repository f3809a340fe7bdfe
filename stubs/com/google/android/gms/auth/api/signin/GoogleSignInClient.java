// Stand-in for Google Sign-In's client: makes the sign-in intent from the options asked for.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    private static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(ACTION_SIGN_IN);
        intent.putExtra("request_email", options.requestEmail);
        if (options.serverClientId != null) {
            intent.putExtra("server_client_id", options.serverClientId);
        }
        return intent;
    }
}
