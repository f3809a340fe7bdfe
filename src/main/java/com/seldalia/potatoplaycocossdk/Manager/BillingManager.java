package com.seldalia.potatoplaycocossdk.Manager;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.g;
import com.android.billingclient.api.i;
import com.android.billingclient.api.j;
import com.android.billingclient.api.l;
import com.android.billingclient.api.n;
import com.android.billingclient.api.p;
import com.seldalia.potatoplaycocossdk.Lib.Util;

import java.util.List;

/**
 * Google Play billing over one client connection. The constructor connects; every connection
 * attempt ends in onBillingSetupFinished with the setup's response code.
 */
public abstract class BillingManager {
    private final Activity mActivity;
    private final BillingClient mBillingClient;
    private boolean mSetupFinished = false;
    private boolean mReady = false;

    public interface PurchaseCallback {
        void a(int responseCode, List<j> purchases);
    }

    public BillingManager(Activity activity) {
        mActivity = activity;
        mBillingClient = new BillingClient(activity);
        startConnection();
    }

    abstract void onBillingSetupFinished(int responseCode);

    public boolean isReady() {
        return mReady;
    }

    /**
     * True when the last connection attempt has finished without making the client ready.
     */
    public boolean isInit() {
        return mSetupFinished && !mReady;
    }

    public void startConnection() {
        Util.log("billing startConnection");
        mSetupFinished = false;
        mBillingClient.startConnection(new BillingClient.StateListener() {
            @Override
            public void onSetupFinished(g result) {
                mReady = result.a() == 0;
                mSetupFinished = true;
                onBillingSetupFinished(result.a());
            }
        });
    }

    public void getSkuDetailsAsync(List<String> skuList, String skuType, p listener) {
        mBillingClient.querySkuDetailsAsync(skuType, skuList, listener);
    }

    public void initiatePurchaseFlow(n skuDetails, final PurchaseCallback callback) {
        Util.log("initiatePurchaseFlow " + skuDetails.a());
        mBillingClient.launchBillingFlow(mActivity, skuDetails, new BillingClient.PurchasesListener() {
            @Override
            public void onPurchasesUpdated(g result, List<j> purchases) {
                Util.log("onPurchasesUpdated code: " + result.a());
                callback.a(result.a(), purchases);
            }
        });
    }

    public List<j> queryPurchases(String skuType) {
        return mBillingClient.queryPurchases(skuType);
    }

    public void queryPurchaseHistoryAsync(String skuType, l listener) {
        mBillingClient.queryPurchaseHistoryAsync(skuType, listener);
    }

    /**
     * Consumes the purchase with this token, so that its product can be bought again.
     */
    public void handlePurchase(String purchaseToken, i listener) {
        mBillingClient.consumeAsync(purchaseToken, listener);
    }
}
