/*
 * Loads the normal and bold typefaces from assets once per instance and hands them out under the
 * NORMAL and BOLD keys. Keeping one instance avoids reading both font files for every view.
 */
package uz.AfishaMedia.afisha.app.helpers.fonts;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class FontsCustom {
    Map<Integer, Typeface> fonts;
    public static final int NORMAL = 1;
    public static final int BOLD = 2;

    public FontsCustom(Context context) {
        Typeface normalTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/os.ttf");
        Typeface boldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/osb.ttf");

        fonts = new HashMap<>();
        fonts.put(NORMAL, normalTypeface);
        fonts.put(BOLD, boldTypeface);
    }

    /**
     * Any key other than NORMAL (1) or BOLD (2) returns null.
     */
    public Typeface get(int type) {
        return fonts.get(type);
    }

}
