/*
 * Builds a device identifier by trying three sources in turn, each used only when the one before
 * gave an empty value. The first is the telephony device id, read only below Android 10 and with
 * phone-state permission. The second is the Android ID followed by the hardware serial, or by a
 * stored random 12-character suffix when no serial is available. The last is a stored random id.
 * Random values are kept in one private shared-preferences file, so later calls return the same
 * value until app data is cleared.
 */
package com.seldalia.potatoplaycocossdk.Lib;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import java.util.Random;

public class Device {
    private static String SHARE_KEY = "PP_SHARE_SETTING";

    public static String getDeviceId(Activity act) {
        // The permission is checked once and gates both the telephony id read and Build.getSerial
        // on Android 8 and later.
        boolean perm = ActivityCompat.checkSelfPermission(act, Manifest.permission.READ_PHONE_STATE) ==
                PackageManager.PERMISSION_GRANTED;

        // IMEI
        String deviceId = "";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && perm) {
            TelephonyManager tm = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId may return null; TextUtils.isEmpty treats null as empty, so the next
            // fallback still runs.
            deviceId = (tm != null ? tm.getDeviceId() : "");
        }

        // android id + serial
        if (TextUtils.isEmpty(deviceId)) {
            String android_id = Settings.Secure.getString(act.getContentResolver(), Settings.Secure.ANDROID_ID);
            String serial = "";
            // Any exception, such as one thrown by getSerial, is printed and leaves serial empty,
            // which leads to the random suffix.
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    serial = Build.SERIAL;
                } else if (perm) {
                    serial = Build.getSerial();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With an empty Android ID, deviceId stays empty even when a serial is known. Example:
            // Android ID "abc" with no serial gives "abc" plus 12 stored random characters, 15
            // characters in all.
            if (!TextUtils.isEmpty(android_id)) {
                deviceId = android_id + (TextUtils.isEmpty(serial) ?
                        _getRandomSerial(act, 12) : serial);
            }
        }

        // random id
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = _getRandomDeviceId(act);
        }
        return deviceId;
    }

    /**
     * Returns the stored id, or creates "gamehub_rd_" plus 22 random characters (33 in all).
     * apply() writes the new value to disk asynchronously.
     */
    private static String _getRandomDeviceId(Activity act) {
        String randomId = "";
        SharedPreferences shaPref = act.getSharedPreferences(SHARE_KEY, Context.MODE_PRIVATE);
        String deviceIdPrefixStr = "gamehub_rd_", keyStr = "RANDOM_DEVICE_ID";
        randomId = shaPref.getString(keyStr, "");

        if (TextUtils.isEmpty(randomId)) {
            randomId = deviceIdPrefixStr + getRandomString(22);
            shaPref.edit().putString(keyStr, randomId).apply();
        }

        return randomId;
    }

    private static String _getRandomSerial(Activity act, int length) {
        String randomId = "";
        // The length is part of the key, so each suffix length keeps its own stored value.
        String keyStr = "PP_RANDOM_SERIAL_" + length;

        SharedPreferences shaPref = act.getSharedPreferences(SHARE_KEY, Context.MODE_PRIVATE);
        randomId = shaPref.getString(keyStr, "");
        if (!TextUtils.isEmpty(randomId)) {
            return randomId;
        }

        randomId = getRandomString(length);
        shaPref.edit().putString(keyStr, randomId).apply();
        return randomId;
    }

    /**
     * Each character is drawn uniformly from 36 lowercase letters and digits; a length of 0 gives
     * an empty string.
     */
    private static String getRandomString(int length) {
        Random rand = new Random();
        StringBuilder sb = new StringBuilder();

        String characters = "abcdefghijklmnopqrstuvwxyz0123456789";
        for (int i = 0; i < length; i++) {
            char c = characters.charAt(rand.nextInt(characters.length()));
            sb.append(c);
        }

        return sb.toString();
    }

}
