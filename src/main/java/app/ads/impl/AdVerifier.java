/*
 * Checks the package name and app key against the verification address from ChannelConfig, on a
 * new thread. verify runs request there and turns any exception into a null answer. It then posts
 * one callback to a main-looper Handler: onFail(1000) when there is no answer, onSuccess for code
 * 200, otherwise onFail with the server's code and message. request sends the encoded query, reads
 * the whole body and parses it as JSON.
 */
package app.ads.impl;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import app.ads.base.log.AdLogger;
import app.ads.base.net.AdResult;
import app.ads.base.net.ResultCallback;

/**
 * Verifies the app key with the ad platform's server, at the address {@link ChannelConfig} reads.
 *
 * <p>The request runs off the main thread; the result is delivered on the main thread.
 * The server answers JSON {@code {"code":..,"msg":..,"data":..}}, code 200 meaning verified.</p>
 *
 * @className: AdVerifier
 */
final class AdVerifier {

    /**
     * Only this server code counts as verified; any other code, such as 401, goes to onFail with
     * that code and message.
     */
    private static final int CODE_VERIFIED = 200;

    static void verify(final String packageName, final String appKey, final ResultCallback<AdResult<Object>> callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                AdResult<Object> result;
                try {
                    // Any failure lands in the catch: no connection, a timeout, an HTTP error
                    // status, a body that is not JSON, or a missing code field.
                    result = request(packageName, appKey);
                } catch (Exception e) {
                    AdLogger.getInstance().log("AdVerifier", "verify.ErrorInfo: ", e);
                    result = null;
                }
                final AdResult<Object> answer = result;
                // The handler was built on the main looper, so the callback runs on the main
                // thread whichever thread did the request.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (answer == null) {
                            callback.onFail(1000, "network error");
                        } else if (answer.code == CODE_VERIFIED) {
                            callback.onSuccess(answer);
                        } else {
                            callback.onFail(answer.code, answer.message);
                        }
                    }
                });
            }
        }).start();
    }

    private static AdResult<Object> request(String packageName, String appKey) throws Exception {
        // Both values are URL-encoded in UTF-8, so a key containing & or = still arrives as one
        // parameter.
        URL url = new URL(ChannelConfig.getVerifyUrl() + "?pkg=" + URLEncoder.encode(packageName, "UTF-8")
                + "&key=" + URLEncoder.encode(appKey, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            JSONObject json = new JSONObject(body.toString("UTF-8"));
            // A missing msg becomes an empty string and a missing data becomes null, but a missing
            // or non-numeric code throws.
            return new AdResult<>(json.getInt("code"), json.optString("msg"), json.opt("data"));
        } finally {
            connection.disconnect();
        }
    }
}
