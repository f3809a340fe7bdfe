/*
 * Robolectric tests for event logging to four analytics services, for the share link with its two
 * fallbacks, for remote config answers and for image sharing. setUp resets static state before
 * launching. It clears RemoteConfig's private cache by reflection, sets the server to daily_reward
 * 250, turns off short-link failure and empties each service's recorded events. Shares are read
 * from the chooser intent the activity started.
 */
package com.seldalia.potatoplaycocossdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.gameanalytics.sdk.GameAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.seldalia.potatoplaycocossdk.Lib.RemoteConfig;
import com.seldalia.potatoplaycocossdk.Manager.SeldaLiaManager;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Js;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsShareTest {
    /**
     * Store URL prefix for this package; the final fallback link must start with it.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.seldalia.potatoplaycocossdk&referrer=";
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        // Clearing the cached config makes each test fetch again instead of reusing an earlier
        // test's values.
        Field config = RemoteConfig.class.getDeclaredField("mConfig");
        config.setAccessible(true);
        config.set(null, null);
        FirebaseRemoteConfig.setServerValues(Collections.singletonMap("daily_reward", "250"));
        FirebaseDynamicLinks.setFailing(false);
        FirebaseAnalytics.EVENTS.clear();
        AppEventsLogger.EVENTS.clear();
        AppsFlyerLib.EVENTS.clear();
        GameAnalytics.EVENTS.clear();
        activity = Js.launch().get();
    }

    /** The intent the share chooser was started with; checks that nothing else was started. */
    private Intent shared() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    /** The link on the shared text's second line, after "Join me". */
    private String sharedLink() {
        Intent send = shared();
        assertEquals("text/plain", send.getType());
        String[] lines = send.getStringExtra(Intent.EXTRA_TEXT).split("\n");
        assertEquals("Join me", lines[0]);
        return lines[1];
    }

    private static String referrer(String storeLink) {
        assertTrue(storeLink, storeLink.startsWith(STORE));
        // Gives the referrer query parameter of a store link, after asserting the store prefix.
        return Uri.parse(storeLink).getQueryParameter("referrer");
    }

    @Test
    public void logEventReachesEveryStartedService() {
        // One call reaches all four services; GameAnalytics records it as a design event without
        // parameters.
        CocosManager.logEvent("level_up", "level", "3");
        assertEquals(Collections.singletonList("level_up {level=3}"), FirebaseAnalytics.EVENTS);
        assertEquals(Collections.singletonList("level_up {level=3}"), AppEventsLogger.EVENTS);
        assertEquals(Collections.singletonList("level_up {level=3}"), AppsFlyerLib.EVENTS);
        assertEquals(Collections.singletonList("design level_up"), GameAnalytics.EVENTS);
    }

    @Test
    public void shareSendsAppsFlyerInviteLink() {
        // The third argument, u42, travels as af_referrer_customer_id in the AppsFlyer invite
        // link.
        CocosManager.share("", "Join me", "u42");
        Uri link = Uri.parse(sharedLink());
        assertEquals("app.onelink.me", link.getHost());
        assertEquals("/Ab1c", link.getPath());
        assertEquals("u42", link.getQueryParameter("af_referrer_customer_id"));
    }

    @Test
    public void shareFallsBackToShortLinkWhenInviteLinkFails() {
        // With no OneLink set, the AppsFlyer link fails, so a Firebase short link is shared
        // instead.
        AppsFlyerLib.getInstance().setAppInviteOneLink(null);
        CocosManager.share("", "Join me", "u42");
        String link = sharedLink();
        assertTrue(link, link.startsWith("https://gamehub.example.page.link/"));
        // LINKS maps each short link to the long link it was built from; that link's referrer
        // carries utm_content=u42.
        assertTrue(referrer(FirebaseDynamicLinks.LINKS.get(link).toString()).contains("utm_content=u42"));
    }

    @Test
    public void shareFallsBackToStoreLinkWhenShortLinkFails() {
        AppsFlyerLib.getInstance().setAppInviteOneLink(null);
        // Both link builders fail, so the plain store link with the referrer is shared.
        FirebaseDynamicLinks.setFailing(true);
        CocosManager.share("", "Join me", "u42");
        String referrer = referrer(sharedLink());
        assertTrue(referrer, referrer.contains("utm_content=u42"));
    }

    @Test
    public void remoteConfigAnswersDefaultsOverlaidByFetchedValues() throws Exception {
        CocosManager.remoteConfig("cfg");
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject answer = Js.answer("cfg");
        assertEquals(0, answer.getInt("code"));
        JSONObject data = answer.getJSONObject("data");
        // Exactly two keys: show_ads from the defaults and daily_reward "250" from the server.
        assertEquals(2, data.length());
        assertEquals("true", data.getString("show_ads"));
        assertEquals("250", data.getString("daily_reward"));
    }

    @Test
    public void remoteConfigAnswersFromCacheOnceFetched() throws Exception {
        // The server now holds 300, yet the answer stays 250, so this call reads the already
        // fetched values.
        FirebaseRemoteConfig.setServerValues(Collections.singletonMap("daily_reward", "300"));
        CocosManager.remoteConfig("cfg2");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("250", Js.answer("cfg2").getJSONObject("data").getString("daily_reward"));
    }

    @Test
    public void shareImageKinds() throws Exception {
        // Reads CocosManager's private manager by reflection to call shareBase64 directly.
        Field field = CocosManager.class.getDeclaredField("sSeldaLiaManager");
        field.setAccessible(true);
        SeldaLiaManager manager = (SeldaLiaManager) field.get(null);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try (InputStream in = activity.getAssets().open("share_img.png")) {
            in.transferTo(png);
        }
        String base64 = Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
        File file = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png.toByteArray());
        }
        // Raw base64, a data URI, a "path:" to a real file and even "" are each shared as an
        // image.
        String[] images = {base64, "data:image/png;base64," + base64, "path:" + file, ""};
        for (String image : images) {
            manager.shareBase64(image, "hi");
            Intent send = shared();
            assertEquals("image/*", send.getType());
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // Each image is shared through a content URI under the package's own authority,
            // pointing at a non-empty file.
            assertEquals("content", stream.getScheme());
            assertEquals(activity.getPackageName(), stream.getAuthority());
            assertTrue(new File(stream.getPath()).length() > 0);
        }
        // Text that is not an image, and a path to a missing file, fall back to a text-only share.
        for (String textOnly : new String[]{"text", "path:" + file + ".missing"}) {
            manager.shareBase64(textOnly, "hi");
            Intent send = shared();
            assertEquals("text/plain", send.getType());
            assertEquals("hi", send.getStringExtra(Intent.EXTRA_TEXT));
            assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }
}
