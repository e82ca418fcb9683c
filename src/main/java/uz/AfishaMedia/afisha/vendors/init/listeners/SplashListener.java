/*
 * Two callbacks for a splash flow: an ad click URL, then image and log URLs.
 */
package uz.AfishaMedia.afisha.vendors.init.listeners;

public interface SplashListener {
    void onAdvComplete(String clickUrl);
    void onSplashLoadResult(String imageUrl, String logUrl);
}
