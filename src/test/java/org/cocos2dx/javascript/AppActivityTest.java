package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;

import com.seldalia.potatoplaycocossdk.CocosManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

/** Jobs 1, 2 and 15: the start, AppGame's calls and the device info. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void startsAndAnswersThroughBridge() throws Exception {
        AppActivity activity = Js.launch().get();
        assertSame(activity, AppActivity.getAppActivity());
        CocosManager.remoteConfig("cfg");
        ShadowLooper.idleMainLooper();
        assertEquals(0, Js.answer("cfg").getInt("code"));
    }

    @Test
    @Config(qualifiers = "fr-rCA")
    public void appGameCallsReachTheActivity() {
        AppActivity activity = Js.launch().get();
        AppGame.gameLog("hello");
        assertEquals("hello", ShadowLog.getLogsForTag("gameLog:").get(0).msg);
        assertEquals("fr", AppGame.getLocaleLang());
        assertEquals(0, AppGame.gameMode());

        AppGame.shareChooser("come play");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("come play", send.getStringExtra(Intent.EXTRA_TEXT));

        AppGame.exitGame();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    @Config(qualifiers = "en-rGB")
    public void deviceInfoIsStableAndLowerCase() {
        Js.launch();
        String id = CocosManager.getDeviceId();
        assertTrue(id.length() > 0);
        assertEquals(id, CocosManager.getDeviceId());
        Js.launch();
        assertEquals(id, CocosManager.getDeviceId());
        assertEquals("gb", CocosManager.getCountryCode());
        assertEquals("en", CocosManager.getLocale());
    }
}
