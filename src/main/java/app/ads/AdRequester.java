package app.ads;

/**
 * Results come back through the listener rather than a return value.
 */
public interface AdRequester {

    /**
     * Request an ad.
     *
     * @param request  the ad request
     * @param location the ad placement location
     * @param params   the request parameters
     * @param listener the ad request result callback
     */
    void requestAd(AppRequest request, String location, AdRequestParams params, AdRequestCallback listener);
}
