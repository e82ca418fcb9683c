package uz.AfishaMedia.afisha.vendors.gallery.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;

/**
 * Full-size images of a gallery, one page each. Images come from the image loader with the
 * application's default options (placeholder and fade-in).
 */
public class ViewPagerGalleryAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<String> images;

    public ViewPagerGalleryAdapter(Context context, ArrayList<String> images, BaseHandler baseHandler) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        // GalleryActivity passes null when it was opened without extras.
        return images == null ? 0 : images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageLoader.getInstance().displayImage(images.get(position), imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ImageView imageView = (ImageView) object;
        ImageLoader.getInstance().cancelDisplayTask(imageView);
        container.removeView(imageView);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
