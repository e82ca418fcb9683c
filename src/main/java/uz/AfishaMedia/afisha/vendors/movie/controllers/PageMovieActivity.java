/*
 * Shows one movie's page. The intent extras give its title and id, the movie URL is built from the
 * id, and a JsonTask parses the reply into a MovieDataList. onTaskPostResult turns that result
 * into rows: a movie header, then for each show date a date head followed by its session rows. It
 * hands the rows to a TabsTextArrayAdapter on the pinned-section list. Pull-to-refresh and the
 * error page both call load() again with the cache cleared, and tapping a cinema row opens that
 * cinema's page.
 */
package uz.AfishaMedia.afisha.vendors.movie.controllers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import java.util.ArrayList;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.components.advertising.AdvertisingController;
import uz.AfishaMedia.afisha.app.components.pushnotifications.NotificationHelper;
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
import uz.AfishaMedia.afisha.vendors.cinema.controllers.PageCinemaActivity;
import uz.AfishaMedia.afisha.vendors.init.controllers.SplashScreen;
import uz.AfishaMedia.afisha.vendors.movie.adapters.MovieListItem;
import uz.AfishaMedia.afisha.vendors.movie.models.MovieAfishaContainer;
import uz.AfishaMedia.afisha.vendors.movie.models.MovieDataContainer;
import uz.AfishaMedia.afisha.vendors.movie.models.MovieDataList;
import uz.AfishaMedia.afisha.vendors.movies.adapters.sessions.MoviesListItemSessionsHead;
import uz.AfishaMedia.afisha.vendors.movies.adapters.sessions.MoviesListItemSessionsSubItem;
import uz.AfishaMedia.afisha.vendors.movies.models.sessions.MoviesSessionShowsContainer;

public class PageMovieActivity extends SectionsActivity implements OnRefreshListener, TaskListener, AdapterView.OnItemClickListener {

    /**
     * Movie JSON address built from the id in onCreate; each load passes it to execute twice.
     */
    private String url;
    /**
     * The request in flight, if any; load() cancels it and replaces it with a new one.
     */
    private JsonTask jsonTask;
    /**
     * Footer view reused across reloads; it stays null until the first result with data arrives.
     */
    private View listFooterView;
    private String id;
    private String title;
    private ArrayAdapter<MainItem> adapter;
    private PinnedSectionListView listView;
    private TaskPreloader taskPreloader;
    /**
     * Read from the extras and passed to the movie header row.
     */
    private Boolean fromSearch;
    /**
     * Stays false unless the extras set it, so the splash check runs only for launches from a
     * notification.
     */
    private Boolean fromNotification = false;
    private AdvertisingController advertising;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the intent has no extras, title, id and url stay null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            title = extras.getString("title");
            id = extras.getString("id");
            // The URL depends on the id alone; the title is used only for display and analytics.
            url = baseHandler.urlManager.getMovie(id);
            fromSearch = extras.getBoolean("from_search", false);
            fromNotification = extras.getBoolean("from_notification", false);
        }

        // When checkSplash returns false the splash screen is started and this activity finishes
        // without building its page.
        if (fromNotification) {
            NotificationHelper notificationHelper = new NotificationHelper(this);
            if (!notificationHelper.checkSplash(title, "movies", id, id, id)) {
                Intent intent = new Intent(this, SplashScreen.class);
                startActivity(intent);
                finish();
                return;
            }
        }

        // These two fields are inherited from SectionsActivity, and this page sets its type to
        // "materials".
        titleController = title;
        typeController = "materials";

        setContentView(R.layout.activity_page_movie);

        listView = (PinnedSectionListView) findViewById(R.id.list_sessions);
        listView.setShadowVisible(false);

        // The analytics hit is named as the movie title plus the localized movie label, with the
        // city and prefix taken from baseHandler.
        system.analytics.send(title + " - " + getString(R.string.ga_movie), baseHandler.langCity, baseHandler.langPrefixGA);

        // The preloader covers the movie_page frame and reports back to this activity, so it must
        // exist before the first load starts.
        taskPreloader = new TaskPreloader(this).setTaskListener(this).setViewGroup((FrameLayout) findViewById(R.id.movie_page)).init();
        // The first load may be served from the cache; the refresh and retry paths pass true
        // instead.
        load().cleanCache(false).execute(url, url);
    }

    //    Get load json task
    public JsonTask load() {
        if (jsonTask != null) {
            jsonTask.cancel(true);
            jsonTask = null;
        }
        jsonTask = new JsonTask().setModelClass(MovieDataList.class).setTaskListener(this).setTaskPreloader(taskPreloader);
        return jsonTask;
    }

//    Implemented methods

    @Override
    public void onTaskPreResult() {
    }

    @Override
    public void onTaskPostResult(Object result) {
        // Results can arrive after finish(), so all work is skipped while the activity is closing.
        if (!isFinishing()) {
            // Stops the pull-to-refresh spinner whether or not data came back.
            if (mPullToRefreshLayout != null) mPullToRefreshLayout.setRefreshComplete();
            try {
                MovieDataList dataList = (MovieDataList) result;
                // A null result or a missing data object falls through to the error branch below.
                if (dataList != null && dataList.data != null) {
                    MovieDataContainer movie = dataList.getData();

                    LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Inflated once, so a reload takes off the footer it put on before.
                    if (listFooterView == null) listFooterView = layoutInflater.inflate(R.layout.activity_element_list_footer_cinema, null, false);


                    ArrayList<MainItem> items = new ArrayList<>();

                    try {

                        // The movie header is always the first row; session rows follow only when
                        // afisha has entries.
                        items.add(new MovieListItem(movie, fromSearch));

                        if (movie.afisha != null && movie.afisha.size() > 0) {
                            for (MovieAfishaContainer data : movie.afisha) {
                                items.add(new MoviesListItemSessionsHead(data));
                                // Rows are counted from 1 under each date, so even is true for the
                                // 2nd, 4th and later even rows, and first is true only for the
                                // first row. For example, three shows give even false, true, false
                                // and first true, false, false.
                                int counter = 1;
                                Boolean first = true;
                                for (MoviesSessionShowsContainer show : data.shows) {
                                    Boolean even = counter % 2 == 0;
                                    items.add(new MoviesListItemSessionsSubItem(show, 0, even, data.show_date, true, true, first));
                                    counter++;
                                    first = false;
                                }
                            }

                            //        add list footer
                            listView.removeFooterView(listFooterView);
                            // The footer is added as non-selectable, and it and the click listener
                            // are set only when there are sessions.
                            listView.addFooterView(listFooterView, null, false);

                            listView.setOnItemClickListener(this);
                        }

                        // This runs even when there are no sessions, but it is skipped if building
                        // the rows threw; the adapter below is still set with whatever rows were
                        // added by then.
                        setShareData(movie.permalink, movie.name, movie.description);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Every result builds a new adapter, and onItemClick reads the tapped rows
                    // from this field.
                    adapter = new TabsTextArrayAdapter(this, items, baseHandler);
                    listView.setAdapter(adapter);
                    if (taskPreloader != null) taskPreloader.crossFade(listView);
                } else {
                    // Tells a data error from a lost connection by checking connectivity at the
                    // moment the result arrives.
                    if (new ConnectionDetector(this).isConnectingToInternet()) {
                        taskPreloader.showLayout(C.SHOW_DATA_ERROR);
                    } else {
                        taskPreloader.showLayout(C.SHOW_CONN_ERROR);
                    }
                }
            } catch (Exception error) {
                error.fillInStackTrace();
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (adapter != null) {
            Bundle bundle = new Bundle();
            Class clsActivity = null;

            // Rows with a negative id are skipped.
            if (id >= 0) {
                String itemTitle = adapter.getItem(position).getTitle();
                String itemId = adapter.getItem(position).getId();
                int type = adapter.getItem(position).getType();

                // Stays empty for every type other than cinema; the bundle is used only when a
                // target activity was chosen.
                String cinemaUrl = "";

                // 14 is the cinema item type
                switch (type) {
                    case C.AD_CINEMA:
                        clsActivity = PageCinemaActivity.class;
                        cinemaUrl = baseHandler.urlManager.getCinema(itemId);
                        break;
                }

                bundle.putString("title", itemTitle);
                bundle.putString("id", itemId);
                bundle.putString("url", cinemaUrl);


                if (clsActivity != null) {
                    // Opens the target activity with the title, id and cinema URL as extras.
                    Redirect redirect = new Redirect(baseHandler.context);
                    redirect.inWithExtra(clsActivity, bundle, false);
                }
            }
        }
    }

    @Override
    public void onRefreshStarted(View view) {
        // A refresh bypasses the cache but keeps the list on screen; the error-page retry below
        // shows the preloader instead.
        load().cleanCache(true).execute(url, url);
    }

    @Override
    public void onErrorPageClick(View v) {
        load().cleanCache(true).showPreloader(true).execute(url, url);
    }

    @Override
    public void setShareData(String permalink, String title, String desc) {
        // Only passes the share data through to SectionsActivity.
        super.setShareData(permalink, title, desc);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
