// Stand-in for Firebase Dynamic Links' short link (obfuscated as
// com.google.firebase.dynamiclinks.c_2).
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class c_2 {
    private final Uri mShortLink;

    c_2(Uri shortLink) {
        mShortLink = shortLink;
    }

    /** The short link. */
    public Uri a() {
        return mShortLink;
    }
}
