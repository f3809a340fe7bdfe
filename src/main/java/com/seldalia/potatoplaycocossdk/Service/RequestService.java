/*
 * Sends form POSTs to the game server whose address init reads from resources. Without init, sHost
 * is "", the URL becomes "/policy", and the call fails into (false, exception text). Each call
 * builds the form, opens the connection, writes the form and reads the status and body on a new
 * thread. The callback runs on that background thread, not the main thread.
 */
package com.seldalia.potatoplaycocossdk.Service;

import android.content.Context;

import com.seldalia.potatoplaycocossdk.Interface.RequestServiceResponse;
import com.seldalia.potatoplaycocossdk.Lib.Util;
import com.seldalia.potatoplaycocossdk.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Calls to the game server, whose address is the setting R.string.request_service_host. Each call
 * runs on its own background thread and answers there.
 */
public class RequestService {
    /**
     * Stays "" until init runs.
     */
    private static String sHost = "";

    /**
     * Reads the server's address; runs when SeldaLiaManager is created.
     */
    public static void init(Context context) {
        sHost = context.getString(R.string.request_service_host);
    }

    /**
     * POST host/policy with uid, login_type and answer ("" asks whether to show the policy
     * dialog, "yes" accepts it). response, when not null, gets (true, body) on HTTP 200 and
     * (false, reason) otherwise.
     */
    public static void policy(final String uid, final String loginType, final String answer, final RequestServiceResponse response) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays false unless the server answers HTTP 200.
                boolean result = false;
                String body;
                HttpURLConnection connection = null;
                try {
                    // loginType and answer go through safeString, so null becomes ""; a null uid
                    // makes URLEncoder.encode throw, and the catch reports it as (false, exception
                    // text).
                    byte[] form = ("uid=" + URLEncoder.encode(uid, "UTF-8")
                            + "&login_type=" + URLEncoder.encode(Util.safeString(loginType), "UTF-8")
                            + "&answer=" + URLEncoder.encode(Util.safeString(answer), "UTF-8")).getBytes("UTF-8");
                    connection = (HttpURLConnection) new URL(sHost + "/policy").openConnection();
                    // Each limit is 10 s; a timeout throws SocketTimeoutException, which the catch
                    // reports.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // Closing the stream finishes the request body before the status is read.
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(form);
                    }
                    // Sends the request if it has not been sent yet and blocks until the status
                    // line arrives.
                    int status = connection.getResponseCode();
                    if (status == HttpURLConnection.HTTP_OK) {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        try (InputStream in = connection.getInputStream()) {
                            byte[] buffer = new byte[4096];
                            // read returns -1 at end of stream, which ends the loop.
                            for (int n; (n = in.read(buffer)) > 0; ) {
                                bytes.write(buffer, 0, n);
                            }
                        }
                        // Decoding once at the end keeps multi-byte UTF-8 characters split across
                        // reads intact.
                        body = bytes.toString("UTF-8");
                        result = true;
                    } else {
                        // A 404, for example, reports (false, "HTTP 404") without reading the
                        // body.
                        body = "HTTP " + status;
                    }
                } catch (Exception e) {
                    // Reports the exception's class name and message.
                    body = String.valueOf(e);
                } finally {
                    // Runs on success and failure alike, before the callback.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                if (response != null) {
                    response.onResponse(result, body);
                }
                // Logged only when Util.ENABLE_LOG is on, after the callback has returned.
                Util.log("policy " + uid + " answer '" + answer + "' done: " + result + " " + body);
            }
        }).start();
    }
}
