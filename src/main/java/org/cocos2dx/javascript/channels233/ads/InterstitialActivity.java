/*
 * Shows an interstitial at INTERSITIAL_POS_ID and only logs its events under one tag. Nothing is
 * reported back to the game, so codes such as 30007, when the interstitial component is absent,
 * appear only in the log.
 */
package org.cocos2dx.javascript.channels233.ads;

import app.ads.api.AdApiProvider;
import app.ads.api.callback.AdCallback;

import android.util.Log;

import org.cocos2dx.javascript.channels233.AppConfig;

public class InterstitialActivity {
    /**
     * 显示广告
     */
    public static void showInterstitialAd() {
        // The callback is passed anew on each call and replaces the one the interstitial receiver
        // held from any earlier request.
        AdApiProvider.getApi().showInterstitialAd(AppConfig.INTERSITIAL_POS_ID, new AdCallback() {
            @Override
            public void onShow() {
                Log.d("插屏广告", "onAdShow");
            }

            @Override
            public void onShowFailed(int errCode, String errMsg) {
                Log.d("插屏广告", "onAdShowFailed:" + errCode + ",errMsg:" + errMsg);
            }

            @Override
            public void onClick() {
                Log.d("插屏广告", "onAdClick");
            }

            @Override
            public void onClose() {
                Log.d("插屏广告", "onAdClose");
            }
        });
    }
}
