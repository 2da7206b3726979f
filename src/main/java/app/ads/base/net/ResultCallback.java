package app.ads.base.net;

/**
 * Callback for a request to the ad platform; code 1000 means the request got no answer.
 *
 * @className: ResultCallback
 */
public interface ResultCallback<T> {

    void onSuccess(T result);

    /**
     * In AdVerifier, code is the server's own code, or 1000 when unanswered.
     */
    void onFail(int code, String errMsg);
}
