/*
 * Resolves the splash image inside a Runnable and reports it through SplashListener. The
 * builder-style setters fill in state before run is called. When a static banner is set, it takes
 * priority over an ad request. Images come from ImageLoader's disk cache when present and are
 * downloaded otherwise; the listener gets the URL either way.
 */
package uz.AfishaMedia.afisha.vendors.init.threads;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;

import uz.AfishaMedia.afisha.app.components.advertising.AdvertisingListener;
import uz.AfishaMedia.afisha.app.components.advertising.AdvertisingTask;
import uz.AfishaMedia.afisha.app.helpers.ui.UiHelper;
import uz.AfishaMedia.afisha.vendors.init.listeners.SplashListener;

public class SplashRun implements Runnable, AdvertisingListener {
    /**
     * Stays null unless setContext is called before run; it is only handed to the AdvertisingTask.
     */
    private Context c;
    private SplashListener listener;
    private String zoneid = null;
    private String adv_link = null;
    private String staticBanner = null;

    public SplashRun(SplashListener listener) {
        this.listener = listener;
    }

    public SplashRun setAdv(String zoneid, String adv_link) {
        this.zoneid = zoneid;
        this.adv_link = adv_link;

        return this;
    }

    public SplashRun setStatic(String staticBanner) {
        this.staticBanner = staticBanner;

        return this;
    }

    @Override
    public void run() {
        // On the static banner path no ad request is made, and the log URL is reported as null.
        if (!UiHelper.getInstance().isNull(staticBanner)) {
            if (issetFile(staticBanner)) {
                listener.onSplashLoadResult(staticBanner, null);
            } else {
                // Only onLoadingComplete reports back, so a failed or cancelled download produces
                // no listener call on this path.
                ImageLoader.getInstance().loadImage(staticBanner, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        listener.onSplashLoadResult(imageUri, null);
                    }
                });
            }
        } else {
            // A random value from UiHelper.rangeRandom(10), turned into a string for the cb
            // parameter.
            String cb =  UiHelper.getInstance().rangeRandom(10) + "";
            AdvertisingTask advertisingTask = new AdvertisingTask();
            advertisingTask.setContext(c);
            // Registers this instance, so the task's result arrives in onLoadAd.
            advertisingTask.setListener(this);
            // String.valueOf turns a null zoneid into the text "null".
            advertisingTask.setParam("zoneid", String.valueOf(zoneid));
            advertisingTask.setParam("source", "splash");
            advertisingTask.setParam("cb", cb);

            advertisingTask.execute(adv_link);
        }
    }

    /**
     * A null url skips the lookup and gives false; otherwise the result is true when the disk
     * cache holds a file for that URL.
     */
    public boolean issetFile(String url) {
        File image = null;
        if (url != null) image = DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache());

        return (image != null);
    }

    @Override
    public void onLoadAd(final String logURL, String imgUrl, String clickUrl) {
        // The click URL is reported first, on every call, before any image handling.
        listener.onAdvComplete(clickUrl);

        // Strings shorter than four characters, such as "" or "abc", count as no image; the
        // listener then gets a null image together with the log URL.
        if (imgUrl == null || imgUrl.length() < 4) {
            listener.onSplashLoadResult(null, logURL);
            return;
        }

        if (issetFile(imgUrl)) {
            listener.onSplashLoadResult(imgUrl, logURL);
        } else {
            ImageLoader.getInstance().loadImage(imgUrl, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // A null bitmap turns the reported image URL into null, while the log URL is
                    // kept.
                    if (loadedImage == null) imageUri = null;
                    listener.onSplashLoadResult(imageUri, logURL);
                }
            });
        }
    }

    public SplashRun setContext(Context c) {
        this.c = c;
        return this;
    }
}
