// Stand-in for com.google.android.gms.ads.InterstitialAd (Google Mobile Ads SDK): loads through
// AdServer; show plays open then close on the main thread.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * show fires onAdOpened and onAdClosed back to back with nothing drawn, where the SDK shows a
 * full-screen ad and closes it only when the user dismisses it.
 */
public final class InterstitialAd {
    private final Context mContext;
    private String mAdUnitId;
    private AdListener mAdListener;
    private ResponseInfo mResponseInfo;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
        mContext = context;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    public void loadAd(AdRequest request) {
        AdServer.load(mAdUnitId, code -> {
            if (code == AdServer.FILLED) {
                mLoaded = true;
                mResponseInfo = new ResponseInfo(AdServer.ADAPTER);
            }
            if (mAdListener != null) {
                if (code == AdServer.FILLED) {
                    mAdListener.onAdLoaded();
                } else {
                    mAdListener.onAdFailedToLoad(code);
                }
            }
        });
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public ResponseInfo getResponseInfo() {
        return mResponseInfo;
    }

    public void show() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        AdServer.onMain(() -> {
            if (mAdListener != null) {
                mAdListener.onAdOpened();
                mAdListener.onAdClosed();
            }
        });
    }
}
