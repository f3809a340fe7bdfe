// Stand-in for com.google.android.gms.ads.rewarded.RewardedAd (Google Mobile Ads SDK): loads
// through AdServer; show plays open, reward, close on the main thread. A test's own call to
// closeNextBeforeReward makes the next shown ad close without its reward, as a user skipping it.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdServer;
import com.google.android.gms.ads.ResponseInfo;

/**
 * Nothing is drawn and no user acts: the whole show runs as one UI-thread task, unlike the SDK.
 */
public final class RewardedAd {
    private static boolean sCloseNextBeforeReward;

    private final Context mContext;
    private final String mAdUnitId;
    private ResponseInfo mResponseInfo;
    private boolean mLoaded;

    public RewardedAd(Context context, String adUnitId) {
        mContext = context;
        mAdUnitId = adUnitId;
    }

    public static void closeNextBeforeReward(boolean skip) {
        sCloseNextBeforeReward = skip;
    }

    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        AdServer.load(mAdUnitId, code -> {
            if (code == AdServer.FILLED) {
                mLoaded = true;
                mResponseInfo = new ResponseInfo(AdServer.ADAPTER);
                callback.onRewardedAdLoaded();
            } else {
                callback.onRewardedAdFailedToLoad(code);
            }
        });
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public ResponseInfo getResponseInfo() {
        return mResponseInfo;
    }

    public void show(Activity activity, final RewardedAdCallback callback) {
        if (!mLoaded) {
            callback.onRewardedAdFailedToShow(RewardedAdCallback.ERROR_CODE_NOT_READY);
            return;
        }
        mLoaded = false;
        // The flag is read and cleared before posting, so a skip applies only to this show,
        // whichever RewardedAd instance it is.
        final boolean skipped = sCloseNextBeforeReward;
        sCloseNextBeforeReward = false;
        activity.runOnUiThread(() -> {
            callback.onRewardedAdOpened();
            if (!skipped) {
                callback.onUserEarnedReward(new RewardItem() {
                });
            }
            callback.onRewardedAdClosed();
        });
    }
}
