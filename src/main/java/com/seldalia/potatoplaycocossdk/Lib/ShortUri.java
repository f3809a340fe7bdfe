/*
 * Shortens a link through Firebase Dynamic Links under the given domain prefix and passes a URI to
 * the callback. The callback gets the short link on success and the original link on any failure
 * or missing result. A null or empty prefix skips Firebase entirely and calls back synchronously
 * with the original link.
 */
package com.seldalia.potatoplaycocossdk.Lib;

import android.app.Activity;
import android.net.Uri;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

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
        // This path calls back before getShortUri returns, unlike the asynchronous Firebase path.
        if (uriPrefix == null || uriPrefix.equals("")) {
            mCallback.onComplete(uri);
            return;
        }

        // The listener is bound to the activity and is removed when the activity stops, so the
        // callback may not run then.
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse(uri))
                .setDomainUriPrefix(this.uriPrefix)
                .buildShortDynamicLink()
                .addOnCompleteListener(mActivity, new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(Task<ShortDynamicLink> task) {
                        // The value stays null if the task result or its short link is null, which
                        // falls back to the original uri.
                        String shortUri = null;
                        if (task.isSuccessful()) {
                            ShortDynamicLink dynamicLink = task.getResult();
                            if (dynamicLink != null) {
                                Uri shortLink = dynamicLink.getShortLink();
                                if (shortLink != null) {
                                    shortUri = shortLink.toString();
                                }
                            }
                        } else {
                            // Failures are only logged; the caller still receives the original uri
                            // below.
                            if (task.getException() != null) {
                                Util.error(task.getException().getLocalizedMessage());
                            } else {
                                Util.error("unknown error");
                            }
                        }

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
