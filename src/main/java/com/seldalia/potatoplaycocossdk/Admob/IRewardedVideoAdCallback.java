/*
 * Turns one rewarded ad's show events into calls on the AdMobManager, each tagged with the
 * caller's callback name. Opening the ad clears isFinished and earning the reward sets it again.
 * On close, the manager therefore gets onClosed only if the reward came first, and otherwise
 * onError with ERROR_AD_NOT_FINISH. A failure to show is passed on with its own error code.
 */
package com.seldalia.potatoplaycocossdk.Admob;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.seldalia.potatoplaycocossdk.Lib.Util;
import com.seldalia.potatoplaycocossdk.Manager.AdMobManager;

@SuppressWarnings({"WeakerAccess", "unused"})
public class IRewardedVideoAdCallback extends RewardedAdCallback {
    // Shared by all instances and sent as the ad type label in onOpened.
    public static String name = "rewarded_video";

    private AdMobManager mAdMobManager;
    private String mCbName;
    private RewardedAd mRewardedAd;

    //视频关闭前是否已获得奖励:
    //false: 否,true: 是
    private boolean isFinished = true;

    public IRewardedVideoAdCallback(
            AdMobManager adMobManager,
            String cbName,
            RewardedAd rewardedAd
    ) {
        this.mAdMobManager = adMobManager;
        this.mCbName = cbName;
        this.mRewardedAd = rewardedAd;
    }

    public String mediationName() {
        String name = "unknown";
        // Falls back to "unknown" when the ad or its response info is null. Otherwise it returns
        // whatever the response reports as the mediation adapter class name.
        if (mRewardedAd != null && mRewardedAd.getResponseInfo() != null) {
            name = mRewardedAd.getResponseInfo().getMediationAdapterClassName();
        }
        return name;
    }

    @Override
    public void onRewardedAdOpened() {
        super.onRewardedAdOpened();
        isFinished = false;
        mAdMobManager.onOpened(this.mCbName, name, mediationName());
        Util.log("RewardedAd show mediation: " + mediationName());
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        // onDisplayed is sent here at reward time, not when the ad opens, and setting the flag
        // makes the following close report onClosed.
        isFinished = true;
        mAdMobManager.onDisplayed(this.mCbName);
    }

    @Override
    public void onRewardedAdClosed() {
        super.onRewardedAdClosed();
        if (!isFinished) {
            mAdMobManager.onError(this.mCbName, AdMobManager.ERROR_AD_NOT_FINISH);
        } else {
            mAdMobManager.onClosed(this.mCbName);
        }
        // Reset after every close so the flag is true again, as it is at construction, until the
        // next open clears it.
        isFinished = true;
    }

    @Override
    public void onRewardedAdFailedToShow(int errorCode) {
        super.onRewardedAdFailedToShow(errorCode);
        mAdMobManager.onError(this.mCbName, errorCode);
    }
}
