package com.seldalia.potatoplaycocossdk.Manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.seldalia.potatoplaycocossdk.Class.DataClass.UserData;
import com.seldalia.potatoplaycocossdk.Interface.LoginCallbackInterface;
import com.seldalia.potatoplaycocossdk.Lib.Util;
import com.seldalia.potatoplaycocossdk.R;

public class GooglePlayLoginManager {
    public static int REQUEST_CODE = 100;
    public static String LOGIN_TYPE = "google";
    public int RESULT_CODE = 0;
    private String webClientId, idToken;
    private Activity mActivity;

    GooglePlayLoginManager(Activity activity, String webClientId) {
        mActivity = activity;
        this.webClientId = webClientId;
        init();
    }

    private void init() {
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso;
        if (TextUtils.isEmpty(webClientId)) {
            gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail().build();
        } else {
            gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(webClientId)
                    .requestEmail().build();
        }

        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(mActivity, gso);

        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        this.mActivity.startActivityForResult(signInIntent, REQUEST_CODE);
    }

    public String getIdToken() {
        return idToken != null ? idToken : "";
    }

    public UserData handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent(...);
        if (requestCode == REQUEST_CODE) {
            UserData account = null;

            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

            try {
                GoogleSignInAccount acc = task.getResult(ApiException.class);
                account = new UserData(acc.getId(), acc.getDisplayName(),
                        acc.getPhotoUrl() != null ? acc.getPhotoUrl().toString() : "");
                idToken = acc.getIdToken();
            } catch (ApiException e) {
                RESULT_CODE = e.getStatusCode();
                // The ApiException status code indicates the detailed failure reason.
                // Please refer to the GoogleSignInStatusCodes class reference for more information.
                if (e.getStatusCode() == 12501) {
                    Util.log("signInResult:failed reason= " + mActivity.getString(R.string.user_cancel_login));
                } else if (e.getStatusCode() == 12500) {
                    Util.log("signInResult:failed reason= " + mActivity.getString(R.string.please_install_google_play));
                } else {
                    Util.log("signInResult:failed code= " + e.getStatusCode());
                }
            }

            return account;
        }
        return null;
    }

    /**
     * Answers the login callback. A failed or cancelled sign-in (no account) still answers, with
     * code 0 and a guest whose id and name are the device id.
     */
    public void handleUnionUser(LoginCallbackInterface callback, UserData userData, String cbName) {
        int code = RESULT_CODE;
        if (userData == null) {
            code = 0;
            userData = new UserData(SeldaLiaManager.DEVICE_ID, SeldaLiaManager.DEVICE_ID, "");
        }
        callback.onCallback(code, cbName, userData);
    }
}
