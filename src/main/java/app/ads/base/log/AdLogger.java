package app.ads.base.log;

import android.util.Log;

/**
 * Writes the SDK's log to {@link Log}.
 *
 * @className: AdLogger
 */
public final class AdLogger {

    private static class InstanceHolder {
        private static final AdLogger INSTANCE = new AdLogger();
    }

    public static AdLogger getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private AdLogger() {
    }

    /**
     * Log the given parts, joined, under the tag.
     *
     * @param tag   log tag
     * @param parts message parts
     */
    public void log(String tag, Object... parts) {
        // Parts are joined with no separator; a null part prints as "null", and no parts log an
        // empty message.
        StringBuilder message = new StringBuilder();
        for (Object part : parts) {
            message.append(part);
        }
        Log.d(tag, message.toString());
    }
}
