// Stand-in for Firebase Remote Config's value (FirebaseRemoteConfigValue).
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigValue {
    private final String mValue;

    public FirebaseRemoteConfigValue(String value) {
        mValue = value;
    }

    /** The value as a string. */
    public String asString() {
        return mValue;
    }
}
