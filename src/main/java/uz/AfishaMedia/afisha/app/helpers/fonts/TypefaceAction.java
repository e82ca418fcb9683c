/*
 * A span that sets one asset font while the text is measured and again while it is drawn; the
 * typeface comes from TypeFaceProvider's cache, so spans share a loaded font.
 */
package uz.AfishaMedia.afisha.app.helpers.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Span that draws its text with a font from assets/fonts, e.g. "os.ttf".
 */
public class TypefaceAction extends MetricAffectingSpan {

    private Typeface typeface;

    public TypefaceAction(Context context, String fontFile) {
        typeface = TypeFaceProvider.getTypeFace(context, fontFile);
    }

    @Override
    public void updateMeasureState(TextPaint p) {
        // Setting it here too keeps widths and line breaks matching the drawn glyphs.
        p.setTypeface(typeface);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setTypeface(typeface);
    }
}
