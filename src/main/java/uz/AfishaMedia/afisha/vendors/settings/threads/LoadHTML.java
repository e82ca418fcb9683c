/*
 * Fetches a page's HTML off the UI thread and shows it in a WebView, styled with the handler's
 * CSS. onPreExecute shows the progress panel and hides the error panel. doInBackground returns
 * cached or freshly loaded HTML. onPostExecute hides the progress panel and shows either the page
 * or the error panel.
 */
package uz.AfishaMedia.afisha.vendors.settings.threads;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import uz.AfishaMedia.afisha.app.helpers.ui.UiHelper;
import uz.AfishaMedia.afisha.app.modules.Cache.State;
import uz.AfishaMedia.afisha.system.api.json.ParserString;
import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;

public class LoadHTML extends AsyncTask<String, String, String> {

    private WebView webView;
    private Context context;
    private BaseHandler baseHandler;
    private String style;

    private LinearLayout progressBar;
    private LinearLayout data_error;

    public LoadHTML(BaseHandler baseHandler, WebView webView, LinearLayout... layouts) {
        // The panels are read by position, progress first and error second, so at least two must
        // be passed or this throws.
        this.progressBar = layouts[0];
        this.data_error  = layouts[1];
        this.context     = baseHandler.context;
        this.baseHandler = baseHandler;
        this.webView = webView;
        this.style = baseHandler.css;

    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try {

            if (progressBar != null) progressBar.setVisibility(View.GONE);

            // A null result leaves the WebView as it was and only reveals the error panel.
            if (result == null) {

                if (data_error != null)  data_error.setVisibility(View.VISIBLE);

            } else {

                // The view starts transparent and fades in over 500 ms; clearing the listener
                // drops any listener left on the view's shared animator.
                webView.setAlpha(0);
                webView.animate().alpha(1).setDuration(500).setListener(null);

                UiHelper.getInstance().setHTML(context, webView, style, result);

            }
        } catch (Exception e) {e.fillInStackTrace();}
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
        if (data_error != null)  data_error.setVisibility(View.GONE);
    }

    // Serves the page from the cache, loading and caching it on a miss
    @Override
    protected String doInBackground(String... params) {

        String html = State.getInstance().getString(params[0]);

        if (html == null) {
            html = new ParserString().getDataHtml(params[0]);
            // The link itself is the cache key, so once a page is stored, a later task for the
            // same link finds it and does not call the loader again.
            State.getInstance().putString(params[0], html);
        }

        return html;
    }

}
