/*
 * Holds the constants the game passes into the ad API: the position ids used as the pos argument,
 * and the app key.
 */
package org.cocos2dx.javascript.channels233;

public class AppConfig {

    public static final int Banner_TAG_ID = 999000002;//横幅
    public static final int RewardVideo_AD_TAG_ID = 999000000;//激励视频
    public static final int RewardVideo_FULL_AD_TAG_ID = 999000001;//全屏视频
    public static final int INTERSITIAL_POS_ID = 999000003;//插屏广告
    public static final String APP_KEY = "YOUR_APP_KEY";

}
