/*
 * Robolectric tests of AppActivity's start and teardown, AppGame's static calls into the activity,
 * and CocosManager's device info. Each test launches the activity through Js.launch, as the
 * launcher intent does. The checks rest mostly on Android log lines and on the public EVENTS lists
 * of the analytics classes. Locale-dependent results are pinned with @Config qualifiers on the
 * test method.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;

import java.util.Arrays;
import java.util.List;

import com.facebook.appevents.AppEventsLogger;
import com.gameanalytics.sdk.GameAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.appsflyer.AppsFlyerLib;
import com.seldalia.potatoplaycocossdk.CocosManager;
import com.seldalia.potatoplaycocossdk.R;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

/** The start, AppGame's calls and the device info. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * Matches by prefix within one tag, so extra text after msg, such as an id or arguments, is
     * allowed.
     */
    private static boolean logged(String tag, String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(msg)) {
                return true;
            }
        }
        return false;
    }

    /** The README's start: the game server's stand-in, then AppActivity as the launcher starts it. */
    @Test
    public void startsAndAnswersThroughBridge() throws Exception {
        GameServer.start(RuntimeEnvironment.getApplication().getString(R.string.request_service_host));
        ActivityController<AppActivity> controller = Js.launch();
        AppActivity activity = controller.get();
        // The static getter returns the activity that was just launched.
        assertSame(activity, AppActivity.getAppActivity());
        assertTrue(logged("SeldaLia", "SeldaLiaManager init"));
        // The ads SDK is initialized with the application id from resources.
        assertTrue(logged("MobileAds", "initialize " + activity.getString(R.string.gms_ads_application_id)));
        assertTrue(logged("AppLovinSdk", "initializeSdk"));
        assertTrue(logged("SeldaLia", "onResume"));

        // One logEvent call must reach all four analytics lists; the check reads the newest entry
        // of each.
        CocosManager.logEvent("level_up", "level", "2");
        for (List<String> events : Arrays.asList(FirebaseAnalytics.EVENTS, AppEventsLogger.EVENTS,
                AppsFlyerLib.EVENTS, GameAnalytics.EVENTS)) {
            assertTrue(events.toString(), events.get(events.size() - 1).contains("level_up"));
        }
        CocosManager.remoteConfig("cfg");
        // The "cfg" callback's data holds daily_reward as the string "100".
        assertEquals("100", Js.answer("cfg").getJSONObject("data").getString("daily_reward"));

        // Pausing, then destroying, must log both lifecycle steps.
        controller.pause().destroy();
        assertTrue(logged("SeldaLia", "onPause"));
        assertTrue(logged("SeldaLia", "onDestroy"));
    }

    @Test
    @Config(qualifiers = "fr-rCA")
    public void appGameCallsReachTheActivity() {
        AppActivity activity = Js.launch().get();
        AppGame.gameLog("hello");
        // Logged under the tag "gameLog:" with the message unchanged.
        assertEquals("hello", ShadowLog.getLogsForTag("gameLog:").get(0).msg);
        // Under the fr-rCA qualifier, the language is "fr" without the region.
        assertEquals("fr", AppGame.getLocaleLang());
        assertEquals(0, AppGame.gameMode());

        AppGame.shareChooser("come play");
        // shareChooser starts ACTION_CHOOSER, which wraps an inner send intent carrying the text
        // as EXTRA_TEXT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("come play", send.getStringExtra(Intent.EXTRA_TEXT));

        AppGame.logSentFriendRequestEvent("u7");
        String event = FirebaseAnalytics.EVENTS.get(FirebaseAnalytics.EVENTS.size() - 1);
        // The friend-request event carries the target as "touid=u7".
        assertTrue(event, event.contains("sent_friend_request") && event.contains("touid=u7"));

        // exitGame finishes the activity and kills the process.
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
        // A second call and a second launch both return the same id, so it stays stable across
        // activity instances.
        assertEquals(id, CocosManager.getDeviceId());
        Js.launch();
        assertEquals(id, CocosManager.getDeviceId());
        // Under en-rGB, the country comes back as "gb", lower case, and the locale as the bare
        // language "en".
        assertEquals("gb", CocosManager.getCountryCode());
        assertEquals("en", CocosManager.getLocale());
    }
}
