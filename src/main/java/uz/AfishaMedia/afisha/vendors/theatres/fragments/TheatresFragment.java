/*
 * Lists theatres near the user, reusing the cinema list model and its row class. onCreateView
 * builds the list with pull-to-refresh and a gray footer, builds the request URL from the device
 * location, and starts a JsonTask parsed as MoviesCinemaDataList. onTaskPostResult turns each
 * entry into a MoviesListItemCinema row and cross-fades the list in, or shows an error layout.
 * Refresh and error-page retries reuse the URL built at creation, so location changes after that
 * are not picked up. Tapping a theatre row opens PageTheatreActivity.
 */
package uz.AfishaMedia.afisha.vendors.theatres.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.components.advertising.AdvertisingController;
import uz.AfishaMedia.afisha.app.helpers.libs.ConnectionDetector;
import uz.AfishaMedia.afisha.app.helpers.libs.Redirect;
import uz.AfishaMedia.afisha.app.helpers.locations.Geo;
import uz.AfishaMedia.afisha.system.core.C;
import uz.AfishaMedia.afisha.system.core.baseadapters.MainItem;
import uz.AfishaMedia.afisha.system.core.baseadapters.TabsTextArrayAdapter;
import uz.AfishaMedia.afisha.system.core.basecontrollers.AfishaApplication;
import uz.AfishaMedia.afisha.system.core.basecontrollers.BaseActivity;
import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;
import uz.AfishaMedia.afisha.system.core.basethreads.JsonTask;
import uz.AfishaMedia.afisha.system.core.basethreads.TaskListener;
import uz.AfishaMedia.afisha.system.core.basethreads.TaskPreloader;
import uz.AfishaMedia.afisha.vendors.movies.adapters.cinema.MoviesListItemCinema;
import uz.AfishaMedia.afisha.vendors.movies.models.cinema.MoviesCinemaDataContainer;
import uz.AfishaMedia.afisha.vendors.movies.models.cinema.MoviesCinemaDataList;
import uz.AfishaMedia.afisha.vendors.theatre.controllers.PageTheatreActivity;

public class TheatresFragment extends Fragment implements OnRefreshListener,
        TaskListener, android.widget.AdapterView.OnItemClickListener {

    /**
     * Key of the page position in the arguments Bundle. A missing key yields 0, and a missing
     * Bundle fails in onCreateView.
     */
    private String ARG_POSITION = "position";
    private ArrayAdapter<MainItem> adapter;
    /**
     * Taken from the handler; its location field supplies the coordinates for the request.
     */
    private AfishaApplication system;
    private Activity activity;
    private int position;
    private PullToRefreshLayout mPullToRefreshLayout;
    private ListView listView;
    public JsonTask jsonTask;
    private TaskPreloader taskPreloader;
    private String url;
    private BaseHandler baseHandler;
    private View view = null;
    //advertising
    private AdvertisingController advertising;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity = getActivity();
        baseHandler = ((BaseActivity) activity).baseHandler;
        system = baseHandler.system;
        position = getArguments().getInt(ARG_POSITION);

        // Any failure in setup is caught, and the view inflated so far, or null, is returned.
        try {
            view = inflater.inflate(R.layout.activity_list_movies_tab_cinema, container, false);
            mPullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.ptr_cinema);
            listView = (ListView) view.findViewById(R.id.list_cinema);

            ActionBarPullToRefresh.from(activity)
                    .theseChildrenArePullable(R.id.list_cinema, android.R.id.empty).listener(this)
                    .setup(mPullToRefreshLayout);

            LayoutInflater layoutInflater = ((LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE));
            View footerTheatres = layoutInflater.inflate(R.layout.activity_element_list_footer_gray, null, false);
            listView.removeFooterView(footerTheatres);
            // The footer is added before setAdapter, and is marked non-selectable so taps on it
            // are not treated as list items.
            listView.addFooterView(footerTheatres, null, false);

            double latitude = system.location.latitude;
            double longitude = system.location.longitude;
            // When checkDistance returns false for the handler's stored coordinates against the
            // system location, both coordinates are sent as 0 instead.
            Boolean stateGPS = Geo.getInstance().checkDistance(baseHandler.latitude, baseHandler.longitude, system.location.latitude, system.location.longitude);
            if (!stateGPS) {
                latitude = 0;
                longitude = 0;
            }
            // The URL is kept in the field and reused by refresh and retry. Note that longitude is
            // passed before latitude.
            url = baseHandler.urlManager.getTheatres("40", String.valueOf(longitude), String.valueOf(latitude));
            taskPreloader = new TaskPreloader(activity).setTaskListener(this)
                    .setViewGroup((FrameLayout) view.findViewById(R.id.list_tabs)).init();
            // The first load passes cleanCache(false); the refresh and retry paths pass true.
            load().cleanCache(false).execute(url, url);
        } catch (Exception e) {
            e.getStackTrace();
        }
        return view;
    }

    /**
     * Cancels any running task with interrupt and returns a fresh, unstarted one, because an
     * AsyncTask can execute only once.
     */
    public JsonTask load() {
        if (jsonTask != null) {
            jsonTask.cancel(true);
            jsonTask = null;
        }
        jsonTask = new JsonTask()
                .setModelClass(MoviesCinemaDataList.class).
                        setTaskListener(this).setTaskPreloader(taskPreloader);
        return jsonTask;
    }

    @Override
    public void onTaskPostResult(Object result) {
        // Results that arrive after the activity is gone or finishing are dropped.
        if (activity != null && !activity.isFinishing()) {
            if (mPullToRefreshLayout != null) {
                mPullToRefreshLayout.setRefreshComplete();
            }
            MoviesCinemaDataList data = (MoviesCinemaDataList) result;
            if (data != null && data.data != null) {
                List<MainItem> items = new ArrayList<MainItem>();
                // If building a row throws, the rows built so far are still shown.
                try {
                    // counter starts at 1, so the first row is odd. Example: rows 1, 2, 3 get even
                    // = false, true, false. The repertoire list instead counts from 0.
                    Boolean first = true;
                    int counter = 1;
                    for (MoviesCinemaDataContainer element : data.getData()) {
                        Boolean even = counter % 2 == 0;
                        // Every row gets the total count from getItemsCount and whether it is the
                        // first row.
                        items.add(new MoviesListItemCinema(element, data.getItemsCount(), even, first));
                        first = false;
                        counter++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adapter = new TabsTextArrayAdapter(activity, items, baseHandler);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(this);
                if (taskPreloader != null) {
                    // Cross-fading replaces the preloader with the filled list.
                    taskPreloader.crossFade(listView);
                }

            } else {
                // A null result or null data shows a data error when online, and a connection
                // error otherwise.
                ConnectionDetector cd = new ConnectionDetector(activity);
                if (cd.isConnectingToInternet()) {
                    taskPreloader.showLayout(C.SHOW_DATA_ERROR);
                } else {
                    taskPreloader.showLayout(C.SHOW_CONN_ERROR);
                }
            }
        }
    }

    //listener for item clicks
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (adapter != null) {
            Bundle extras = new Bundle();
            Class<?> targetClass = null;

            // The footer reports id -1, so the id >= 0 check ignores taps on it; positions map
            // directly to the adapter because there are no header views.
            if (id >= 0) {
                String ad_title = adapter.getItem(position).getTitle();
                String ad_id = adapter.getItem(position).getId();
                // Only rows of type C.AD_CINEMA open a theatre page; other rows do nothing.
                if (adapter.getItem(position).getType() == C.AD_CINEMA) {
                    targetClass = PageTheatreActivity.class;
                }
                extras.putString("title", ad_title);
                extras.putString("id", ad_id);
                if (targetClass != null) {
                    // The redirect starts from the handler's context rather than from the
                    // fragment's activity.
                    new Redirect(baseHandler.context).inWithExtra(targetClass, extras, false);
                }
            }
        }
    }

    @Override
    public void onTaskPreResult() {
    }

    @Override
    public void onRefreshStarted(View view) {
        // Pull-to-refresh repeats the request with the URL and coordinates fixed in onCreateView.
        load().cleanCache(true).execute(url, url);
    }

    @Override
    public void onErrorPageClick(View v) {
        // Retrying from the error page repeats the same request with the full preloader shown.
        load().cleanCache(true).showPreloader(true).execute(url, url);
    }

}
