// Stand-in for Google Play Billing's purchase history record (PurchaseHistoryRecord): the
// latest purchase of a product, kept after it is consumed.
package com.android.billingclient.api;

public class k {
    private final j mPurchase;

    k(j purchase) {
        mPurchase = purchase;
    }

    public String a() {
        return mPurchase.b();
    }

    /** Purchase time in milliseconds. */
    public long b() {
        return mPurchase.c();
    }

    public String c() {
        return mPurchase.d();
    }

    public String d() {
        return mPurchase.f();
    }

    public String e() {
        return mPurchase.g();
    }

    public String f() {
        return mPurchase.h();
    }
}
