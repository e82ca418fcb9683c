/*
 * Background service that finds a splash image URL and returns it through a PendingIntent passed
 * in the start Intent. Each start command queues a SplashRun on a single-thread executor. The run
 * either uses the given static banner URL or asks AdvertisingTask for an ad. It then makes sure
 * the image is in the Universal Image Loader disk cache before reporting. The URL goes back as the
 * "imageURL" extra with result code 200, empty on failure, and each report is followed by
 * stopSelfResult.
 */
package uz.AfishaMedia.afisha.app.components.splash;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import uz.AfishaMedia.afisha.app.components.advertising.AdvertisingListener;
import uz.AfishaMedia.afisha.app.components.advertising.AdvertisingTask;
import uz.AfishaMedia.afisha.app.components.pushnotifications.ServerUtilities;
import uz.AfishaMedia.afisha.app.helpers.ui.UiHelper;

public class SplashService extends Service {

    /**
     * One thread, so queued runs execute one after another in start order.
     */
    private ExecutorService es;
    /**
     * Set by each SplashRun constructor, so it holds the id of the most recent start command.
     */
    private int startID = 0;
    private SplashBinder binder = new SplashBinder();
    private String adv_link;
    private int zoneid;
    private String staticBanner = null;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private SplashRun splashRun = null;
    /**
     * Checked only at the start of run, so a queued run that has not begun yet returns without
     * reporting.
     */
    private Boolean cancel = false;

    @Override
    public void onCreate() {
        super.onCreate();
        es = Executors.newFixedThreadPool(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown does not drop tasks already queued, which is why cancel is also set below.
        es.shutdown();
        if (splashRun != null) {
            cancel = true;
            this.stopSelfResult(startID);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent queues nothing, and the service then stays until it is stopped some other
        // way.
        if (intent != null) {
            // Missing extras give zoneid 0 and null strings.
            zoneid = intent.getIntExtra("zoneid", 0);
            adv_link = intent.getStringExtra("adv_link");
            staticBanner = intent.getStringExtra("staticBanner");

            PendingIntent pi = intent.getParcelableExtra("pendingIntent");
            // The constructor also overwrites startID with this start's id.
            splashRun = new SplashRun(startId, pi);
            es.execute(splashRun);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void stopService() {
        // startID always holds the latest start id, so whichever run reports first stops the whole
        // service.
        this.stopSelfResult(startID);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Lets bound clients reach this service instance directly.
     */
    public class SplashBinder extends Binder {
        public SplashService getService() {
            return SplashService.this;
        }
    }

    /**
     * True only for a non-null URL whose file is already in the image loader's disk cache; a null
     * URL gives false.
     */
    public boolean issetFile(String fileURL) {
        File file = null;
        if (fileURL != null) {
            file = DiskCacheUtils.findInCache(fileURL, ImageLoader.getInstance().getDiskCache());
        }
        return (file != null);
    }

    /**
     * If the PendingIntent was cancelled, send throws, the exception is only printed and no result
     * is delivered.
     */
    public void setResult(PendingIntent pi, String imageURL) {
        Intent result = new Intent().putExtra("imageURL", imageURL);
        try {
            pi.send(SplashService.this, 200, result);
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Stops the service the same way a finished run does.
        stopService();
    }


    /**
     * Created once per start command; it is also the AdvertisingListener that receives the ad
     * result from AdvertisingTask.
     */
    class SplashRun implements Runnable, AdvertisingListener {

        private PendingIntent pi;

        public SplashRun(int startId, PendingIntent pi) {
            startID = startId;
            this.pi = pi;
        }

        @Override
        public void run() {
            // Without a PendingIntent there is nowhere to report, so the run does nothing and does
            // not stop the service.
            if (pi != null) {
                if (cancel) return;
                // A static banner takes priority over requesting an ad whenever UiHelper does not
                // treat it as null.
                if (!UiHelper.getInstance().isNull(staticBanner)) {
                    // A cached banner is reported at once; otherwise it is downloaded first, and
                    // the listener reports when loading ends.
                    if (issetFile(staticBanner)) {
                        setResult(pi, staticBanner);
                        stopService();
                    } else
                        imageLoader.loadImage(staticBanner, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                // Reports the URI the loader completed, which is the banner URL
                                // that was requested.
                                setResult(pi, imageUri);
                                stopService();
                            }

                            // A failed or cancelled download is reported as an empty imageURL.
                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                onLoadingCancelled(imageUri, view);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                                setResult(pi, "");
                                stopService();
                            }
                        });
                } else {
                    // Ad path: the request carries zoneid, source "Splash" and a cb value from
                    // rangeRandom(10), and the answer comes back through onLoadAd.
                    AdvertisingTask advertisingTask = new AdvertisingTask();
                    advertisingTask.setListener(this);
                    advertisingTask.setParam("zoneid", String.valueOf(zoneid));
                    advertisingTask.setParam("source", "Splash");
                    advertisingTask.setParam("cb", String.valueOf(UiHelper.getInstance().rangeRandom(10)));
                    advertisingTask.execute(adv_link);
                }
            }
        }

        @Override
        public void onLoadAd(final String logURL, final String imgUrl, String clickUrl) {
            // A URL shorter than four characters is passed back unchanged without a download. For
            // example, an empty imgUrl has length 0, so "" is reported.
            if (issetFile(imgUrl) || (imgUrl.length() < 4)) {
                setResult(pi, imgUrl);
                stopService();
            } else {
                imageLoader.loadImage(imgUrl, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The log URL is posted only when a bitmap actually arrived, so an image
                        // that failed to load is not logged.
                        if (loadedImage != null) {
                            ServerUtilities.post(logURL);
                        } else {
                            // A null bitmap turns the reported URL into an empty string, which is
                            // the failure signal for the receiver.
                            imageUri = "";
                        }
                        setResult(pi, imageUri);
                        stopService();
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // Failure and cancellation both route here with a null bitmap, so they
                        // report "" and skip the log post.
                        onLoadingComplete(imageUri, view, null);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        onLoadingComplete(imageUri, view, null);
                    }
                });
            }
        }
    }
}
