package app.ads.api;

import app.ads.api.callback.AdApi;
import app.ads.impl.AdApiImpl;

/**
 * Provides the singleton instance of {@link AdApi}.
 *
 * @className: AdApiProvider
 */
public final class AdApiProvider {

    /**
     * Returns the implementation instance of {@link AdApi}.
     *
     * @return the registered {@link AdApi} implementation
     */
    public static AdApi getApi() {
        // Every call returns the same instance, so initialization state is shared by all callers.
        return AdApiImpl.getInstance();
    }
}
