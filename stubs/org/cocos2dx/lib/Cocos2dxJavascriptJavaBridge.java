// Stand-in for the Cocos engine's Java-to-JavaScript bridge: there is no JavaScript engine
// here, so each script is logged under this class's name instead of being run.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static int evalString(String script) {
        Log.i(TAG, script);
        return 1;
    }
}
