/*
 * Sets up process-wide state when the app starts. It installs a default uncaught-exception
 * handler, stores the application context and a FontsCustom object in static fields, configures
 * the shared ImageLoader and forces a Russian locale with fixed city and language preferences.
 * Location and analytics objects are created later, on request. initAnalytics reads the context
 * that initLocation saves, so initLocation must be called first.
 */
package uz.AfishaMedia.afisha.system.core.basecontrollers;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentManager;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.utils.L;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Locale;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.helpers.exceptions.ExceptionHandler;
import uz.AfishaMedia.afisha.app.helpers.fonts.FontsCustom;
import uz.AfishaMedia.afisha.app.helpers.libs.SharedPreference;
import uz.AfishaMedia.afisha.app.helpers.locations.Analytics;
import uz.AfishaMedia.afisha.app.helpers.locations.Locations;

public class AfishaApplication extends Application {


    /**
     * Static and volatile so that other threads can read it. It stays null until onCreate assigns
     * it, and setLocale depends on it being set.
     */
    public static volatile Context applicationContext = null;
    public static FontsCustom fonts;
    public Locations location;
    public Analytics analytics;

    /**
     * Holds the context given to initLocation without keeping it alive. It is null until
     * initLocation has run, and its referent can be cleared once that context is collected.
     */
    private WeakReference<Context> weakReferenceContext;

    @Override
    public void onCreate() {
        super.onCreate();

        // Installed first so that uncaught failures later in start-up also reach this handler.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        fonts = new FontsCustom(getApplicationContext());
        // Must be assigned before setLocale runs at the end of onCreate, because setLocale reads
        // this static field.
        applicationContext = getApplicationContext();

        // Defaults for every display call: images fade in over 200 ms and are kept on disk but not
        // in memory. placeholder_big is shown while loading, on failure and for an empty URI, and
        // resetViewBeforeLoading clears a recycled view's old image first.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .displayer(new FadeInBitmapDisplayer(200))
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .showImageForEmptyUri(R.drawable.placeholder_big)
                .showImageOnLoading(R.drawable.placeholder_big)
                .showImageOnFail(R.drawable.placeholder_big)
                .resetViewBeforeLoading(true)
                .build();

        File cacheDir = StorageUtils.getCacheDirectory(applicationContext);
        // Two minimum-priority threads load images in FIFO order. The memory cache holds 1048576
        // bytes (1 MiB) of images decoded to at most 480x320. Disk copies are sized to at most
        // 720x1280, with limits of 50*1024*1024 = 52428800 bytes and 20 files.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(applicationContext)
                .denyCacheImageMultipleSizesInMemory()
                .threadPoolSize(2)
                .threadPriority(Thread.MIN_PRIORITY)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .memoryCacheExtraOptions(480, 320) // default = device screen dimensions
                .memoryCache(new LruMemoryCache(1048576))
                .memoryCacheSize(1048576)
                .diskCacheExtraOptions(720, 1280, null)
                .diskCache(new UnlimitedDiscCache(cacheDir))
                .diskCacheSize(50*1024*1024)
                .diskCacheFileCount(20)
                .defaultDisplayImageOptions(options)
                .build();

        // init has to come before handleSlowNetwork and before any display call on the shared
        // instance.
        ImageLoader.getInstance().init(config);
        ImageLoader.getInstance().handleSlowNetwork(true);

        // Turns off the image library's own logging, both debug and general.
        L.writeDebugLogs(false);
        L.writeLogs(false);
        setLocale();

    }

    public void initLocation(Context context, FragmentManager fragmentManager) {
        // Each call replaces any earlier Locations object with a new one.
        location = new Locations();
        weakReferenceContext = new WeakReference<Context>(context);
        Context ctx = weakReferenceContext.get();
        // A failure in location setup is caught so that the caller carries on. The new Locations
        // object stays assigned even when its init threw.
        try {
            location.setFragmentManager(fragmentManager).init(ctx);
        }
        catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    public void initAnalytics(int cityCode) {
        // Precondition: initLocation has run, otherwise weakReferenceContext is null. ctx is also
        // null if the saved context has since been collected.
        Context ctx = weakReferenceContext.get();

        analytics = new Analytics(ctx);
        analytics.setDefaultTracker(cityCode);
    }

    public static void setLocale() {
        // Each call overwrites the stored settings with fixed values, whatever was saved before:
        // cityCode 2, langCityCode 2 and langPrefixCode 0.
        SharedPreference myPref = new SharedPreference("System_settings", applicationContext);
        myPref.setData()
                .putInt("cityCode", 2)
                .putInt("langCityCode",  2)
                .putInt("langPrefixCode",  0)
                .apply();

        // The locale is always Russian. A fresh Configuration carrying only this locale is pushed
        // into the application's resources so that later resource lookups use it.
        Locale locale = new Locale("ru");
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        applicationContext.getResources().updateConfiguration(config, applicationContext.getResources().getDisplayMetrics());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
