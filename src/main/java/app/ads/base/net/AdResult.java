/*
 * Immutable holder for one answer from the ad platform: its status code, message and optional data
 * payload.
 */
package app.ads.base.net;

/**
 * The ad platform's answer.
 *
 * @className: AdResult
 */
public final class AdResult<T> {

    public final int code;

    public final String message;

    public final T data;

    public AdResult(int code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }
}
