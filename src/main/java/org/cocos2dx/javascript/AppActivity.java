/*
 * The game activity records itself in a static field, starts CocosManager and installs a bridge
 * that sends scripts to the engine's evalString. Each lifecycle event, the back key and each
 * activity result goes first to the superclass and then to CocosManager. Its other public methods
 * are small helpers that game code calls, such as sharing text, reading the language, quitting and
 * logging an event.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.seldalia.potatoplaycocossdk.CocosManager;
import com.seldalia.potatoplaycocossdk.Lib.Util;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * The game's activity: starts the SDK and hands its answers to the JavaScript engine.
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * Null until onCreate runs; later activities overwrite it.
     */
    private static AppActivity sAppActivity;

    public static AppActivity getAppActivity() {
        return sAppActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sAppActivity = this;
        CocosManager.init(this);
        // The method reference fills JavascriptJavaBridge's one method, so every answer
        // CocosManager sends goes to the engine.
        CocosManager.setJavascriptJavaBridge(Cocos2dxJavascriptJavaBridge::evalString);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CocosManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CocosManager.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CocosManager.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CocosManager.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CocosManager.onActivityResult(requestCode, resultCode, data);
    }

    public void gameLog(String tag, String str) {
        Log.d(tag, str);
    }

    public void shareChooser(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // A null title leaves the chooser with the system's default heading.
        startActivity(Intent.createChooser(intent, null));
    }

    public String getLocaleLang() {
        // Gives the language code of the first locale, for example "en".
        return Util.getLocale(this).getLanguage();
    }

    public void exitGame() {
        Util.finishAndQuit(this);
    }

    public void logSentFriendRequestEvent(String touid) {
        // Logs event sent_friend_request with one parameter, touid.
        CocosManager.logEvent("sent_friend_request", "touid", touid);
    }
}
