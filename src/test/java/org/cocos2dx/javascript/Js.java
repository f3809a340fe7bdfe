package org.cocos2dx.javascript;

import android.content.Intent;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Test support: starts AppActivity as the launcher does and reads what reached the JS bridge.
 */
public final class Js {
    private Js() {
    }

    public static ActivityController<AppActivity> launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.seldalia.potatoplaycocossdk", AppActivity.class.getName());
        return Robolectric.buildActivity(AppActivity.class, intent).setup();
    }

    /** The answers sent to cbName, oldest first, each as {"code":…,"data":…}. */
    public static List<JSONObject> answers(String cbName) {
        List<JSONObject> out = new ArrayList<>();
        String head = "onNativeCallback('" + cbName.replace("\\", "\\\\").replace("'", "\\'") + "', '";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            int start = item.msg.indexOf(head);
            if (start < 0) {
                continue;
            }
            String data = item.msg.substring(start + head.length(), item.msg.indexOf("');}", start));
            try {
                out.add(new JSONObject(data.replace("\\'", "'").replace("\\\\", "\\")));
            } catch (JSONException e) {
                throw new AssertionError(item.msg, e);
            }
        }
        return out;
    }

    /** The only answer sent to cbName; fails when there is none or more than one. */
    public static JSONObject answer(String cbName) {
        List<JSONObject> all = answers(cbName);
        if (all.size() != 1) {
            throw new AssertionError(cbName + " answered " + all.size() + " times: " + all);
        }
        return all.get(0);
    }
}
