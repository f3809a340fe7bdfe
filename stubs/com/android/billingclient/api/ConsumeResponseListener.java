// Stand-in for Google Play Billing's consume listener (ConsumeResponseListener): told the result
// of a consume and the purchase token it was asked for.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult result, String purchaseToken);
}
