/*
 * Loads and shows Google Mobile Ads interstitial, rewarded and banner ads, each keyed by a
 * caller-chosen callback name. Every outcome is reported through the empty hooks at the end, which
 * receive that name. The constructor builds one shared AdRequest, with an optional test device,
 * that every load uses. Load methods check the placement id, refuse new names past the AdMaxNum
 * cap and register the new ad before it loads, so later calls see it. Interstitial and rewarded
 * loads answer at once when a loaded ad already exists under the name.
 */
package com.seldalia.potatoplaycocossdk.Manager;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.ads.mediationtestsuite.MediationTestSuite;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.seldalia.potatoplaycocossdk.Admob.AdMaxNum;
import com.seldalia.potatoplaycocossdk.Admob.IInterstitialAdCallback;
import com.seldalia.potatoplaycocossdk.Admob.IRewardedVideoAdCallback;
import com.seldalia.potatoplaycocossdk.Lib.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the ads of each format keyed by the callback name they were loaded under; AdMaxNum caps
 * how many of each format it holds at once. A shown interstitial or rewarded ad is dropped.
 */
public class AdMobManager {
    /**
     * In the shown code, onError receives 1 for a missing placement id, 3 for the cap reached, -2
     * for no usable ad under the name, or the SDK's own failure code.
     */
    public static final int ERROR_AD_NOT_INIT = -1;
    public static final int ERROR_AD_SERVER = -3;
    public static final int ERROR_AD_NOT_FINISH = -4;

    private Map<String, RewardedAd> mRewardedAds = new HashMap<>();
    /**
     * Remembers the placement of each rewarded name so the automatic reload after a show can reuse
     * it; entries stay after a show or a failure.
     */
    private Map<String, String> mRewardedAdUnitIds = new HashMap<>();
    private Map<String, InterstitialAd> mInterstitialAds = new HashMap<>();
    private Map<String, AdView> mBannerAds = new HashMap<>();
    private Activity mActivity;
    private AdMaxNum mAdMaxNum;

    private AdRequest mAdRequestBuild;
    /**
     * Set by any launch of the test suite, so the automatic launch happens at most once per
     * manager.
     */
    private Boolean testSuiteHadLoad = false;
    private String admobAppId;
    private String testDeviceId;

    AdMobManager(Activity activity, AdMaxNum adMaxNum, String admobAppId, String testDeviceId) {
        mActivity = activity;
        mAdMaxNum = adMaxNum;
        this.admobAppId = admobAppId;
        this.testDeviceId = testDeviceId;

        // With an empty app id the SDK is not initialised and the shared request stays null.
        if (!this.admobAppId.isEmpty()) {
            loadBuild();
        }
    }

    private void loadTestSuite() {
        // Launches on an ad load only when a test device id was given and no launch has happened
        // yet.
        if (!testSuiteHadLoad && !testDeviceId.equals("")) {
            forceLoadTestSuite("auto");
        }
    }

    public void forceLoadTestSuite(String name) {
        Util.log("loadTestSuite " + name);
        testSuiteHadLoad = true;
        MediationTestSuite.setAdRequest(mAdRequestBuild);
        MediationTestSuite.launch(mActivity, admobAppId);
    }

    private void loadBuild() {
        MobileAds.initialize(mActivity, admobAppId);
        AdRequest.Builder builder = new AdRequest.Builder();
        if (!testDeviceId.equals("")) {
            builder.addTestDevice(testDeviceId);
        }
        mAdRequestBuild = builder.build();
    }

    public void loadInterstitialAdV3(final String callbackName, String placementId) {
        if (placementId == null || placementId.isEmpty()) {
            Util.error("InterstitialAd require placementId");
            onError(callbackName, 1);
            return;
        }

        InterstitialAd interstitialAd = mInterstitialAds.get(callbackName);
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            onLoaded(callbackName);
            return;
        }
        // The cap counts names, not loads: reloading a name already in the map replaces its entry
        // without a check. Example with a cap of 2 and names a and b held: loading c answers error
        // 3, while loading a again goes ahead.
        if (interstitialAd == null && mInterstitialAds.size() >= mAdMaxNum.getInterstitialAdMaxNum()) {
            onError(callbackName, 3);
            return;
        }

        loadTestSuite();

        interstitialAd = new InterstitialAd(mActivity);
        interstitialAd.setAdUnitId(placementId);
        // Registered before loading, so the slot is counted. A second load of the same name while
        // this one is pending builds a fresh ad that replaces it.
        mInterstitialAds.put(callbackName, interstitialAd);

        interstitialAd.loadAd(mAdRequestBuild);
        final InterstitialAd loadingAd = interstitialAd;
        interstitialAd.setAdListener(new IInterstitialAdCallback(this, callbackName, interstitialAd) {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Removes the entry only if it is still this ad, so a failed, replaced load cannot
                // evict the newer ad under the same name.
                if (mInterstitialAds.get(callbackName) == loadingAd) {
                    mInterstitialAds.remove(callbackName);
                }
                super.onAdFailedToLoad(errorCode);
            }
        });
    }

    public void showInterstitialAdV3(String callbackName) {
        InterstitialAd interstitialAd = mInterstitialAds.get(callbackName);
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            // Removed before showing, so the next load of this name builds a new ad instead of
            // answering with the spent one.
            mInterstitialAds.remove(callbackName);
            interstitialAd.show();
        } else {
            // A missing ad and one still loading both answer -2.
            onError(callbackName, -2);
        }
    }

    public void loadRewardedVideoAdV3(final String callbackName, final String placementId) {
        if (placementId != null && !placementId.isEmpty()) {
            RewardedAd rewardedAd = mRewardedAds.get(callbackName);
            if (rewardedAd != null && rewardedAd.isLoaded()) {
                onLoaded(callbackName);
                return;
            }
            // Same name-based cap as for interstitials, using the rewarded limit.
            if (rewardedAd == null && mRewardedAds.size() >= mAdMaxNum.getRewardedAdMaxNum()) {
                onError(callbackName, 3);
                return;
            }

            loadTestSuite();

            loadRewardedAd(callbackName, placementId, true);
        } else {
            Util.error("RewardedVideoAd require placementId");
            onError(callbackName, 1);
        }
    }

    /**
     * An ad loaded with report false (the automatic reload) answers nothing; a later load under
     * the same name finds it loaded and answers then.
     */
    private void loadRewardedAd(final String callbackName, String placementId, final boolean report) {
        final RewardedAd rewardedAd = new RewardedAd(mActivity, placementId);
        // Both maps are filled before loading, so the pending ad counts toward the cap and its
        // placement is known to the reload in showRewardedVideoAdV3.
        mRewardedAds.put(callbackName, rewardedAd);
        mRewardedAdUnitIds.put(callbackName, placementId);
        rewardedAd.loadAd(mAdRequestBuild, new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                if (report) {
                    onLoaded(callbackName);
                }
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                // As with interstitials, only the ad that failed is removed, never a newer one;
                // the failure reaches onError only for reported loads.
                if (mRewardedAds.get(callbackName) == rewardedAd) {
                    mRewardedAds.remove(callbackName);
                }
                if (report) {
                    onError(callbackName, errorCode);
                }
            }
        });
    }

    public void showRewardedVideoAdV3(String callbackName) {
        RewardedAd rewardedAd = mRewardedAds.get(callbackName);
        if (rewardedAd != null && rewardedAd.isLoaded()) {
            mRewardedAds.remove(callbackName);
            rewardedAd.show(mActivity, new IRewardedVideoAdCallback(this, callbackName, rewardedAd));
            // With an auto rewarded id set, the next ad under this name loads while this one plays.
            if (SeldaLiaManager.AUTO_LOAD_REWARDED) {
                loadRewardedAd(callbackName, mRewardedAdUnitIds.get(callbackName), false);
            }
        } else {
            onError(callbackName, -2);
        }
    }

    /**
     * The banner is loaded hidden at the bottom; showBannerAdV3 shows it.
     */
    public void loadBannerAdV3(final String callbackName, String placementId) {
        if (placementId != null && !placementId.isEmpty()) {
            // Names that already hold a banner skip the cap and are replaced below.
            if (!mBannerAds.containsKey(callbackName) && mBannerAds.size() >= mAdMaxNum.getAdViewMaxNum()) {
                onError(callbackName, 3);
                return;
            }
            // Destroys and detaches any earlier banner under this name, so a name never holds two
            // views.
            removeBannerAd(callbackName);
            final AdView bannerAd = new AdView(mActivity);
            bannerAd.setAdSize(AdSize.SMART_BANNER);
            bannerAd.setAdUnitId(placementId);
            // Hidden until showBannerAdV3; onAdLoaded reports readiness, not visibility.
            bannerAd.setVisibility(View.GONE);

            final FrameLayout.LayoutParams adViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            adViewParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
            mBannerAds.put(callbackName, bannerAd);
            bannerAd.loadAd(mAdRequestBuild);
            bannerAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    onLoaded(callbackName);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Only the current banner for the name is torn down, but onError is called in
                    // either case.
                    if (mBannerAds.get(callbackName) == bannerAd) {
                        removeBannerAd(callbackName);
                    }
                    onError(callbackName, errorCode);
                }
            });

            // Added with FrameLayout params at bottom centre, which showBannerAdV3 later reads
            // back and changes.
            mActivity.addContentView(bannerAd, adViewParams);
        } else {
            Util.error("BannerAd require placementId");
            onError(callbackName, 1);
        }
    }

    /**
     * Showing answers as onLoaded and hiding as onClosed, so each banner call answers its name.
     */
    public void showBannerAdV3(String callbackName, String position) {
        AdView bannerAd = mBannerAds.get(callbackName);
        if (bannerAd != null) {
            FrameLayout.LayoutParams adViewParams = (FrameLayout.LayoutParams) bannerAd.getLayoutParams();
            // Only the exact string top moves it up; any other value, including null, puts it at
            // the bottom.
            adViewParams.gravity = ("top".equals(position) ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER;
            bannerAd.setLayoutParams(adViewParams);
            bannerAd.setVisibility(View.VISIBLE);
            onLoaded(callbackName);
        } else {
            onError(callbackName, -2);
        }
    }

    public void hideBannerAdV3(String callbackName) {
        AdView bannerAd = mBannerAds.get(callbackName);
        if (bannerAd != null) {
            bannerAd.setVisibility(View.GONE);
            onClosed(callbackName);
        } else {
            onError(callbackName, -2);
        }
    }

    public void closeBannerAdV3(String callbackName) {
        if (mBannerAds.containsKey(callbackName)) {
            removeBannerAd(callbackName);
            onClosed(callbackName);
        } else {
            onError(callbackName, -2);
        }
    }

    private void removeBannerAd(String callbackName) {
        AdView bannerAd = mBannerAds.remove(callbackName);
        if (bannerAd != null) {
            // After destroy, the view is also taken out of its parent so it leaves the layout.
            bannerAd.removeAllViews();
            bannerAd.destroy();
            if (bannerAd.getParent() != null) {
                ((ViewGroup) bannerAd.getParent()).removeView(bannerAd);
            }
        }
    }

    public void onPause() {
        // Banners are the only held ads paused and resumed here.
        for (AdView bannerAd : mBannerAds.values()) {
            bannerAd.pause();
        }
    }

    public void onResume() {
        for (AdView bannerAd : mBannerAds.values()) {
            bannerAd.resume();
        }
    }

    public void onBackPressed() {
        Util.log("AdMobManager onBackPressed");
    }

    public void onDestroy() {
        // Banners are destroyed, then the three ad maps are emptied so later loads start afresh.
        for (AdView bannerAd : mBannerAds.values()) {
            bannerAd.destroy();
        }
        mBannerAds.clear();
        mInterstitialAds.clear();
        mRewardedAds.clear();
    }

    /**
     * These hooks are empty here; results reach the game only through an override of them.
     */
    public void onClosed(String callbackName) {
    }

    public void onDisplayed(String callbackName) {
    }

    public void onError(String callbackName, int errorId) {
    }

    public void onLoaded(String callbackName) {
    }

    public void onOpened(String callbackName, String adName, String mediation) {
    }

}
