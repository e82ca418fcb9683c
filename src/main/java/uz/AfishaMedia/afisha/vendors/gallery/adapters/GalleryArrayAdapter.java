/*
 * Supplies one ImageView per GalleryData item for a horizontal gallery strip, reusing rows through
 * a view holder. Each row's margins depend on its position, and the image is loaded from the
 * item's small path by UiHelper.setBackground with the shared BaseHandler.
 */
package uz.AfishaMedia.afisha.vendors.gallery.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.helpers.ui.UiHelper;
import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;

public class GalleryArrayAdapter extends ArrayAdapter<GalleryData> {
    private UiHelper ui =  UiHelper.getInstance();
	private LayoutInflater mInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	private ArrayList<GalleryData> values;
	private BaseHandler baseHandler;
	
    public GalleryArrayAdapter(BaseHandler baseHandler, Context context, ArrayList<GalleryData> values) {
        super(context, R.layout.gallery_scrollview_item, values);
        this.baseHandler = baseHandler;
        this.values = values;
    }

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    Holder holder=null;
        if (convertView == null) {
	    	convertView = mInflater.inflate(R.layout.gallery_scrollview_item, parent, false);
        	holder = new Holder(); 
        	
			holder.imageView = (ImageView) convertView.findViewById(R.id.scroll_item);
			
			convertView.setTag(holder);
	    } else {
			holder = (Holder) convertView.getTag();
	    }
        
        // The outer padding is 10 dp converted to pixels, while the gap between items is the raw
        // value 10.
        int padding = ui.dpToPx(10,baseHandler.context);
        int last = position + 1;
        
        // The first item gets the outer padding on its left and the last item gets it on its
        // right. With a single item only the first branch runs, so its right side gets 10.
        // Example: with five items, position 4 gives last 5, which is the right-padded case.
        if (position == 0) {
            UiHelper.setMargin(holder.imageView, padding, 0, 10, 0);
        } else if(last == values.size()){
             UiHelper.setMargin(holder.imageView, 0, 0, padding, 0);
        } else {
            UiHelper.setMargin(holder.imageView, 0, 0, 10, 0);
        }

        ui.setBackground(baseHandler, getItem(position).getSmall(), holder.imageView);
	    
	    return convertView;
    }

	static class Holder {
		public ImageView imageView;
	}
	
	
}
