// Stand-in for Firebase Remote Config's settings (FirebaseRemoteConfigSettings) and their
// builder: only the minimum fetch interval.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    final long mMinimumFetchIntervalSeconds;

    private FirebaseRemoteConfigSettings(long seconds) {
        mMinimumFetchIntervalSeconds = seconds;
    }

    public static class Builder {
        private long mSeconds = 12 * 60 * 60;

        /** Sets the minimum fetch interval in seconds. */
        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            mSeconds = seconds;
            return this;
        }

        /** Builds the settings. */
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(mSeconds);
        }
    }
}
