// Stand-in for Firebase Dynamic Links (obfuscated as com.google.firebase.dynamiclinks.b_2) and
// its link builder: a short link is the prefix plus a code made from the long link, and LINKS
// keeps what each short link leads to. setFailing(true) makes the service fail every request.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.d.h;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class b_2 {
    public static final Map<String, Uri> LINKS = new HashMap<>();
    private static final b_2 sInstance = new b_2();
    private static boolean sFailing = false;

    public static void setFailing(boolean failing) {
        sFailing = failing;
    }

    /** The instance for the app. */
    public static b_2 a() {
        return sInstance;
    }

    /** A new link builder. */
    public Builder b() {
        return new Builder();
    }

    public static class Builder {
        private Uri mLink;
        private String mPrefix;

        /** The long link. */
        public Builder a(Uri link) {
            mLink = link;
            return this;
        }

        /** The domain prefix of the short link. */
        public Builder a(String prefix) {
            mPrefix = prefix;
            return this;
        }

        /** Builds the short link. */
        public h<c_2> a() {
            if (sFailing || mLink == null || mPrefix == null) {
                return new h<>(null, new IOException("short link not made"));
            }
            String code = Integer.toHexString(mLink.toString().hashCode());
            Uri shortLink = Uri.parse(mPrefix.replaceAll("/+$", "") + "/" + code);
            synchronized (LINKS) {
                LINKS.put(shortLink.toString(), mLink);
            }
            return new h<>(new c_2(shortLink), null);
        }
    }
}
