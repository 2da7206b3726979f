/*
 * Tests the game's activity end to end. Each test starts the verification server with the game's
 * key, creates AppActivity and waits for its init log, then checks what reaches the game. logs
 * collects a tag's messages in order, and the video test reads the script bridge's log to see
 * which JavaScript calls the events produced.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.sun.net.httpserver.HttpServer;
import java.util.ArrayList;
import java.util.List;
import org.cocos2dx.javascript.channels233.AppConfig;
import org.cocos2dx.javascript.channels233.ads.RewardVideoActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    private HttpServer server;
    private AppActivity activity;

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Before
    public void startGame() throws Exception {
        server = AdHost.startVerification(AppConfig.APP_KEY);
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        AdHost.waitUntil(() -> !logs("广告初始化").isEmpty());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void gameStartsAndInitialisesTheSdk() {
        // The activity is expected to have stored itself in the static field during onCreate.
        assertSame(activity, AppActivity._activity);
        assertEquals(List.of("onInitSuccess"), logs("广告初始化"));
    }

    @Test
    public void videoRewardsTheGameOnlyWhenWatchedAndTellsItOfFailure() throws Exception {
        AdHost.install(".mpg.cm.wrapper");
        // First comes a close without callback_flag, then one with it true, then a show failure;
        // the expected log has nothing for the first, finish for the second and Error for the
        // third.
        RewardVideoActivity.showVideoAd(AppConfig.RewardVideo_AD_TAG_ID);
        AdHost.send(AdHost.callback("video", 5));
        RewardVideoActivity.showVideoAd(AppConfig.RewardVideo_AD_TAG_ID);
        AdHost.send(AdHost.callback("video", 5).putExtra("callback_flag", true));
        RewardVideoActivity.showVideoAd(AppConfig.RewardVideo_AD_TAG_ID);
        AdHost.send(AdHost.callback("video", 3).putExtra("callback_extra", "no fill"));
        assertEquals(List.of("evalString: FMJava.listener_Video_finish();", "evalString: FMJava.listener_Video_Error();"),
                logs("Cocos2dxJavascriptJavaBridge"));
    }
}
