/*
 * Shows the cinemas tab. It builds a cinemas URL, loads it through JsonTask into
 * MoviesCinemaDataList and renders one row per entry, each with stripe and first-row flags. The
 * device coordinates go into the URL only when Geo.checkDistance accepts them against the
 * handler's city coordinates; otherwise zeros are sent. Pull-to-refresh and the error page's retry
 * reuse the same URL with the cache cleared. Each call to load() cancels the previous task first,
 * so at most one request from this fragment is in flight. Tapping a cinema row opens its page with
 * the title, id and URL as extras.
 */
package uz.AfishaMedia.afisha.vendors.movies.fragments;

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
import uz.AfishaMedia.afisha.vendors.cinema.controllers.PageCinemaActivity;
import uz.AfishaMedia.afisha.vendors.movies.adapters.cinema.MoviesListItemCinema;
import uz.AfishaMedia.afisha.vendors.movies.models.cinema.MoviesCinemaDataContainer;
import uz.AfishaMedia.afisha.vendors.movies.models.cinema.MoviesCinemaDataList;

/**
 * Описание:
 * Вкладка Кинотеатры
 */
public class CinemaFragment extends Fragment implements OnRefreshListener, TaskListener, AdapterView.OnItemClickListener  {

    private String ARG_POSITION = "position";
    private Activity activity;
    private ArrayAdapter<MainItem> adapter;
    private AfishaApplication system;
    private BaseHandler baseHandler;
    private TaskPreloader taskPreloader;
    private PullToRefreshLayout mPullToRefreshLayout;
    private ListView listView;
    private View view = null;
    private int position;
    private String url;
    private AdvertisingController advertising;
    /**
     * Public so that other code can inspect the current task. It is replaced on every load().
     */
    public JsonTask jsonTask;

    public CinemaFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        baseHandler = ((BaseActivity) activity).baseHandler;
        system = baseHandler.system;
        // Requires an arguments bundle. This line is outside the try block, so a fragment created
        // without arguments fails here.
        position = getArguments().getInt(ARG_POSITION);
        try {
            view = inflater.inflate(R.layout.activity_list_movies_tab_cinema, container, false);

            // Now find the PullToRefreshLayout and set it up
            mPullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.ptr_cinema);
            listView = (ListView) view.findViewById(R.id.list_cinema);

            // The empty view is made pullable as well, so a refresh can still be started when the
            // list shows nothing.
            ActionBarPullToRefresh.from(activity).theseChildrenArePullable(new int[]{R.id.list_cinema, android.R.id.empty}).listener(this).setup(mPullToRefreshLayout);
            LayoutInflater inflate = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View viewFooter = inflate.inflate(R.layout.activity_element_list_footer_gray, null, false);

            listView.removeFooterView(viewFooter);
            // The footer is added as non-selectable, and before any adapter is set in
            // onTaskPostResult.
            listView.addFooterView(viewFooter, null, false);

            double latitude = system.location.latitude;
            double longitude = system.location.longitude;
            // When the device is not judged to be in the handler's city, both coordinates are
            // replaced by 0.
            Boolean isCurrentCity = Geo.getInstance().checkDistance(baseHandler.latitude, baseHandler.longitude, system.location.latitude, system.location.longitude);
            if (!isCurrentCity) {
                latitude = 0;
                longitude = 0;
            }

            // The URL is fixed when the view is created. Refresh and retry reuse it, so a location
            // change is only picked up when the view is created again.
            url = baseHandler.urlManager.getMoviesCinema("50", String.valueOf(longitude), String.valueOf(latitude));
            // Registering this fragment as the listener routes taps on the preloader's error
            // layout to onErrorPageClick.
            taskPreloader = new TaskPreloader(activity).setTaskListener(this).setViewGroup((FrameLayout) view.findViewById(R.id.list_tabs)).init();
            // The first load may be served from cache; only the user-triggered reloads clear it.
            load().cleanCache(false).execute(url, url);

        } catch (Exception e) {
            e.getStackTrace();
        }


        return view;
    }

    /**
     * Cancels any earlier task with interruption and returns a fresh, unexecuted task. Callers
     * chain the cache and preloader options and then call execute.
     */
    public JsonTask load() {
        if (jsonTask != null) {
            jsonTask.cancel(true);
            jsonTask = null;
        }
        jsonTask = new JsonTask().setModelClass(MoviesCinemaDataList.class).setTaskListener(this).setTaskPreloader(taskPreloader);
        return jsonTask;
    }

    @Override
    public void onTaskPreResult() {

    }


    @Override
    public void onTaskPostResult(Object result) {
        // The task can finish after the activity has gone, so all UI work is skipped in that case.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The pull indicator is stopped whether or not data arrived.
        if (mPullToRefreshLayout != null) {
            mPullToRefreshLayout.setRefreshComplete();
        }
        final MoviesCinemaDataList list = (MoviesCinemaDataList) result;
        if (list != null && list.data != null) {
            final List<MainItem> items = new ArrayList<>();
            try {
                // Only the first row gets the first-row flag. The even flag starts false: item 1
                // is false, item 2 is true, and so on.
                Boolean isFirst = true;
                // Counting starts at 1, so the first row is odd.
                int itemCount = 1;
                for (MoviesCinemaDataContainer item : list.getData()) {
                    Boolean even = (itemCount % 2 == 0);
                    items.add(new MoviesListItemCinema(item, list.getItemsCount(), even, isFirst));
                    isFirst = false;
                    itemCount++;
                }
            } catch (Exception e) {
                // If something fails partway through, the rows already built are kept and still
                // shown below.
                e.printStackTrace();
            }
            // A new adapter replaces the old one on every successful load, including refreshes.
            adapter = new TabsTextArrayAdapter(activity, items, baseHandler);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
            if (taskPreloader != null) {
                taskPreloader.crossFade(listView);
            }
        } else {
            // With no data, the connection check decides between a data-error layout and a
            // connection-error layout.
            if (new ConnectionDetector(activity).isConnectingToInternet()) {
                taskPreloader.showLayout(C.SHOW_DATA_ERROR);
            } else {
                taskPreloader.showLayout(C.SHOW_CONN_ERROR);
            }

        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (adapter != null) {
            final Bundle extras = new Bundle();
            Class<?> redirect = null;
            // Rows with a negative id are ignored.
            if (id >= 0) {
                String ad_title = adapter.getItem(position).getTitle();
                String ad_id = adapter.getItem(position).getId();
                int ad_type = adapter.getItem(position).getType();
                String url = "";

                // Only cinema items lead anywhere. For other types, redirect stays null and the
                // extras are built but never used.
                if (ad_type == C.AD_CINEMA) {
                    redirect = PageCinemaActivity.class;
                    url = baseHandler.urlManager.getCinema(ad_id);
                }
                extras.putString("title", ad_title);
                extras.putString("id", ad_id);
                extras.putString("url", url);
                if (redirect != null) {
                    new Redirect(activity).inWithExtra(redirect, extras, false);
                }

            }
        }

    }

    @Override
    public void onErrorPageClick(View v) {
        // Retrying from the error page clears the cache and shows the full preloader again.
        load().cleanCache(true).showPreloader(true).execute(url, url);
    }

    @Override
    public void onRefreshStarted(View view) {
        // A pull refresh clears the cache but does not show the preloader. The pull indicator
        // stops in onTaskPostResult.
        load().cleanCache(true).execute(url, url);
    }
}
