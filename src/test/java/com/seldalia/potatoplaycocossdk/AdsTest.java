/*
 * Robolectric tests that drive CocosManager's ad calls and read the JSON answers sent to the
 * script side through Js. Each answer carries a code and, as data, the callback name. Loads finish
 * only when the main looper is idled, and error answers arrive three seconds after the call.
 * RewardedAd.closeNextBeforeReward and SeldaLiaManager.AUTO_LOAD_REWARDED are static switches, so
 * each test resets them first.
 */
package com.seldalia.potatoplaycocossdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.ads.mediationtestsuite.MediationTestSuite;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.seldalia.potatoplaycocossdk.Admob.IInterstitialAdCallback;
import com.seldalia.potatoplaycocossdk.Admob.IRewardedVideoAdCallback;
import com.seldalia.potatoplaycocossdk.Manager.AdMobManager;
import com.seldalia.potatoplaycocossdk.Manager.SeldaLiaManager;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Js;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** Interstitial, rewarded video, banner and the ad test suite. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * An ad unit id in the accepted form; the bad-id test sets "" and "ca-app-pub-123" against it.
     */
    private static final String AD_ID = "ca-app-pub-0000000000000000/1111111111";

    @Before
    public void reset() {
        // Static switches outlive a test, so each one starts with rewards delivered and no
        // automatic reload.
        RewardedAd.closeNextBeforeReward(false);
        SeldaLiaManager.AUTO_LOAD_REWARDED = false;
    }

    /**
     * Checks that cb got exactly these codes, in order, each with data equal to cb; with no codes
     * it checks that cb got no answer at all.
     */
    private static void assertCodes(String cb, int... codes) throws Exception {
        List<JSONObject> answers = Js.answers(cb);
        assertEquals(cb + ": " + answers, codes.length, answers.size());
        for (int i = 0; i < codes.length; i++) {
            assertEquals(codes[i], answers.get(i).getInt("code"));
            assertEquals(cb, answers.get(i).getString("data"));
        }
    }

    @Test
    public void interstitialLoadsThenShows() throws Exception {
        Js.launch();
        CocosManager.getInterstitialAdAsync("inter", AD_ID);
        // The load answers only after queued main-thread work runs.
        ShadowLooper.idleMainLooper();
        assertCodes("inter", 0);
        // The show answers without any idling, so a second 0 is already there.
        CocosManager.showAsync("inter", IInterstitialAdCallback.name);
        assertCodes("inter", 0, 0);
    }

    @Test
    public void rewardedLoadsShowsRewardsCloses() throws Exception {
        Js.launch();
        CocosManager.getRewardedVideoAsync("rv", AD_ID);
        ShadowLooper.idleMainLooper();
        assertCodes("rv", 0);
        CocosManager.showAsync("rv", IRewardedVideoAdCallback.name);
        // One 0 for the load and one for the show; the reward and close add no further answers.
        assertCodes("rv", 0, 0);
    }

    @Test
    public void bannerLoadsHiddenShowsHidesCloses() throws Exception {
        Activity activity = Js.launch().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        CocosManager.getBannerAsync("ban", AD_ID);
        ShadowLooper.idleMainLooper();
        assertCodes("ban", 0);
        // The loaded banner is the last view added to the content frame, and it stays GONE until
        // shown.
        AdView banner = (AdView) content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.GONE, banner.getVisibility());

        CocosManager.showBannerAsync("ban", "top");
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Masking keeps only the vertical bits, so any horizontal gravity the code adds does not
        // matter.
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK);
        CocosManager.showBannerAsync("ban", "bottom");
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK);

        CocosManager.hideBannerAsync("ban");
        assertEquals(View.GONE, banner.getVisibility());
        CocosManager.closeBannerAsync("ban");
        assertNull(banner.getParent());
        // Five answers: load, two shows, hide and close.
        assertCodes("ban", 0, 0, 0, 0, 0);
    }

    @Test
    public void adTestSuiteLaunches() {
        AppActivity activity = Js.launch().get();
        CocosManager.loadAdTestSuite("suite");
        // The test suite starts as an activity, with the app id read from resources.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediationTestSuite.ACTIVITY, intent.getComponent().getClassName());
        assertEquals(activity.getString(R.string.gms_ads_application_id), intent.getStringExtra(MediationTestSuite.EXTRA_APP_ID));
    }

    @Test
    public void badIdsNothingLoadedAndCapAnswerErrorsThreeSecondsLater() throws Exception {
        Activity activity = Js.launch().get();
        // 30 interstitials fill AdMaxNum's default cap.
        for (int i = 0; i < 30; i++) {
            CocosManager.getInterstitialAdAsync("i" + i, AD_ID);
        }
        ShadowLooper.idleMainLooper();
        // Each case fails in its own way: an empty id, a malformed id, a bad banner id, shows with
        // nothing loaded, and a load past the cap.
        String[] cbs = {"empty", "malformed", "bannerBad", "noInter", "noRv", "noBanner", "overCap"};
        CocosManager.getInterstitialAdAsync("empty", "");
        CocosManager.getRewardedVideoAsync("malformed", "ca-app-pub-123");
        CocosManager.getBannerAsync("bannerBad", "banner");
        CocosManager.showAsync("noInter", IInterstitialAdCallback.name);
        CocosManager.showAsync("noRv", IRewardedVideoAdCallback.name);
        CocosManager.showBannerAsync("noBanner", "top");
        CocosManager.getInterstitialAdAsync("overCap", AD_ID);
        // At 2900 ms no case has answered yet; 100 ms more reaches 3 s, when each answers with a
        // nonzero code.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        for (String cb : cbs) {
            assertCodes(cb);
        }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        for (String cb : cbs) {
            assertNotEquals(cb, 0, Js.answer(cb).getInt("code"));
        }
        // A failed banner load leaves no view behind.
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Every child of the content frame is checked, so a banner left anywhere fails the test.
        for (int i = 0; i < content.getChildCount(); i++) {
            assertTrue(!(content.getChildAt(i) instanceof AdView));
        }

        // Once the activity is finishing, ad calls answer ERROR_AD_NOT_INIT at once.
        activity.finish();
        CocosManager.getRewardedVideoAsync("late", AD_ID);
        // Answered at once, with no idling.
        assertCodes("late", AdMobManager.ERROR_AD_NOT_INIT);
    }

    @Test
    public void rewardedClosedBeforeRewardIsNotFinished() throws Exception {
        Js.launch();
        CocosManager.getRewardedVideoAsync("rv", AD_ID);
        ShadowLooper.idleMainLooper();
        // Only the next show closes before its reward; the show still answers 0 right away.
        RewardedAd.closeNextBeforeReward(true);
        CocosManager.showAsync("rv", IRewardedVideoAdCallback.name);
        assertCodes("rv", 0);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The missing reward is reported 3 s later as ERROR_AD_NOT_FINISH.
        assertCodes("rv", 0, AdMobManager.ERROR_AD_NOT_FINISH);
    }

    @Test
    public void autoLoadKeepsTheNextRewardedReady() throws Exception {
        Js.launch();
        // Turned on after launch, so only the load below runs with automatic reload.
        SeldaLiaManager.AUTO_LOAD_REWARDED = true;
        CocosManager.getRewardedVideoAsync("rv", AD_ID);
        ShadowLooper.idleMainLooper();
        CocosManager.showAsync("rv", IRewardedVideoAdCallback.name);
        ShadowLooper.idleMainLooper();
        // The reload answers nothing by itself; the next show finds it loaded.
        assertCodes("rv", 0, 0);
        CocosManager.showAsync("rv", IRewardedVideoAdCallback.name);
        // The second show answers 0 at once because the reload had already finished.
        assertCodes("rv", 0, 0, 0);
    }
}
