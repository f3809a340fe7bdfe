/*
 * Hosts a full-screen web page over the activity and links it with Java. loadWebView creates the
 * WebView, exposes a given object to the page's script under a given name and loads the URL;
 * webViewCallback later runs script in that page. loadWebView must run first, because
 * webViewCallback uses the WebView it creates. JavaScript alert() calls appear as native dialogs.
 */
package com.seldalia.play68appsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

class WebViewManager {
    private Activity mActivity;
    /**
     * Null until loadWebView runs; destroy checks for that.
     */
    private WebView mWebView;

    WebViewManager(Activity activity) {
        mActivity = activity;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    public void loadWebView(Object play68SdkManager, String bridgeName, String url) {
        mWebView = new WebView(mActivity);

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
            settings.setAllowUniversalAccessFromFileURLs(false);
        }

        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);

        /*页面加载相关*/
        settings.setLoadsImagesAutomatically(true); //自动加载图片
        settings.setDefaultTextEncodingName("UTF-8"); //设置默认编码
        settings.setUseWideViewPort(false); //设置是否使用wide viewport meta tag
        // Every load goes to the network instead of the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        /*文件访问设置*/
        settings.setAllowFileAccess(true); //设置是否允许WebView使用File协议
        // Colour 0 is fully transparent, so whatever lies under the WebView shows through.
        mWebView.setBackgroundColor(0);
        // Methods of the passed object become callable from page script as bridgeName.method(...);
        // on API 17 and later, only those marked @JavascriptInterface.
        mWebView.addJavascriptInterface(play68SdkManager, bridgeName);

        mWebView.loadUrl(url);
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            private JsResult jsResult;

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle("Alert");
                builder.setMessage(message);
                // Kept so the OK button can confirm it; because the dialog cannot be cancelled,
                // the page's alert() stays blocked until OK is pressed.
                jsResult = result;
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        jsResult.confirm();
                    }
                });
                builder.setCancelable(false);
                builder.create().show();
                return true;
            }
        });

        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Views must be attached on the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.addContentView(mWebView, layoutParams);
            }
        });
    }

    public void webViewCallback(final String callbackScript) {
        // Posting runs the script on the WebView's thread, whatever thread the caller is on.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                String cmd = "javascript:" + callbackScript;
                // KitKat and later evaluate the script directly and ignore its result; older
                // versions load it as a javascript: URL.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    mWebView.evaluateJavascript(callbackScript, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                } else {
                    mWebView.loadUrl(cmd);
                }
            }
        });
    }

    public void destroy() {
        if (mWebView != null) mWebView.destroy();
    }
}
