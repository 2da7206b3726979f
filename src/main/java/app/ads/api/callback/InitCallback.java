package app.ads.api.callback;

/**
 * Callback for the result of {@link AdApi#init}.
 *
 * @className: InitCallback
 */
public interface InitCallback {

    void onSuccess();

    /**
     * Tests see 10004 for an empty key and 10001 for failed verification.
     */
    void onFail(int errCode, String errMsg);
}
