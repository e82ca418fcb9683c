package uz.AfishaMedia.afisha.vendors.init.listeners;

/**
 * Callbacks from SplashRun. On the ad path, onAdvComplete always comes before onSplashLoadResult.
 */
public interface SplashListener {
    void onAdvComplete(String adv_link);
    void onSplashLoadResult(String image, String loggerUrl);
}
