// Stand-in for Firebase Remote Config's settings (obfuscated as com.google.firebase.remoteconfig.m)
// and their builder m.a_2: only the minimum fetch interval.
package com.google.firebase.remoteconfig;

public class m {
    final long mMinimumFetchIntervalSeconds;

    private m(long seconds) {
        mMinimumFetchIntervalSeconds = seconds;
    }

    public static class a_2 {
        private long mSeconds = 12 * 60 * 60;

        /** Sets the minimum fetch interval in seconds. */
        public a_2 a(long seconds) {
            mSeconds = seconds;
            return this;
        }

        /** Builds the settings. */
        public m a() {
            return new m(mSeconds);
        }
    }
}
