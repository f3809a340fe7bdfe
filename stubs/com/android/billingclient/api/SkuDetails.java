// Stand-in for Google Play Billing's product details (SkuDetails): a product that was added to
// BillingClient's catalog.
package com.android.billingclient.api;

public class SkuDetails {
    private final String mProductId;
    private final String mType;
    private final String mTitle;
    private final String mDescription;
    private final String mPrice;
    private final long mPriceMicros;
    private final String mCurrency;

    SkuDetails(String productId, String type, String title, String description, String price,
               long priceMicros, String currency) {
        mProductId = productId;
        mType = type;
        mTitle = title;
        mDescription = description;
        mPrice = price;
        mPriceMicros = priceMicros;
        mCurrency = currency;
    }

    public String getSku() {
        return mProductId;
    }

    public String getType() {
        return mType;
    }

    /** Price as shown to the player, e.g. "$0.99". */
    public String getPrice() {
        return mPrice;
    }

    /** Price in millionths of the currency unit. */
    public long getPriceAmountMicros() {
        return mPriceMicros;
    }

    public String getPriceCurrencyCode() {
        return mCurrency;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    /** Icon address; the products added here have none, so it is empty. */
    public String getIconUrl() {
        return "";
    }
}
