/*
 * Wraps Firebase Remote Config. The constructor sets the minimum fetch interval from a string
 * resource and registers XML defaults. getConfig fetches and activates, copies every value into a
 * String map and hands that map to the listener. A successful map is stored in a static field
 * shared by all instances, so later calls with a listener answer at once without fetching again.
 */
package com.seldalia.potatoplaycocossdk.Lib;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.seldalia.potatoplaycocossdk.R;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class RemoteConfig {
    private Activity mActivity;
    private FirebaseRemoteConfig mFirebaseRemoteConfig = null;
    private static Map<String, String> mConfig;

    public RemoteConfig(Activity activity) {
        mActivity = activity;
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // The interval comes from a string resource; parse failures are caught and printed.
        String seconds = mActivity.getString(R.string.remote_config_second);
        int cacheExpiration = 0;
        if (!TextUtils.isEmpty(seconds)) {
            try {
                int s = Integer.parseInt(seconds);
                // Only 1 to 86400 seconds (one day) is accepted. Empty, non-numeric, zero,
                // negative or larger values leave cacheExpiration at 0, and then the minimum
                // fetch interval is not set.
                if (s > 0 && s <= TimeUnit.DAYS.toSeconds(1)) {
                    cacheExpiration = s;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        FirebaseRemoteConfigSettings.Builder settings = new FirebaseRemoteConfigSettings.Builder();
        if (cacheExpiration > 0) {
            settings.setMinimumFetchIntervalInSeconds(cacheExpiration);
        }
        mFirebaseRemoteConfig.setConfigSettingsAsync(settings.build());
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
    }

    public void getConfig(RemoteConfigListener listener) {
        // The cache is used only when a listener is given. With a null listener a fetch still
        // runs, and its result only refreshes the cache.
        if (mConfig != null && listener != null) {
            listener.onCompleterListener(mConfig);
            return;
        }

        if (mFirebaseRemoteConfig != null) {
            // Binding the listener to the activity means it is removed when the activity stops, so
            // the callback may never run in that case.
            mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(mActivity, new OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(Task<Boolean> task) {
                    // On failure the listener gets this empty map and mConfig keeps its previous
                    // value.
                    Map<String, String> config = new HashMap<>();
                    if (task.isSuccessful()) {
                        // The result is true only when newly fetched values were activated; it is
                        // logged and not otherwise used.
                        boolean updated = task.getResult();

                        // getAll covers both default and activated keys, and each value is
                        // converted with asString.
                        Map<String, FirebaseRemoteConfigValue> values = mFirebaseRemoteConfig.getAll();
                        for (Map.Entry<String, FirebaseRemoteConfigValue> item : values.entrySet()) {
                            config.put(item.getKey(), item.getValue().asString());
                        }

                        mConfig = config;
                        Util.log("RemoteConfig updated: " + updated);
                    } else {
                        Util.log("RemoteConfig Fetch failed");
                    }

                    if (listener != null) {
                        listener.onCompleterListener(config);
                    }
                }
            });
        }
    }

    public interface RemoteConfigListener {
        void onCompleterListener(Map<String, String> config);
    }

}
