/*
 * Connects a JavaScript game layer to native Android services: ads, analytics, Play billing,
 * sign-in, sharing, rating and support dialogs, a terms popup and remote config. Script-facing
 * methods take a callback name. Their results go back as a JSON object with code and data through
 * javascriptCallback, which evaluates a call to a configured global function. The constructor
 * fills the static package and device id, then initializes the request service, ads, analytics and
 * remote config. Billing exists only after the first onReady. The billing callbacks reach
 * javascriptCallback without a bridge check, so setJavascriptJavaBridge must be called before any
 * billing method. The SKU cache and the policy fields are shared across these flows.
 */
package com.seldalia.potatoplaycocossdk.Manager;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.content.FileProvider;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.applovin.sdk.AppLovinSdk;
import com.appsflyer.CreateOneLinkHttpTask;
import com.appsflyer.share.LinkGenerator;
import com.appsflyer.share.ShareInviteHelper;
import com.seldalia.potatoplaycocossdk.Admob.AdMaxNum;
import com.seldalia.potatoplaycocossdk.Admob.IInterstitialAdCallback;
import com.seldalia.potatoplaycocossdk.Class.DataClass.UserData;
import com.seldalia.potatoplaycocossdk.Class.SelfDialog;
import com.seldalia.potatoplaycocossdk.Interface.JavascriptJavaBridge;
import com.seldalia.potatoplaycocossdk.Interface.LoginCallbackInterface;
import com.seldalia.potatoplaycocossdk.Interface.RequestServiceResponse;
import com.seldalia.potatoplaycocossdk.Lib.Device;
import com.seldalia.potatoplaycocossdk.Lib.RemoteConfig;
import com.seldalia.potatoplaycocossdk.Lib.Share;
import com.seldalia.potatoplaycocossdk.Lib.ShortUri;
import com.seldalia.potatoplaycocossdk.Lib.Util;
import com.seldalia.potatoplaycocossdk.R;
import com.seldalia.potatoplaycocossdk.Service.RequestService;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeldaLiaManager {
    /**
     * Static, so each new instance overwrites it. sendMailTo uses it in the default subject, and
     * giveMarking uses it to open this app's store page.
     */
    public static String PACKAGE_NAME = "";
    /**
     * Filled once per construction from Device.getDeviceId and returned unchanged by getDeviceId.
     */
    public static String DEVICE_ID = "";
    /**
     * Placeholder in the feedback and support message strings, replaced with the configured email
     * before the dialog shows it.
     */
    private static String MAIL_TAG = "#MAIL#";
    private AdMobManager mAdMobManager;
    private AnalyticsManager mAnalyticsManager;
    private BillingManager mBillingManager;
    private RemoteConfig mRemoteConfig;
    private GooglePlayLoginManager mGooglePlayLoginManager;
    private Activity mActivity;
    private JavascriptJavaBridge mJavascriptJavaBridge;
    private LoginCallbackInterface mLoginCallbackInterface;
    /**
     * Set by startLogin and passed on by onActivityResult, so the login result goes to the name of
     * the latest startLogin call.
     */
    private String mGooglePlayLoginCbName;
    /**
     * Single slot: each onReady that waits for setup overwrites it, and onBillingSetupFinished
     * reads it only when setup ends, so only the most recent waiting name is answered.
     */
    private String mBillingReadyCbName;
    /**
     * Product cache shared by the catalog, purchase and analytics paths, keyed by the SKU of each
     * entry.
     */
    private Map<String, SkuDetails> mSkuDetailsMap = new HashMap<>();
    /**
     * Separator between signature and Base64 payload in every signedRequest string built below.
     */
    private String billSP = "--GP--";
    /**
     * Set on the UI thread just before unionPolicy shows the popup, and cleared by acceptPolicy. A
     * policy() call made directly leaves it false, so its Yes button sends nothing.
     */
    private boolean acceptPolicyCall = false;
    /**
     * Holds the last non-empty uid given to unionPolicy. It is stored before the server answers.
     */
    private String policyUid = "";
    private AdMaxNum mAdMaxNum;
    static String entryPointData = "";
    /**
     * Static and only ever set to true here, when the auto-rewarded id resource is non-empty. Once
     * any instance sets it, it stays true for the process.
     */
    public static boolean AUTO_LOAD_REWARDED = false;

    /**
     * Order matters: the statics and RequestService are set before the managers, and mAdMaxNum
     * must exist before initAdMobManager passes it on. mBillingManager and mGooglePlayLoginManager
     * stay null until onReady and startLogin.
     */
    public SeldaLiaManager(Activity activity) {
        mActivity = activity;
        mAdMaxNum = new AdMaxNum();
        PACKAGE_NAME = mActivity.getApplication().getPackageName();
        DEVICE_ID = Device.getDeviceId(activity);
        RequestService.init(activity);
        initAdMobManager();
        initAnalyticsManager();
        initRemoteConfig();
    }

    /**
     * An empty application id leaves mAdMobManager null, and every ad entry point then answers
     * ERROR_AD_NOT_INIT at once.
     */
    private void initAdMobManager() {
        String adMobAppId = mActivity.getString(R.string.gms_ads_application_id);
        if (TextUtils.isEmpty(adMobAppId)) {
            Util.log("AdMobAppId empty, AdMobManager not init");
            return;
        }
        if (!TextUtils.isEmpty(mActivity.getString(R.string.gms_ads_auto_rewarded_id))) {
            AUTO_LOAD_REWARDED = true;
        }
        // The resource only acts as a switch here: any non-empty value starts the AppLovin SDK,
        // and the value itself is not read.
        if (!TextUtils.isEmpty(mActivity.getString(R.string.applovin_sdk_init))) {
            AppLovinSdk.initializeSdk(mActivity);
        }
        String testDeviceId = mActivity.getString(R.string.gms_ads_test_device_id);
        // Anonymous subclass that turns every ad event into a script callback under the callback
        // name the ad manager reports.
        mAdMobManager = new AdMobManager(mActivity,mAdMaxNum, adMobAppId, testDeviceId) {
            @Override
            public void onError(String callbackName, int code) {
                // On the script side code 0 means success, so an error reported with 0 is remapped
                // to ERROR_AD_SERVER and cannot be mistaken for a load.
                if (code == 0) {
                    code = AdMobManager.ERROR_AD_SERVER;
                }
                final int errorCode = code;
                // Errors reach the script after 3000 ms, while loaded and closed events go out at
                // once. The no-argument Handler posts to the looper of the thread that calls
                // onError, so that thread must have a looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adCallback(errorCode, callbackName);
                    }
                }, 3000);
            }

            @Override
            public void onLoaded(String callbackName) {
                adCallback(0, callbackName);
            }

            @Override
            public void onClosed(String callbackName) {
                adCallback(0, callbackName);
            }
        };
    }

    /**
     * Firebase Analytics always starts. Facebook and AppsFlyer start when their key resource is
     * non-empty, and GameAnalytics only when both key and secret are non-empty.
     */
    private void initAnalyticsManager() {
        mAnalyticsManager = new AnalyticsManager(mActivity);
        mAnalyticsManager.initFirebaseAnalytics();
        String facebookAppId = mActivity.getString(R.string.facebook_app_id);
        if (!TextUtils.isEmpty(facebookAppId)) {
            mAnalyticsManager.initFacebookAppEvents();
        }
        String appFlyerDevKey = mActivity.getString(R.string.app_flyer_dev_key);
        String appFlyerPk = mActivity.getString(R.string.app_flyer_pk);
        String appFlyerOneId = mActivity.getString(R.string.app_flyer_oneid);
        if (!TextUtils.isEmpty(appFlyerDevKey)) {
            mAnalyticsManager.initAppsFlyer(appFlyerDevKey, appFlyerPk, appFlyerOneId);
        }
        String gaGameKey = mActivity.getString(R.string.ga_game_key);
        String gaGameSecret = mActivity.getString(R.string.ga_game_secret);
        if (!TextUtils.isEmpty(gaGameKey) && !TextUtils.isEmpty(gaGameSecret)) {
            mAnalyticsManager.initGameAnalytics(gaGameKey, gaGameSecret);
        }
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        // Backslashes are doubled before quotes are escaped. In the other order the backslash
        // added before each quote would be doubled too, and the quote would end the string. A null
        // value stays null and becomes the text null inside the quotes.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * With the configured function cb, name ad1 and data {"code":0}, the script is: if (typeof cb
     * !== 'undefined') {cb('ad1', '{"code":0}');} else {console.error('cb undefined');}. A missing
     * global function therefore logs an error instead of throwing.
     */
    private void javascriptCallback(String name, String data) {
        String func = mActivity.getString(R.string.javascript_call_method);
        String argsStr = "'" + escapeJs(name) + "', '" + escapeJs(data) + "'";
        String script = "if (typeof " + func + " !== 'undefined') {" + func + "(" + argsStr + ");} else {console.error('" + func + " undefined');}";
        Util.log("script: " + script);
        mJavascriptJavaBridge.evalString(script);
    }

    private void initRemoteConfig() {
        mRemoteConfig = new RemoteConfig(mActivity);
        // Called once at construction with no listener. remoteConfig calls getConfig again later
        // with a listener to read the values.
        mRemoteConfig.getConfig(null);
    }

    /**
     * The data field holds the callback name itself, not ad content. Without a bridge the event is
     * dropped silently.
     */
    private void adCallback(int code, String name) {
        if (mJavascriptJavaBridge != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("code", code);
                object.put("data", name);
            } catch (Exception e) {
                e.printStackTrace();
            }
            javascriptCallback(name, object.toString());
        }
    }

    /**
     * Android's JSONObject.put removes the key for a null value, so a null data gives just
     * {"code":n}. Without a bridge the result is dropped.
     */
    private void loginCallback(int code, String name, JSONObject data) {
        if (mJavascriptJavaBridge != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("code", code);
                object.put("data", data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            javascriptCallback(name, object.toString());
        }
    }

    /**
     * Same shape as loginCallback. remoteConfig's -1 case passes null data and so sends
     * {"code":-1}.
     */
    private void simpleCallback(int code, String name, JSONObject data) {
        if (mJavascriptJavaBridge != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("code", code);
                object.put("data", data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            javascriptCallback(name, object.toString());
        }
    }

    /**
     * Until this is set, ad, login and remote-config results are dropped, and billing results fail
     * in javascriptCallback.
     */
    public void setJavascriptJavaBridge(JavascriptJavaBridge bridge) {
        mJavascriptJavaBridge = bridge;
    }

    /**
     * login
     */
    public void startLogin(String callbackName) {
        // The name is kept in a field because the sign-in result arrives later through
        // onActivityResult, not through this call.
        mGooglePlayLoginCbName = callbackName;
        mLoginCallbackInterface = new LoginCallbackInterface() {
            @Override
            public void onCallback(int code, String callbackName, UserData data) {
                // The script receives the user as id, name (passed through Util.safeString) and
                // photo, wrapped by loginCallback in code and data.
                JSONObject object = new JSONObject();
                try {
                    object.put("id", data.getId());
                    object.put("name", Util.safeString(data.getName()));
                    object.put("photo", data.getAvatar());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The policy request starts before the script hears the login result. The popup,
                // if any, appears later when the server answers.
                unionPolicy(data.getId());
                loginCallback(code, callbackName, object);
            }
        };
        mGooglePlayLoginManager = new GooglePlayLoginManager(mActivity, "");
    }

    public void getInterstitialAdAsync(final String name, final String adId) {
        // The not-initialized answer goes out on the calling thread. The load itself is posted to
        // the UI thread.
        if (mAdMobManager == null || isFinishing()) {
            adCallback(AdMobManager.ERROR_AD_NOT_INIT, name);
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                mAdMobManager.loadInterstitialAdV3(name, adId);
            }
        });
    }

    /**
     * Same guard and threading as getInterstitialAdAsync, for rewarded video.
     */
    public void getRewardedVideoAsync(final String name, final String adId) {
        if (mAdMobManager == null || isFinishing()) {
            adCallback(AdMobManager.ERROR_AD_NOT_INIT, name);
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                mAdMobManager.loadRewardedVideoAdV3(name, adId);
            }
        });
    }

    public void showAsync(final String callbackName, final String adType) {
        if (mAdMobManager == null || isFinishing()) {
            adCallback(AdMobManager.ERROR_AD_NOT_INIT, callbackName);
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                // Only an exact match with IInterstitialAdCallback.name shows an interstitial; any
                // other adType value shows a rewarded video.
                if (adType.equals(IInterstitialAdCallback.name)) {
                    mAdMobManager.showInterstitialAdV3(callbackName);
                } else {
                    mAdMobManager.showRewardedVideoAdV3(callbackName);
                }
            }
        });
    }

    /**
     * Banner calls follow the same pattern: a synchronous ERROR_AD_NOT_INIT when ads are off or
     * the activity is finishing, otherwise work posted to the UI thread.
     */
    public void getBannerAsync(final String name, final String adId) {
        if (mAdMobManager == null || isFinishing()) {
            adCallback(AdMobManager.ERROR_AD_NOT_INIT, name);
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                mAdMobManager.loadBannerAdV3(name, adId);
            }
        });
    }

    public void showBannerAsync(final String name, final String position) {
        if (mAdMobManager == null || isFinishing()) {
            adCallback(AdMobManager.ERROR_AD_NOT_INIT, name);
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                mAdMobManager.showBannerAdV3(name, position);
            }
        });
    }

    public void hideBannerAsync(final String name) {
        if (mAdMobManager == null || isFinishing()) {
            adCallback(AdMobManager.ERROR_AD_NOT_INIT, name);
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                mAdMobManager.hideBannerAdV3(name);
            }
        });
    }

    public void closeBannerAsync(final String name) {
        if (mAdMobManager == null || isFinishing()) {
            adCallback(AdMobManager.ERROR_AD_NOT_INIT, name);
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                mAdMobManager.closeBannerAdV3(name);
            }
        });
    }

    public void logEvent(String eventName, String key, String value) {
        // Null-safe forwarder. The policy methods call it with null key and value for plain named
        // events.
        if (mAnalyticsManager != null) {
            mAnalyticsManager.logEvent(eventName, key, value);
        }
    }

    public void loadTestSuite(String testSuiteName) {
        // Runs only when ads were initialized and a suite name was given, and does nothing
        // otherwise.
        if (mAdMobManager != null && !TextUtils.isEmpty(testSuiteName)) {
            mAdMobManager.forceLoadTestSuite(testSuiteName);
        }
    }

    /**
     * Unlike the ad and login callbacks, there is no bridge check here. A null msg drops the data
     * key, so onReady's success reply is {"code":0}.
     */
    private void billingCallback(int code, String callbackName, JSONObject msg) {
        JSONObject object = new JSONObject();
        try {
            object.put("code", code);
            object.put("data", msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        javascriptCallback(callbackName, object.toString());
    }

    /**
     * Array variant used by the catalog and purchase lists. Failures send an empty array instead
     * of omitting data.
     */
    private void billingCallbackList(int code, String callbackName, JSONArray msg) {
        JSONObject object = new JSONObject();
        try {
            object.put("code", code);
            object.put("data", msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        javascriptCallback(callbackName, object.toString());
    }

    public void onReady(final String callbackName) {
        if (mBillingManager != null) {
            // Three states. If ready, answer 0 at once. If isInit, reconnect and answer this call
            // through onBillingSetupFinished. Otherwise a connection is in progress and this call
            // gets no callback at all.
            if (mBillingManager.isReady()) {
                billingCallback(0, callbackName, null);
            } else if (mBillingManager.isInit()) {
                mBillingReadyCbName = callbackName;
                mBillingManager.startConnection();
            } else {
                Util.log("billing connecting, ignore!");
            }
        } else {
            // The first call only creates the manager, and the result arrives later through
            // onBillingSetupFinished, under the callbackName of the call that started the connection.
            mBillingReadyCbName = callbackName;
            mBillingManager = new BillingManager(mActivity) {
                @Override
                void onBillingSetupFinished(int responseCode) {
                    Util.log("onBillingSetupFinished "+ responseCode);
                    // The name is read from the field when setup finishes, so an onReady that
                    // stored a newer name in the meantime receives this result.
                    billingCallback(responseCode, mBillingReadyCbName, null);
                }
            };
        }
    }

    public void getCatalogAsync(final String productIds, final String callbackName) {
        if (mBillingManager == null) {
            // Billing not created yet (onReady never called): answer -1 with an empty list.
            billingCallbackList(-1, callbackName, new JSONArray());
            return;
        }
        // Ids are split on commas without trimming, so "a, b" queries "a" and " b". An empty
        // string gives one empty id, and all queries use the inapp type.
        List<String> skuList = new ArrayList<>(Arrays.asList(productIds.split(",")));
        String skuType = "inapp";
        mBillingManager.getSkuDetailsAsync(skuList, skuType, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
                JSONArray skuDetailsJSONList = new JSONArray();
                int responseCode = result.getResponseCode();
                if (responseCode == 0 && skuDetailsList != null) {
                    try {
                        for (SkuDetails skuDetails : skuDetailsList) {
                            JSONObject skuDetailsJson = new JSONObject();
                            // Every returned entry is cached by its SKU so that purchaseAsync can
                            // skip a second query for the same product.
                            mSkuDetailsMap.put(skuDetails.getSku(), skuDetails);
                            skuDetailsJson.put("productID", skuDetails.getSku());
                            skuDetailsJson.put("title", skuDetails.getTitle());
                            skuDetailsJson.put("description", skuDetails.getDescription());
                            skuDetailsJson.put("imageURI", skuDetails.getIconUrl());
                            skuDetailsJson.put("price", skuDetails.getPrice());
                            skuDetailsJson.put("priceCurrencyCode", skuDetails.getPriceCurrencyCode());
                            skuDetailsJSONList.put(skuDetailsJson);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // A non-zero store code is passed through unchanged with an empty array.
                billingCallbackList(responseCode, callbackName, skuDetailsJSONList);
            }
        });
    }

    public void purchaseAsync(final String productId, final String developerPayload, final String callbackName) {
        // -1 means billing not created or no product id given.
        if (mBillingManager == null || productId == null) {
            billingCallback(-1, callbackName, null);
            return;
        }
        // A cache hit, filled by getCatalogAsync or an earlier purchase, starts the flow without a
        // query.
        SkuDetails skuDetails = mSkuDetailsMap.get(productId);
        if (skuDetails != null) {
            _doPurchaseFlow(skuDetails, developerPayload, callbackName);
        } else {
            List<String> skuList = new ArrayList<>();
            skuList.add(productId);
            mBillingManager.getSkuDetailsAsync(skuList, "inapp", new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
                    Util.log("onSkuDetailsResponse code: " + result.getResponseCode());
                    int responseCode = result.getResponseCode();
                    boolean hasError = true;
                    if (responseCode == 0 && skuDetailsList != null) {
                        try {
                            for (SkuDetails skuDetails : skuDetailsList) {
                                Util.log("store skuId: " + skuDetails.getSku());
                                // Every returned entry is cached, not only the requested one.
                                mSkuDetailsMap.put(skuDetails.getSku(), skuDetails);
                                if (skuDetails.getSku().equals(productId)) {
                                    hasError = false;
                                    _doPurchaseFlow(skuDetails, developerPayload, callbackName);
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // -3 covers a failed query, a null list and a result without the requested id.
                    if (hasError) {
                        billingCallback(-3, callbackName, null);
                    }
                }
            });
        }
    }

    private void _doPurchaseFlow(SkuDetails skuDetails, final String developerPayload, final String callbackName) {
        // The product type is kept so that the analytics lookup in onIabPurchaseFinished queries
        // the same type.
        final String skuType = skuDetails.getType();
        mBillingManager.initiatePurchaseFlow(skuDetails, new BillingManager.PurchaseCallback() {
            @Override
            public void onPurchasesUpdated(int responseCode, List<Purchase> list) {
                JSONArray purchaseJSONList = new JSONArray();
                // Any non-zero code, such as a user cancel, goes back as that code with an empty
                // array.
                if (responseCode == 0
                        && list != null) {
                    try {
                        for (Purchase purchase : list) {
                            // Only entries in the purchased state (1) are reported and forwarded to
                            // analytics; every other entry is skipped without notice.
                            if (purchase.getPurchaseState() == 1) {
                                JSONObject purchaseJson = new JSONObject();
                                purchaseJson.put("productID", purchase.getSku());
                                // Milliseconds become whole seconds: 1700000000123 / 1000 =
                                // 1700000000, with the remainder dropped. Zero or negative times
                                // are sent unchanged.
                                long purchaseTime = purchase.getPurchaseTime();
                                if (purchaseTime > 0 ) {
                                    purchaseTime = purchaseTime / 1000;
                                }
                                purchaseJson.put("purchaseTime", purchaseTime);
                                purchaseJson.put("purchaseToken", purchase.getPurchaseToken());
                                // signedRequest is the signature, then the "--GP--" separator, then
                                // the original JSON as single-line Base64 (NO_WRAP adds no newlines),
                                // so the receiver can split on the separator. getBytes() uses the
                                // platform default charset.
                                purchaseJson.put("signedRequest", purchase.getSignature() + billSP + Base64.encodeToString(purchase.getOriginalJson().getBytes(), Base64.NO_WRAP));
                                purchaseJson.put("paymentID", purchase.getOrderId());
                                // Always false here; consumption is a separate step through
                                // consumePurchaseAsync.
                                purchaseJson.put("isConsumed", false);
                                // Echoes the payload the script passed to purchaseAsync. It is not
                                // read from the purchase.
                                purchaseJson.put("developerPayload", developerPayload);
                                purchaseJSONList.put(purchaseJson);
                                // Each reported purchase also goes to analytics, which may need
                                // its own product lookup.
                                onIabPurchaseFinished(skuType, purchase);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                billingCallbackList(responseCode, callbackName, purchaseJSONList);
            }
        });
    }

    /**
     * Analytics needs the price and currency. It uses the cached entry if present, otherwise it
     * queries the product, and if that query fails or lacks the SKU no purchase event is logged.
     */
    private void onIabPurchaseFinished(String skuType, final Purchase purchase) {
        if (purchase == null) {
            return;
        }
        final String productId = purchase.getSku();
        // Let's check product currency code and price.
        SkuDetails sDetails = mSkuDetailsMap.get(productId);
        if (sDetails != null) {
            _onIabPurchaseFinished(sDetails, purchase);
        } else {
            List<String> skuList = new ArrayList<>();
            skuList.add(productId);
            mBillingManager.getSkuDetailsAsync(skuList, skuType, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
                    if (result.getResponseCode() == 0 && skuDetailsList != null) {
                        try {
                            for (SkuDetails sDetails : skuDetailsList) {
                                if (sDetails.getSku().equals(purchase.getSku())) {
                                    _onIabPurchaseFinished(sDetails, purchase);
                                    break;
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    private void _onIabPurchaseFinished(SkuDetails sDetails, Purchase purchase) {
        if (mAnalyticsManager == null) {
            return;
        }
        // Price in micro-units divided by 10000, i.e. in hundredths of the currency unit
        int revenue = (int) (sDetails.getPriceAmountMicros() / 10000);
        // For a price of 1.99 the store gives 1990000 micros, and 1990000 / 10000 = 199 is logged
        // with the currency code, title, SKU, original JSON and signature.
        mAnalyticsManager.logPurchase(sDetails.getPriceCurrencyCode(), revenue, sDetails.getTitle(), sDetails.getSku(), "cart", purchase.getOriginalJson(), "google_play", purchase.getSignature());
    }

    /**
     * Unlike the other billing queries this one runs synchronously through queryPurchases, so the
     * callback fires before the method returns, on the caller's thread.
     */
    public void getPurchasesAsync(final String callbackName) {
        if (mBillingManager == null) {
            billingCallbackList(-1, callbackName, new JSONArray());
            return;
        }
        String skuType = "inapp";
        List<Purchase> purchasesList = mBillingManager.queryPurchases(skuType);
        JSONArray purchaseJSONList = new JSONArray();
        if (purchasesList != null) {
            try {
                Util.log("purchasesList count: " + purchasesList.size());
                for (Purchase purchase : purchasesList) {
                    // Only entries in state 1 are listed, as in _doPurchaseFlow.
                    if (purchase.getPurchaseState() == 1) {
                        JSONObject purchaseJson = new JSONObject();
                        purchaseJson.put("productID", purchase.getSku());
                        long purchaseTime = purchase.getPurchaseTime();
                        if (purchaseTime > 0 ) {
                            purchaseTime = purchaseTime / 1000;
                        }
                        purchaseJson.put("purchaseTime", purchaseTime);
                        purchaseJson.put("purchaseToken", purchase.getPurchaseToken());
                        // Same signedRequest layout as in _doPurchaseFlow: the signature, the
                        // billSP separator, then the original JSON as single-line Base64.
                        purchaseJson.put("signedRequest", purchase.getSignature() + billSP + Base64.encodeToString(purchase.getOriginalJson().getBytes(), Base64.NO_WRAP));
                        purchaseJson.put("paymentID", purchase.getOrderId());
                        purchaseJson.put("isConsumed", false);
                        // Here developerPayload comes from the stored entry, whereas
                        // _doPurchaseFlow echoes the caller's value.
                        purchaseJson.put("developerPayload", purchase.getDeveloperPayload());
                        purchaseJSONList.put(purchaseJson);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Always code 0, even when queryPurchases returned null, in which case the array is empty.
        billingCallbackList(0, callbackName, purchaseJSONList);
    }

    /**
     * History lists every record with no state filter, and the store's response code is passed
     * through.
     */
    public void getPurchasesHistoryAsync(final String callbackName) {
        if (mBillingManager == null) {
            billingCallbackList(-1, callbackName, new JSONArray());
            return;
        }
        String skuType = "inapp";
        mBillingManager.queryPurchaseHistoryAsync(skuType, new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(BillingResult result, List<PurchaseHistoryRecord> purchaseHistoryRecordList) {
                JSONArray purchaseJSONList = new JSONArray();
                int responseCode = result.getResponseCode();
                if (responseCode == 0
                        && purchaseHistoryRecordList != null) {
                    try {
                        Util.log("purchaseHistoryRecordList count: " + purchaseHistoryRecordList.size());
                        for (PurchaseHistoryRecord purchaseHistoryRecord : purchaseHistoryRecordList) {
                            JSONObject purchaseJson = new JSONObject();
                            Util.log(purchaseHistoryRecord.getOriginalJson());
                            purchaseJson.put("productID", purchaseHistoryRecord.getSku());
                            long purchaseTime = purchaseHistoryRecord.getPurchaseTime();
                            if (purchaseTime > 0 ) {
                                purchaseTime = purchaseTime / 1000;
                            }
                            purchaseJson.put("purchaseTime", purchaseTime);
                            purchaseJson.put("purchaseToken", purchaseHistoryRecord.getPurchaseToken());
                            // Same signedRequest layout as the other purchase lists, built from
                            // the signature and original JSON of the history record.
                            purchaseJson.put("signedRequest", purchaseHistoryRecord.getSignature() + billSP + Base64.encodeToString(purchaseHistoryRecord.getOriginalJson().getBytes(), Base64.NO_WRAP));
                            // The paymentID is always empty here, where the other lists use the
                            // order id.
                            purchaseJson.put("paymentID", "");
                            purchaseJson.put("isConsumed", false);
                            purchaseJson.put("developerPayload", purchaseHistoryRecord.getDeveloperPayload());
                            purchaseJSONList.put(purchaseJson);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                billingCallbackList(responseCode, callbackName, purchaseJSONList);
            }
        });
    }

    /**
     * The caller's value goes to handlePurchase unchanged. The reply carries the listener's
     * response code and the purchaseToken it reports.
     */
    public void consumePurchaseAsync(String paymentID, final String callbackName) {
        if (mBillingManager == null) {
            billingCallback(-1, callbackName, null);
            return;
        }
        mBillingManager.handlePurchase(paymentID, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult result, String purchaseToken) {
                JSONObject msg = new JSONObject();
                try {
                    msg.put("purchaseToken", purchaseToken);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                billingCallback(result.getResponseCode(), callbackName, msg);
            }
        });
    }

    public void clipboardText(final String text) {
        // All work, including the empty check and the toasts, runs on the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (TextUtils.isEmpty(text)) {
                    Util.toast(mActivity, mActivity.getString(R.string.copy_empty));
                    return;
                }
                ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                if (cm != null) {
                    ClipData clipData = ClipData.newPlainText("text", text);
                    cm.setPrimaryClip(clipData);
                    // The success toast shows the copied text followed by the copy_success string.
                    Util.toast(mActivity, text + " " + mActivity.getString(R.string.copy_success));
                } else {
                    Util.toast(mActivity, mActivity.getString(R.string.copy_error));
                }
            }
        });
    }

    public void sendMailTo(String mail, String title) {
        if (TextUtils.isEmpty(mail)) {
            Util.toast(mActivity, mActivity.getString(R.string.mail_empty));
            return;
        }
        if (TextUtils.isEmpty(title)) {
            // A missing subject defaults to the package name plus " Feedback!". feedback and
            // support always pass their own prefix.
            title = PACKAGE_NAME + " Feedback!";
        }
        // ACTION_SENDTO with a bare mailto: URI limits the chooser to mail apps, and the address
        // goes in EXTRA_EMAIL as a one-element array.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mail});
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // Checking resolveActivity first avoids ActivityNotFoundException when no mail app is
        // installed; a toast is shown instead.
        if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
            mActivity.startActivity(intent);
        } else {
            Util.toast(mActivity, mActivity.getString(R.string.mail_error));
        }
    }

    /**
     * Three link sources are tried in order: an AppsFlyer invite link when analytics can create
     * one, a Firebase short link when a prefix is configured, or the plain share URI. Only the
     * last branch forwards the caller's uri as an image; the first two share text only.
     */
    public void share(final String uri, final String text, final String customerId) {
        boolean isCreateLinkSuccess = mAnalyticsManager != null && mAnalyticsManager.canCreateLink();
        if (isCreateLinkSuccess) {
            LinkGenerator linkGenerator = ShareInviteHelper.generateInviteUrl(mActivity);
            linkGenerator.setChannel("Share");
            linkGenerator.setCampaign("Share");
            linkGenerator.setReferrerCustomerId(customerId);
            CreateOneLinkHttpTask.ResponseListener listener = new CreateOneLinkHttpTask.ResponseListener() {
                @Override
                public void onResponse(final String url) {
                    Util.log("Invite Link: " + url);
                    // The text and link are joined by a newline, as in "Join us\n" + url; an empty
                    // text gives just the link.
                    String text_url = (TextUtils.isEmpty(text) ? "" : text + "\n") + url;
                    shareBase64("text", text_url);
                }
                @Override
                public void onResponseError(String error) {
                    // The retry calls share again after setCreateLink(false). It avoids the
                    // invite-link branch only if canCreateLink() returns false afterwards.
                    mAnalyticsManager.setCreateLink(false);
                    share(uri, text, customerId);
                }
            };
            // generateLink answers asynchronously, so the return prevents the fallback branches
            // from also sharing.
            linkGenerator.generateLink(mActivity, listener);
            return;
        }
        // Built from customerId, app name and package name, and used as the long link in both
        // remaining branches.
        String finalUri = Share.getShareUri(customerId, mActivity.getString(R.string.app_name), mActivity.getApplication().getPackageName());
        String shortUriPrefix = mActivity.getString(R.string.firebase_short_uri_prefix);
        if (!TextUtils.isEmpty(shortUriPrefix)) {
            ShortUri.Callback callback = new ShortUri.Callback() {
                @Override
                public void onComplete(String shortUri) {
                    String text_url = (TextUtils.isEmpty(text) ? "" : text + "\n") + shortUri;
                    shareBase64("text", text_url);
                }
            };
            ShortUri shortUri = new ShortUri(mActivity, shortUriPrefix, callback);
            shortUri.getShortUri(finalUri);
        } else {
            String text_url = (TextUtils.isEmpty(text) ? "" : text + "\n") + finalUri;
            shareBase64(uri, text_url);
        }
    }

    public void shareBase64(String uri, final String text) {
        // Dispatch on the uri prefix: "text" shares text only, "path:/x/y.png" reads the file at
        // substring(5) ("path:" is five characters), an empty uri loads the bundled share image
        // asset, and anything else is decoded by Share.stringToBitmap.
        if (uri.equals("text")) {
            shareBitmap(null, text);
        } else if (uri.startsWith("path:")) {
            String path = uri.substring(5);
            Bitmap bitmap = null;
            try {
                File file = new File(path);
                // A missing or unreadable file leaves bitmap null, and shareBitmap then falls back
                // to a text share.
                if (file.exists()) {
                    bitmap = BitmapFactory.decodeFile(path);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            shareBitmap(bitmap, text);
        } else {
            Bitmap bitmap = null;
            if (TextUtils.isEmpty(uri)) {
                String imgName = mActivity.getString(R.string.share_img_name);
                bitmap = Share.getImageFromAssetsFile(mActivity, imgName);
            } else {
                bitmap = Share.stringToBitmap(uri);
            }
            shareBitmap(bitmap, text);
        }
    }

    /**
     * The bitmap is saved under a fixed name in the external cache dir, so each share overwrites
     * the previous file. FileProvider.getUriForFile needs a provider declared with the package
     * name as authority and throws otherwise, which the catch turns into a text share.
     */
    private void shareBitmap(Bitmap bitmap, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, mActivity.getString(R.string.share_title));
        // The same text goes into several extras because different receivers read different keys.
        intent.putExtra("Kdescription", text);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra("sms_body", text);// 短信的内容
        boolean isErrorFlag = true;
        if (bitmap != null) {
            try {
                File file = new File(mActivity.getExternalCacheDir(), mActivity.getString(R.string.share_img_name));
                Share.saveMyBitmap(bitmap, file);
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                        mActivity,
                        mActivity.getApplication().getPackageName(),
                        file));
                intent.setType("image/*");
                isErrorFlag = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached when there was no bitmap or when saving or building the URI failed.
        if (isErrorFlag) {
            intent.setType("text/plain");// 分享文本
            intent.putExtra(Intent.EXTRA_TEXT, text);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A chooser is always shown, so the user picks the target app even if a default exists.
        mActivity.startActivity(Intent.createChooser(intent, mActivity.getString(R.string.share_title)));
    }

    public void openMarket(String packageName)
    {
        // Tries the store app's market: scheme first, then the web store page, and only then shows
        // an error toast.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + packageName));
        if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
            mActivity.startActivity(intent);
        } else {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
                mActivity.startActivity(intent);
            } else {
                Util.toast(mActivity, mActivity.getString(R.string.open_market_error));
            }
        }
    }

    public void giveMarking() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final SelfDialog dialog = new SelfDialog(mActivity);
                dialog.setTitle(mActivity.getString(R.string.give_marking_title));
                dialog.setMessage(mActivity.getString(R.string.give_marking_msg));
                // The listener set with setYesOnclickListener has the give_marking_no label and
                // opens feedback. The one set with setNoOnclickListener has the give_marking_yes
                // label and opens this app's store page.
                dialog.setYesOnclickListener(mActivity.getString(R.string.give_marking_no), new SelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        feedback();
                        dialog.dismiss();
                    }
                });
                dialog.setNoOnclickListener(mActivity.getString(R.string.give_marking_yes), new SelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        openMarket(PACKAGE_NAME);
                        dialog.dismiss();
                    }
                });
                // Showing a dialog on a finishing activity can throw a window-token error, so it
                // is skipped instead.
                if (!mActivity.isFinishing()) {
                    dialog.show();
                }
            }
        });
    }

    public void feedback() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final SelfDialog dialog = new SelfDialog(mActivity);
                dialog.setTitle(mActivity.getString(R.string.give_marking_feed_title));
                // The configured address fills the #MAIL# placeholder in the message and is used
                // by both buttons.
                final String email = mActivity.getString(R.string.give_marking_feed_email);
                String message = mActivity.getString(R.string.give_marking_feed_msg);
                if (message.contains(MAIL_TAG)) {
                    message = message.replace(MAIL_TAG, email);
                }
                dialog.setMessage(message);
                String okText = mActivity.getString(R.string.give_marking_feed_ok);
                // Without a usable address (empty or no "@") the yes label becomes the literal
                // text gone instead of the configured ok text.
                if (TextUtils.isEmpty(email) || !email.contains("@")) {
                    okText = "gone";
                }
                dialog.setYesOnclickListener(okText, new SelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        if (!TextUtils.isEmpty(email)) {
                            sendMailTo(email, "Feedback: ");
                        }
                        dialog.dismiss();
                    }
                });
                dialog.setNoOnclickListener(mActivity.getString(R.string.give_marking_feed_no), new SelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        if (!TextUtils.isEmpty(email)) {
                            // clipboardText posts to the UI thread again, so the copy and its
                            // toast happen after this dialog is dismissed.
                            clipboardText(email);
                        }
                        dialog.dismiss();
                    }
                });
                if (!mActivity.isFinishing()) {
                    dialog.show();
                }
            }
        });
    }

    public void support() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final SelfDialog dialog = new SelfDialog(mActivity);
                // Same flow as feedback but with support strings and a "Support: " subject. The
                // address is not checked for "@".
                dialog.setFlipButton(true);
                dialog.setTitle(mActivity.getString(R.string.support_title));
                final String email = mActivity.getString(R.string.support_email);
                String message = mActivity.getString(R.string.support_msg);
                if (message.contains(MAIL_TAG)) {
                    message = message.replace(MAIL_TAG, email);
                }
                dialog.setMessage(message);

                dialog.setYesOnclickListener(mActivity.getString(R.string.support_button_yes), new SelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        if (!TextUtils.isEmpty(email)) {
                            sendMailTo(email, "Support: ");
                        }
                        dialog.dismiss();
                    }
                });
                dialog.setNoOnclickListener(mActivity.getString(R.string.support_button_no), new SelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        if (!TextUtils.isEmpty(email)) {
                            clipboardText(email);
                        }
                        dialog.dismiss();
                    }
                });
                if (!mActivity.isFinishing()) {
                    dialog.show();
                }
            }
        });
    }

    /**
     * The uid is stored before the request, so acceptPolicy can use it later. An empty uid returns
     * before any state changes.
     */
    public void unionPolicy(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        policyUid = uid;
        RequestService.policy(uid, GooglePlayLoginManager.LOGIN_TYPE, "", new RequestServiceResponse() {
            @Override
            public void onResponse(Boolean result, String response) {
                if (result) {
                    // Defaults of code 1 and is_show 0 mean a malformed reply shows no popup. A
                    // reply like {"code":0,"data":{"is_show":1}} shows it.
                    int code = 1;
                    int isShow = 0;
                    try {
                        JSONObject object = new JSONObject(response);
                        code = object.getInt("code");
                        isShow = object.getJSONObject("data").getInt("is_show");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (code == 0 && isShow > 0) {
                        mActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                // The flag is set before policy() posts its own dialog runnable,
                                // so the Yes button always sees it set.
                                acceptPolicyCall = true;
                                policy();
                                logEvent("tos_popup_shown", null, null);
                            }
                        });
                    }
                }
            }
        });
    }

    protected void acceptPolicy() {
        // Runs only after a popup opened by unionPolicy. Clearing the flag first means later taps
        // send no second acceptance.
        if (TextUtils.isEmpty(policyUid) || !acceptPolicyCall) {
            return;
        }
        acceptPolicyCall = false;
        // Sends "yes" for the stored uid with no listener, so the result of this request is never
        // checked.
        RequestService.policy(policyUid, GooglePlayLoginManager.LOGIN_TYPE, "yes", null);
        logEvent("tos_popup_accepted", null, null);
    }

    public void policy() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final SelfDialog dialog = new SelfDialog(mActivity);
                dialog.setTitle(mActivity.getString(R.string.policy_title));
                String message = mActivity.getString(R.string.policy_message);
                // The two-argument Html.fromHtml exists from API 24. Older devices use the
                // single-argument form.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    dialog.setMessage(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    dialog.setMessage(Html.fromHtml(message));
                }
                dialog.setYesOnclickListener(mActivity.getString(R.string.policy_button_yes), new SelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        acceptPolicy();
                        dialog.dismiss();
                    }
                });
                dialog.setNoOnclickListener(mActivity.getString(R.string.policy_button_no), new SelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        // Declining quits the app through Util.finishAndQuit and does not record a
                        // refusal.
                        Util.finishAndQuit(mActivity);
                        dialog.dismiss();
                    }
                });
                if (!mActivity.isFinishing()) {
                    dialog.show();
                }
            }
        });
    }

    public void remoteConfig(final String name) {
        if (mRemoteConfig != null) {
            // The listener gets the config as a string map, and each entry becomes a string field
            // of data. A null map sends {"code":0,"data":{}}.
            mRemoteConfig.getConfig(map -> {
                JSONObject object = new JSONObject();
                if (map != null) {
                    try {
                        // A JSONException stops the copy, and the partial object is still sent
                        // with code 0.
                        for (Map.Entry<String, String> entry : map.entrySet()) {
                            object.put(entry.getKey(), entry.getValue());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                simpleCallback(0, name, object);
            });
        } else {
            // Payload becomes {"code":-1} because the null data key is dropped.
            simpleCallback(-1, name, null);
        }
    }

    /**
     * Returns null while the activity is finishing. Otherwise it gives the lower-cased country,
     * such as "us" for US.
     */
    public String getCountryCode() {
        if (isFinishing()) {
            return null;
        }
        return Util.getLocale(mActivity).getCountry().toLowerCase();
    }

    public String getDeviceId() {
        return DEVICE_ID;
    }

    /**
     * Gives the lower-cased language, with no finishing check, unlike getCountryCode.
     */
    public String getLocale() {
        return Util.getLocale(mActivity).getLanguage().toLowerCase();
    }

    private boolean isFinishing() {
        // Treats a missing activity like a finishing one, so callers can use one check for both.
        return mActivity == null || mActivity.isFinishing();
    }

    /**
     * lifecycle
     */
    public void onResume() {
        // The lifecycle hooks only forward to the ad manager when it exists, plus a log line.
        // Billing and analytics get no lifecycle calls here.
        if (mAdMobManager != null) {
            mAdMobManager.onResume();
        }
        Util.log("onResume");
    }

    public void onPause() {
        if (mAdMobManager != null) {
            mAdMobManager.onPause();
        }
        Util.log("onPause");
    }

    public void onBackPressed() {
        if (mAdMobManager != null) {
            mAdMobManager.onBackPressed();
        }
        Util.log("onBackPressed");
    }

    public void onDestroy() {
        if (mAdMobManager != null) {
            mAdMobManager.onDestroy();
        }
        Util.log("onDestroy");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the sign-in request code is handled, and only after startLogin has created the
        // login manager. Its result goes through handleUnionUser to the listener and name that
        // startLogin stored.
        if (requestCode == GooglePlayLoginManager.REQUEST_CODE) {
            if (mGooglePlayLoginManager != null) {
                UserData userData = mGooglePlayLoginManager.handleActivityResult(requestCode, resultCode, data);
                mGooglePlayLoginManager.handleUnionUser(mLoginCallbackInterface, userData, mGooglePlayLoginCbName);
            }
        }
    }

    @Override
    protected void finalize() {
        // Only logs when the object is collected and releases nothing.
        Util.log("SeldaLia finalize!");
    }
}
