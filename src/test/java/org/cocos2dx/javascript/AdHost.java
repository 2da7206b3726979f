package org.cocos2dx.javascript;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import adplatform.VerificationServer;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import com.sun.net.httpserver.HttpServer;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** Plays the ad platform's server and the ad host app for the tests and the example. */
public final class AdHost {

    /**
     * Reads the same meta-data as ChannelConfig, so the tests follow the manifest.
     */
    private static Bundle metaData() throws PackageManager.NameNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
    }

    /** Starts the verification stand-in at the manifest's address, for this app and the key. */
    public static HttpServer startVerification(String appKey) throws Exception {
        return VerificationServer.start(metaData().getString("ad_verify_url"),
                RuntimeEnvironment.getApplication().getPackageName(), appKey);
    }

    /** The host's action with the given suffix, as the SDK builds it. */
    public static String action(String suffix) throws Exception {
        return metaData().getString("ad_channel_id") + suffix;
    }

    /** Marks an activity of the ad host installed that answers the action with the given suffix. */
    public static void install(String suffix) throws Exception {
        String action = action(suffix);
        // The component's package is the channel id; the class name only needs to be unique.
        ComponentName activity = new ComponentName(action(""), action + ".Activity");
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The activity must be known before an intent filter can be added to it.
        packageManager.addActivityIfNotPresent(activity);
        // The filter makes queryIntentActivities match, which is what PackageUtil.isInstalled
        // checks.
        packageManager.addIntentFilterForActivity(activity, new IntentFilter(action));
    }

    /** The host's callback broadcast for an ad type (banner, interstitial, video). */
    public static Intent callback(String type, int event) {
        // Uses the app's package, as the receivers register under context.getPackageName().
        return new Intent(RuntimeEnvironment.getApplication().getPackageName() + ".mpg." + type + ".callback")
                .putExtra("callback_event", event);
    }

    /** Sends the host's broadcast and lets the main thread deliver it. */
    public static void send(Intent callback) {
        RuntimeEnvironment.getApplication().sendBroadcast(callback);
        // Robolectric delivers broadcasts through the main looper; idling runs them before the
        // caller asserts.
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds, for ten seconds at most. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            // The verifier posts its answer to the main looper, which runs here only when idled.
            shadowOf(getMainLooper()).idle();
        }
    }
}
