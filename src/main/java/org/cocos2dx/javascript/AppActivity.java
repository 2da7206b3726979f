/*
 * Main game activity: onCreate stores the activity in the static _activity, then starts the ad
 * SDK's init with the application and the app's key. It logs success, or the error code and
 * message, under one tag.
 */
package org.cocos2dx.javascript;

import app.ads.api.AdApiProvider;
import app.ads.api.callback.InitCallback;

import android.os.Bundle;
import android.util.Log;

import org.cocos2dx.javascript.channels233.AppConfig;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's main activity: keeps itself for the ad classes and initialises the ad SDK.
 */
public class AppActivity extends Cocos2dxActivity {

    public static AppActivity _activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _activity = this;
        AdApiProvider.getApi().init(getApplication(), AppConfig.APP_KEY, new InitCallback() {
            @Override
            public void onSuccess() {
                // The tests wait for the first log entry under this tag to know that init has
                // answered.
                Log.d("广告初始化", "onInitSuccess");
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                Log.d("广告初始化", "onInitFail" + errCode + ",errMsg:" + errMsg);
            }
        });
    }
}
