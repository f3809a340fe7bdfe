/*
 * Base class for the SDK managers, holding the game activity and shared helpers: a double-press
 * back exit, a centred loading spinner shown when a login starts, bitmap decoding from assets or
 * base64 text, PNG saving and a device id. startLogin stores the callback name, builds a login
 * manager and shows the spinner. The spinner is hidden only when a message with code
 * PROGRESS_BAR_MSG reaches progressHandler, which exists only after the spinner has been added on
 * the UI thread.
 */
package com.seldalia.play68appsdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

@SuppressWarnings({"UnnecessaryLocalVariable", "UnnecessaryLocalVariable"})
public abstract class Play68SdkBase {
    // Message code that progressHandler treats as the signal to hide the spinner; other codes are
    // ignored.
    static int PROGRESS_BAR_MSG = 100;
    // Created on the UI thread inside startProgressBar, so it stays null until the first login has
    // shown a spinner.
    Handler progressHandler;
    // Time in ms of the last back press that showed the exit hint; starting at 0 means the first
    // press always just shows the hint.
    private long exitTime = 0L;
    private String webClientId;
    GooglePlayLoginManager mGooglePlayLoginManager;
    String loginCallback = "";
    private ProgressBar progressBar;
    private Activity mActivity;

    Play68SdkBase(Activity activity) {
        mActivity = activity;
    }

    // Returns true, consuming the event, for every back-key down; other keys and actions return
    // false. Example: a press at 10000 ms is recorded, and a second at 11500 ms falls within 2000
    // ms and ends the activity and the process. A second press at 12500 ms instead shows the hint
    // again and restarts the window.
    public boolean twiceActionDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(mActivity, R.string.twice_exit_text, Toast.LENGTH_SHORT).show();
                // 记录第一次点击的时间
                exitTime = System.currentTimeMillis();
            } else {
                mActivity.finish();
                System.exit(0);
            }
            return true; // 也就是不会向下执行（自己拦截）
        }
        return false;
    }

    private void startProgressBar() {
        // Only one spinner at a time: a login started while one shows reuses it.
        if (progressBar != null) {
            return;
        }
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        progressBar = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleLargeInverse);

        // The view and its handler are set up on the UI thread, so the handler is tied to the main
        // looper.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.addContentView(progressBar, layoutParams);
                progressHandler = new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        if (msg.what == PROGRESS_BAR_MSG && progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                            // Clearing the field lets the next startProgressBar add a new spinner.
                            progressBar = null;
                        }
                        return false;
                    }
                });
            }
        });
    }

    public void setWebClientId(String webClientId) {
        this.webClientId = webClientId;
    }

    public void startLogin(String loginCallback) {
        this.loginCallback = loginCallback;
        // Each call builds a new login manager, replacing any earlier one, with the client id last
        // given to setWebClientId.
        mGooglePlayLoginManager = new GooglePlayLoginManager(mActivity, this.webClientId);
        startProgressBar();
    }

    Bitmap getImageFromAssetsFile(String fileName) {
        Bitmap image = null;
        AssetManager am = mActivity.getResources().getAssets();
        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return image;
    }

    Bitmap stringToBitmap(String string) {
        Bitmap bitmap = null;
        try {
            // Strips a data-URI prefix such as data:image/png;base64, keeping the text after the
            // first comma.
            if (string.contains("base64,")) {
                string = string.split(",")[1];
            }

            byte[] bitmapArray = Base64.decode(string, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    void stringToBitmap(String string, File file) {
        Bitmap bitmap = this.stringToBitmap(string);
        if (bitmap != null) {
            this.saveMyBitmap(bitmap, file);
        }
    }

    void saveMyBitmap(Bitmap mBitmap, File file) {
        FileOutputStream fOut;
        try {
            fOut = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        // PNG is lossless, so Bitmap.compress ignores the quality value 80.
        mBitmap.compress(Bitmap.CompressFormat.PNG, 80, fOut);
        try {
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("HardwareIds")
    String _getDeviceId() {
        TelephonyManager TelephonyMgr = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = "";
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            if (TelephonyMgr != null) {
                deviceId = TelephonyMgr.getDeviceId();
            }
        }

        // Falls back in order: the telephony id when the permission is granted, then ANDROID_ID
        // with Build.SERIAL appended, then the current time in ms, which differs on later calls.
        if (deviceId == null || deviceId.equals("")) {
            deviceId = Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
            deviceId += Build.SERIAL;
        }

        if (deviceId.equals("")) {
            deviceId = String.valueOf(Calendar.getInstance().getTimeInMillis());
        }

        return deviceId;
    }
}
