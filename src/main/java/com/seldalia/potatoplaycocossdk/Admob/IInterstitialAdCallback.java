/*
 * Passes each AdMob interstitial event for one ad on to AdMobManager under the callback name fixed
 * at construction, calling the superclass hook first. A successful load becomes onLoaded and a
 * failed load becomes onError. Opening the ad becomes onOpened with this type's key and the
 * mediation adapter name, and closing it becomes onClosed.
 */
package com.seldalia.potatoplaycocossdk.Admob;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.seldalia.potatoplaycocossdk.Lib.Util;
import com.seldalia.potatoplaycocossdk.Manager.AdMobManager;

/**
 * One instance per interstitial ad, the twin of IRewardedVideoAdCallback. Every event it reports
 * uses the same cbName.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class IInterstitialAdCallback extends AdListener {
    // The type key sent with onOpened; tests pass it to showAsync to choose the interstitial path.
    public static String name = "interstitial";

    private AdMobManager mAdMobManager;
    private String mCbName;
    private InterstitialAd mInterstitialAd;

    public IInterstitialAdCallback(
            AdMobManager adMobManager,
            String cbName,
            InterstitialAd interstitialAd
    ) {
        this.mAdMobManager = adMobManager;
        this.mCbName = cbName;
        this.mInterstitialAd = interstitialAd;
    }

    // Gives "unknown" until the ad exists and has response info, which is before a load has
    // returned.
    public String mediationName() {
        String name = "unknown";
        if (mInterstitialAd != null && mInterstitialAd.getResponseInfo() != null) {
            name = mInterstitialAd.getResponseInfo().getMediationAdapterClassName();
        }
        return name;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        mAdMobManager.onLoaded(this.mCbName);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        // The SDK's errorCode is passed through unchanged as this callback's error.
        mAdMobManager.onError(this.mCbName, errorCode);
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        mAdMobManager.onOpened(this.mCbName, name, mediationName());
        Util.log("InterstitialAd show mediation: " + mediationName());
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        mAdMobManager.onClosed(this.mCbName);
    }
}
