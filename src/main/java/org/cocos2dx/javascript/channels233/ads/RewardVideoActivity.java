/*
 * Shows a rewarded video at a position chosen by the caller and reports the outcome to the
 * JavaScript game layer. A show failure evaluates FMJava.listener_Video_Error(), and a close whose
 * flag is true evaluates listener_Video_finish() through sendReward. Other events are only logged.
 * Each script call is queued with runOnGLThread so it runs on the engine's GL thread rather than
 * on the thread that delivered the callback.
 */
package org.cocos2dx.javascript.channels233.ads;

import app.ads.api.AdApiProvider;
import app.ads.api.callback.AdCallback;

import android.util.Log;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class RewardVideoActivity {

    private static void Destroy() {
    }

    /**
     * Uses the static AppActivity._activity, so that activity must exist before any reward can be
     * delivered.
     */
    private static void sendReward() {
        AppActivity._activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("FMJava.listener_Video_finish();");
            }
        });
    }

    /**
     * 显示广告
     */
    public static void showVideoAd(int posId) {
        Log.d("MetaAdApi视频广告", "showVideoAd:" + posId);
        AdApiProvider.getApi().showVideoAd(posId, new AdCallback.VideoAdCallback() {
            @Override
            public void onShow() {
                Log.d("MetaAdApi视频广告", "onAdShow");
            }

            @Override
            public void onShowFailed(int errCode, String errMsg) {
                Log.d("MetaAdApi视频广告", "onAdShowFailed" + errCode + ",errMsg:" + errMsg);
                AppActivity._activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        //播放失败回调
                        Cocos2dxJavascriptJavaBridge.evalString("FMJava.listener_Video_Error();");
                    }
                });

            }

            @Override
            public void onCloseWithFlag(Boolean flag) {
                Log.d("MetaAdApi视频广告", "onAdClose2" + flag);
                // The reward is granted only here, when the close flag is true. The onReward
                // callback below only logs and grants nothing.
                if (flag) {
                    sendReward();
                }
            }

            @Override
            public void onClick() {
                Log.d("MetaAdApi视频广告", "onAdClick");
            }

            @Override
            public void onClose() {
                Log.d("MetaAdApi视频广告", "onAdClose1");
            }

            @Override
            public void onClickSkip() {
                Log.d("MetaAdApi视频广告", "onAdClickSkip");
            }

            @Override
            public void onReward() {
                Log.d("MetaAdApi视频广告", "onAdReward");
            }
        });
    }

}
