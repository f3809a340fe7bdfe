// Stand-in for com.google.android.gms.ads.ResponseInfo (Google Mobile Ads SDK).
package com.google.android.gms.ads;

public final class ResponseInfo {
    private final String mAdapterClassName;

    public ResponseInfo(String adapterClassName) {
        mAdapterClassName = adapterClassName;
    }

    public String getMediationAdapterClassName() {
        return mAdapterClassName;
    }
}
