package com.seldalia.potatoplaycocossdk.Lib;

import android.app.Activity;
import android.net.Uri;

import com.google.android.gms.d.c_2;
import com.google.android.gms.d.h;
import com.google.firebase.dynamiclinks.b_2;

public class ShortUri {
    private Activity mActivity = null;
    private Callback mCallback = null;
    private String uriPrefix = "";
    public ShortUri(Activity act, String uriPrefix, Callback callback) {
        mActivity = act;
        this.uriPrefix = uriPrefix;
        mCallback = callback;
    }
    public void getShortUri(String uri) {
        // With no prefix, the callback gets the original uri immediately and no request is made.
        if (uriPrefix == null || uriPrefix.equals("")) {
            mCallback.onComplete(uri);
            return;
        }

        b_2.a().b()
                .a(Uri.parse(uri))
                .a(this.uriPrefix)
                .a()
                .a(mActivity, new c_2<com.google.firebase.dynamiclinks.c_2>() {
                    @Override
                    public void onComplete(h<com.google.firebase.dynamiclinks.c_2> task) {
                        String shortUri = null;
                        if (task.b()) {
                            com.google.firebase.dynamiclinks.c_2 dynamicLink = task.d();
                            if (dynamicLink != null) {
                                Uri shortLink = dynamicLink.a();
                                if (shortLink != null) {
                                    shortUri = shortLink.toString();
                                }
                            }
                        } else {
                            if (task.e() != null) {
                                // Failures are only logged. The caller still gets the original uri
                                // below.
                                Util.error(task.e().getLocalizedMessage());
                            } else {
                                Util.error("unknown error");
                            }
                        }

                        // Every completion calls mCallback exactly once, falling back to the
                        // original uri when no short link came back. mCallback must not be null.
                        if (shortUri != null) {
                            mCallback.onComplete(shortUri);
                        } else {
                            mCallback.onComplete(uri);
                        }
                    }
                });
    }

    public interface Callback {
        void onComplete(String uri);
    }
}
