/*
 * Static helpers that inflate a footer layout chosen by an int type and add it to or remove it
 * from a ListView. addFooter stores the inflated view as a tag on the list, keyed by its layout
 * id, so that removeFooter with the same type removes that exact view. getInstance lazily builds a
 * singleton, which none of the static methods use.
 */
package uz.AfishaMedia.afisha.system.core.basehandlers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import uz.AfishaMedia.afisha.R;

public class LayoutsView {

    public static volatile LayoutsView instance = null;

    /**
     * Double-checked locking on the volatile field: the local copy reads the field once on the
     * fast path, and the second check inside the lock stops two threads from each creating an
     * instance.
     */
    public static LayoutsView getInstance() {
        LayoutsView localInstance = instance;
        if (localInstance == null) {
            synchronized (LayoutsView.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new LayoutsView();
                }
            }
        }
        return localInstance;
    }

    public static void addFooter(Context context, ListView view, int type) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footerView = inflater.inflate(getTypeLayout(type), null, false);
        view.addFooterView(footerView);
        // Kept on the list under its layout, so removeFooter finds this same view.
        view.setTag(getTypeLayout(type), footerView);
    }

    public static void removeFooter(Context context, ListView view, int type) {

        // The view that addFooter put on this list for the same type.
        View footerView = (View) view.getTag(getTypeLayout(type));
        view.removeFooterView(footerView);
    }

    /**
     * Returns a new, unattached view each call; the caller decides where it goes.
     */
    public static View getFooterLayout(Context context, int type) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(getTypeLayout(type), null, false);
    }

    /**
     * Type 1 maps to the loader footer, 2 to the gray one, and every other value, including 0 and
     * negatives, to the dark empty footer.
     */
    public static int getTypeLayout(int type) {
        int typeLayout;
        switch (type) {
            case 1: {
                typeLayout = R.layout.activity_element_list_footer_loader;
                break;
            }
            case 2: {
                typeLayout = R.layout.activity_element_list_footer_gray;
                break;
            }
            default: {
                typeLayout = R.layout.activity_element_list_footer_empty_dark;
                break;
            }
        }
        return typeLayout;
    }
}
