/*
 * Gathers view-binding helpers behind one lazily created instance: text, dates and phone numbers
 * go into TextViews, which are hidden when the value is empty; HTML is rendered into a WebView
 * through an asset template; images load through Picasso; and there are small numeric, bitmap and
 * random utilities. Each date helper builds a DateHelper from its input. When setHandler has
 * stored a BaseHandler, the helper passes it on and calls setCurrentDate before reading the day
 * difference. Several helpers end in isNull and setTextSimple to decide visibility, and the static
 * members read AfishaApplication.applicationContext.
 */
package uz.AfishaMedia.afisha.app.helpers.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Random;
import java.util.Set;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.helpers.dates.DateHelper;
import uz.AfishaMedia.afisha.app.modules.Cache.State;
import uz.AfishaMedia.afisha.system.core.baseadapters.PhoneAdapter;
import uz.AfishaMedia.afisha.system.core.basecontrollers.AfishaApplication;
import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;

public class UiHelper {

    private static volatile UiHelper instance;
    /**
     * This is shared by every date helper below; while it is null, DateHelper is used without a
     * handler and without setCurrentDate.
     */
    private BaseHandler baseHandler = null;

    /**
     * Uses the same double-checked locking as the other singletons: one volatile read, and the
     * lock is taken only while no instance exists yet.
     */
    public static UiHelper getInstance() {
        UiHelper localInstance = instance;
        if (localInstance == null) {
            synchronized (UiHelper.class) {
                localInstance = instance;
                if (localInstance == null) instance = localInstance = new UiHelper();
            }
        }
        return localInstance;
    }

    public void setHandler(BaseHandler baseHandler){
        this.baseHandler = baseHandler;
    }


    /**
     * Loads the materials.html asset as a format string whose two %s slots receive css and then
     * the cleaned HTML. If the asset cannot be read or web_content is null, the WebView is left
     * untouched. Any exception during formatting or setup, including a null html_content, is
     * swallowed, and nothing is loaded.
     */
    public void setHTML(Context context, WebView web_content, String css, String html_content) {
        AssetManager am = context.getAssets();
        InputStream inputStream;
        String template = null;
        try {
            inputStream = am.open("materials.html");
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            template = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (template != null) {
            if (web_content != null) {
                String html_text = "";
                try {
                    // Strips empty allowfullscreen attributes and resizes every iframe to the
                    // screen width in dp minus 20, at a height of 300. For example, on a 360 dp
                    // screen, iframe width="560" height="315" becomes iframe width="340"
                    // height="300".
                    html_text = String.format(template, css, html_content.replaceAll("allowfullscreen=\"\"", "").replaceAll("iframe width=\"\\d+\" height=\"\\d+\"", "iframe width=\"" + Math.round(UiHelper.getWidth() - 20) + "\" height=\"300\""));
                    web_content.setHorizontalScrollBarEnabled(false);
                    web_content.setVerticalScrollBarEnabled(false);
                    final WebSettings webSetting = web_content.getSettings();
                    if (webSetting != null) {
                        webSetting.setUseWideViewPort(true);
                        webSetting.setLoadWithOverviewMode(true);
                        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
                        webSetting.setAppCacheEnabled(false);
                        webSetting.setSupportZoom(false);
                        webSetting.setDefaultFontSize(16);
                        webSetting.setJavaScriptEnabled(true);
                        web_content.loadDataWithBaseURL("", html_text, "text/html", "UTF-8", null);
                    }
                } catch (Exception e) {
                    e.fillInStackTrace();
                }
            }
        }
    }


    /**
     * Parses the date as yyyy-MM-dd. The label is VISIBLE when getDiffDay() is greater than -5
     * (for example -4 or 0), and otherwise INVISIBLE, so it still keeps its layout space.
     */
    public void checkPremier(String dateObjString, TextView tv) {
        DateHelper dateHelper = new DateHelper("yyyy-MM-dd").setParseDate(dateObjString).diffDate();
        if(this.baseHandler!=null){
            dateHelper.setHandler(this.baseHandler).setCurrentDate();
        }
        long differenceInDay = dateHelper.getDiffDay();
        if (differenceInDay > -5) {
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Shortcut with isToday set to true and the language fixed to "ru".
     */
    public String formatDate(String objectString, Resources resources, String format, String toFormat, Boolean isTvshow) {
        return this.formatDate(objectString, resources, format, toFormat, isTvshow, true, "ru");
    }

    /**
     * Formats the date through getLocaleDate in mode 0. When isToday is set, a day difference of 0
     * or 1 replaces that result with the main_today or main_tomorrow string.
     */
    public String formatDate(String objectString, Resources resources, String format, String toFormat, Boolean isTvshow, Boolean isToday, String language) {
        DateHelper dateHelper = new DateHelper(format).setParseDate(objectString).diffDate();
        if(this.baseHandler!=null){
            dateHelper.setHandler(this.baseHandler).setCurrentDate();
        }
        long differenceInDay = dateHelper.getDiffDay();
        String format_date = dateHelper.getLocaleDate(resources, objectString, isTvshow, 0, language);
        if (isToday) {
            if (differenceInDay == 0) {
                format_date = resources.getString(R.string.main_today);
            } else if (differenceInDay == 1) {
                format_date = resources.getString(R.string.main_tomorrow);
            }
        }
        return format_date;
    }


    /**
     * An empty or null text hides the TextView with GONE. With hideParent set, it also hides the
     * parent, which must then be a LinearLayout or the cast throws. Non-empty text is shown,
     * lowercased first when isLowerCase is true.
     */
    public void setTextSimple(String text, TextView textView,Boolean isLowerCase,Boolean hideParent) {
        if (isNull(text)) {
            if(hideParent){
               LinearLayout parent = (LinearLayout)textView.getParent();
               if(parent!=null){
                   parent.setVisibility(View.GONE);
               }
            }
            textView.setVisibility(View.GONE);
        } else {
            textView.setText((isLowerCase)? text.toLowerCase() : text);
            textView.setVisibility(View.VISIBLE);
        }
    }

    public void setTextSimple(String text,  TextView textView,Boolean isLowerCase) {
        this.setTextSimple(text,textView,isLowerCase,false);
    }

    public void setTextSimple(String text, TextView textView) {
        this.setTextSimple(text,textView,false,false);
    }

    /**
     * Shows only the first comma-separated item. values must not be null.
     */
    public void setTextArray(String values, TextView textView) {
        // "a,b" shows "a". "," splits into an empty array, so the old text stays but the view is
        // still made visible.
        if (!values.isEmpty()) {
            String[] items = values.split(",");
            if (items.length > 0) {
                textView.setText(items[0]);
            }
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }


    /**
     * Like formatDate, but uses getLocaleDate mode 2 and always applies the today and tomorrow
     * substitution.
     */
    public String articlesDate(String objectString, Resources resources, String format, String toFormat, String language) {
        DateHelper dateHelper = new DateHelper(format).setParseDate(objectString).diffDate();
        if(this.baseHandler!=null){
            dateHelper.setHandler(this.baseHandler).setCurrentDate();
        }
        long differenceInDay = dateHelper.getDiffDay();
        String format_date = dateHelper.getLocaleDate(resources, objectString, false, 2, language);
        if (differenceInDay == 0) {
            format_date = resources.getString(R.string.main_today);
        } else if (differenceInDay == 1) {
            format_date = resources.getString(R.string.main_tomorrow);
        }
        return format_date;
    }

    /**
     * For a difference of 0 or 1, prefixes the capitalised today or tomorrow string and ", ". The
     * date from getLocaleDate mode 1 is always lowercased, so the result reads as "<Today>,
     * <date>".
     */
    public String anonsDate(String objectString, Resources resources, String format, String language) {
        DateHelper dateHelper = new DateHelper(format).setParseDate(objectString).diffDate();
        if(this.baseHandler!=null){
            dateHelper.setHandler(this.baseHandler).setCurrentDate();
        }
        long differenceInDay = dateHelper.getDiffDay();
        String d = "";
        String format_date = dateHelper.getLocaleDate(resources, objectString, false, 1, language);
        if (differenceInDay == 0) {
            d = firstUpper(resources.getString(R.string.main_today)) + ", ";
        } else if (differenceInDay == 1) {
            d = firstUpper(resources.getString(R.string.main_tomorrow)) + ", ";
        }
        return d + format_date.toLowerCase();
    }

    /**
     * Splits a comma list, removes '+', parentheses, hyphens and whitespace from each entry, then
     * reformats it by phoneFormat and its length. An entry whose length has no rule, or any
     * phoneFormat other than 0, 1 or 2, is dropped. Each kept number is shown in the text and also
     * added to phoneAdapter as phone1 (formatted) and phone2 (digits), so phoneAdapter must be
     * non-null whenever a number matches.
     */
    public void setPhone(String phones, TextView phoneTextView, int phoneFormat, PhoneAdapter phoneAdapter) {
        String REGEX = "\\+|\\(|\\)|\\-|\\s";
        String REGEX1 = "([0-9a-zA-Z]{3})([0-9a-zA-Z]{2})([0-9a-zA-Z]{2})";
        String REGEX2 = "([0-9a-zA-Z]{2})([0-9a-zA-Z]{3})([0-9a-zA-Z]{3})";
        String REGEX3 = "([0-9a-zA-Z]{3})([0-9a-zA-Z]{2})([0-9a-zA-Z]{3})([0-9a-zA-Z]{3})";
        String REGEX4 = "([0-9a-zA-Z]{5})([0-9a-zA-Z]{3})([0-9a-zA-Z]{2})([0-9a-zA-Z]{2})";
        String REGEX5 = "([0-9a-zA-Z]{2})([0-9a-zA-Z]{2})([0-9a-zA-Z]{2})";
        String phone_result = "";
        String separator = "";
        if(phones==null) phones = "";
        String[] splitString = phones.split(",");
        for (String phone : splitString) {
                String phone_out = phone.replaceAll(REGEX, "").trim();
                int length = phone_out.length();
            switch (phoneFormat) {
                default: break;
                case 2:
                    // Format 2 examples: "123456" becomes "12-34-56", and "1234567" becomes
                    // "123-45-67".
                    if (length == 6) {
                        String formatted = phone_out.replaceAll(REGEX5, "$1-$2-$3");
                        phone_result = phone_result + separator + formatted;
                        final HashMap<String, String> map = new HashMap<>();
                        map.put("phone1", formatted);
                        map.put("phone2", phone_out);
                        phoneAdapter.add(map);
                    } else if (length == 7) {
                        String formatted = phone_out.replaceAll(REGEX1, "$1-$2-$3");
                        phone_result = phone_result + separator + formatted;
                        final HashMap<String, String> map = new HashMap<>();
                        map.put("phone1", formatted);
                        map.put("phone2", phone_out);
                        phoneAdapter.add(map);
                    } else if (length == 12) {
                        // A 12-character entry is split 5/3/2/2: "123456789012" becomes "+(12345)
                        // 678-90-12", and its stored dial string gains a leading '+'.
                        String formatted = phone_out.replaceAll(REGEX4, "+($1) $2-$3-$4");
                        phone_result = phone_result + separator + formatted;
                        final HashMap<String, String> map = new HashMap<>();
                        map.put("phone1", formatted);
                        map.put("phone2", "+" + phone_out);
                        phoneAdapter.add(map);
                    }
                    break;
                case 1:
                    if (length == 8) {
                        // Format 1 examples: "12345678" becomes "12 345 678", and "12345678901"
                        // becomes "+123 45 678 901".
                        String formatted = phone_out.replaceAll(REGEX2, "$1 $2 $3");
                        phone_result = phone_result + separator + formatted;
                        final HashMap<String, String> map = new HashMap<>();
                        map.put("phone1", formatted);
                        map.put("phone2", phone_out);
                        phoneAdapter.add(map);
                    } else if (length == 11) {
                        String formatted = phone_out.replaceAll(REGEX3, "+$1 $2 $3 $4");
                        phone_result = phone_result + separator + formatted;
                        final HashMap<String, String> map = new HashMap<>();
                        map.put("phone1", formatted);
                        map.put("phone2", phone_out);
                        phoneAdapter.add(map);
                    }
                    break;
                case 0:
                    // Format 0 overwrites REGEX2 and REGEX3. Since phoneFormat stays fixed for the
                    // whole call, the case 1 patterns are never used afterwards. "12345678"
                    // becomes "123 45678", and "12345678901" becomes "+123 456 78901".
                    REGEX2 = "([0-9a-zA-Z]{3})([0-9a-zA-Z]{5})";
                    REGEX3 = "([0-9a-zA-Z]{3})([0-9a-zA-Z]{3})([0-9a-zA-Z]{5})";
                    if (length == 8) {
                        String formatted = phone_out.replaceAll(REGEX2, "$1 $2");
                        phone_result = phone_result + separator + formatted;
                        final HashMap<String, String> map = new HashMap<>();
                        map.put("phone1", formatted);
                        map.put("phone2", phone_out);
                        phoneAdapter.add(map);
                    } else if (length == 11) {
                        String formatted = phone_out.replaceAll(REGEX3, "+$1 $2 $3");
                        phone_result = phone_result + separator + formatted;
                        final HashMap<String, String> map = new HashMap<>();
                        map.put("phone1", formatted);
                        map.put("phone2", phone_out);
                        phoneAdapter.add(map);
                    }
                    break;
            }
            // The separator turns on only after the first kept number, so matches join as "a, b"
            // and dropped entries leave no stray comma.
            if (!phone_result.equals("")) separator = ", ";
        }
        // When nothing matched, the text is empty, so the TextView and its LinearLayout parent are
        // both hidden.
        this.setTextSimple(phone_result,phoneTextView,false,true);
    }


    /**
     * Both dates are handed to datesMaterial, with DateHelper set up for the yyyy-MM-dd HH:mm:ss
     * pattern.
     */
    public String formatDatesMaterial(Context context, String dateStart, String dateEnd, String language) {
        DateHelper dateHelper = new DateHelper("yyyy-MM-dd HH:mm:ss");
        if(this.baseHandler!=null){
            dateHelper.setHandler(this.baseHandler).setCurrentDate();
        }
        return dateHelper.datesMaterial(context, dateStart, dateEnd, language);
    }


    /**
     * Builds "<date> / <duration> <minWord> / <country>" and omits any empty part. For example,
     * duration "120", minWord "min" and country "X" give "<date> / 120 min / X". isToday is false
     * here, so no today or tomorrow wording appears.
     */
    public void movieRelease(String date_premiere, Resources resources, String duration, String minWord, String country, TextView format_date_textview, String language) {
        String format_date = formatDate(date_premiere, resources, "yyyy-MM-dd", "dd MMMM yyyy", true, false, language);
        String dur = (isNull(duration)) ? "" : " / " + duration + " " + minWord;
        this.setTextSimple(format_date + dur + ((isNull(country)) ? "" : " / " + country),format_date_textview);
    }


    /**
     * Has three outcomes. An empty url only hides the progress placeholder, and only when it has
     * the id progressBarPlaceholder. A non-empty url with an image loads through Picasso, and the
     * placeholder is hidden on success but stays visible on error. Otherwise, when the url is
     * empty and there is no matching placeholder, any pending Picasso request for the image is
     * cancelled and the static placeholder drawable is shown, so a reused ImageView keeps no old
     * picture. All exceptions are swallowed.
     */
    public void setBackground(BaseHandler handler, String url, ImageView image, RelativeLayout relativeLayout, final LinearLayout progressBarPlaceholder) {
        try {
            if (isNull(url) && progressBarPlaceholder!=null && progressBarPlaceholder.getId()==R.id.progressBarPlaceholder) {
                progressBarPlaceholder.setVisibility(View.GONE);
            } else if(!isNull(url) && image!=null) {
                Picasso.with(AfishaApplication.applicationContext)
                .load(url)
                .placeholder(R.drawable.placeholder_big_list)
                .error(R.drawable.placeholder_big_list)
                .into(image, new Callback() {
                    @Override
                    public void onSuccess() {
                        if(progressBarPlaceholder!=null && progressBarPlaceholder.getId()==R.id.progressBarPlaceholder){
                            progressBarPlaceholder.setVisibility(View.GONE);
                        }
                    }
                    @Override public void onError() {}
                });
            }else if(image!=null){
                // Cancelling first prevents an earlier load from finishing later and overwriting
                // the placeholder set below.
                Picasso.with(AfishaApplication.applicationContext).cancelRequest(image);
                image.setImageDrawable(null);
                Drawable placeHolder = AfishaApplication.applicationContext.getResources().getDrawable(R.drawable.placeholder_big_list);
                image.setImageDrawable(placeHolder);
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * With no placeholder view passed, an empty url always ends in the static placeholder branch.
     */
    public void setBackground(BaseHandler handler, String url, ImageView image) {
        this.setBackground(handler,url,image,null,null);
    }

    @Deprecated
    public void createPlaceholderPreview(BaseHandler handler, RelativeLayout player) {
        this.createPlaceholderPreview(handler, player, 0);
    }
    @Deprecated
    public void createPlaceholderPreview(BaseHandler handler, RelativeLayout player, int type) {
    }

    /**
     * Both branches come down to real_height × width_view / real_width, rounded up. For example,
     * 1000×500 fitted to 360 gives 180, and 200×100 fitted to 400 gives 200. A real_width of 0
     * with a positive width_view gives Infinity, which casts to Integer.MAX_VALUE.
     */
    public int getScaleHeight(float real_width, float real_height, float width_view) { // width_view — ширина, на которую нужно подогнать
        int scale_height;
        if (real_width > width_view) {
            float scale = real_width / width_view;
            scale_height = (int) Math.ceil(real_height / scale);
        } else {
            float scale = width_view / real_width;
            scale_height = (int) Math.ceil(real_height * scale);
        }
        return scale_height;
    }

    /**
     * Requires a non-empty string: an empty input throws StringIndexOutOfBoundsException.
     */
    public String firstUpper(String stringUpper) {
        return stringUpper.substring(0, 1).toUpperCase() + stringUpper.substring(1);
    }

    /**
     * Values are in pixels. If the view's layout params are not MarginLayoutParams, nothing
     * changes and no error is raised.
     */
    public static void setMargin(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /**
     * Only null and "" count as empty; a string made only of spaces does not.
     */
    public Boolean isNull(String string) {
        return string == null || string.length() == 0;
    }

    /**
     * The colour must be parsable by Color.parseColor, for example "#FF0000", or it throws
     * IllegalArgumentException. The span covers the whole text.
     */
    public SpannableString changeTextColor(String text, String color) {
        SpannableString s = new SpannableString(text);
        s.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, text.length(), 0);
        return s;
    }

    public int dpToPx(int dp, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // The result is truncated, not rounded: 3 dp at density 1.5 gives 4.5, which becomes 4.
        return (int) (dp * density);
    }

    public int getRandom(){
        Random rand = new Random();
        return rand.nextInt(9999)+1; // диапазон [1;9999]
    }


    /**
     * Builds size random digits, with a first digit of 1 to 9 so there is no leading zero. For
     * example, size 4 gives a value from 1000 to 9999. Size 0 throws
     * ArrayIndexOutOfBoundsException. Sizes 1 to 18 always parse; size 19 can exceed
     * Long.MAX_VALUE, and anything larger always does, either way raising NumberFormatException.
     */
    public long rangeRandom(int size){
        Random rand = new Random();
        char[] digits = new char[size];
        digits[0] = (char) (rand.nextInt(9) + '1');
        for (int i = 1; i < size; i++) {
            digits[i] = (char) (rand.nextInt(10) + '0');
        }
        return Long.parseLong(new String(digits));
    }

    public boolean checkPlayServices(Context context) {
        int resultCode = GooglePlayServicesUtil.
                isGooglePlayServicesAvailable(context);
        // Any status other than SUCCESS, such as services missing or needing an update, gives
        // false.
        return resultCode == ConnectionResult.SUCCESS;

    }


    /**
     * Returns null for a null file or an open or read failure. BitmapFactory also returns null
     * when the file cannot be decoded. Default options are used, so the image is decoded at full
     * resolution.
     */
    public Bitmap decodeFileToBitmap(File file){
        Bitmap bitmap;
        if(file==null){
            bitmap = null;
        }else{
            try {
                BitmapFactory.Options o = new BitmapFactory.Options();
                FileInputStream fis = new FileInputStream(file);
                bitmap = BitmapFactory.decodeStream(fis, null, o);
                fis.close();
            }catch(FileNotFoundException e){
                e.fillInStackTrace();
                bitmap = null;
            }catch (IOException e) {
                e.printStackTrace();
                bitmap = null;
            }
        }
        return bitmap;
    }

    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The bounds-only pass fills outWidth and outHeight without allocating pixels. No
        // inSampleSize is set before the second pass, so the returned bitmap has the resource's
        // normal decoded size.
        BitmapFactory.decodeResource(res, resId, options);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    @SuppressWarnings("deprecation")
    public static float getWidth(){
        WindowManager wm = (WindowManager)AfishaApplication.applicationContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        float density = AfishaApplication.applicationContext.getResources().getDisplayMetrics().density;
        // Converts the default display width from pixels to dp: 1080 px at density 3 gives 360.
        return width/density;
    }

    /**
     * Cancels every notification id recorded in State and then empties the set, so later calls do
     * not cancel them again. If cancelling throws, the set is left unchanged.
     */
    public void removeNotifications(Context context){
        final Set<Integer> notifyIds = State.getInstance().notifyIds;
        if(notifyIds.size()>0){
            try {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                for (int id : notifyIds) {
                    notificationManager.cancel(id);
                }
                notifyIds.clear();
            }catch(Exception e){
                e.fillInStackTrace();
            }
        }
    }

    public Boolean checkRegex(String value, String regExp){
        // String.matches must match the whole value: "abc" against "b" is false. A null value
        // throws NullPointerException.
        return value.matches(regExp);
    }



}
