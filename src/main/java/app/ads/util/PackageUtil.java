package app.ads.util;

import android.content.Context;
import android.content.Intent;

/**
 * @className: PackageUtil
 */
public final class PackageUtil {

    public static String buildActionName(String prefix, String suffix) {
        // No separator is added: "a" and ".b" give "a.b".
        return prefix + suffix;
    }

    /**
     * Whether an installed activity answers the action.
     *
     * @param action  intent action
     * @param context context, may be null
     * @return true when one does
     */
    public static boolean isInstalled(String action, Context context) {
        if (context == null) {
            return false;
        }
        // From Android 11, other apps' activities show here only when the manifest declares them
        // visible.
        return !context.getPackageManager().queryIntentActivities(new Intent(action), 0).isEmpty();
    }
}
