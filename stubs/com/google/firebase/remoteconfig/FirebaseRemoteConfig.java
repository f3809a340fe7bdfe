// Stand-in for Firebase Remote Config (FirebaseRemoteConfig): the defaults come from an XML
// resource (<defaultsMap><entry><key/><value/></entry>…), and a fetch activates them overlaid by
// the values the server holds, which here a caller sets with setServerValues.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig sInstance;
    private static final Map<String, String> sServerValues = new HashMap<>();
    private final Map<String, String> mDefaults = new LinkedHashMap<>();
    private final Map<String, FirebaseRemoteConfigValue> mActive = new LinkedHashMap<>();
    private FirebaseRemoteConfigSettings mSettings;

    /** The values the next fetch receives; null clears them. */
    public static void setServerValues(Map<String, String> values) {
        sServerValues.clear();
        if (values != null) {
            sServerValues.putAll(values);
        }
    }

    /** The instance for the app. */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseRemoteConfig();
        }
        return sInstance;
    }

    /** Applies the settings. */
    public void setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        mSettings = settings;
    }

    /** Sets the defaults from an XML resource of the app. */
    public void setDefaultsAsync(int xmlResId) {
        mDefaults.clear();
        XmlResourceParser parser = ActivityThread.currentApplication().getResources().getXml(xmlResId);
        try {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    value = parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                    if ("entry".equals(parser.getName()) && key != null) {
                        mDefaults.put(key, value == null ? "" : value);
                        key = null;
                        value = null;
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("bad defaults resource " + xmlResId, e);
        } finally {
            parser.close();
        }
    }

    /** Fetches and activates: the task's result tells whether the active values changed. */
    public synchronized Task<Boolean> fetchAndActivate() {
        Map<String, String> fetched = new LinkedHashMap<>(mDefaults);
        fetched.putAll(sServerValues);
        Map<String, FirebaseRemoteConfigValue> before = new HashMap<>(mActive);
        mActive.clear();
        boolean updated = before.size() != fetched.size();
        for (Map.Entry<String, String> entry : fetched.entrySet()) {
            FirebaseRemoteConfigValue old = before.get(entry.getKey());
            updated |= old == null || !old.asString().equals(entry.getValue());
            mActive.put(entry.getKey(), new FirebaseRemoteConfigValue(entry.getValue()));
        }
        return Task.forResult(updated);
    }

    /** The active values by key. */
    public synchronized Map<String, FirebaseRemoteConfigValue> getAll() {
        return new LinkedHashMap<>(mActive);
    }
}
