/*
 * Process-wide single receiver for interstitial ad callbacks, created lazily by the holder class
 * on the first getInstance. It overrides nothing from the base, so only show, show-failed, close
 * and click events reach its listener.
 */
package app.ads.impl.receiver;

import android.annotation.SuppressLint;

import app.ads.api.callback.AdCallback;

/**
 * This receiver listens for interstitial ad callbacks.
 *
 * @className: InterstitialCallbackReceiver
 */
final class InterstitialCallbackReceiver extends AdCallbackReceiver<AdCallback> {

    private static class ReceiverHolder {
        @SuppressLint("StaticFieldLeak")
        private static final InterstitialCallbackReceiver INSTANCE = new InterstitialCallbackReceiver();
    }

    public static InterstitialCallbackReceiver getInstance() {
        return ReceiverHolder.INSTANCE;
    }

    private InterstitialCallbackReceiver() {
        super("interstitial", "InterstitialAdCallbackReceiver");
    }
}
