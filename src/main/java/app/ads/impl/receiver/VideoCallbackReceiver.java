package app.ads.impl.receiver;

import android.annotation.SuppressLint;
import android.content.Intent;

import app.ads.base.log.AdLogger;
import app.ads.api.callback.AdCallback;

/**
 * This receiver listens for rewarded video ad callbacks: beside the common ones, reward (7)
 * and skip click (8); on close, the host's {@code callback_flag} (true when the video was watched to the end)
 * goes to {@code onCloseWithFlag}.
 *
 * @className: VideoCallbackReceiver
 */
final class VideoCallbackReceiver extends AdCallbackReceiver<AdCallback.VideoAdCallback> {

    private static class ReceiverHolder {
        @SuppressLint("StaticFieldLeak")
        private static final VideoCallbackReceiver INSTANCE = new VideoCallbackReceiver();
    }

    public static VideoCallbackReceiver getInstance() {
        return ReceiverHolder.INSTANCE;
    }

    private VideoCallbackReceiver() {
        // Listens on <package>.mpg.video.callback.
        super("video", "VideoAdCallbackReceiver");
    }

    @Override
    void onClose(AdCallback.VideoAdCallback listener, Intent intent) {
        // onClose comes before onCloseWithFlag; a close without callback_flag reports false.
        listener.onClose();
        listener.onCloseWithFlag(intent.getBooleanExtra("callback_flag", false));
    }

    @Override
    void onEvent(int callbackEvent, AdCallback.VideoAdCallback listener) {
        // The base calls this only with a listener set, so there is no null check here; other
        // codes are ignored.
        switch (callbackEvent) {
            case 7:
                AdLogger.getInstance().log(tag, "onReward");
                listener.onReward();
                break;
            case 8:
                AdLogger.getInstance().log(tag, "onAdClickSkip");
                listener.onClickSkip();
                break;
        }
    }
}
