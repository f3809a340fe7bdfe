// Stand-in for Google Play Billing's purchase (Purchase): one purchase made through
// BillingClient's purchase flow.
package com.android.billingclient.api;

public class j {
    private final String mOrderId;
    private final String mProductId;
    private final long mPurchaseTime;
    private final String mPurchaseToken;
    private final int mPurchaseState;
    private final String mDeveloperPayload;
    private final String mOriginalJson;
    private final String mSignature;

    j(String orderId, String productId, long purchaseTime, String purchaseToken, int purchaseState,
      String developerPayload, String originalJson, String signature) {
        mOrderId = orderId;
        mProductId = productId;
        mPurchaseTime = purchaseTime;
        mPurchaseToken = purchaseToken;
        mPurchaseState = purchaseState;
        mDeveloperPayload = developerPayload;
        mOriginalJson = originalJson;
        mSignature = signature;
    }

    public String a() {
        return mOrderId;
    }

    public String b() {
        return mProductId;
    }

    /** Purchase time in milliseconds. */
    public long c() {
        return mPurchaseTime;
    }

    public String d() {
        return mPurchaseToken;
    }

    /** Purchase state: 1 purchased. */
    public int e() {
        return mPurchaseState;
    }

    public String f() {
        return mDeveloperPayload;
    }

    public String g() {
        return mOriginalJson;
    }

    public String h() {
        return mSignature;
    }
}
