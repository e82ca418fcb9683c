/*
 * Applies the os.ttf typeface from assets to text views and radio buttons, and wraps a string in a
 * span that carries a font over its whole length. Every setFont call loads the typeface from
 * assets again.
 */
package uz.AfishaMedia.afisha.app.helpers.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.RadioButton;
import android.widget.TextView;

import uz.AfishaMedia.afisha.app.helpers.ui.UiHelper;

public class Fonts {

    public static void setFont(Context context, TextView title){
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/os.ttf");
        title.setTypeface(font);
    }

    public static void setFont(Context context, RadioButton title){
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/os.ttf");
        title.setTypeface(font);
    }

    /**
     * Input that UiHelper.isNull treats as null gives an empty SpannableString rather than null.
     * The span runs from 0 to the length, inclusive-exclusive, so text inserted at the start picks
     * up the span but text appended at the end does not.
     */
    public static SpannableString format(String stringText, Context context) {
        SpannableString titleSpannable;
if(!UiHelper.getInstance().isNull(stringText)) {
        titleSpannable = new SpannableString(stringText);
        titleSpannable.setSpan(new TypefaceAction(context, "os.ttf"), 0, titleSpannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
}
else
{
        titleSpannable = new SpannableString("");
}

        return titleSpannable;
    }
}
