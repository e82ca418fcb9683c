/*
 * Fetches a banner ad and shows it in a list row. setInitJson parses the ad config, prepareAdv
 * starts an AdvertisingTask whose result comes back through onLoadAd as log, image and click URLs,
 * and startAdv binds them to two stacked ImageViews, falling back to URLs saved in State.
 * setBackground keeps the previous banner (previewUrl) in the bottom view while the new image
 * fades into the top view. onClick posts the log URL and opens the click URL. The context must be
 * an Activity, since startAdv and onLoadAd cast it.
 */
package uz.AfishaMedia.afisha.app.components.advertising;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.components.pushnotifications.ServerUtilities;
import uz.AfishaMedia.afisha.app.helpers.ui.UiHelper;
import uz.AfishaMedia.afisha.app.modules.Cache.State;
import uz.AfishaMedia.afisha.vendors.init.models.InitAdvContainer;
import uz.AfishaMedia.afisha.vendors.init.models.InitDataList;

public class AdvertisingController implements View.OnClickListener, AdvertisingListener {

    /**
     * Stays null until setInitJson gets non-empty JSON; prepareAdv, startAdv and isEnabled do
     * nothing useful while it is null.
     */
    private InitAdvContainer advConfig = null;
    private Context context = null;
    private State state;
    private Boolean advStatus = false;
    private ImageLoader imageLoader;
    /**
     * Set together by onLoadAd; when imgUrl or clickUrl is still null, startAdv and onClick read
     * the copies onLoadAd saved in State.
     */
    private String imgUrl = null;
    private String clickUrl = null;
    private String logURL = null;
    /**
     * True while loadImage is downloading into a view, so startAdv calls made during that time
     * skip setBackground and start no second load.
     */
    private Boolean blockBannerLoader = false;
    private AdvertisingTask advertisingTask;
    private ImageView imageTop, imageBottom;
    /**
     * Computed in prepareAdv from the screen width; both stay 0 if prepareAdv never ran.
     */
    private int newHeight;
    private float newWidth;
    private String previewUrl;

    public AdvertisingController(Context context) {
        this.context = context;
        this.state = State.getInstance();
        this.imageLoader = ImageLoader.getInstance();
    }

    /**
     * Null or empty JSON leaves advConfig as it was, so prepareAdv and isEnabled keep their previous
     * behaviour. Returns this for chaining.
     */
    public AdvertisingController setInitJson(String json) {
        if (!UiHelper.getInstance().isNull(json)) {
            InitDataList init = new GsonBuilder().create().fromJson(json, InitDataList.class);
            advConfig = init.getAdvItemsContainterList();
        }
        return this;
    }

    /**
     * Does nothing until setInitJson has set advConfig. The banner width is the screen width in pixels,
     * and the height comes from the configured ad width and height.
     */
    public void prepareAdv() {
        if (advConfig != null && this.context != null && isEnabled()) {
            advertisingTask = new AdvertisingTask();
            advertisingTask.setListener(this);
            advertisingTask.setContext(context);
            advertisingTask.setParam("zoneid", String.valueOf(advConfig.android_adv_zone_id));
            advertisingTask.setParam("source", "Main");
            advertisingTask.setParam("cb", String.valueOf(UiHelper.getInstance().rangeRandom(10)));
            // The request runs in the background; onLoadAd is called later, on the UI thread, from
            // the task's onPostExecute.
            advertisingTask.execute(advConfig.adv_link);
            newWidth = context.getResources().getDisplayMetrics().widthPixels;
            // The height is derived by getScaleHeight from the configured ad width and height and
            // the screen width.
            newHeight = UiHelper.getInstance().getScaleHeight(advConfig.android_adv_width, advConfig.android_adv_height, newWidth);
        }
    }

    public void cancelAdvertising() {
        try {
            // cancel(true) may interrupt the running request; the catch covers a task that
            // prepareAdv never created.
            advertisingTask.cancel(true);
            advertisingTask = null;
            imageTop = null;
            imageBottom = null;
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    public void startAdv(View view) {
        // Runs only when at least one URL is already known, from onLoadAd in this instance.
        if (advConfig != null && view != null && this.context != null && !((Activity) this.context).isFinishing() && (imgUrl != null || clickUrl != null || logURL != null)) {
            // An empty string means no banner has finished loading yet.
            previewUrl = state.getString("previewUrl", "");
            if (imgUrl == null) {
                imgUrl = state.getString("imgUrl");
            }
            imageBottom = (ImageView) view.findViewById(R.id.banner);

            if (imageBottom.getLayoutParams() != null) {
                imageBottom.getLayoutParams().width = (int) newWidth;
                imageBottom.getLayoutParams().height = newHeight;
            }

            RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.second_adv);
            // Child 0 is the bottom banner; the top ImageView is added once at index 1, so binding
            // the same row again reuses it instead of stacking another.
            if (rl.getChildCount() < 2) {
                imageTop = new ImageView(this.context);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.width = (int) newWidth;
                layoutParams.height = newHeight;
                imageTop.setScaleType(ImageView.ScaleType.CENTER_CROP);
                rl.addView(imageTop, 1, layoutParams);
            }
            // Both views are read back from this row's layout, so the fields point at the views of
            // the row currently being bound, even when it was reused.
            imageTop = (ImageView) rl.getChildAt(1);
            imageBottom = (ImageView) rl.getChildAt(0);
            if (!blockBannerLoader) {
                setBackground(imgUrl);
            }

            imageTop.setOnClickListener(this);
            imageBottom.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Falls back to the click URL onLoadAd saved; nothing opens when neither source has one.
        if (clickUrl == null) {
            clickUrl = state.getString("clickUrl", null);
        }
        if (!UiHelper.getInstance().isNull(clickUrl)) {
            ServerUtilities.post(logURL);
            Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(clickUrl));
            this.context.startActivity(i);
        }
    }

    /**
     * Cached bitmaps come from the prefetch in onLoadAd. If the previous banner (previewUrl) is
     * not cached, it is downloaded into the bottom view. If the new image is cached and differs
     * from a non-empty previewUrl, previewUrl is moved to the new URL and the old cached bitmap,
     * if any, stays in the bottom view; otherwise the cached new image goes into the bottom view.
     * Every branch then loads the new image into the top view, which fades in over the bottom one.
     */
    public void setBackground(String imgUrl) {
        Bitmap loadedImage = state.imageCache.get(imgUrl);
        Bitmap savedImage = state.imageCache.get(previewUrl);
        if (savedImage == null && !UiHelper.getInstance().isNull(previewUrl)) {
            loadImage(previewUrl, imageBottom);
        }
        if (loadedImage != null) {
            if (!UiHelper.getInstance().isNull(previewUrl) && !previewUrl.equals(imgUrl)) {
                state.putString("previewUrl", imgUrl);
                if (savedImage != null) {
                    imageBottom.setImageBitmap(savedImage);
                }
            } else {
                imageBottom.setImageBitmap(loadedImage);
            }
            loadImage(imgUrl, imageTop);
        } else {
            loadImage(imgUrl, imageTop);
        }
    }

    private void loadImage(String imgUrl, final ImageView imageView) {

        // A 300 ms fade, no memory caching here, and no loading or empty-URI placeholder image.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .displayer(new FadeInBitmapDisplayer(300))
                .cacheInMemory(false)
                .showImageForEmptyUri(null)
                .showImageOnLoading(null)
                .build();
        imageLoader.displayImage(imgUrl, imageView, options, new SimpleImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                super.onLoadingStarted(imageUri, view);
                blockBannerLoader = true;
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                blockBannerLoader = false;
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                super.onLoadingCancelled(imageUri, view);
                blockBannerLoader = false;
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                // Saving the finished URL makes it the bottom image the next time setBackground
                // runs.
                state.putString("previewUrl", imageUri);
                blockBannerLoader = false;
                imageView.setImageBitmap(loadedImage);
            }

        });
    }

    /**
     * Once advStatus is true it stays true, even if advConfig later changes.
     */
    public Boolean isEnabled() {
        // Only the value 1 switches ads on; any other value leaves advStatus as it was.
        if (advConfig != null && advConfig.android_adv_enabled == 1) {
            advStatus = true;
        }
        return advStatus;
    }

    @Override
    public void onLoadAd(String logURL, String imgUrl, String clickUrl) {
        // Results arriving after the activity starts finishing are dropped, and the URLs are not
        // stored.
        if (this.context != null && !((Activity) this.context).isFinishing()) {
            this.logURL = logURL;
            this.imgUrl = imgUrl;
            this.clickUrl = clickUrl;

            // Only when both the log and image URLs are present are the URLs saved to State, the
            // image prefetched and the log URL posted; clickUrl may still be null here and is
            // saved as it is.
            if (logURL != null && imgUrl != null) {
                state.putString("clickUrl", clickUrl);
                state.putString("imgUrl", imgUrl);
                imageLoader.loadImage(imgUrl, new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The first bitmap cached for a URL is kept; later downloads of the same
                        // URL do not replace it.
                        if (state.imageCache.get(imageUri) == null) {
                            state.imageCache.put(imageUri, loadedImage);
                        }
                    }
                });
                ServerUtilities.post(logURL);
            }
        }
    }

}
