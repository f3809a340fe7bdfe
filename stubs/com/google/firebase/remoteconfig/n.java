// Stand-in for Firebase Remote Config's value (obfuscated as com.google.firebase.remoteconfig.n).
package com.google.firebase.remoteconfig;

public class n {
    private final String mValue;

    public n(String value) {
        mValue = value;
    }

    /** The value as a string. */
    public String a() {
        return mValue;
    }
}
