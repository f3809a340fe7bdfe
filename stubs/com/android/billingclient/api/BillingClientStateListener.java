// Stand-in for Google Play Billing's connection listener (BillingClientStateListener): told the
// result of each connection attempt.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult result);
}
