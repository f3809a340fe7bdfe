/*
 * Wraps one BillingClient tied to one activity. The constructor starts a connection, and the
 * subclass hears every result through onBillingSetupFinished. mReady is true only when the last
 * setup returned code 0. mSetupFinished tells a pending attempt from a finished one, and isInit
 * combines the two flags. The query, purchase and consume methods pass straight to the client, and
 * their results arrive through the listeners they are given.
 */
package com.seldalia.potatoplaycocossdk.Manager;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.seldalia.potatoplaycocossdk.Lib.Util;

import java.util.List;

/**
 * Google Play billing over one client connection. The constructor connects; every connection
 * attempt ends in onBillingSetupFinished with the setup's response code.
 */
public abstract class BillingManager {
    private final Activity mActivity;
    private final BillingClient mBillingClient;
    /**
     * Set false when an attempt starts and true when its result arrives.
     */
    private boolean mSetupFinished = false;
    /**
     * Keeps its previous value while a new connection is pending.
     */
    private boolean mReady = false;

    public interface PurchaseCallback {
        void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
    }

    public BillingManager(Activity activity) {
        mActivity = activity;
        mBillingClient = new BillingClient(activity);
        startConnection();
    }

    /**
     * Receives the raw setup response code, where 0 means ready.
     */
    abstract void onBillingSetupFinished(int responseCode);

    public boolean isReady() {
        return mReady;
    }

    /**
     * True when the last connection attempt has finished without making the client ready.
     */
    public boolean isInit() {
        // For example, after a failed attempt with code 3 the flags are finished and not ready, so
        // this is true; during a retry finished is false, so it is false; after success ready is
        // true, so it is false.
        return mSetupFinished && !mReady;
    }

    public void startConnection() {
        Util.log("billing startConnection");
        // Cleared first so that isInit reports false while this attempt is pending.
        mSetupFinished = false;
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // Both flags are updated before the subclass hook runs, so the hook sees the new
                // state.
                mReady = result.getResponseCode() == 0;
                mSetupFinished = true;
                BillingManager.this.onBillingSetupFinished(result.getResponseCode());
            }
        });
    }

    public void getSkuDetailsAsync(List<String> skuList, String skuType, SkuDetailsResponseListener listener) {
        mBillingClient.querySkuDetailsAsync(skuType, skuList, listener);
    }

    public void initiatePurchaseFlow(SkuDetails skuDetails, final PurchaseCallback callback) {
        Util.log("initiatePurchaseFlow " + skuDetails.getSku());
        mBillingClient.launchBillingFlow(mActivity, skuDetails, new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
                Util.log("onPurchasesUpdated code: " + result.getResponseCode());
                // Only the response code and the purchase list are passed on; the BillingResult's
                // other fields are dropped.
                callback.onPurchasesUpdated(result.getResponseCode(), purchases);
            }
        });
    }

    public List<Purchase> queryPurchases(String skuType) {
        // Returns synchronously, unlike the other queries here.
        return mBillingClient.queryPurchases(skuType);
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
        mBillingClient.queryPurchaseHistoryAsync(skuType, listener);
    }

    /**
     * Consumes the purchase with this token, so that its product can be bought again.
     */
    public void handlePurchase(String purchaseToken, ConsumeResponseListener listener) {
        mBillingClient.consumeAsync(purchaseToken, listener);
    }
}
