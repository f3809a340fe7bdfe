/*
 * Robolectric tests of the sign-in flow and the terms-of-service policy dialog that follows it.
 * setUp launches the activity, starts the GameServer at the resource host, resets it, and clears
 * killed-process records and analytics events. login drives startLogin, feeds a result to the
 * sign-in request through the activity shadow, and then polls the log until the background policy
 * check reports done. After that, await idles the main looper so the work that check posted runs
 * before the asserts. Outcomes are read from three places: the bridge log through Js.answers, the
 * per-uid answer strings from GameServer.answers, and the FirebaseAnalytics.EVENTS list.
 */
package com.seldalia.potatoplaycocossdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.seldalia.potatoplaycocossdk.Manager.GooglePlayLoginManager;

import gameserver.GameServer;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Js;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LoginPolicyTest {
    private AppActivity activity;

    @Before
    public void setUp() {
        activity = Js.launch().get();
        // The server is started at the host the app reads from R.string.request_service_host and
        // then reset, so its per-uid answers start empty in every test.
        GameServer.start(activity.getString(R.string.request_service_host));
        GameServer.reset();
        // Clearing killed processes lets wasKilled in a test see only the kill that test caused.
        ShadowProcess.clearKilledProcesses();
        // Holds the list's lock, as events does, so the clear cannot interleave with other code
        // synchronizing on it.
        synchronized (FirebaseAnalytics.EVENTS) {
            FirebaseAnalytics.EVENTS.clear();
        }
    }

    /**
     * Matches the name followed by a space. "tos_popup_shown x" counts toward "tos_popup_shown",
     * but "tos_popup_shown_x" would not.
     */
    private static int events(String name) {
        synchronized (FirebaseAnalytics.EVENTS) {
            return (int) FirebaseAnalytics.EVENTS.stream().filter(e -> e.startsWith(name + " ")).count();
        }
    }

    private static Intent account(String id) {
        // The sign-in result data: an account with id, name and photo extras.
        return new Intent().putExtra("id", id).putExtra("name", "Ann").putExtra("photo", "https://img.example/ann.png");
    }

    /** startLogin, answers the sign-in intent, then waits for the policy check of uid to end. */
    private void login(int resultCode, Intent data, String uid) throws InterruptedException {
        // Counts completed checks for this uid beforehand. Waiting for checks + 1 then works when
        // the same uid logs in twice, as in policyShownThenAcceptedOnce.
        int checks = count("policy " + uid + " answer '' done");
        CocosManager.startLogin("login");
        // startLogin must have launched exactly the sign-in request; its request code is checked
        // before the result is delivered.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GooglePlayLoginManager.REQUEST_CODE, started.requestCode);
        // receiveResult routes the result through the activity's onActivityResult, as a real
        // sign-in return does.
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        await("policy " + uid + " answer '' done", checks + 1);
    }

    private static int count(String fragment) {
        // Counts across every tag and matches substrings, so one fragment can match lines from
        // different tags.
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            n += item.msg.contains(fragment) ? 1 : 0;
        }
        return n;
    }

    /** Background answers: waits for the log line, then runs what they posted to the main thread. */
    private static void await(String fragment, int times) throws InterruptedException {
        // Polls every 20 ms and fails after 10 seconds instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (count(fragment) < times) {
            assertTrue("timed out waiting for " + fragment, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        // The background answer posts its UI work to the main looper, which runs only when idled
        // here.
        ShadowLooper.idleMainLooper();
    }

    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails unless a dialog exists and is still showing.
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    @Test
    public void loginWithAccountAnswersIt() throws Exception {
        // A RESULT_OK with an account answers "login" with code 0 and that account's id, name and
        // photo.
        login(Activity.RESULT_OK, account("g-42"), "g-42");
        JSONObject answer = Js.answer("login");
        assertEquals(0, answer.getInt("code"));
        JSONObject user = answer.getJSONObject("data");
        assertEquals("g-42", user.getString("id"));
        assertEquals("Ann", user.getString("name"));
        assertEquals("https://img.example/ann.png", user.getString("photo"));
    }

    @Test
    public void cancelledOrFailedLoginAnswersDeviceGuest() throws Exception {
        // The device id is the identity used for a guest.
        String deviceId = CocosManager.getDeviceId();
        login(Activity.RESULT_CANCELED, null, deviceId);
        // RESULT_OK with only a status extra and no account is handled like a cancel. Each case
        // answers a guest whose id and name are the device id and whose photo is empty.
        login(Activity.RESULT_OK, new Intent().putExtra("status", 12500), deviceId);
        assertEquals(2, Js.answers("login").size());
        for (JSONObject answer : Js.answers("login")) {
            assertEquals(0, answer.getInt("code"));
            JSONObject user = answer.getJSONObject("data");
            assertEquals(deviceId, user.getString("id"));
            assertEquals(deviceId, user.getString("name"));
            assertEquals("", user.getString("photo"));
        }
        // The guest's id is the one the policy is checked for.
        assertEquals(Arrays.asList("", ""), GameServer.answers(deviceId));
    }

    @Test
    public void policyShownThenAcceptedOnce() throws Exception {
        login(Activity.RESULT_OK, account("g-7"), "g-7");
        // The first login for g-7 shows the policy dialog and logs one tos_popup_shown.
        Dialog dialog = shownDialog();
        assertEquals(activity.getString(R.string.policy_title),
                ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals(1, events("tos_popup_shown"));
        dialog.findViewById(R.id.yes).performClick();
        // The second click must not send a second acceptance; 288 expects exactly one
        // tos_popup_accepted.
        dialog.findViewById(R.id.yes).performClick();
        assertFalse(dialog.isShowing());
        // Acceptance is sent in the background, so the test waits for its 'yes' check to finish.
        await("policy g-7 answer 'yes' done", 1);
        assertEquals(1, events("tos_popup_accepted"));

        // Accepted: the server says is_show 0 and no dialog opens on the next login.
        login(Activity.RESULT_OK, account("g-7"), "g-7");
        // The latest dialog is still the first one, so no new dialog was created.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertFalse(dialog.isShowing());
        // The server saw three answers for g-7: an empty check, the 'yes', then another empty
        // check.
        assertEquals(Arrays.asList("", "yes", ""), GameServer.answers("g-7"));
        assertEquals(1, events("tos_popup_shown"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void policyDeclinedQuitsApp() {
        // policy() shows the dialog directly, without a login.
        CocosManager.policy();
        // Declining finishes the activity and kills the app's own process.
        shownDialog().findViewById(R.id.no).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void resultsOtherThanRequestedSignInAreIgnored() {
        // Before any startLogin, and for another request code after one.
        CocosManager.onActivityResult(GooglePlayLoginManager.REQUEST_CODE, Activity.RESULT_OK, account("g-1"));
        // The second case comes after startLogin, with a request code one off. Neither call may
        // answer "login" or start a policy check for g-1.
        CocosManager.startLogin("login");
        CocosManager.onActivityResult(GooglePlayLoginManager.REQUEST_CODE + 1, Activity.RESULT_OK, account("g-1"));
        // Runs anything posted, so a delayed answer would still show up in the asserts.
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.emptyList(), Js.answers("login"));
        assertEquals(0, count("policy g-1"));
    }
}
