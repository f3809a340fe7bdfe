package com.seldalia.play68appsdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinSdk;
import com.google.android.ads.mediationtestsuite.MediationTestSuite;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.seldalia.play68appsdk.Admob.IActivityLifecycleCallbacks;
import com.seldalia.play68appsdk.Admob.IBannerAdListener;
import com.seldalia.play68appsdk.Admob.IInterstitialAdListener;
import com.seldalia.play68appsdk.Admob.IRewardedVideoAdListener;
import com.seldalia.play68appsdk.Lib.Util;
import com.vungle.mediation.VungleAdapter;
import com.vungle.mediation.VungleExtrasBuilder;
import com.vungle.mediation.VungleInterstitialAdapter;

public class AdMobManager {
    private RewardedVideoAd mRewardedVideoAd;
    private InterstitialAd mInterstitialAd;
    private AdView mBannerAd;
    public boolean isRewardedVideoPlaying = false;
    private Activity mActivity;

    private AdRequest mAdRequestBuild;
    private Boolean testSuiteHadLoad = false;
    private String admobAppId;
    private String testDeviceId;

    static String LOADED = "loaded";
    static String ERROR = "error";
    static String DISPLAYED = "displayed";
    static String CLOSED = "closed";
    static String CLICKED = "clicked";
    static String OPENED = "opened";

    AdMobManager(Activity activity, String admobAppId, String[] vungleInit, String testDeviceId) {
        mActivity = activity;
        this.admobAppId = admobAppId;
        this.testDeviceId = testDeviceId;

        if (!this.admobAppId.isEmpty()) {
            loadBuild(vungleInit);
        }
        AppLovinSdk.initializeSdk(mActivity);
    }

    private void loadTestSuite() {
        if (!testSuiteHadLoad && !testDeviceId.equals("")) {
            testSuiteHadLoad = true;
            MediationTestSuite.setAdRequest(mAdRequestBuild);
            MediationTestSuite.launch(mActivity, admobAppId);
        }
    }

    private void loadBuild(String[] vungleInit) {
        MobileAds.initialize(mActivity, admobAppId);
        AdRequest.Builder builder = new AdRequest.Builder();
        if (vungleInit.length == 2 && !vungleInit[0].equals("")) {
            Bundle extras = new VungleExtrasBuilder(vungleInit).build();
            builder.addNetworkExtrasBundle(VungleAdapter.class, extras);
            builder.addNetworkExtrasBundle(VungleInterstitialAdapter.class, extras);
        }
        if (!testDeviceId.equals("")) {
            builder.addTestDevice(testDeviceId);
        }
        mAdRequestBuild = builder.build();
    }

    public boolean isInit() {
        return mAdRequestBuild != null;
    }

    public void loadInterstitialAd(String placementId) {
        if (placementId.isEmpty()) {
            Util.error("InterstitialAd require placementId");
            onError(IInterstitialAdListener.name, 1);
            return;
        }

        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            onError(IInterstitialAdListener.name, 3);
            return;
        }

        loadTestSuite();

        mInterstitialAd = new InterstitialAd(mActivity);
        mInterstitialAd.setAdUnitId(placementId);

        mInterstitialAd.loadAd(mAdRequestBuild);
        mInterstitialAd.setAdListener(new IInterstitialAdListener(this));
    }

    public void showInterstitialAd() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            mInterstitialAd = null;
        } else {
            onError(IInterstitialAdListener.name, -2);
        }
    }

    public void loadRewardedVideoAd(final String placementId) {
        if (placementId != null && !placementId.isEmpty()) {
            if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
                onError(IRewardedVideoAdListener.name, 3);
                return;
            }

            loadTestSuite();

            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(mActivity);
            mRewardedVideoAd.setRewardedVideoAdListener(new IRewardedVideoAdListener(this));
            mRewardedVideoAd.loadAd(placementId, mAdRequestBuild);
        } else {
            Util.error("RewardedVideoAd require placementId");
            onError(IRewardedVideoAdListener.name, 1);
        }
    }

    public void showRewardedVideoAd() {
        if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded() && !isRewardedVideoPlaying) {
            isRewardedVideoPlaying = true;
            mRewardedVideoAd.show();
        } else {
            onError(IRewardedVideoAdListener.name, -2);
        }
    }

    private void registerActivityCallbacks() {
        mActivity.getApplication().registerActivityLifecycleCallbacks(new IActivityLifecycleCallbacks(mActivity, mRewardedVideoAd));
    }

    public void showBannerAd(String placementId) {
        if (placementId != null && !placementId.isEmpty()) {
            mBannerAd = new AdView(mActivity);
            mBannerAd.setAdSize(AdSize.SMART_BANNER);
            mBannerAd.setAdUnitId(placementId);

            final FrameLayout.LayoutParams adViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            adViewParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
            mBannerAd.loadAd(mAdRequestBuild);
            mBannerAd.setAdListener(new IBannerAdListener(this));

            mActivity.addContentView(mBannerAd, adViewParams);
        } else {
            Util.error("BannerAd require placementId");
        }
    }

    public void closeBannerAd() {
        if (mBannerAd != null) {
            mBannerAd.removeAllViews();
            mBannerAd.destroy();
        }
    }

    public void onPause() {
        if (mRewardedVideoAd != null && isRewardedVideoPlaying) {
            mRewardedVideoAd.pause(mActivity);
        }
    }

    public void onResume() {
        if (mRewardedVideoAd != null && isRewardedVideoPlaying) {
            mRewardedVideoAd.resume(mActivity);
        }
    }

    public void onClicked(String placementId) {
    }

    public void onClosed(String placementId) {
    }

    public void onDisplayed(String placementId) {
    }

    public void onError(String placementId, int errorId) {
    }

    public void onLoaded(String placementId) {
    }

    public void onOpened(String placementId) {
    }

}
