/*
 * Stores three separate caps, one each for interstitial, rewarded and ad-view ads, each starting
 * at 30. It only keeps and returns the numbers and enforces nothing itself.
 */
package com.seldalia.potatoplaycocossdk.Admob;

public class AdMaxNum {
    private int defaultNum = 30;

    private int interstitialAdMaxNum;
    private int rewardedAdMaxNum;
    private int adViewMaxNum;

    public AdMaxNum() {
        interstitialAdMaxNum = defaultNum;
        rewardedAdMaxNum = defaultNum;
        adViewMaxNum = defaultNum;
    }

    /**
     * Each setter keeps only positive values: a call with 0 or -5 leaves the current cap
     * unchanged, so every cap stays positive from construction on.
     */
    public void setInterstitialAdMaxNum(int interstitialAdMaxNum) {
        if (interstitialAdMaxNum > 0) {
            this.interstitialAdMaxNum = interstitialAdMaxNum;
        }
    }

    public int getInterstitialAdMaxNum() {
        return interstitialAdMaxNum;
    }

    public void setRewardedAdMaxNum(int rewardedAdMaxNum) {
        if (rewardedAdMaxNum > 0) {
            this.rewardedAdMaxNum = rewardedAdMaxNum;
        }
    }

    public int getRewardedAdMaxNum() {
        return rewardedAdMaxNum;
    }

    public void setAdViewMaxNum(int adViewMaxNum) {
        if (adViewMaxNum > 0) {
            this.adViewMaxNum = adViewMaxNum;
        }
    }

    public int getAdViewMaxNum() {
        return adViewMaxNum;
    }
}
