package com.seldalia.potatoplaycocossdk.Lib;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.d.c_2;
import com.google.android.gms.d.h;
import com.google.firebase.remoteconfig.a_2;
import com.google.firebase.remoteconfig.m;
import com.google.firebase.remoteconfig.n;
import com.seldalia.potatoplaycocossdk.R;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class RemoteConfig {
    private Activity mActivity;
    private a_2 mFirebaseRemoteConfig = null;
    /**
     * This is static, so it is shared by every instance. Once a fetch succeeds, later getConfig
     * calls with a listener answer from it without fetching.
     */
    private static Map<String, String> mConfig;

    public RemoteConfig(Activity activity) {
        mActivity = activity;
        mFirebaseRemoteConfig = a_2.a();

        String seconds = mActivity.getString(R.string.remote_config_second);
        int cacheExpiration = 0;
        if (!TextUtils.isEmpty(seconds)) {
            try {
                int s = Integer.parseInt(seconds);
                // Only 1 to 86400 seconds (one day) is accepted. Empty, non-numeric, zero,
                // negative or larger values leave cacheExpiration at 0, and then con.a is not
                // called.
                if (s > 0 && s <= TimeUnit.DAYS.toSeconds(1)) {
                    cacheExpiration = s;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        m.a_2 con = new m.a_2();
        if (cacheExpiration > 0) {
            con.a(cacheExpiration);
        }
        mFirebaseRemoteConfig.a(con.a());
        mFirebaseRemoteConfig.a(R.xml.remote_config_defaults);
    }

    public void getConfig(RemoteConfigListener listener) {
        // With a null listener, a cached config does not stop a new fetch.
        if (mConfig != null && listener != null) {
            listener.onCompleterListener(mConfig);
            return;
        }

        if (mFirebaseRemoteConfig != null) {
            mFirebaseRemoteConfig.b().a(mActivity, new c_2<Boolean>() {
                @Override
                public void onComplete(h<Boolean> task) {
                    // On failure the listener gets this empty map. mConfig stays unset, so the
                    // next call fetches again.
                    Map<String, String> c = new HashMap();
                    if (task.b()) {
                        boolean updated = task.d();

                        Map<String, n> mp = mFirebaseRemoteConfig.e();
                        for (Map.Entry<String, n> item : mp.entrySet()) {
                            String key = item.getKey();
                            String value = item.getValue().a();
                            c.put(key, value);
                        }

                        mConfig = c;
                        Util.log("RemoteConfig updated: " + updated);
                    } else {
                        Util.log("RemoteConfig Fetch failed");
                    }

                    if (listener != null) {
                        listener.onCompleterListener(c);
                    }
                }
            });
        }
    }

    public interface RemoteConfigListener {
        void onCompleterListener(Map<String, String> config);
    }

}
