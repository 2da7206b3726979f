/*
 * Static entry points the game uses for banners. showBanner requests an ad at Banner_TAG_ID with a
 * callback that ignores every event. hideBanner forwards to closeBanner, which does nothing until
 * init has succeeded.
 */
package org.cocos2dx.javascript.channels233.ads;

import app.ads.api.AdApiProvider;
import app.ads.api.callback.AdCallback;

import org.cocos2dx.javascript.channels233.AppConfig;

public class BannerActivity {

    /**
     * 显示广告
     */
    public static void showBanner() {
        // Because every callback body is empty, failures such as 20003 before init leave no trace
        // here.
        AdApiProvider.getApi().showBannerAd(AppConfig.Banner_TAG_ID, new AdCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onShowFailed(int errCode, String errMsg) {

            }

            @Override
            public void onClick() {

            }

            @Override
            public void onClose() {

            }
        });
    }

    public static void hideBanner() {
        AdApiProvider.getApi().closeBanner();
    }
}
