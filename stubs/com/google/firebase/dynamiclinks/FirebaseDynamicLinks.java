// Stand-in for Firebase Dynamic Links (FirebaseDynamicLinks) and its link builder: a short link
// is the prefix plus a code made from the long link, and LINKS keeps what each short link leads
// to. setFailing(true) makes the service fail every request.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FirebaseDynamicLinks {
    public static final Map<String, Uri> LINKS = new HashMap<>();
    private static final FirebaseDynamicLinks sInstance = new FirebaseDynamicLinks();
    private static boolean sFailing = false;

    public static void setFailing(boolean failing) {
        sFailing = failing;
    }

    /** The instance for the app. */
    public static FirebaseDynamicLinks getInstance() {
        return sInstance;
    }

    /** A new link builder. */
    public Builder createDynamicLink() {
        return new Builder();
    }

    public static class Builder {
        private Uri mLink;
        private String mPrefix;

        /** The long link. */
        public Builder setLink(Uri link) {
            mLink = link;
            return this;
        }

        /** The domain prefix of the short link. */
        public Builder setDomainUriPrefix(String prefix) {
            mPrefix = prefix;
            return this;
        }

        /** Builds the short link. */
        public Task<ShortDynamicLink> buildShortDynamicLink() {
            if (sFailing || mLink == null || mPrefix == null) {
                return Task.forException(new IOException("short link not made"));
            }
            String code = Integer.toHexString(mLink.toString().hashCode());
            Uri shortLink = Uri.parse(mPrefix.replaceAll("/+$", "") + "/" + code);
            synchronized (LINKS) {
                LINKS.put(shortLink.toString(), mLink);
            }
            return Task.forResult(new ShortDynamicLink(shortLink));
        }
    }
}
