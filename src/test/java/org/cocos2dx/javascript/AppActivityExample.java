/*
 * A runnable demo that asserts nothing. It starts the local verification server with the game's
 * key and marks the host's interstitial and video activities installed. It then creates
 * AppActivity, waits for its init log, and drives banner, interstitial and rewarded video as the
 * game's script would, answering each with the host's callbacks. Log output goes to stdout so the
 * run can be read.
 */
package org.cocos2dx.javascript;

import com.sun.net.httpserver.HttpServer;
import org.cocos2dx.javascript.channels233.AppConfig;
import org.cocos2dx.javascript.channels233.ads.BannerActivity;
import org.cocos2dx.javascript.channels233.ads.InterstitialActivity;
import org.cocos2dx.javascript.channels233.ads.RewardVideoActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs the game with its ads: this plays the ad platform's server and the ad host app,
 * and calls the game's ad classes as its JavaScript would. The Android log goes to stdout.
 */
@RunWith(RobolectricTestRunner.class)
public class AppActivityExample {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        HttpServer server = AdHost.startVerification(AppConfig.APP_KEY);
        try {
            AdHost.install(".interstitial.ad");
            AdHost.install(".mpg.cm.wrapper");
            Robolectric.buildActivity(AppActivity.class).setup();
            // Init answers on the main thread after the network round trip, so ads are requested
            // only once it has logged.
            AdHost.waitUntil(() -> !ShadowLog.getLogsForTag("广告初始化").isEmpty());

            BannerActivity.showBanner();
            AdHost.send(AdHost.callback("banner", 1));
            BannerActivity.hideBanner();
            AdHost.send(AdHost.callback("banner", 5));

            InterstitialActivity.showInterstitialAd();
            AdHost.send(AdHost.callback("interstitial", 1));
            AdHost.send(AdHost.callback("interstitial", 5));

            RewardVideoActivity.showVideoAd(AppConfig.RewardVideo_AD_TAG_ID);
            AdHost.send(AdHost.callback("video", 1));
            AdHost.send(AdHost.callback("video", 7));
            AdHost.send(AdHost.callback("video", 5).putExtra("callback_flag", true));
        } finally {
            // Stopping the server in finally frees the port even when a step throws.
            server.stop(0);
        }
    }
}
