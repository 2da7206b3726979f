package app.ads.impl;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.ads.base.log.AdLogger;

/**
 * The channel settings read from the app's manifest meta-data: the ad host's package
 * (the prefix of its actions) and the ad platform's verification address.
 *
 * @className: ChannelConfig
 */
final class ChannelConfig {

    private static String channelId;

    private static String verifyUrl;

    /**
     * Must run before the getters, which return null until then, or when the manifest has no
     * meta-data.
     */
    static void init(Application application) {
        try {
            Bundle metaData = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                // A meta-data value that Android parses as a number isn't a String, so getString
                // gives null.
                channelId = metaData.getString("ad_channel_id");
                verifyUrl = metaData.getString("ad_verify_url");
            }
        } catch (PackageManager.NameNotFoundException e) {
            AdLogger.getInstance().log("ChannelConfig", "init.ErrorInfo: ", e.getMessage());
        }
    }

    static String getChannelId() {
        return channelId;
    }

    static String getVerifyUrl() {
        return verifyUrl;
    }
}
