// Stand-in for com.google.android.gms.ads.AdView (Google Mobile Ads SDK): a banner view that
// loads through AdServer and draws nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    private AdSize mAdSize;
    private String mAdUnitId;
    private AdListener mAdListener;
    private boolean mDestroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    public void loadAd(AdRequest request) {
        AdServer.load(mAdUnitId, code -> {
            // A destroyed banner hears no answer.
            if (mDestroyed || mAdListener == null) {
                return;
            }
            if (code == AdServer.FILLED) {
                mAdListener.onAdLoaded();
            } else {
                mAdListener.onAdFailedToLoad(code);
            }
        });
    }

    /** Nothing refreshes in the stand-in, so there is nothing to pause or resume. */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        mDestroyed = true;
    }
}
