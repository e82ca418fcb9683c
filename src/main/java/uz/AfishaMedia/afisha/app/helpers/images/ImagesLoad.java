package uz.AfishaMedia.afisha.app.helpers.images;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Loads images through the app's ImageLoader, set up in AfishaApplication.
 */
public class ImagesLoad {

    private ImageLoader imageLoader;

    public ImagesLoad(Context context) {
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Shows url in imageView once loaded. stubId is shown while loading and on failure; 0 means
     * no stub.
     */
    public void DisplayImage(String url, int stubId, ImageView imageView) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .showImageOnLoading(stubId)
                .showImageForEmptyUri(stubId)
                .showImageOnFail(stubId)
                .build();
        imageLoader.displayImage(url, imageView, options);
    }

    /**
     * Downloads url into the disk cache without showing it.
     */
    public void CacheImage(String url) {
        imageLoader.loadImage(url, null);
    }
}
