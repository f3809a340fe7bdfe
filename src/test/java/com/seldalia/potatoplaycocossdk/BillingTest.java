/*
 * Robolectric tests for CocosManager's billing calls against the BillingClient test double. setUp
 * resets the double, adds three products with prices in micros and launches the game. Answers are
 * read as JSON from Js; most of them arrive only after the main looper is idled. The tests cover
 * these codes: -1 before onReady, 3 after a failed setup, -3 for an unknown product, 1 for an
 * unpaid purchase and 8 for consuming an unknown token.
 */
package com.seldalia.potatoplaycocossdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.android.billingclient.api.BillingClient;
import com.gameanalytics.sdk.GameAnalytics;

import org.cocos2dx.javascript.Js;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    @Before
    public void setUp() {
        // The test double's products and purchases are static, so each test clears them before
        // adding its own.
        BillingClient.reset();
        GameAnalytics.EVENTS.clear();
        // 990000 micros is $0.99, which the business event later reports as 99 hundredths.
        BillingClient.addProduct("gem", "Gems", "A bag of gems", "$0.99", 990000, "USD");
        BillingClient.addProduct("coin", "Coins", "A pile of coins", "$1.99", 1990000, "USD");
        BillingClient.addProduct("vip", "VIP", "VIP pass", "$4.99", 4990000, "USD");
        Js.launch();
    }

    private static void ready() throws Exception {
        // onReady answers once setup finishes, so its answer needs the looper idled.
        CocosManager.onReady("ready");
        ShadowLooper.idleMainLooper();
        assertEquals(0, Js.answer("ready").getInt("code"));
    }

    /** Buys sku with the next purchase set to be paid; returns the one purchase answered. */
    private static JSONObject buy(String sku, String cb) throws Exception {
        // Without this, the purchase flow answers code 1 with an empty list.
        BillingClient.payNextPurchase();
        CocosManager.purchaseAsync(sku, cb);
        ShadowLooper.idleMainLooper();
        JSONObject answer = Js.answer(cb);
        assertEquals(0, answer.getInt("code"));
        assertEquals(1, answer.getJSONArray("data").length());
        return answer.getJSONArray("data").getJSONObject(0);
    }

    private static JSONArray list(int code, String cb) throws Exception {
        // Idles first so that pending answers arrive, then checks the code and returns the data
        // array.
        ShadowLooper.idleMainLooper();
        JSONObject answer = Js.answer(cb);
        assertEquals(code, answer.getInt("code"));
        return answer.getJSONArray("data");
    }

    @Test
    public void onReadyAnswersSetupThenZeroAtOnce() throws Exception {
        ready();
        // Once ready, onReady answers 0 at once, and the first callback is not answered again.
        CocosManager.onReady("again");
        assertEquals(0, Js.answer("again").getInt("code"));
        assertEquals(1, Js.answers("ready").size());
    }

    @Test
    public void onReadyAfterFailedSetupReconnectsUnderItsOwnName() throws Exception {
        // The first setup fails with code 3; the second onReady starts a new connection and
        // answers under its own name, and "first" keeps a single answer.
        BillingClient.failNextConnection();
        CocosManager.onReady("first");
        ShadowLooper.idleMainLooper();
        assertEquals(3, Js.answer("first").getInt("code"));
        CocosManager.onReady("second");
        ShadowLooper.idleMainLooper();
        assertEquals(0, Js.answer("second").getInt("code"));
        assertEquals(1, Js.answers("first").size());
    }

    @Test
    public void catalogAnswersAskedProductsAndCachesThem() throws Exception {
        ready();
        // The ids are comma-separated; answers keep that order and give an empty imageURI.
        CocosManager.getCatalogAsync("gem,coin", "cat");
        JSONArray data = list(0, "cat");
        assertEquals(2, data.length());
        JSONObject gem = data.getJSONObject(0);
        assertEquals("gem", gem.getString("productID"));
        assertEquals("Gems", gem.getString("title"));
        assertEquals("A bag of gems", gem.getString("description"));
        assertEquals("", gem.getString("imageURI"));
        assertEquals("$0.99", gem.getString("price"));
        assertEquals("USD", gem.getString("priceCurrencyCode"));
        assertEquals("coin", data.getJSONObject(1).getString("productID"));
        // The store forgets its products; the cached one still reaches the purchase flow.
        BillingClient.reset();
        CocosManager.purchaseAsync("coin", "cached");
        assertEquals(0, list(1, "cached").length());
    }

    @Test
    public void paidPurchaseIsAnsweredWithSignedRequest() throws Exception {
        ready();
        // In seconds, to match the answer's purchaseTime, which is the JSON's milliseconds divided
        // by 1000.
        long before = System.currentTimeMillis() / 1000;
        JSONObject bought = buy("gem", "buy");
        assertEquals("gem", bought.getString("productID"));
        // signedRequest is the signature, then "--GP--", then the base64 purchase JSON.
        String[] signed = bought.getString("signedRequest").split("--GP--");
        assertEquals(2, signed.length);
        assertTrue(signed[0].length() > 0);
        JSONObject json = new JSONObject(new String(Base64.decode(signed[1], Base64.NO_WRAP)));
        assertEquals(bought.getString("paymentID"), json.getString("orderId"));
        assertEquals(bought.getString("purchaseToken"), json.getString("purchaseToken"));
        assertEquals(json.getLong("purchaseTime") / 1000, bought.getLong("purchaseTime"));
        assertTrue(bought.getLong("purchaseTime") >= before);
        // Revenue in hundredths: 990000 micros -> 99.
        assertEquals("[business USD 99 Gems gem cart google_play]", GameAnalytics.EVENTS.toString());
    }

    @Test
    public void ownedPurchasesListPaidOnes() throws Exception {
        ready();
        JSONObject gem = buy("gem", "buyGem");
        JSONObject coin = buy("coin", "buyCoin");
        // Owned purchases come back in buying order, with the same fields as the purchase answers.
        CocosManager.getPurchasesAsync("owned");
        JSONArray owned = list(0, "owned");
        assertEquals(2, owned.length());
        assertEquals(gem.getString("purchaseToken"), owned.getJSONObject(0).getString("purchaseToken"));
        assertEquals(coin.getString("signedRequest"), owned.getJSONObject(1).getString("signedRequest"));
        assertEquals(coin.getString("paymentID"), owned.getJSONObject(1).getString("paymentID"));
    }

    @Test
    public void historyListsPurchasesAfterConsume() throws Exception {
        ready();
        JSONObject gem = buy("gem", "buy");
        // History is asked right after the consume, and the consumed purchase is still listed with
        // its original fields.
        CocosManager.consumePurchaseAsync(gem.getString("purchaseToken"), "use");
        CocosManager.getPurchasesHistoryAsync("history");
        JSONArray history = list(0, "history");
        assertEquals(1, history.length());
        JSONObject record = history.getJSONObject(0);
        assertEquals("gem", record.getString("productID"));
        assertEquals(gem.getString("purchaseToken"), record.getString("purchaseToken"));
        assertEquals(gem.getLong("purchaseTime"), record.getLong("purchaseTime"));
        assertEquals(gem.getString("signedRequest"), record.getString("signedRequest"));
    }

    @Test
    public void consumeOwnedTokenAnswersZeroAndRemovesIt() throws Exception {
        ready();
        String token = buy("gem", "buy").getString("purchaseToken");
        // A successful consume answers 0 and echoes the token; the owned list is then empty.
        CocosManager.consumePurchaseAsync(token, "use");
        ShadowLooper.idleMainLooper();
        JSONObject answer = Js.answer("use");
        assertEquals(0, answer.getInt("code"));
        assertEquals(token, answer.getJSONObject("data").getString("purchaseToken"));
        CocosManager.getPurchasesAsync("owned");
        assertEquals(0, list(0, "owned").length());
    }

    @Test
    public void everyCallBeforeOnReadyAnswersMinusOne() throws Exception {
        // None of these calls is preceded by onReady, so after idling each answers -1.
        CocosManager.getCatalogAsync("gem", "cat");
        CocosManager.purchaseAsync("gem", "buy");
        CocosManager.getPurchasesAsync("owned");
        CocosManager.getPurchasesHistoryAsync("history");
        CocosManager.consumePurchaseAsync("token", "use");
        ShadowLooper.idleMainLooper();
        for (String cb : new String[]{"cat", "buy", "owned", "history", "use"}) {
            assertEquals(cb, -1, Js.answer(cb).getInt("code"));
        }
    }

    @Test
    public void failedPurchasesAndConsumesBuyNothing() throws Exception {
        ready();
        // An unknown product answers -3; an unpaid gem answers 1 with no purchases; an unknown
        // token answers 8 but echoes it. Nothing ends up owned or in history.
        CocosManager.purchaseAsync("sword", "unknown");
        ShadowLooper.idleMainLooper();
        assertEquals(-3, Js.answer("unknown").getInt("code"));
        CocosManager.purchaseAsync("gem", "unpaid");
        assertEquals(0, list(1, "unpaid").length());
        CocosManager.consumePurchaseAsync("no-such-token", "use");
        ShadowLooper.idleMainLooper();
        JSONObject consumed = Js.answer("use");
        assertEquals(8, consumed.getInt("code"));
        assertEquals("no-such-token", consumed.getJSONObject("data").getString("purchaseToken"));
        CocosManager.getPurchasesAsync("owned");
        assertEquals(0, list(0, "owned").length());
        CocosManager.getPurchasesHistoryAsync("history");
        assertEquals(0, list(0, "history").length());
    }
}
