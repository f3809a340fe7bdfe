// Stand-in for Google Play Billing's result (BillingResult): carries the response code of a
// billing call (0 OK, 1 user cancelled, 8 item not owned, -1 service disconnected).
package com.android.billingclient.api;

public class BillingResult {
    private final int mResponseCode;

    public BillingResult(int responseCode) {
        mResponseCode = responseCode;
    }

    public int getResponseCode() {
        return mResponseCode;
    }
}
