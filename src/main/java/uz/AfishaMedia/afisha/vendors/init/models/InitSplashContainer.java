/*
 * Public splash settings; reading the image URL also fills a missing ad link.
 */
package uz.AfishaMedia.afisha.vendors.init.models;

import uz.AfishaMedia.afisha.app.helpers.ui.UiHelper;

public class InitSplashContainer {
    public int show_enabled;
    public String show_start;
    public String show_end;
    public String img_url;
    public String adv_link;
    public int android_adv_zone_id;

    public String getImgUrl() {
        // When UiHelper reports adv_link as null, adv_link is set to img_url; img_url itself is
        // returned unchanged.
        if (UiHelper.getInstance().isNull(adv_link)) adv_link = img_url;
        return img_url;
    }
}
