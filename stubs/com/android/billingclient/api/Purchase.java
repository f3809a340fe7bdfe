// Stand-in for Google Play Billing's purchase (Purchase): one purchase made through
// BillingClient's purchase flow.
package com.android.billingclient.api;

/**
 * Keeps each field exactly as passed in, unlike Google Play Billing's Purchase, which parses them
 * from its original JSON, so getOriginalJson here need not agree with the other getters.
 */
public class Purchase {
    private final String mOrderId;
    private final String mProductId;
    private final long mPurchaseTime;
    private final String mPurchaseToken;
    private final int mPurchaseState;
    private final String mDeveloperPayload;
    private final String mOriginalJson;
    private final String mSignature;

    Purchase(String orderId, String productId, long purchaseTime, String purchaseToken, int purchaseState,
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

    public String getOrderId() {
        return mOrderId;
    }

    public String getSku() {
        return mProductId;
    }

    /** Purchase time in milliseconds. */
    public long getPurchaseTime() {
        return mPurchaseTime;
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    /** Purchase state: 1 purchased. */
    public int getPurchaseState() {
        return mPurchaseState;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }
}
