package app.ads.api.callback;

import android.app.Application;

/**
 * @className: AdApi
 */
public interface AdApi {

    /**
     * Initialize the advertising SDK.
     *
     * @param application Android {@link Application} instance
     * @param appKey      AppKey
     * @param callback    Initialize the callback
     */
    public void init(
            Application application,
            String appKey,
            InitCallback callback);

    /**
     * Show banner ads
     * @param pos Ad position
     * @param callback Ad callback
     */
    public void showBannerAd(int pos,AdCallback callback);

    /**
     * Close the banner ad. Only takes effect after successful initialization.
     */
    public void closeBanner();

    /**
     * Show an interstitial ad.
     *
     * @param pos      Ad position
     * @param callback Ad callback
     */
    public void showInterstitialAd(int pos,AdCallback callback);

    /**
     * Show rewarded video ads.
     *
     * @param pos      Ad position
     * @param callback Ad callback
     */
    public void showVideoAd(int pos, AdCallback.VideoAdCallback callback);

}
