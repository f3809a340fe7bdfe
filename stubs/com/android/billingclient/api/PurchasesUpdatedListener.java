// Stand-in for Google Play Billing's purchase listener (PurchasesUpdatedListener): told how a
// purchase flow ended and what it bought.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult result, List<Purchase> purchases);
}
