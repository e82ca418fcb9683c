package uz.AfishaMedia.afisha.app.modules.CssLoader;

import android.content.Context;
import android.os.AsyncTask;

import uz.AfishaMedia.afisha.app.helpers.libs.SharedPreference;
import uz.AfishaMedia.afisha.system.api.json.ParserString;

/**
 * Downloads the app style sheet and keeps it in preferences "mainCss", where BaseHandler reads
 * it for material and info pages. A failed download keeps the stored copy.
 */
public class LoadStyle extends AsyncTask<String, Void, String> {

    private Context context;

    public LoadStyle(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    protected String doInBackground(String... params) {
        return new ParserString().getDataHtml(params[0]);
    }

    @Override
    protected void onPostExecute(String css) {
        if (css != null) {
            new SharedPreference("mainCss", context).setData().putString("mainCss", css).commit();
        }
    }
}
