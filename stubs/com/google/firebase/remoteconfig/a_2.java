// Stand-in for Firebase Remote Config (obfuscated as com.google.firebase.remoteconfig.a_2): the
// defaults come from an XML resource (<defaultsMap><entry><key/><value/></entry>…), and a fetch
// activates them overlaid by the values the server holds, which here a caller sets with setServerValues.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;

import com.google.android.gms.d.h;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class a_2 {
    private static a_2 sInstance;
    private static final Map<String, String> sServerValues = new HashMap<>();
    private final Map<String, String> mDefaults = new LinkedHashMap<>();
    private final Map<String, n> mActive = new LinkedHashMap<>();
    private m mSettings;

    /** The values the next fetch receives; null clears them. */
    public static void setServerValues(Map<String, String> values) {
        sServerValues.clear();
        if (values != null) {
            sServerValues.putAll(values);
        }
    }

    /** The instance for the app. */
    public static synchronized a_2 a() {
        if (sInstance == null) {
            sInstance = new a_2();
        }
        return sInstance;
    }

    /** Applies the settings. */
    public void a(m settings) {
        mSettings = settings;
    }

    /** Sets the defaults from an XML resource of the app. */
    public void a(int xmlResId) {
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
    public synchronized h<Boolean> b() {
        Map<String, String> fetched = new LinkedHashMap<>(mDefaults);
        fetched.putAll(sServerValues);
        Map<String, n> before = new HashMap<>(mActive);
        mActive.clear();
        boolean updated = before.size() != fetched.size();
        for (Map.Entry<String, String> entry : fetched.entrySet()) {
            n old = before.get(entry.getKey());
            updated |= old == null || !old.a().equals(entry.getValue());
            mActive.put(entry.getKey(), new n(entry.getValue()));
        }
        return new h<>(updated, null);
    }

    /** The active values by key. */
    public synchronized Map<String, n> e() {
        return new LinkedHashMap<>(mActive);
    }
}
