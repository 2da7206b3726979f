/*
 * Provides a static front over three singleton callback receivers. registerAll binds the video,
 * interstitial and banner receivers to a context once, after verification. Each register…Listener
 * call gives one ad type's receiver the callback for its next ad, and the banner receiver keeps
 * only the most recent one.
 */
package app.ads.impl.receiver;

import android.content.Context;

import app.ads.api.callback.AdCallback;

/**
 * Registers receivers for different ad type callbacks.
 *
 * @className: AdRegistrar
 */
public final class AdRegistrar {

    public static void registerVideoListener(AdCallback.VideoAdCallback callback) {
        VideoCallbackReceiver.getInstance().setListener(callback);
    }

    public static void registerInterstitialListener(AdCallback callback) {
        InterstitialCallbackReceiver.getInstance().setListener(callback);
    }

    public static void registerAll(Context context) {
        VideoCallbackReceiver.getInstance().register(context);
        InterstitialCallbackReceiver.getInstance().register(context);
        BannerCallbackReceiver.getInstance().register(context);
    }

    public static void registerBannerListener(AdCallback callback) {
        BannerCallbackReceiver.getInstance().setListener(callback);
    }

}
