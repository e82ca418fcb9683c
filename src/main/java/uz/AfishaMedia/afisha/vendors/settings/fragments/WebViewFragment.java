/*
 * Hosts a WebView with a progress panel and an error panel, and loads a given link into it through
 * LoadHTML.
 */
package uz.AfishaMedia.afisha.vendors.settings.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;
import uz.AfishaMedia.afisha.vendors.settings.threads.LoadHTML;

public class WebViewFragment extends Fragment {

	private LinearLayout progressBar;
	private LinearLayout data_error;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.activity_webview_fragment, container, false);

		// Both panels are kept so that LoadHTML can toggle them around the load.
		progressBar = (LinearLayout) view.findViewById(R.id.progressBar);
		data_error = (LinearLayout) view.findViewById(R.id.data_error);

		return view;
	}

	public void goToLink(String link, BaseHandler handler) {

	    try {

            // getView is null before onCreateView has run; any exception here, including that
            // case, is caught, and the call then does nothing visible.
            WebView viewer = (WebView) getView().findViewById(R.id.webView1);
            new LoadHTML(handler, viewer, progressBar, data_error).execute(link);

        } catch (Exception e) {e.fillInStackTrace();}

	}

}
