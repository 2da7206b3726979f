package app.ads.impl.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import app.ads.base.log.AdLogger;
import app.ads.api.callback.AdCallback;

/**
 * This receiver listens for banner ad callbacks.
 *
 * <p>It is registered at runtime via {@link #register(Context)}.</p>
 *
 * @className: BannerCallbackReceiver
 */
final class BannerCallbackReceiver extends BroadcastReceiver {

    /**
     * A single instance ensures that the listener set through AdRegistrar belongs to the same
     * receiver that is registered.
     */
    private static class ReceiverHolder {
        @SuppressLint("StaticFieldLeak")
        private static final BannerCallbackReceiver INSTANCE = new BannerCallbackReceiver();
    }

    public static BannerCallbackReceiver getInstance() {
        return ReceiverHolder.INSTANCE;
    }

    private BannerCallbackReceiver() {

    }

    /**
     * Build the IntentFilter for the banner callback action.
     *
     * @param packageName Current app package name
     * @return IntentFilter
     */
    private IntentFilter buildFilter(String packageName) {
        // For package "com.example.game", the action is "com.example.game.mpg.banner.callback".
        return new IntentFilter(String.format("%s.mpg.banner.callback", packageName));
    }

    /**
     * Current ad listener.
     */
    private AdCallback listener;

    /**
     * Remove the current listener.
     */
    private void clearListener() {
        listener = null;
    }


    /**
     * set the current listener.
     *
     * @param listener ad listener
     */
    void setListener(AdCallback listener) {
        // Only one listener is held at a time, so each showBannerAd replaces the previous one.
        this.listener = listener;
    }

    /**
     * Bind the banner callback receiver to the given Context.
     *
     * @param context context used to register the receiver
     */
    public void register(Context context) {
        if (context != null) {
            // The flags overload exists from API 33. Exporting the receiver lets broadcasts sent
            // by other apps reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(this, buildFilter(context.getPackageName()), Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(this, buildFilter(context.getPackageName()));
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra yields 0, which matches no case and is ignored.
        final int callback_event = intent.getIntExtra("callback_event", 0);

        switch (callback_event) {
            // Close and show failure end the ad, so the listener is cleared after them. Show and
            // click keep it.
            case 5:
                AdLogger.getInstance().log("BannerAdCallbackReceiver", "onAdClose");
                if (listener != null) {
                    listener.onClose();
                }
                clearListener();
                break;
            case 1:
                AdLogger.getInstance().log("BannerAdCallbackReceiver", "onShow");
                if (listener != null) {
                    listener.onShow();
                }
                break;
            case 3:
                String msg = intent.getStringExtra("callback_extra");
                AdLogger.getInstance().log("BannerAdCallbackReceiver", String.format("onShowFail %1s", msg));
                if (listener != null) {
                    listener.onShowFailed(30008, msg);
                }
                clearListener();
                break;
            case 6:
                AdLogger.getInstance().log("BannerAdCallbackReceiver", "onAdClick");
                if (listener != null) {
                    listener.onClick();
                }
                break;
        }

    }
}
