// Stand-in for Google Play Billing's purchase history record (PurchaseHistoryRecord): the
// latest purchase of a product, kept after it is consumed.
package com.android.billingclient.api;

public class PurchaseHistoryRecord {
    private final Purchase mPurchase;

    PurchaseHistoryRecord(Purchase purchase) {
        mPurchase = purchase;
    }

    public String getSku() {
        return mPurchase.getSku();
    }

    /** Purchase time in milliseconds. */
    public long getPurchaseTime() {
        return mPurchase.getPurchaseTime();
    }

    public String getPurchaseToken() {
        return mPurchase.getPurchaseToken();
    }

    public String getDeveloperPayload() {
        return mPurchase.getDeveloperPayload();
    }

    public String getOriginalJson() {
        return mPurchase.getOriginalJson();
    }

    public String getSignature() {
        return mPurchase.getSignature();
    }
}
