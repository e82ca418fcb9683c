/*
 * Shows one cinema's page. The title and id from the starting intent give the URL, and a JsonTask
 * parses the response into CinemaDataList and reports back through onTaskPostResult. That callback
 * flattens the cinema and its schedule into MainItem rows for a pinned-section list: a main block,
 * a section title, one head per date and one row per show. If the data does not arrive, it picks
 * an error layout by connectivity instead. Pull-to-refresh and the error page both restart loading
 * through load(), and tapping a qualifying row opens the movie page.
 */
package uz.AfishaMedia.afisha.vendors.cinema.controllers;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.actionbarsherlock.view.Menu;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.components.advertising.AdvertisingController;
import uz.AfishaMedia.afisha.app.helpers.libs.ConnectionDetector;
import uz.AfishaMedia.afisha.app.helpers.libs.Redirect;
import uz.AfishaMedia.afisha.app.helpers.ui.PinnedSectionListView;
import uz.AfishaMedia.afisha.system.core.C;
import uz.AfishaMedia.afisha.system.core.baseadapters.MainItem;
import uz.AfishaMedia.afisha.system.core.baseadapters.TabsTextArrayAdapter;
import uz.AfishaMedia.afisha.system.core.basecontrollers.SectionsActivity;
import uz.AfishaMedia.afisha.system.core.basethreads.JsonTask;
import uz.AfishaMedia.afisha.system.core.basethreads.TaskListener;
import uz.AfishaMedia.afisha.system.core.basethreads.TaskPreloader;
import uz.AfishaMedia.afisha.vendors.cinema.adapters.CinemaListItemHead;
import uz.AfishaMedia.afisha.vendors.cinema.adapters.CinemaListItemMain;
import uz.AfishaMedia.afisha.vendors.cinema.adapters.CinemaListItemSubItem;
import uz.AfishaMedia.afisha.vendors.cinema.adapters.CinemaListItemTitle;
import uz.AfishaMedia.afisha.vendors.cinema.models.CinemaDataContainer;
import uz.AfishaMedia.afisha.vendors.cinema.models.CinemaDataList;
import uz.AfishaMedia.afisha.vendors.cinema.models.CinemaMovieAfishaContainer;
import uz.AfishaMedia.afisha.vendors.cinema.models.CinemaMoviesShowsContainer;
import uz.AfishaMedia.afisha.vendors.movie.controllers.PageMovieActivity;

/**
 * Registers itself as the refresh, task and item-click listener, so the JsonTask, TaskPreloader
 * and list all call back into this one activity.
 */
public class PageCinemaActivity extends SectionsActivity implements OnRefreshListener, TaskListener, AdapterView.OnItemClickListener {

    // http data
    private JsonTask jsonTask;
    private View listFooter;
    /**
     * Null until the first successful load; onItemClick ignores taps while it is null, and each
     * successful load replaces it.
     */
    private ArrayAdapter<MainItem> adapter;

    // parser
    private String title;
    /**
     * Both stay null when the activity is started without extras, and url is then passed to
     * execute as null.
     */
    private String id;
    private String url;

    // ui
    private PinnedSectionListView listView;

    // static ads footer and header
    private AdvertisingController advertising;

    // task preloader
    private TaskPreloader taskPreloader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // get title
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            // get main params
            title = extras.getString("title");
            id = extras.getString("id");

            url = baseHandler.urlManager.getCinema(id);
        }

        // Inherited SectionsActivity fields, set from the extras; the title may be null here.
        titleController = title;
        typeController = "cinema";

        // set layout
        setContentView(R.layout.activity_page_cinema);

        // list view
        listView = (PinnedSectionListView) findViewById(R.id.list_cinema);
        listView.setShadowVisible(false);

        // analytics
        system.analytics.send(getString(R.string.ga_tab_movie) + " - " + getString(R.string.tabs_session) + " - " + title, baseHandler.langCity, baseHandler.langPrefixGA);

        // task preloader
        taskPreloader = new TaskPreloader(this)
                .setTaskListener(this)
                .setViewGroup((FrameLayout) findViewById(R.id.cinema_page))
                .init();

        // load data
        load().cleanCache(false).execute(url, url);

    }

    /**
     * Cancels and drops any task still held, then returns a fresh JsonTask bound to
     * CinemaDataList, this listener and the preloader; callers choose cache handling and call
     * execute with url twice.
     */
    public JsonTask load() {

        if (jsonTask != null) {
            jsonTask.cancel(true);
            jsonTask = null;
        }

        jsonTask = new JsonTask()
                .setModelClass(CinemaDataList.class)
                .setTaskListener(this)
                .setTaskPreloader(taskPreloader);

        return jsonTask;

    }

    /**
     * Required by TaskListener; nothing runs before the result.
     */
    public void onTaskPreResult() {
    }

    @Override
    public void onTaskPostResult(Object result) {

        // Results that arrive while the activity is closing are dropped without touching any
        // views.
        if (!isFinishing()) {

            // close updaters
            if (mPullToRefreshLayout != null) {
                mPullToRefreshLayout.setRefreshComplete();
            }

            CinemaDataList dataList = (CinemaDataList) result;
            // A load counts as successful only when the cinema name was parsed; otherwise the else
            // branch shows an error layout.
            if (dataList != null && dataList.data != null && dataList.data.cinema.name != null) {

                // data parser
                CinemaDataContainer cinema = dataList.getDataCinema();
                List<CinemaMovieAfishaContainer> afisha = dataList.getDataAfisha();

                // list footer
                // Inflated once, so a reload takes off the footer it put on before.
                if (listFooter == null) listFooter = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_element_list_footer_cinema, null, false);

                // set items
                ArrayList<MainItem> items = new ArrayList<MainItem>();
                // Any exception while building rows is printed, and the rows added up to that
                // point are still shown.
                try {

                    int counter;
                    Boolean first;

                    // set adapter items
                    items.add(new CinemaListItemMain(cinema));

                    // afisha
                    if (afisha != null && afisha.size() > 0) {
                        // The schedule title and footer appear only when there is at least one
                        // date; a cinema without dates shows just its main row.
                        items.add(new CinemaListItemTitle(getString(R.string.cinema_schedule)));
                        for (CinemaMovieAfishaContainer data : afisha) {
                            items.add(new CinemaListItemHead(data));

                            // movies
                            counter = 1;
                            // counter restarts at 1 and first at true for each date, so even is
                            // false for the first show, true for the second and false for the
                            // third, and only the first show of a day gets first true.
                            first = true;
                            for (CinemaMoviesShowsContainer show : data.shows) {
                                Boolean even = (counter % 2 == 0);
                                // Each row gets the show's film count and the day's date; the two
                                // true arguments are constant.
                                items.add(new CinemaListItemSubItem(show, show.movie.size(), even, data.show_date, true, true, first));
                                counter++;
                                first = false;
                            }

                        }

                        // list footer
                        listView.removeFooterView(listFooter);
                        // false makes the footer row unselectable.
                        listView.addFooterView(listFooter, null, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A new adapter is built on every successful load and replaces the old one along
                // with its items.
                adapter = new TabsTextArrayAdapter(this, items, baseHandler);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(this);

                // show content layout
                if (taskPreloader != null) {
                    taskPreloader.crossFade(listView);
                }

            } else {

                // check connection to internet
                ConnectionDetector connection = new ConnectionDetector(this);
                // A failure with a working connection shows the data-error layout; without a
                // connection it shows the connection-error layout.
                if (connection.isConnectingToInternet()) {
                    taskPreloader.showLayout(C.SHOW_DATA_ERROR);
                } else {
                    taskPreloader.showLayout(C.SHOW_CONN_ERROR);
                }

            }

        }

    }

    /**
     * Once a footer is added, the list reports footer taps with id -1, so id >= 0 keeps position
     * within the adapter's own items.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (adapter != null) {

            Bundle bundle = new Bundle();
            Class<?> redirect = null;

            if (id >= 0) {

                String ad_title = adapter.getItem(position).getTitle();
                String ad_id = adapter.getItem(position).getId();
                // Only rows of type C.AD_CINEMA with a non-empty id open PageMovieActivity with
                // title and id; for other rows the bundle is filled but nothing opens.
                if (adapter.getItem(position).getType() == C.AD_CINEMA && !"".equals(ad_id)) {
                    redirect = PageMovieActivity.class;
                }

                bundle.putString("title", ad_title);
                bundle.putString("id", ad_id);
                if (redirect != null) {
                    new Redirect(this).inWithExtra(redirect, bundle, false);
                }
            }
        }

    }

    @Override
    public void onRefreshStarted(View view) {
        // Pull-to-refresh reloads with cleanCache(true); onTaskPostResult ends the refresh
        // indicator.
        load().cleanCache(true).execute(url, url);
    }

    @Override
    public void onErrorPageClick(View v) {
        // The same reload from the error page, but it also asks the task to show the preloader.
        load().cleanCache(true).showPreloader(true).execute(url, url);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        mSharebar.setVisible(false);
        return true;
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

    }

}
