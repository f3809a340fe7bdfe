// Stand-in for Firebase Dynamic Links' short link (ShortDynamicLink).
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class ShortDynamicLink {
    private final Uri mShortLink;

    ShortDynamicLink(Uri shortLink) {
        mShortLink = shortLink;
    }

    /** The short link. */
    public Uri getShortLink() {
        return mShortLink;
    }
}
