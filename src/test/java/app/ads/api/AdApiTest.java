/*
 * Robolectric tests of the ad SDK's public API. init checks the key against a local verification
 * server; each ad request is then inspected, and the host's callback broadcasts are sent back to
 * see which listener calls follow. A Recorder acts as every listener and stores each callback as a
 * string, so one list equality checks both the events and their order. Tests that need a working
 * SDK call initVerified first, and the server is stopped after each test.
 */
package app.ads.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import app.ads.api.callback.AdCallback;
import app.ads.api.callback.InitCallback;
import com.sun.net.httpserver.HttpServer;
import java.util.ArrayList;
import java.util.List;
import org.cocos2dx.javascript.AdHost;
import org.cocos2dx.javascript.channels233.AppConfig;
import org.cocos2dx.javascript.channels233.ads.BannerActivity;
import org.cocos2dx.javascript.channels233.ads.InterstitialActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdApiTest {

    /** Records what the SDK calls back, in order. */
    private static class Recorder implements AdCallback.VideoAdCallback, InitCallback {
        /**
         * Error callbacks store code and message joined by a space, so onFail(10004, "params
         * invalid") becomes "10004 params invalid".
         */
        final List<String> events = new ArrayList<>();

        @Override public void onSuccess() { events.add("init"); }
        @Override public void onFail(int errCode, String errMsg) { events.add(errCode + " " + errMsg); }
        @Override public void onShow() { events.add("show"); }
        @Override public void onShowFailed(int errCode, String errMsg) { events.add(errCode + " " + errMsg); }
        @Override public void onClick() { events.add("click"); }
        @Override public void onClose() { events.add("close"); }
        @Override public void onCloseWithFlag(Boolean flag) { events.add("close " + flag); }
        @Override public void onClickSkip() { events.add("skip"); }
        @Override public void onReward() { events.add("reward"); }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final Recorder recorder = new Recorder();
    /**
     * Set only by tests that start the server and null otherwise, which stopServer checks.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void init(String appKey) throws Exception {
        int before = recorder.events.size();
        AdApiProvider.getApi().init(app, appKey, recorder);
        // init answers asynchronously, so this runs the main looper until one more event is
        // recorded, failing after ten seconds.
        AdHost.waitUntil(() -> recorder.events.size() > before);
    }

    private void initVerified() throws Exception {
        server = AdHost.startVerification("key-1");
        init("key-1");
        assertEquals(List.of("init"), recorder.events);
        recorder.events.clear();
    }

    @Test
    public void initVerifiesTheKeyAndRegistersTheReceivers() throws Exception {
        initVerified();
        assertEquals(3, shadowOf(app).getRegisteredReceivers().size());
    }

    @Test
    public void initFailsOnAnEmptyUnansweredOrRefusedKeyAndShowsThenFail() throws Exception {
        // An empty key is expected to fail before any request, so this call is not awaited like
        // the later ones.
        AdApiProvider.getApi().init(app, "", recorder);
        // No server runs yet, so this request gets no answer, and the expected result is 10001
        // network error.
        init("key-1");
        server = AdHost.startVerification("key-1");
        // The server now runs but verifies only key-1, so key-2 is refused and expected as 10001
        // verification failed.
        init("key-2");
        // After a failed init, showing an ad is expected to fail at once with 20003.
        AdApiProvider.getApi().showBannerAd(AppConfig.Banner_TAG_ID, recorder);
        assertEquals(List.of("10004 params invalid", "10001 network error", "10001 verification failed",
                "20003 uninitialized verification"), recorder.events);
    }

    @Test
    public void bannerIsAskedForAndReportsTheHostsEvents() throws Exception {
        initVerified();
        BannerActivity.showBanner();
        // The first broadcast sent is the banner request; its action, package, key and position
        // are checked against what init stored.
        Intent request = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(app.getPackageName() + ".banner.ad", request.getAction());
        assertEquals(app.getPackageName(), request.getStringExtra("mpg_cm_pkg"));
        assertEquals("key-1", request.getStringExtra("mpg_cm_key"));
        assertEquals(AppConfig.Banner_TAG_ID, request.getIntExtra("mpg_cm_pos", 0));

        // Each show sets the listener for the next host events, and close or show-failed clears
        // it, so a second show is needed before the failure event.
        AdApiProvider.getApi().showBannerAd(AppConfig.Banner_TAG_ID, recorder);
        AdHost.send(AdHost.callback("banner", 1));
        AdHost.send(AdHost.callback("banner", 6));
        AdHost.send(AdHost.callback("banner", 5));
        AdApiProvider.getApi().showBannerAd(AppConfig.Banner_TAG_ID, recorder);
        // The failure text comes from callback_extra and is paired with the fixed code 30008.
        AdHost.send(AdHost.callback("banner", 3).putExtra("callback_extra", "no fill"));
        assertEquals(List.of("show", "click", "close", "30008 no fill"), recorder.events);
    }

    @Test
    public void bannerIsClosed() throws Exception {
        initVerified();
        BannerActivity.hideBanner();
        Intent request = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(app.getPackageName() + ".banner.ad.operation", request.getAction());
        // Hiding is expected to send operation 1 on the banner operation action.
        assertEquals(1, request.getIntExtra("mpg_cm_banner_operation", 0));
    }

    @Test
    public void interstitialStartsTheHostsActivity() throws Exception {
        initVerified();
        AdApiProvider.getApi().showInterstitialAd(AppConfig.INTERSITIAL_POS_ID, recorder);
        // While no activity answers the interstitial action, show is expected to fail with 30007.
        assertEquals(List.of("30007 version not support"), recorder.events);
        recorder.events.clear();

        // Registers a host activity for the action so that the SDK's installed check passes.
        AdHost.install(".interstitial.ad");
        InterstitialActivity.showInterstitialAd();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AdHost.action(".interstitial.ad"), started.getAction());
        assertEquals(AppConfig.INTERSITIAL_POS_ID, started.getIntExtra("mpg_cm_pos", 0));

        AdApiProvider.getApi().showInterstitialAd(AppConfig.INTERSITIAL_POS_ID, recorder);
        AdHost.send(AdHost.callback("interstitial", 1));
        AdHost.send(AdHost.callback("interstitial", 6));
        AdHost.send(AdHost.callback("interstitial", 5));
        assertEquals(List.of("show", "click", "close"), recorder.events);
    }

    @Test
    public void videoStartsTheHostsWrapperWithTheRequest() throws Exception {
        initVerified();
        AdApiProvider.getApi().showVideoAd(AppConfig.RewardVideo_AD_TAG_ID, recorder);
        assertEquals(List.of("30007 version not support"), recorder.events);
        recorder.events.clear();

        AdHost.install(".mpg.cm.wrapper");
        AdApiProvider.getApi().showVideoAd(AppConfig.RewardVideo_AD_TAG_ID, recorder);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AdHost.action(".mpg.cm.wrapper"), started.getAction());
        // The video request travels inside the wrapper intent's EXTRA_INTENT, not as a broadcast
        // of its own.
        Intent request = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getPackageName(), request.getStringExtra("mpg_cm_pkg"));
        assertEquals("key-1", request.getStringExtra("mpg_cm_key"));
        assertEquals(AppConfig.RewardVideo_AD_TAG_ID, request.getIntExtra("mpg_cm_pos", 0));

        AdHost.send(AdHost.callback("video", 1));
        AdHost.send(AdHost.callback("video", 8));
        AdHost.send(AdHost.callback("video", 7));
        // callback_flag true is expected to give onClose and then onCloseWithFlag(true), in that
        // order.
        AdHost.send(AdHost.callback("video", 5).putExtra("callback_flag", true));
        assertEquals(List.of("show", "skip", "reward", "close", "close true"), recorder.events);
    }
}
