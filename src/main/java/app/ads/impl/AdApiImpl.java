/*
 * Sends the game's ad requests to separately installed ad components through Android intents, once
 * a one-time verification has passed. init stores the application and key, reads the channel id
 * from ChannelConfig, and asks AdVerifier to check them. The verification success callback is the
 * only place that sets the initialized flag to true, and it also registers the callback receivers
 * through AdRegistrar. Each show method checks readiness, builds an intent carrying the package
 * name, key and position, hands the caller's callback to the matching receiver, and then starts an
 * activity (video, interstitial) or sends a broadcast (banner). Problems reach the caller as
 * onShowFailed codes rather than exceptions.
 */
package app.ads.impl;

import app.ads.api.callback.AdApi;
import app.ads.api.callback.AdCallback;
import app.ads.api.callback.InitCallback;
import app.ads.impl.receiver.AdRegistrar;

import app.ads.base.log.AdLogger;
import app.ads.base.net.AdResult;
import app.ads.base.net.ResultCallback;
import app.ads.util.PackageUtil;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implementation of {@link AdApi}.
 *
 * <p>The singleton instance is held by a nested holder class.
 * @className: AdApiImpl
 */
public final class AdApiImpl implements AdApi {

    /**
     * The holder class is initialized by the JVM on the first getInstance call, so the single
     * instance is created lazily and thread-safely without locking.
     */
    private static class InstanceHolder {
        private static final AdApi INSTANCE = new AdApiImpl();
    }

    public static AdApi getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Set to true only by a successful verification and back to false by a failed one, so a later
     * failed init also revokes an earlier success. checkReady and closeBanner read it.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * application, appKey and channelId stay null until init receives valid arguments. Every show
     * method reads them.
     */
    private Application application;

    private String appKey;

    /**
     * Filled from ChannelConfig and used to build the video wrapper and interstitial action names.
     * The banner actions use the app's own package name instead.
     */
    private String channelId;

    private AdApiImpl() {
    }

    /**
     * Gives no return value. A null context or intent, and any exception from startActivity, all
     * reach the callback, if it is non-null, as 10004 "params invalid".
     */
    private void startAdActivity(Context context, AdCallback callback, Intent intent) {
        AdLogger.getInstance().log("MetaAdApiImpl", "startAdActivityByAction.context: ", context);
        if (context == null || intent == null) {
            if (callback != null) {
                callback.onShowFailed(10004, "params invalid");
            }
            return;
        }

        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            AdLogger.getInstance().log("MetaAdApiImpl", "startAdActivityByAction." + "startActivity." + "ErrorInfo: ", e.getMessage());
            if (callback != null) {
                callback.onShowFailed(10004, "params invalid");
            }
        }
    }

    /**
     * The order of checks matters: an uninitialized SDK reports 20003 even when the context is
     * also null. A false result means the callback has already been told.
     */
    private boolean checkReady(Context context, AdCallback callback) {
        if (!initialized.get()) {
            if (callback != null) {
                callback.onShowFailed(20003, "uninitialized verification");
            }
            return false;
        }
        if (context == null) {
            if (callback != null) {
                callback.onShowFailed(10004, "params invalid");
            }
            return false;
        }
        return true;
    }

    /**
     * Has the same contract as startAdActivity but uses sendBroadcast. The banner uses it because
     * its UI is driven by broadcasts rather than a launched activity.
     */
    private void sendAdBroadcast(Context context, AdCallback callback, Intent intent) {
        AdLogger.getInstance().log("MetaAdApiImpl", "startAdActivityByAction.context: " + context);
        if (context == null || intent == null) {
            if (callback != null) {
                callback.onShowFailed(10004, "params invalid");
            }
            return;
        }

        try {
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
            AdLogger.getInstance().log("MetaAdApiImpl", "startAdActivityByAction." + "startActivity." + "ErrorInfo: " + e.getMessage());
            if (callback != null) {
                callback.onShowFailed(10004, "params invalid");
            }
        }
    }

    /**
     * The application field must already be set, which is why init assigns it before calling this.
     */
    private void initConfig() {
        ChannelConfig.init(this.application);
        this.channelId = ChannelConfig.getChannelId();
    }

    /**
     * <p>
     * Registers the broadcast receivers that deliver callback events from the different ads
     * (video ads, interstitial ads, banner ads).
     *
     */
    private void registerCallbacks() {
        // Runs only from the verification success callback, so no ad events are received while the
        // SDK is unverified.
        AdRegistrar.registerAll(this.application);
    }

    @Override
    public void closeBanner() {
        AdLogger.getInstance().log("MetaAdApiImpl", "closeBannerAd");
        // Does nothing silently before a successful init. It passes a null callback to
        // sendAdBroadcast, so a failed send is only logged.
        if (this.initialized.get()) {
            Intent intent = new Intent();
            intent.putExtra("mpg_cm_pkg", this.application.getPackageName());
            intent.putExtra("mpg_cm_banner_operation", 1);
            intent.setAction(PackageUtil.buildActionName(application.getPackageName(), ".banner.ad.operation"));
            sendAdBroadcast(this.application, null, intent);
        }
    }

    @Override
    public void showVideoAd(int pos, AdCallback.VideoAdCallback callback) {
        AdLogger.getInstance().log("MetaAdApiImpl", String.format(Locale.getDefault(), "showVideoAd: pos:%1d", pos));
        // The version check runs before checkReady, so a missing wrapper is reported as 30007 even
        // before init.
        if (!isVersionSupported(1)) {
            if (callback != null) {
                callback.onShowFailed(30007, "version not support");
            }
            return;
        }
        if (checkReady(this.application, callback)) {

            Intent intent = new Intent();
            intent.putExtra("mpg_cm_pkg", this.application.getPackageName());
            intent.putExtra("mpg_cm_key", this.appKey);
            intent.putExtra("mpg_cm_pos", pos);

            // The outer intent only selects the wrapper by action and carries the real request as
            // EXTRA_INTENT. NEW_TASK is needed because the activity is started from the
            // application context, not from an Activity.
            Intent sendIntent = new Intent();
            sendIntent.putExtra(Intent.EXTRA_INTENT, intent);
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            String wrapperAction = "";

            String channelWrapperAction = PackageUtil.buildActionName(channelId, ".mpg.cm.wrapper");
            String defaultWrapperAction = "com.meta.mpg.cm.wrapper";
            // The channel-specific wrapper takes priority: if both are installed, the channel
            // action is used, and the default action is only a fallback.
            if (PackageUtil.isInstalled(channelWrapperAction, this.application)) {
                wrapperAction = channelWrapperAction;
            } else if (PackageUtil.isInstalled(defaultWrapperAction, this.application)) {
                wrapperAction = defaultWrapperAction;
            }

            // An empty action means neither name was found, so the call fails before any listener
            // is replaced.
            if (TextUtils.isEmpty(wrapperAction)) {
                if (callback != null) {
                    callback.onShowFailed(30007, "version not support");
                }
                return;
            }
            sendIntent.setAction(wrapperAction);

            // The listener is registered before launching so that events broadcast by the ad reach
            // this callback. A later showVideoAd call hands over its own callback instead.
            AdRegistrar.registerVideoListener(callback);
            startAdActivity(this.application, callback, sendIntent);
        }
    }

    @Override
    public void showInterstitialAd(int pos, AdCallback callback) {
        AdLogger.getInstance().log("MetaAdApiImpl", String.format(Locale.getDefault(), "showInterstitialAd: pos:%1d", pos));
        if (!isVersionSupported(3)) {
            if (callback != null) {
                callback.onShowFailed(30007, "version not support");
            }
            return;
        }
        if (checkReady(this.application, callback)) {

            Intent sendIntent = new Intent();
            sendIntent.putExtra("mpg_cm_pkg", this.application.getPackageName());
            sendIntent.putExtra("mpg_cm_key", this.appKey);
            sendIntent.putExtra("mpg_cm_pos", pos);
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Unlike video, there is no wrapper: the channel-specific action targets the
            // interstitial screen directly. NEW_TASK is set for the same application-context
            // reason as video.
            sendIntent.setAction(PackageUtil.buildActionName(this.channelId, ".interstitial.ad"));

            AdRegistrar.registerInterstitialListener(callback);

            startAdActivity(this.application, callback, sendIntent);
        }
    }

    @Override
    public void init(Application application, String appKey, InitCallback callback) {
        // Invalid arguments return early with 10004 and leave the earlier application, key and
        // flag untouched.
        if (application == null || TextUtils.isEmpty(appKey)) {
            if (callback != null) {
                callback.onFail(10004, "params invalid");
            }
            return;
        }
        this.application = application;
        this.appKey = appKey;
        initConfig();

        // Verification is asynchronous, so initialized stays unchanged until one of these
        // callbacks runs. Show calls made in between fail with 20003.
        AdVerifier.verify(application.getPackageName(), appKey, new ResultCallback<AdResult<Object>>() {
            @Override
            public void onFail(int code, String errMsg) {
                initialized.set(false);
                AdLogger.getInstance().log("MetaAdApiImpl", "init-->onFail");
                if (callback != null) {
                    String msg;
                    // The verifier's code is collapsed into 10001 with a message: for example,
                    // verifier code 1000 gives "network error" and any other code gives
                    // "verification failed".
                    if (code == 1000) {
                        msg = "network error";
                    } else {
                        msg = "verification failed";
                    }
                    callback.onFail(10001, msg);
                }
            }

            @Override
            public void onSuccess(AdResult<Object> result) {
                initialized.set(true);
                AdLogger.getInstance().log("MetaAdApiImpl", "init-->onSuccess");

                registerCallbacks();

                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Maps 1 to whether either video wrapper action is present and 3 to whether the interstitial
     * action is present. Any other value returns false. It reads the channelId and application set
     * by init.
     */
    public boolean isVersionSupported(int version) {
        switch (version) {
            case 1:
                String actionName = PackageUtil.buildActionName(channelId, ".mpg.cm.wrapper");
                return PackageUtil.isInstalled("com.meta.mpg.cm.wrapper", this.application) || PackageUtil.isInstalled(actionName, this.application);
            case 3:
                return PackageUtil.isInstalled(PackageUtil.buildActionName(this.channelId, ".interstitial.ad"), this.application);
        }
        return false;
    }

    @Override
    public void showBannerAd(int pos, AdCallback callback) {
        AdLogger.getInstance().log("MetaAdApiImpl", "showBannerAd: pos:" + pos);
        // Banners skip the version check. The request is broadcast under an action built from the
        // app's own package name, and its events come back through the banner receiver registered
        // in registerAll.
        if (checkReady(this.application, callback)) {

            Intent intent = new Intent();
            intent.putExtra("mpg_cm_pkg", this.application.getPackageName());
            intent.putExtra("mpg_cm_key", this.appKey);
            intent.putExtra("mpg_cm_pos", pos);
            intent.setAction(PackageUtil.buildActionName(this.application.getPackageName(), ".banner.ad"));

            AdRegistrar.registerBannerListener(callback);

            sendAdBroadcast(this.application, callback, intent);
        }
    }
}
