// Stand-in for Google Play Billing's client (BillingClient): a local store. It sells the in-app
// products a caller adds with addProduct, connects at once (unless a test's own call to
// failNextConnection made the next attempt fail), and answers unpaid: a purchase flow
// ends with the user-cancelled code (1) and buys nothing, unless a test's own call to
// payNextPurchase set the next flow to be paid. Paid purchases are owned until consumed and stay
// in the history. Listeners are answered on the main thread, as the real client does.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {
    public static final String INAPP = "inapp";
    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int ITEM_NOT_OWNED = 8;
    private static final int SERVICE_DISCONNECTED = -1;
    private static final int BILLING_UNAVAILABLE = 3;

    private static final Map<String, SkuDetails> sProducts = new LinkedHashMap<>();
    private static final Map<String, Purchase> sOwned = new LinkedHashMap<>();
    private static final List<Purchase> sHistory = new ArrayList<>();
    private static boolean sPayNext = false;
    private static boolean sFailNextConnection = false;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mConnected = false;

    /** Adds an in-app product to the store; priceMicros is the price in millionths of currency. */
    public static void addProduct(String id, String title, String description, String price,
                                  long priceMicros, String currency) {
        sProducts.put(id, new SkuDetails(id, INAPP, title, description, price, priceMicros, currency));
    }

    /** For tests only: the next purchase flow is paid instead of cancelled. */
    public static void payNextPurchase() {
        sPayNext = true;
    }

    /** For tests only: the next connection attempt fails with BILLING_UNAVAILABLE (3). */
    public static void failNextConnection() {
        sFailNextConnection = true;
    }

    /** For tests: forgets products, purchases, history, a pending payNextPurchase and failNextConnection. */
    public static void reset() {
        sProducts.clear();
        sOwned.clear();
        sHistory.clear();
        sPayNext = false;
        sFailNextConnection = false;
    }

    public BillingClient(Context context) {
        mContext = context;
    }

    public void startConnection(final BillingClientStateListener listener) {
        final boolean fail = sFailNextConnection;
        sFailNextConnection = false;
        mMainHandler.post(() -> {
            mConnected = !fail;
            listener.onBillingSetupFinished(new BillingResult(fail ? BILLING_UNAVAILABLE : OK));
        });
    }

    public void querySkuDetailsAsync(String type, List<String> ids, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> found = new ArrayList<>();
        for (String id : ids) {
            SkuDetails product = sProducts.get(id);
            if (product != null && product.getType().equals(type)) {
                found.add(product);
            }
        }
        final int code = mConnected ? OK : SERVICE_DISCONNECTED;
        mMainHandler.post(() -> listener.onSkuDetailsResponse(new BillingResult(code), code == OK ? found : null));
    }

    public void launchBillingFlow(Activity activity, SkuDetails product, final PurchasesUpdatedListener listener) {
        if (!mConnected) {
            mMainHandler.post(() -> listener.onPurchasesUpdated(new BillingResult(SERVICE_DISCONNECTED), null));
            return;
        }
        final boolean paid = sPayNext;
        sPayNext = false;
        final List<Purchase> bought = new ArrayList<>();
        if (paid) {
            Purchase purchase = newPurchase(product.getSku());
            sOwned.put(purchase.getPurchaseToken(), purchase);
            sHistory.add(0, purchase);
            bought.add(purchase);
        }
        // The flow runs on the activity's UI thread.
        new Handler(activity.getMainLooper()).post(() ->
                listener.onPurchasesUpdated(new BillingResult(paid ? OK : USER_CANCELED), paid ? bought : null));
    }

    /** The owned (unconsumed) purchases of that type; null when not connected. */
    public List<Purchase> queryPurchases(String type) {
        if (!mConnected) {
            return null;
        }
        return INAPP.equals(type) ? new ArrayList<>(sOwned.values()) : new ArrayList<>();
    }

    public void queryPurchaseHistoryAsync(String type, final PurchaseHistoryResponseListener listener) {
        final List<PurchaseHistoryRecord> records = new ArrayList<>();
        if (INAPP.equals(type)) {
            for (Purchase purchase : sHistory) {
                records.add(new PurchaseHistoryRecord(purchase));
            }
        }
        final int code = mConnected ? OK : SERVICE_DISCONNECTED;
        mMainHandler.post(() -> listener.onPurchaseHistoryResponse(new BillingResult(code), code == OK ? records : null));
    }

    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener listener) {
        final int code = !mConnected ? SERVICE_DISCONNECTED
                : sOwned.remove(purchaseToken) != null ? OK : ITEM_NOT_OWNED;
        mMainHandler.post(() -> listener.onConsumeResponse(new BillingResult(code), purchaseToken));
    }

    private Purchase newPurchase(String productId) {
        long time = System.currentTimeMillis();
        String token = UUID.randomUUID().toString();
        String orderId = "GPA." + (sHistory.size() + 1) + "-" + time;
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", orderId);
            json.put("packageName", mContext.getPackageName());
            json.put("productId", productId);
            json.put("purchaseTime", time);
            json.put("purchaseToken", token);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return new Purchase(orderId, productId, time, token, 1, "", json.toString(), sign(json.toString()));
    }

    /** The store's signature of a purchase: Base64 of the SHA-256 digest of its JSON. */
    private static String sign(String json) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes());
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
