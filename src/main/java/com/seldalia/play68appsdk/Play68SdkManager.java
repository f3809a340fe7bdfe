/*
 * Connects a JavaScript game layer to native Android services: AdMob or IronSource ads, Google
 * Play billing and login, sharing, analytics, install-referrer data and home-screen shortcuts.
 * Methods marked @JavascriptInterface are called from script. Results go back asynchronously
 * through sdkCallback, which builds a guarded call to one global JS function and passes it to
 * JavascriptJavaBridge.evalString. The ad and billing managers stay null until their init or
 * onReady methods create them. Until then, ad requests do nothing, and billing requests call back
 * at once with code -1. The static fields (surface view, entry-point data) are shared by every
 * instance.
 */
package com.seldalia.play68appsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.chartboost.sdk.Chartboost;
import com.gameanalytics.sdk.GAPlatform;
import com.seldalia.play68appsdk.Admob.IInterstitialAdListener;
import com.seldalia.play68appsdk.Admob.IRewardedVideoAdListener;
import com.seldalia.play68appsdk.Lib.SelfDialog;
import com.seldalia.play68appsdk.Lib.SnapsShotBitmap;
import com.seldalia.play68appsdk.Lib.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Play68SdkManager extends Play68SdkBase {
    /**
     * Static so setGLSurfaceView can be called before any manager exists; shareBase64 takes the
     * coordinate-snapshot path only when this is non-null.
     */
    @SuppressLint("StaticFieldLeak")
    private static GLSurfaceView mGLSurfaceView;

    /**
     * Each ad request tries AdMob first and falls back to IronSource only when AdMob was never
     * initialised.
     */
    private AdMobManager mAdMobManager;
    /**
     * Created lazily by onReady; every billing bridge method checks it for null and reports code
     * -1 when it is missing.
     */
    private BillingManager mBillingManager;
    private IronSourceManager mIronSourceManager;
    private WebViewManager mWebViewManager;

    /**
     * Stays false until the first script callback is sent, so onPause and onResume are forwarded
     * to script only after the game has received something.
     */
    private Boolean canCallback = false;
    /**
     * Name of the global JS function that receives every callback; comes from a string resource
     * unless setSdkCallbackName replaces it.
     */
    private String sdkCallbackName;
    /**
     * Read by the billing setup listener when setup finishes, so it must be assigned before the
     * BillingManager is built or reconnected.
     */
    private String billingReadyCallback;
    /**
     * FileProvider authority for shared images; defaults to the package name and must match a
     * provider authority declared in the manifest.
     */
    private String fileAuthority;
    /**
     * Non-null while the confirm dialog is up, so a second call to confirm returns early instead
     * of stacking dialogs.
     */
    private AlertDialog.Builder mAlertDialog;
    /**
     * After a failed login, true offers "Retry Login"/"Guest"; false offers "Retry Login" and a
     * button that quits.
     */
    private Boolean loginGuest = true;
    private Boolean loginOnly = false;
    /**
     * Holds the last successful login result; while null, user-info requests fall back to the
     * device id.
     */
    private Map<String, String> mUserInfo = null;

    /**
     * Separator placed between a purchase signature and its Base64 JSON in "signedRequest", so the
     * receiver can split the two.
     */
    private String billSP = "--GP--";
    private CustomLogEventHandler mCustomLogEventHandler;

    private Activity mActivity;
    private JavascriptJavaBridge mJavascriptInterface;
    private AnalyticsManager analyticsManager;

    public Play68SdkManager(Activity activity, JavascriptJavaBridge jsInterface) {
        super(activity);

        mActivity = activity;
        mJavascriptInterface = jsInterface;
        analyticsManager = new AnalyticsManager(mActivity);
        sdkCallbackName = mActivity.getString(R.string.sdk_callback_name);
        fileAuthority = mActivity.getApplication().getPackageName();

        // The referrer is read asynchronously, so getEntryPointData can return "" if script asks
        // before the connection finishes.
        initInstallReferrer();
    }

    public void setFileAuthority(String authority) {
        fileAuthority = authority;
    }

    /**
     * Opens a one-shot install-referrer connection. Only an OK result is parsed; every other
     * response code is ignored. A RemoteException while reading is logged, and the connection is
     * still closed afterwards.
     */
    private void initInstallReferrer() {
        final InstallReferrerClient installReferrerClient = InstallReferrerClient.newBuilder(mActivity).build();
        installReferrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        try {
                            parseInstallReferrer(installReferrerClient.getInstallReferrer().getInstallReferrer());
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        break;
                }
                // Runs for every setup result, not only OK, so the client is released even when
                // the referrer is unavailable.
                installReferrerClient.endConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }

    /**
     * Replaces the bridge so later callbacks go to the new target. It then registers this object
     * under the resource-named interface and loads the resource URL.
     */
    public void loadWebView(JavascriptJavaBridge jsInterface) {
        mJavascriptInterface = jsInterface;
        mWebViewManager = new WebViewManager(mActivity);
        mWebViewManager.loadWebView(this, mActivity.getString(R.string.javascript_interface_name), mActivity.getString(R.string.javascript_load_url));
    }

    public void webViewCallback(String message) {
        if (mWebViewManager != null) {
            mWebViewManager.webViewCallback(message);
        } else {
            Util.error("WebViewManager not load");
        }
    }

    public void setSdkCallbackName(String name) {
        this.sdkCallbackName = name;
    }

    /**
     * Routes every AdMob event to script as "<adName>:<EVENT>". For example, onError("rewarded",
     * 3) sends the name "rewarded:" followed by the ERROR constant, with the data string
     * {"code":3}. Non-error events always use code 0.
     */
    public void initAdMobManager(String appId, String[] testDeviceIds, String rewardedVideoAdUnitId) {
        mAdMobManager = new AdMobManager(mActivity, appId, testDeviceIds, rewardedVideoAdUnitId) {
            @Override
            public void onError(String name, int code) {
                sdkCallbackJson(name, ERROR, code);
            }

            @Override
            public void onLoaded(String name) {
                sdkCallbackJson(name, LOADED, 0);
            }

            @Override
            public void onOpened(String name) {
                sdkCallbackJson(name, OPENED, 0);
            }

            @Override
            public void onClicked(String name) {
                sdkCallbackJson(name, CLICKED, 0);
            }

            @Override
            public void onClosed(String name) {
                sdkCallbackJson(name, CLOSED, 0);
            }

            @Override
            public void onDisplayed(String name) {
                sdkCallbackJson(name, DISPLAYED, 0);
            }
        };
    }

    /**
     * Uses the same event mapping as AdMob; unlike that path, the SDK is initialised here right
     * after the listener object is created.
     */
    public void initIronSourceManager(String appKey) {
        mIronSourceManager = new IronSourceManager(mActivity) {
            @Override
            public void onError(String name, int code) {
                sdkCallbackJson(name, ERROR, code);
            }

            @Override
            public void onLoaded(String name) {
                sdkCallbackJson(name, LOADED, 0);
            }

            @Override
            public void onOpened(String name) {
                sdkCallbackJson(name, OPENED, 0);
            }

            @Override
            public void onClicked(String name) {
                sdkCallbackJson(name, CLICKED, 0);
            }

            @Override
            public void onClosed(String name) {
                sdkCallbackJson(name, CLOSED, 0);
            }

            @Override
            public void onDisplayed(String name) {
                sdkCallbackJson(name, DISPLAYED, 0);
            }
        };

        mIronSourceManager.initSdk(appKey);
    }

    /**
     * Wraps a result as {"code":…, "data":…}. org.json drops a key whose value is null, so a null
     * data yields just {"code":-1} rather than a "data":null entry.
     */
    private void sdkCallbackJson(String name, int code, Object data) {
        JSONObject dataJSON = new JSONObject();
        try {
            dataJSON.put("code", code);
            dataJSON.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sdkCallback(name, dataJSON.toString());
    }

    /**
     * Joins the ad name and event with ':' and sends no data, so script can tell events apart by
     * name alone.
     */
    private void sdkCallbackJson(String name, String event, int code) {
        sdkCallbackJson(name + ":" + event, code, null);
    }

    /**
     * An empty name is ignored, so callers whose callback name was never set send nothing.
     */
    private void sdkCallback(String name, String data) {
        if (name.equals("")) {
            return;
        }

        // The first callback of any kind enables lifecycle forwarding in onPause and onResume.
        if (!canCallback) {
            canCallback = true;
        }

        // Both arguments become single-quoted JS strings. For example, name cb1 with data
        // {"code":0} produces the parameter 'cb1', '{"code":0}'.
        JsCallback(sdkCallbackName, "'" + escapeJsString(name) + "', '" + escapeJsString(data) + "'");
    }

    // Makes a value safe to place inside a single-quoted JavaScript string literal.
    private static String escapeJsString(String value) {
        // Backslashes are doubled before quotes are escaped, so the backslash added in front of
        // each quote is not doubled again. For example, a'b\ becomes a\'b\\.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * Builds a script that calls the named global only when it exists, and logs a console error
     * otherwise. For name cb and param 'x', 'y' the result is: if (typeof cb !== 'undefined')
     * {cb('x', 'y');} else {console.error('cb undefined')}. Neither name nor param is escaped
     * here, so callers must pass valid JS.
     */
    public void JsCallback(String name, String param) {
        Util.log(param);

        StringBuilder builder = new StringBuilder();
        builder.append("if (typeof ").append(name).append(" !== 'undefined') {");
        builder.append(name).append("(").append(param).append(")");
        builder.append(";} else {console.error('").append(name).append(" undefined')}");

        // Uses whichever bridge the constructor or the latest loadWebView call stored.
        mJavascriptInterface.evalString(builder.toString());
    }

    public void setLoginGuest(Boolean value) {
        loginGuest = value;
    }

    public void setLoginOnly(Boolean value) {
        loginOnly = value;
    }

    /**
     * Handles only the Google Play login request code. On success the user info is kept and
     * reported. On failure a retry dialog appears: Guest or Quit, depending on loginGuest. The
     * progress bar is finished in every case.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == GooglePlayLoginManager.REQUEST_CODE) {
            Map<String, String> userInfo = mGooglePlayLoginManager.handleActivityResult(requestCode, resultCode, data);
            if (userInfo != null) {
                mUserInfo = userInfo;
                handleLoginCallback(mUserInfo);
            } else {
                if (loginGuest) {
                    // Passes the previous successful login, if any. When that is null, choosing
                    // Guest reports the device-id identity.
                    confirmNew(mUserInfo);
                } else {
                    confirmQuit(loginOnly);
                }
            }

            finishProgressBar();
        }
    }

    /**
     * The field is cleared in both button handlers, which lets the dialog appear again on the next
     * failure.
     */
    private void confirm(final Map<String, String> userInfo) {
        if (mAlertDialog != null) {
            return;
        }

        mAlertDialog = new AlertDialog.Builder(mActivity);
        mAlertDialog.setTitle(mActivity.getString(R.string.user_login_title));
        mAlertDialog.setMessage(mActivity.getString(R.string.user_login_fail));
        mAlertDialog.setCancelable(false);
        mAlertDialog.setPositiveButton("Retry Login", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Retries with the callback name saved by the previous startLogin call.
                startLogin(loginCallback);
                mAlertDialog = null;
            }
        });
        mAlertDialog.setNegativeButton("Guest", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                handleLoginCallback(userInfo);
                mAlertDialog = null;
            }
        });

        mAlertDialog.show();
    }

    /**
     * Same choices as confirm, but shown in a SelfDialog with no single-instance guard; each
     * button dismisses its own dialog after acting.
     */
    private void confirmNew(final Map<String, String> userInfo) {
        final SelfDialog selfDialog = new SelfDialog(mActivity);
        selfDialog.setTitle(mActivity.getString(R.string.user_login_title));
        selfDialog.setMessage(mActivity.getString(R.string.user_login_fail));
        selfDialog.setYesOnclickListener("Retry Login", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                startLogin(loginCallback);
                selfDialog.dismiss();
            }
        });

        selfDialog.setNoOnclickListener("Guest", new SelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                handleLoginCallback(userInfo);
                selfDialog.dismiss();
            }
        });

        selfDialog.show();
    }

    private void confirmQuit(final Boolean loginOnly) {
        final SelfDialog selfDialog = new SelfDialog(mActivity);
        selfDialog.setTitle(mActivity.getString(R.string.user_login_title));
        selfDialog.setMessage(mActivity.getString(R.string.user_login_fail));
        selfDialog.setYesOnclickListener("Retry Login", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                startLogin(loginCallback);
                selfDialog.dismiss();
            }
        });

        // When loginOnly is set, the second button's label is the string "gone" instead of "Quit";
        // the click handler is the same either way.
        selfDialog.setNoOnclickListener(loginOnly ? "gone" : "Quit", new SelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                quit();
                selfDialog.dismiss();
            }
        });

        selfDialog.show();
    }

    /**
     * Reacts only to request code 123, refreshing the IMEI held by GameAnalytics; every other code
     * is ignored.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 123) {
            GAPlatform.updateIMEI();
        }
    }

    /**
     * Reports a login result to the callback stored by startLogin; nothing is sent when that name
     * is empty. With user info, every key/value is copied and the code is the login manager's
     * RESULT_CODE. Without it, the code is 0 and id and name are both the device id, with an empty
     * photo.
     */
    private void handleLoginCallback(Map<String, String> userInfo) {
        if (loginCallback.equals("")) {
            return;
        }

        JSONObject data = new JSONObject();
        int code = mGooglePlayLoginManager.RESULT_CODE;
        try {
            if (userInfo != null) {
                for (String key : userInfo.keySet()) {
                    data.put(key, userInfo.get(key));
                }
            } else {
                // Code 0 together with device-id fields tells script this is a guest identity.
                code = 0;

                String userId = _getDeviceId();
                data.put("id", userId);
                data.put("name", userId);
                data.put("photo", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        sdkCallbackJson(loginCallback, code, data);
    }

    public static void setGLSurfaceView(GLSurfaceView value) {
        Play68SdkManager.mGLSurfaceView = value;
    }

    /**
     * AdMob is paused only if it was created, while the IronSource and Chartboost static hooks
     * always run. Script then receives ('onPause', '') once any callback has been sent.
     */
    public void onPause() {
        if (mAdMobManager != null) {
            mAdMobManager.onPause();
        }

        IronSourceManager.onPause(mActivity);
        Chartboost.onPause(mActivity);

        if (canCallback) {
            sdkCallback("onPause", "");
        }
    }

    /**
     * Mirrors onPause: the SDKs resume, and script receives ('onResume', '') only after callbacks
     * are enabled.
     */
    public void onResume() {
        if (mAdMobManager != null) {
            mAdMobManager.onResume();
        }

        IronSourceManager.onResume(mActivity);
        Chartboost.onResume(mActivity);

        if (canCallback) {
            sdkCallback("onResume", "");
        }
    }

    /**
     * The billing manager is nulled after destroy, so a later onReady builds a fresh one instead
     * of reusing a destroyed instance.
     */
    public void onDestroy() {
        if (mBillingManager != null) {
            mBillingManager.destroy();
            mBillingManager = null;
        }

        if (mWebViewManager != null) {
            mWebViewManager.destroy();
        }

        Chartboost.onDestroy(mActivity);
    }

    public void initFirebaseAnalytics() {
        analyticsManager.initFirebaseAnalytics();
    }

    public void initGameAnalytics(String gameKey, String secretKey) {
        analyticsManager.initGameAnalytics(gameKey, secretKey);
    }

    /**
     * Re-declared only to expose the inherited login start to script through the annotation.
     */
    @Override
    @JavascriptInterface
    public void startLogin(final String callback) {
        super.startLogin(callback);
    }

    /**
     * Static so the referrer value outlives the instance; it stays "" until a referrer with a
     * non-empty utm_content arrives.
     */
    private static String entryPointData = "";

    /**
     * Decodes the referrer and places it behind a fixed URL so Uri can read it as a query string.
     * For example, utm_source%3Dad%26utm_content%3Dlevel5 decodes to
     * utm_source=ad&utm_content=level5, and entryPointData becomes "level5". A null referrer, or a
     * missing or empty utm_content, leaves the earlier value unchanged.
     */
    public static void parseInstallReferrer(String referrer) {
        if (referrer == null) {
            return;
        }
        String campaignContent = "";
        Uri uriReferrer = Uri.parse("http://www.google.com/?" + Uri.decode(referrer));
        campaignContent = uriReferrer.getQueryParameter("utm_content");

        if (campaignContent != null && !campaignContent.equals("")) {
            entryPointData = campaignContent;
        }
    }

    @JavascriptInterface
    public String getEntryPointData() {
        return entryPointData;
    }

    /**
     * Returns "yes" or "" rather than a boolean so script gets a truthy or falsy string. AdMob
     * counts only after it reports init; IronSource counts as soon as its manager exists.
     */
    @JavascriptInterface
    public String isSupportAd() {
        if (mAdMobManager != null && mAdMobManager.isInit()) {
            return "yes";
        }
        if (mIronSourceManager != null) {
            return "yes";
        }

        return "";
    }

    /**
     * Posts to the UI thread and returns at once; the outcome arrives later as an "<ad>:<EVENT>"
     * callback. The IronSource path ignores adUnitId. With neither manager, nothing happens and no
     * callback is sent.
     */
    @JavascriptInterface
    public void getInterstitialAdAsync(final String adUnitId) {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (mAdMobManager != null) {
                    mAdMobManager.loadInterstitialAd(adUnitId);
                } else if (mIronSourceManager != null) {
                    mIronSourceManager.loadInterstitialAd();
                }
            }
        });
    }

    /**
     * Follows the same AdMob-then-IronSource order as interstitial loading; the result also comes
     * back through the ad event callbacks.
     */
    @JavascriptInterface
    public void getRewardedVideoAsync(final String adUnitId) {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (mAdMobManager != null) {
                    mAdMobManager.loadRewardedVideoAd(adUnitId);
                } else if (mIronSourceManager != null) {
                    mIronSourceManager.loadRewardedVideoAd();
                }
            }
        });
    }

    /**
     * The name must equal one of the two listener names exactly; any other value is ignored
     * without a callback.
     */
    @JavascriptInterface
    public void showAsync(final String name) {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (name.equals(IInterstitialAdListener.name)) {
                    if (mAdMobManager != null) {
                        mAdMobManager.showInterstitialAd();
                    } else if (mIronSourceManager != null) {
                        mIronSourceManager.showInterstitialAd();
                    }
                } else if (name.equals(IRewardedVideoAdListener.name)) {
                    if (mAdMobManager != null) {
                        mAdMobManager.showRewardedVideoAd();
                    } else if (mIronSourceManager != null) {
                        mIronSourceManager.showRewardedVideoAd();
                    }
                }
            }
        });
    }

    /**
     * The banner is shown immediately rather than loaded first; adUnitId is used only on the AdMob
     * path.
     */
    @JavascriptInterface
    public void getBannerAsync(final String adUnitId) {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (mAdMobManager != null) {
                    mAdMobManager.showBannerAd(adUnitId);
                } else if (mIronSourceManager != null) {
                    mIronSourceManager.showBannerAd();
                }
            }
        });
    }

    @JavascriptInterface
    public void closeBannerAsync() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (mAdMobManager != null) {
                    mAdMobManager.closeBannerAd();
                } else if (mIronSourceManager != null) {
                    mIronSourceManager.closeBannerAd();
                }
            }
        });
    }

    @JavascriptInterface
    public String getDeviceId() {
        return _getDeviceId();
    }

    /**
     * Returns the same JSON shape that handleLoginCallback sends, so script can read the identity
     * without logging in again.
     */
    @JavascriptInterface
    public String getUserInfo() {
        JSONObject data = new JSONObject();
        try {
            if (mUserInfo != null) {
                for (String key : mUserInfo.keySet()) {
                    data.put(key, mUserInfo.get(key));
                }
            } else {
                String userId = _getDeviceId();
                data.put("id", userId);
                data.put("name", userId);
                data.put("photo", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data.toString();
    }

    /**
     * Prefixes the ID token with "GP:"; a token "abc" gives "GP:abc", while an empty token yields
     * "" with no prefix.
     */
    @JavascriptInterface
    public String getUserSign() {
        String token = mGooglePlayLoginManager.getIdToken();
        if (token.equals("")) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        builder.append("GP:").append(token);

        return builder.toString();
    }

    @JavascriptInterface
    public void shareBase64(String info, String text) {
        Pattern pattern = Pattern.compile("^(\\d+?),(\\d+?),(\\d+?),(\\d+?)$");
        Matcher matcher = pattern.matcher(info);
        if (matcher.find() && Play68SdkManager.mGLSurfaceView != null) {
            int x = Integer.parseInt(matcher.group(1));
            int y = Integer.parseInt(matcher.group(2));
            int w = Integer.parseInt(matcher.group(3));
            int h = Integer.parseInt(matcher.group(4));

            shareSnapsShot(x, y, w, h, text);
        } else {
            if (info.equals("text")) {
                shareBitmap(null, text);
            } else if (info.startsWith("path:")) {
                // Drops the five-character "path:" prefix. A missing or undecodable file leaves
                // bitmap null, which shareBitmap turns into a text-only share.
                String path = info.substring(5);
                Util.log("share path: " + path);

                Bitmap bitmap = null;
                try {
                    File image = new File(path);
                    if (image.exists()) {
                        bitmap = BitmapFactory.decodeFile(path);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                shareBitmap(bitmap, text);
            } else {
                shareBitmap(info.equals("") ? getImageFromAssetsFile(mActivity.getString(R.string.share_img_name)) : stringToBitmap(info), text);
            }
        }
    }

    /**
     * Maps coordinates given in a 1080×1920 layout onto surface pixels, cropping the surface's
     * extra width or height evenly on both sides.
     */
    private void shareSnapsShot(int x, int y, int w, int h, final String extraText) {
        int windowWidth = mGLSurfaceView.getWidth();
        int windowHeight = mGLSurfaceView.getHeight();
        // Ratios are compared as rounded percentages; a zero height leaves the ratio at 0, which
        // selects the taller-than-target branch.
        int windowRatio = 0;
        if (windowHeight > 0) {
            windowRatio = Math.round(windowWidth * 100f / windowHeight);
        }

        int targetScaleNumberator = 1080;
        int targetScaleDenominator = 1920;
        // 1080:1920 as a rounded percentage
        int targetRatio = Math.round(targetScaleNumberator * 100f / targetScaleDenominator);
        double correctionValue = 0;
        // Wider than target, e.g. 1200×1920 (ratio 63 > 56): the 120 extra pixels give an offset
        // of 60, and x=100 becomes 160 after scaling by 1.
        if (windowRatio > targetRatio) {
            windowWidth = windowWidth - targetScaleNumberator;
            correctionValue = Math.round(windowWidth / 2);
            windowWidth = targetScaleNumberator;
            x = x + (int) correctionValue;
        } else if (windowRatio < targetRatio) {
            windowHeight = windowHeight - targetScaleDenominator;
            correctionValue = Math.round(windowHeight / 2);
            windowHeight = targetScaleDenominator;
            y = y + (int) correctionValue;
        }

        // Scale factors from layout units to surface pixels. At exactly 1440×2560 no crop applies,
        // both factors are about 1.333, and x=100 becomes 133.
        float widthFraction = (float) windowWidth / targetScaleNumberator;
        float heightFraction = (float) windowHeight / targetScaleDenominator;
        w = Math.round(w * widthFraction);
        h = Math.round(h * heightFraction);
        x = Math.round(x * widthFraction);
        y = Math.round(y * heightFraction);

        SnapsShotBitmap snapsShotBitmap = new SnapsShotBitmap(mActivity, mGLSurfaceView);
        // Capture is asynchronous, so sharing starts only when the bitmap is delivered.
        snapsShotBitmap.captureBitmap(x, y, w, h, new SnapsShotBitmap.BitmapReadyCallbacks() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                shareBitmap(bitmap, extraText);
            }
        });
    }

    /**
     * Sends the text as subject-adjacent extras (EXTRA_TEXT, "sms_body", "Kdescription") so
     * different share targets can pick it up. A bitmap is written to one fixed file in the
     * external cache, replacing the previous share image. On API 19+ it is exposed through
     * FileProvider with fileAuthority.
     */
    private void shareBitmap(final Bitmap bitmap, final String extraText) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, this.mActivity.getString(R.string.share_title));
        intent.putExtra("Kdescription", extraText);
        intent.putExtra(Intent.EXTRA_TEXT, extraText);
        intent.putExtra("sms_body", extraText);

        Boolean withoutImg = false;
        if (bitmap == null) {
            withoutImg = true;
        } else {
            try {
                File file = new File(this.mActivity.getExternalCacheDir(), mActivity.getString(R.string.share_img_name));
                saveMyBitmap(bitmap, file);
                Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                        ? FileProvider.getUriForFile(mActivity, fileAuthority, file) : Uri.fromFile(file);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setType("image/*");
            } catch (Exception e) {
                withoutImg = true;
                e.printStackTrace();
            }
        }

        if (withoutImg) {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, extraText);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Always opens a chooser, even when only text is shared.
        this.mActivity.startActivity(Intent.createChooser(intent, this.mActivity.getString(R.string.share_title)));
    }

    @JavascriptInterface
    public void finishProgressBar() {
        // A null handler means no progress bar is being tracked, so there is nothing to close.
        if (progressHandler == null) {
            return;
        }

        Message message = new Message();
        message.what = PROGRESS_BAR_MSG;
        progressHandler.sendMessage(message);
    }

    /**
     * First call: stores the callback and builds the manager, whose setup listener reports the
     * response code to that name. Later calls either answer 0 at once when billing is ready or
     * reconnect. The listener reads the field when setup finishes, so the most recent callback
     * name receives the result.
     */
    @JavascriptInterface
    public void onReady(final String callback) {
        if (mBillingManager != null) {
            if (mBillingManager.isReady()) {
                sdkCallbackJson(callback, 0, null);
            } else {
                // Must be stored before startConnection so the existing setup listener reports to
                // this newer callback.
                billingReadyCallback = callback;
                mBillingManager.startConnection();
            }
            return;
        }

        billingReadyCallback = callback;
        mBillingManager = new BillingManager(mActivity) {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                sdkCallbackJson(billingReadyCallback, responseCode, null);
            }
        };
    }

    /**
     * Looks up product details for a comma-separated id list and returns a JSON array of
     * productID, title, description, price and currency. Ids are not trimmed, so "a, b" asks for "
     * b". A non-zero response returns an empty array with that code.
     */
    @JavascriptInterface
    public void getCatalogAsync(String productIds, final String callback) {
        if (mBillingManager == null) {
            sdkCallbackJson(callback, -1, null);
            return;
        }
        // Copied into an ArrayList because Arrays.asList returns a fixed-size list.
        List<String> skuList = new ArrayList<>(Arrays.asList(productIds.split(",")));

        mBillingManager.getSkuDetailsAsync(skuList, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                JSONArray data = new JSONArray();
                if (responseCode == 0 && skuDetailsList != null) {
                    try {
                        for (SkuDetails skuDetails : skuDetailsList) {
                            JSONObject object = new JSONObject();
                            object.put("productID", skuDetails.getSku());
                            object.put("title", skuDetails.getTitle());
                            object.put("description", skuDetails.getDescription());
                            object.put("imageURI", "");
                            object.put("price", skuDetails.getPrice());
                            object.put("priceCurrencyCode", skuDetails.getPriceCurrencyCode());
                            data.put(object);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                sdkCallbackJson(callback, responseCode, data);
            }
        });

    }

    /**
     * developerPayload is not passed to the purchase flow; it is only echoed back in each result
     * object. Results use the same fields as the purchase queries, with isConsumed always false
     * until consumePurchaseAsync is called.
     */
    @JavascriptInterface
    public void purchaseAsync(String productId, final String developerPayload, final String callback) {
        if (mBillingManager == null) {
            sdkCallbackJson(callback, -1, null);
            return;
        }

        mBillingManager.initiatePurchaseFlow(productId, new BillingManager.PurchaseUpdated() {
            @Override
            public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
                JSONArray data = new JSONArray();
                if (responseCode == 0 && purchases != null) {
                    try {
                        for (Purchase purchase : purchases) {
                            JSONObject object = new JSONObject();
                            object.put("productID", purchase.getSku());
                            object.put("purchaseTime", purchase.getPurchaseTime());
                            object.put("purchaseToken", purchase.getPurchaseToken());
                            // Joins signature, separator and Base64 of the raw purchase JSON. A
                            // signature "sig" with JSON "{}" gives "sig--GP--e30=". NO_WRAP keeps
                            // the value on one line.
                            object.put("signedRequest", purchase.getSignature() + billSP + Base64.encodeToString(purchase.getOriginalJson().getBytes(), Base64.NO_WRAP));
                            object.put("paymentID", purchase.getOrderId());
                            object.put("isConsumed", false);
                            object.put("developerPayload", developerPayload);
                            data.put(object);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                sdkCallbackJson(callback, responseCode, data);
            }
        });
    }

    /**
     * Runs synchronously on the calling thread despite its name. It always reports code 0; a null
     * query result produces an empty array.
     */
    @JavascriptInterface
    public void getPurchasesAsync(String callback) {
        if (mBillingManager == null) {
            sdkCallbackJson(callback, -1, null);
            return;
        }
        List<Purchase> purchases = mBillingManager.queryPurchases();
        JSONArray data = new JSONArray();
        try {
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    JSONObject object = new JSONObject();
                    object.put("productID", purchase.getSku());
                    object.put("purchaseTime", purchase.getPurchaseTime());
                    object.put("purchaseToken", purchase.getPurchaseToken());
                    object.put("signedRequest", purchase.getSignature() + billSP + Base64.encodeToString(purchase.getOriginalJson().getBytes(), Base64.NO_WRAP));
                    object.put("paymentID", purchase.getOrderId());
                    object.put("isConsumed", false);
                    object.put("developerPayload", "");
                    data.put(object);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        sdkCallbackJson(callback, 0, data);
    }

    /**
     * Builds result objects the same way as getPurchasesAsync, but delivers them from the history
     * listener with that listener's response code.
     */
    @JavascriptInterface
    public void getPurchasesHistoryAsync(final String callback) {
        if (mBillingManager == null) {
            sdkCallbackJson(callback, -1, null);
            return;
        }

        mBillingManager.queryPurchaseHistoryAsync(new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(int responseCode, List<Purchase> purchasesList) {
                JSONArray data = new JSONArray();
                if (responseCode == 0 && purchasesList != null) {
                    try {
                        for (Purchase purchase : purchasesList) {
                            JSONObject object = new JSONObject();
                            object.put("productID", purchase.getSku());
                            object.put("purchaseTime", purchase.getPurchaseTime());
                            object.put("purchaseToken", purchase.getPurchaseToken());
                            object.put("signedRequest", purchase.getSignature() + billSP + Base64.encodeToString(purchase.getOriginalJson().getBytes(), Base64.NO_WRAP));
                            object.put("paymentID", purchase.getOrderId());
                            object.put("isConsumed", false);
                            object.put("developerPayload", "");
                            data.put(object);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                sdkCallbackJson(callback, responseCode, data);
            }
        });
    }

    /**
     * Consumes the purchase named by token; script receives the billing response code, with the
     * token as data.
     */
    @JavascriptInterface
    public void consumePurchaseAsync(String purchaseToken, final String callback) {
        if (mBillingManager == null) {
            sdkCallbackJson(callback, -1, null);
            return;
        }
        mBillingManager.handlePurchase(purchaseToken, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(int responseCode, String purchaseToken) {
                sdkCallbackJson(callback, responseCode, purchaseToken);
            }
        });
    }

    /**
     * Lowercase language plus uppercase country, e.g. "en_US". A locale without a country yields a
     * trailing underscore, as in "en_".
     */
    @JavascriptInterface
    public String getLocale() {
        Locale locale = mActivity.getResources().getConfiguration().locale;
        String language = locale.getLanguage().toLowerCase();
        String country = locale.getCountry().toUpperCase();
        return language + "_" + country;
    }

    @JavascriptInterface
    public void quit() {
        mActivity.finish();
        // Ends the whole process right after finishing the activity, so no later lifecycle work or
        // queued callbacks run.
        System.exit(0);
    }

    public void setCustomLogEventHandler(CustomLogEventHandler customLogEventHandler) {
        this.mCustomLogEventHandler = customLogEventHandler;
    }

    /**
     * Always forwards to the analytics manager first, then to the custom handler when one has been
     * set.
     */
    @JavascriptInterface
    public void logEvent(String event, String param, String value) {
        analyticsManager.logEvent(event, param, value);

        if (mCustomLogEventHandler != null) {
            mCustomLogEventHandler.logEvent(event, param, value);
        }
    }

    /**
     * Tries the Play Store app scheme, then the web page. Script gets "openMarket" with code 0
     * when either one opens, or 2 when neither resolves, in which case a toast is also shown.
     */
    @JavascriptInterface
    public void openMarket(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        int result = 0;

        intent.setData(Uri.parse("market://details?id=" + packageName));
        if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
            mActivity.startActivity(intent);
        } else {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
                mActivity.startActivity(intent);
            } else {
                result = 2;
                Util.toast(mActivity, mActivity.getString(R.string.open_market_error));
            }
        }

        sdkCallbackJson("openMarket", result, null);
    }

    /**
     * Pins a launcher shortcut to this activity, using the app label and icon. Below API 26 it
     * broadcasts the launcher install action with duplicates disallowed. From API 26 it asks
     * ShortcutManager to pin, using the label as the shortcut id; a missing service reports code
     * 1. Code 0 means only that the request was sent, not that the user accepted it.
     */
    @JavascriptInterface
    public void createShortcutAsync() {
        // A class name starting with "." is resolved relative to the package, giving this
        // activity's component.
        ComponentName componentName = new ComponentName(mActivity.getPackageName(), "." + mActivity.getLocalClassName());
        Intent shortcutIntent = new Intent(Intent.ACTION_MAIN).setComponent(componentName);
        shortcutIntent.setAction(Intent.ACTION_MAIN);
        shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shortcutIntent.addFlags(0x00200000);

        ApplicationInfo applicationInfo = null;
        PackageManager pm = null;
        String title = "";
        try {
            pm = mActivity.getApplicationContext().getPackageManager();
            applicationInfo = pm.getApplicationInfo(mActivity.getPackageName(), 0);
            title = mActivity.getResources().getString(applicationInfo.labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }

        Drawable appIcon = pm.getApplicationIcon(applicationInfo);

        // Non-bitmap icons, such as adaptive or vector drawables, are drawn into a new ARGB bitmap
        // at their intrinsic size, because both shortcut paths need a Bitmap.
        Bitmap src;
        if (appIcon instanceof BitmapDrawable) {
            src = ((BitmapDrawable) appIcon).getBitmap();
        } else {
            src = Bitmap.createBitmap(appIcon.getIntrinsicWidth(), appIcon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(src);
            appIcon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            appIcon.draw(canvas);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Intent shortCutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
            shortCutIntent.putExtra("duplicate", false);
            shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, src);
            shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            mActivity.sendBroadcast(shortCutIntent);
        } else {
            // "shortcut" is the name of the ShortcutManager system service.
            ShortcutManager sm = (ShortcutManager) mActivity.getSystemService("shortcut");
            if (sm == null) {
                sdkCallbackJson("createShortcutAsync", 1, null);
                return;
            }
            ShortcutInfo pinShortcutInfo = new ShortcutInfo.Builder(mActivity, title)
                    .setShortLabel(title)
                    .setIcon(Icon.createWithBitmap(src))
                    .setIntent(shortcutIntent)
                    .setLongLabel(title)
                    .build();

            // The system sends this intent once pinning succeeds, which relaunches the activity
            // through the same launcher intent.
            PendingIntent successCallback = PendingIntent.getActivity(mActivity, 0, shortcutIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            sm.requestPinShortcut(pinShortcutInfo, successCallback.getIntentSender());
        }

        sdkCallbackJson("createShortcutAsync", 0, null);
    }

    /**
     * Optional extra sink that receives each logEvent call after the built-in analytics.
     */
    public interface CustomLogEventHandler {
        void logEvent(String event, String params, String data);
    }

    /**
     * Receives complete script strings from JsCallback and is responsible for running them in the
     * JS engine.
     */
    public interface JavascriptJavaBridge {
        void evalString(String str);
    }
}
