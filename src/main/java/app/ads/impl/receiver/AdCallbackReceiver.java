package app.ads.impl.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import app.ads.base.log.AdLogger;
import app.ads.api.callback.AdCallback;

/**
 * Base of the receivers that listen for one ad type's callbacks, on
 * {@code <package>.mpg.<adType>.callback}: show (1), show failed (3), close (5) and click (6).
 *
 * <p>It is registered at runtime via {@link #register(Context)}.</p>
 *
 * @className: AdCallbackReceiver
 */
abstract class AdCallbackReceiver<T extends AdCallback> extends BroadcastReceiver {

    private final String adType;

    final String tag;

    /**
     * Current ad listener.
     */
    private T listener;

    AdCallbackReceiver(String adType, String tag) {
        this.adType = adType;
        this.tag = tag;
    }

    void setListener(T listener) {
        this.listener = listener;
    }

    /**
     * Bind the callback receiver to the given Context.
     *
     * @param context context used to register the receiver
     */
    public void register(Context context) {
        // A null context registers nothing.
        if (context != null) {
            // For example, package "com.example.game" and type "video" give
            // "com.example.game.mpg.video.callback".
            IntentFilter filter = new IntentFilter(String.format("%s.mpg.%s.callback", context.getPackageName(), adType));
            // From Android 13 a runtime receiver states whether other apps may reach it; exported
            // lets the ad host's broadcasts in.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(this, filter);
            }
        }
    }

    /**
     * Tell the listener that the ad closed.
     */
    void onClose(T listener, Intent intent) {
        listener.onClose();
    }

    /**
     * Handle an event of this ad type beside the common ones.
     */
    void onEvent(int callbackEvent, T listener) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing event reads as 0 and falls to onEvent, which ignores it here.
        final int callback_event = intent.getIntExtra("callback_event", 0);

        switch (callback_event) {
            case 5:
                AdLogger.getInstance().log(tag, "onAdClose");
                if (listener != null) {
                    onClose(listener, intent);
                }
                // Close and show-failed end the ad: the listener is dropped, so later events go
                // nowhere until setListener is called again.
                listener = null;
                break;
            case 1:
                AdLogger.getInstance().log(tag, "onShow");
                if (listener != null) {
                    listener.onShow();
                }
                break;
            case 3:
                String msg = intent.getStringExtra("callback_extra");
                AdLogger.getInstance().log(tag, String.format("onShowFail %1s", msg));
                if (listener != null) {
                    listener.onShowFailed(30008, msg);
                }
                listener = null;
                break;
            case 6:
                AdLogger.getInstance().log(tag, "onAdClick");
                if (listener != null) {
                    listener.onClick();
                }
                break;
            default:
                // Events other than 1, 3, 5 and 6 go to the subclass, and only while a listener is
                // set.
                if (listener != null) {
                    onEvent(callback_event, listener);
                }
        }
    }
}
