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
    public static final int ERROR_AD_NOT_INIT = -1;
    public static final int ERROR_AD_SERVER = -3;
    public static final int ERROR_AD_NOT_FINISH = -4;

    private Map<String, RewardedAd> mRewardedAds = new HashMap<>();
    private Map<String, String> mRewardedAdUnitIds = new HashMap<>();
    private Map<String, InterstitialAd> mInterstitialAds = new HashMap<>();
    private Map<String, AdView> mBannerAds = new HashMap<>();
    private Activity mActivity;
    private AdMaxNum mAdMaxNum;

    private AdRequest mAdRequestBuild;
    private Boolean testSuiteHadLoad = false;
    private String admobAppId;
    private String testDeviceId;

    AdMobManager(Activity activity, AdMaxNum adMaxNum, String admobAppId, String testDeviceId) {
        mActivity = activity;
        mAdMaxNum = adMaxNum;
        this.admobAppId = admobAppId;
        this.testDeviceId = testDeviceId;

        if (!this.admobAppId.isEmpty()) {
            loadBuild();
        }
    }

    private void loadTestSuite() {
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

        InterstitialAd mInterstitialAd = mInterstitialAds.get(callbackName);
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            onLoaded(callbackName);
            return;
        }
        if (mInterstitialAd == null && mInterstitialAds.size() >= mAdMaxNum.getInterstitialAdMaxNum()) {
            onError(callbackName, 3);
            return;
        }

        loadTestSuite();

        mInterstitialAd = new InterstitialAd(mActivity);
        mInterstitialAd.setAdUnitId(placementId);
        mInterstitialAds.put(callbackName, mInterstitialAd);

        mInterstitialAd.loadAd(mAdRequestBuild);
        final InterstitialAd interstitialAd = mInterstitialAd;
        mInterstitialAd.setAdListener(new IInterstitialAdCallback(this, callbackName, mInterstitialAd) {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (mInterstitialAds.get(callbackName) == interstitialAd) {
                    mInterstitialAds.remove(callbackName);
                }
                super.onAdFailedToLoad(errorCode);
            }
        });
    }

    public void showInterstitialAdV3(String callbackName) {
        InterstitialAd mInterstitialAd = mInterstitialAds.get(callbackName);
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAds.remove(callbackName);
            mInterstitialAd.show();
        } else {
            onError(callbackName, -2);
        }
    }

    public void loadRewardedVideoAdV3(final String callbackName, final String placementId) {
        if (placementId != null && !placementId.isEmpty()) {
            RewardedAd mRewardedVideoAd = mRewardedAds.get(callbackName);
            if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
                onLoaded(callbackName);
                return;
            }
            if (mRewardedVideoAd == null && mRewardedAds.size() >= mAdMaxNum.getRewardedAdMaxNum()) {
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
        final RewardedAd mRewardedVideoAd = new RewardedAd(mActivity, placementId);
        mRewardedAds.put(callbackName, mRewardedVideoAd);
        mRewardedAdUnitIds.put(callbackName, placementId);
        mRewardedVideoAd.loadAd(mAdRequestBuild, new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                if (report) {
                    onLoaded(callbackName);
                }
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                if (mRewardedAds.get(callbackName) == mRewardedVideoAd) {
                    mRewardedAds.remove(callbackName);
                }
                if (report) {
                    onError(callbackName, errorCode);
                }
            }
        });
    }

    public void showRewardedVideoAdV3(String callbackName) {
        RewardedAd mRewardedVideoAd = mRewardedAds.get(callbackName);
        if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
            mRewardedAds.remove(callbackName);
            mRewardedVideoAd.show(mActivity, new IRewardedVideoAdCallback(this, callbackName, mRewardedVideoAd));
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
            if (!mBannerAds.containsKey(callbackName) && mBannerAds.size() >= mAdMaxNum.getAdViewMaxNum()) {
                onError(callbackName, 3);
                return;
            }
            removeBannerAd(callbackName);
            final AdView mBannerAd = new AdView(mActivity);
            mBannerAd.setAdSize(AdSize.SMART_BANNER);
            mBannerAd.setAdUnitId(placementId);
            mBannerAd.setVisibility(View.GONE);

            final FrameLayout.LayoutParams adViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            adViewParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
            mBannerAds.put(callbackName, mBannerAd);
            mBannerAd.loadAd(mAdRequestBuild);
            mBannerAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    onLoaded(callbackName);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    if (mBannerAds.get(callbackName) == mBannerAd) {
                        removeBannerAd(callbackName);
                    }
                    onError(callbackName, errorCode);
                }
            });

            mActivity.addContentView(mBannerAd, adViewParams);
        } else {
            Util.error("BannerAd require placementId");
            onError(callbackName, 1);
        }
    }

    /**
     * Showing answers as onLoaded and hiding as onClosed, so each banner call answers its name.
     */
    public void showBannerAdV3(String callbackName, String position) {
        AdView mBannerAd = mBannerAds.get(callbackName);
        if (mBannerAd != null) {
            FrameLayout.LayoutParams adViewParams = (FrameLayout.LayoutParams) mBannerAd.getLayoutParams();
            adViewParams.gravity = ("top".equals(position) ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER;
            mBannerAd.setLayoutParams(adViewParams);
            mBannerAd.setVisibility(View.VISIBLE);
            onLoaded(callbackName);
        } else {
            onError(callbackName, -2);
        }
    }

    public void hideBannerAdV3(String callbackName) {
        AdView mBannerAd = mBannerAds.get(callbackName);
        if (mBannerAd != null) {
            mBannerAd.setVisibility(View.GONE);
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
        AdView mBannerAd = mBannerAds.remove(callbackName);
        if (mBannerAd != null) {
            mBannerAd.removeAllViews();
            mBannerAd.destroy();
            if (mBannerAd.getParent() != null) {
                ((ViewGroup) mBannerAd.getParent()).removeView(mBannerAd);
            }
        }
    }

    public void onPause() {
        for (AdView mBannerAd : mBannerAds.values()) {
            mBannerAd.pause();
        }
    }

    public void onResume() {
        for (AdView mBannerAd : mBannerAds.values()) {
            mBannerAd.resume();
        }
    }

    public void onBackPressed() {
        Util.log("AdMobManager onBackPressed");
    }

    public void onDestroy() {
        for (AdView mBannerAd : mBannerAds.values()) {
            mBannerAd.destroy();
        }
        mBannerAds.clear();
        mInterstitialAds.clear();
        mRewardedAds.clear();
    }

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
