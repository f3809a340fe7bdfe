// Stand-in for Google Play Billing's product details (SkuDetails): a product that was added to
// BillingClient's catalog.
package com.android.billingclient.api;

public class n {
    private final String mProductId;
    private final String mType;
    private final String mTitle;
    private final String mDescription;
    private final String mPrice;
    private final long mPriceMicros;
    private final String mCurrency;

    n(String productId, String type, String title, String description, String price, long priceMicros,
      String currency) {
        mProductId = productId;
        mType = type;
        mTitle = title;
        mDescription = description;
        mPrice = price;
        mPriceMicros = priceMicros;
        mCurrency = currency;
    }

    public String a() {
        return mProductId;
    }

    public String c() {
        return mType;
    }

    /** Price as shown to the player, e.g. "$0.99". */
    public String d() {
        return mPrice;
    }

    /** Price in millionths of the currency unit. */
    public long e() {
        return mPriceMicros;
    }

    public String f() {
        return mCurrency;
    }

    public String g() {
        return mTitle;
    }

    public String h() {
        return mDescription;
    }

    /** Icon address; the products added here have none, so it is empty. */
    public String i() {
        return "";
    }
}
