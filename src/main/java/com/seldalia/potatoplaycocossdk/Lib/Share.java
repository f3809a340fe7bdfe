/*
 * Static helpers for sharing. They build a Play Store link carrying UTM tracking data in its
 * referrer, load bitmaps from assets or from base64 text, and write a bitmap to a PNG file. The
 * methods are independent of one another.
 */
package com.seldalia.potatoplaycocossdk.Lib;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Share {
    public static String getShareUri(String shareId, String refCodeId, String appId) {
        // This builder holds only a query, so its toString starts with "?". substring(1) drops
        // that mark, and the rest is encoded again as the referrer value, so its "=" and "&"
        // become percent escapes.
        Uri.Builder utmParms = new Uri.Builder();
        utmParms.appendQueryParameter("utm_source", "gamehub.example");
        utmParms.appendQueryParameter("utm_medium", "share");
        utmParms.appendQueryParameter("utm_term", "share");
        utmParms.appendQueryParameter("utm_content", shareId);
        utmParms.appendQueryParameter("utm_campaign", refCodeId);

        Uri.Builder urlBuilder = new Uri.Builder();
        // The whole URL text is set as an encoded path with no scheme or authority, so the output
        // is that text followed by "?id=...&referrer=...".
        urlBuilder.encodedPath("https://play.google.com/store/apps/details");
        urlBuilder.appendQueryParameter("id", appId);
        urlBuilder.appendQueryParameter("referrer", utmParms.toString().substring(1));

        return urlBuilder.toString();
    }

    public static Bitmap getImageFromAssetsFile(Activity act, String filePath) {
        Bitmap image = null;
        AssetManager am = act.getResources().getAssets();
        try {
            // A missing asset is caught and gives null; an undecodable stream also gives null.
            InputStream is = am.open(filePath);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return image;
    }

    public static Bitmap stringToBitmap(String base64) {
        Bitmap bitmap = null;

        try {
            // Text after the first comma is kept. Example: "data:image/png;base64,iVBOR..."
            // becomes "iVBOR...".
            if (base64.contains("base64,")) {
                base64 = base64.split(",")[1];
            }
            // Invalid base64 throws inside the try, and the method then returns null.
            byte[] imageAsBytes = Base64.decode(base64, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    public static void saveMyBitmap(Bitmap bitmap, File file) {
        FileOutputStream fOut = null;
        try {
            // If the file cannot be opened, the method returns without writing anything.
            fOut = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        // PNG is lossless, so the quality value 80 is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, fOut);
        try {
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
