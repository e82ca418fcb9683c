package uz.AfishaMedia.afisha.app.helpers.fonts;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Typefaces from assets/fonts, each read once. "osbold" is osb.ttf; any other name is the file
 * name itself, e.g. "os.ttf".
 */
public class TypeFaceProvider {

    private static final HashMap<String, Typeface> cache = new HashMap<>();

    public static synchronized Typeface getTypeFace(Context context, String name) {
        String file = name.equals("osbold") ? "osb.ttf" : name;
        Typeface typeface = cache.get(file);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + file);
            cache.put(file, typeface);
        }
        return typeface;
    }
}
