/*
 * Callback that receives the three URLs parsed from an ad response.
 */
package uz.AfishaMedia.afisha.app.components.advertising;

public interface AdvertisingListener {
    public void onLoadAd(String logUrl, String creativeUrl, String clickUrl);
}
