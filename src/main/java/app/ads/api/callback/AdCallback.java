package app.ads.api.callback;

/**
 * Callback for the events of one ad.
 *
 * @className: AdCallback
 */
public interface AdCallback {

    void onShow();

    /**
     * Receivers pass code 30008 with the host's message.
     */
    void onShowFailed(int errCode, String errMsg);

    void onClick();

    void onClose();

    /**
     * Callback for the events of a rewarded video ad.
     */
    interface VideoAdCallback extends AdCallback {

        /**
         * Follows onClose; false when no flag was sent.
         */
        void onCloseWithFlag(Boolean flag);

        void onClickSkip();

        void onReward();
    }
}
