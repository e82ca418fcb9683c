/*
 * Shows a single play's page. onCreate reads the title and id extras, builds the play URL and
 * starts a JsonTask that parses the response into PlayDataList. The first load keeps the cache,
 * while pull-to-refresh and the error-page retry clear it. The task reports back through
 * onTaskPostResult, which either fills the list with one row for the play and cross-fades from the
 * preloader to the list, or asks the shared TaskPreloader for an error layout. Every fetch goes
 * through load(), which drops any running task first, so only the newest request is meant to feed
 * the screen.
 */
package uz.AfishaMedia.afisha.vendors.play.controllers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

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
import uz.AfishaMedia.afisha.vendors.play.adapters.PlayListItem;
import uz.AfishaMedia.afisha.vendors.play.models.PlayDataContainer;
import uz.AfishaMedia.afisha.vendors.play.models.PlayDataList;

public class PagePlayActivity extends SectionsActivity implements OnRefreshListener,
        TaskListener,
        AdapterView.OnItemClickListener {

    private ListView listView;
    /**
     * The play endpoint is built once in onCreate from the id extra and reused by every reload, so
     * a refresh always fetches the same play; it stays null when the intent carries no extras.
     */
    private String url;

    // service & utils
    private JsonTask jsonTask;
    /**
     * Owns the loading and error overlay inside R.id.movie_page and is handed to every JsonTask so
     * the task can drive it.
     */
    private TaskPreloader taskPreloader;

    private String title;
    private String id;


    private AdvertisingController advertising;
    private ArrayAdapter<MainItem> adapter;



    /**
     * Set only from the "from_notification" extra; stays false when that extra or the whole bundle
     * is missing.
     */
    private Boolean fromNotification = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            title = extras.getString("title");
            id = extras.getString("id");
            // The URL is derived from id, so with no extras the title, id and url fields all
            // remain null.
            url = baseHandler.urlManager.getPlay(id);
            fromNotification = extras.getBoolean("from_notification", false);
        }

        // check from notification
        if (fromNotification) {
            // checkSplash gets the same id for all three id arguments. When it returns false the
            // splash screen is started and this activity finishes without building its page.
            Boolean isRun = new NotificationHelper(this).checkSplash(title, "play", id, id, id);
            if (!isRun) {
                Intent intent = new Intent(this, SplashScreen.class);
                startActivity(intent);
                finish();
                return;
            }
        }

        // list view
        titleController = title;
        typeController = "theatres";
        // The movie page layout is reused here, and the list and preloader container are looked up
        // by its ids below.
        setContentView(R.layout.activity_page_movie);
        listView = (ListView) findViewById(R.id.list_sessions);

        // Hide list shadow
        ((PinnedSectionListView)listView).setShadowVisible(false);

        // The analytics screen name is the play title, a " - " separator and the localized ga_play
        // string.
        system.analytics.send(title + " - " + baseHandler.res.getString(R.string.ga_play), baseHandler.langCity, baseHandler.langPrefixGA);

        // taskPreloader
        taskPreloader = new TaskPreloader(this)
                .setTaskListener(this)
                .setViewGroup((FrameLayout)findViewById(R.id.movie_page))
                .init();

        // Now prepare the JsonTask
        load().cleanCache(false).execute(url, url);
    }

    /**
     * Each call cancels any task still running and drops it, then configures a fresh JsonTask that
     * parses into PlayDataList and reports to this activity. Callers chain cleanCache,
     * showPreloader and execute on the returned task.
     */
    public JsonTask load() {
        // cancel previous task
        if (jsonTask != null) {
            // cancel(true) asks the older request to stop before its reference is replaced by the
            // new task.
            jsonTask.cancel(true);
            jsonTask = null;
        }

        // init JsonTask
        jsonTask = new JsonTask()
                .setModelClass(PlayDataList.class)
                .setTaskListener(this)
                .setTaskPreloader(taskPreloader);

        return jsonTask;
    }

    @Override
    public void onTaskPreResult() {
    }

    @Override
    public void onTaskPostResult(Object result) {
        // A result can arrive after the user has left the page, so nothing is touched on a
        // finishing activity.
        if (!isFinishing()) {
            // Ends the pull-to-refresh spinner on both the success and the failure path; the
            // layout may be absent, hence the null check.
            if (null != mPullToRefreshLayout) {
                mPullToRefreshLayout.setRefreshComplete();
            }

            // The cast relies on load() having set PlayDataList as the model class. A null result
            // or a null data field both count as a failed load.
            PlayDataList dataList = (PlayDataList)result;
            if ((dataList != null) && (dataList.data != null)) {
                PlayDataContainer play = dataList.data;

                ArrayList<MainItem> items = new ArrayList<MainItem>();
                try {
                    // The list always holds at most one row, the play itself. If building the row
                    // or setting share data throws, the exception is printed and the adapter is
                    // still assigned, possibly over an empty list.
                    items.add(new PlayListItem(play));
                    setShareData(play.permalink, play.name, play.description);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A new adapter is built on every successful load, so a refresh replaces the list
                // instead of appending to it.
                adapter = new TabsTextArrayAdapter(this, items, baseHandler);
                // assign adapter to ListView
                listView.setAdapter(adapter);

                // hide preloader
                if (taskPreloader != null) {
                    taskPreloader.crossFade(listView);
                }
            }
            else {
                // Only on a failed load is connectivity used to pick the layout: 1 when online
                // (loading error), 2 when offline.
                if (new ConnectionDetector(this).isConnectingToInternet()) {
                    // data error
                    taskPreloader.showLayout(C.SHOW_DATA_ERROR);
                } else {
                    // connection error
                    taskPreloader.showLayout(C.SHOW_CONN_ERROR);
                }
            }
        }
    }

    /**
     * Only rows whose item type equals C.AD_CINEMA lead anywhere. Any other type leaves redirCls
     * null and the tap does nothing. The title, id and cinema URL go to the next page as extras.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter != null) {
            Bundle bundle = new Bundle();
            Class<?> redirCls = null;

            // Header and footer rows report a negative id from ListView and are skipped.
            if (id >= 0) {
                String ad_title = adapter.getItem(position).getTitle();
                String ad_id = adapter.getItem(position).getId();
                int ad_type = adapter.getItem(position).getType();

                // Stays empty for non-cinema rows, but in that case no redirect happens, so the
                // empty value is never sent.
                String url = "";

                if (ad_type == C.AD_CINEMA) {
                    redirCls = PageCinemaActivity.class;
                    url = baseHandler.urlManager.getCinema(ad_id);
                }

                bundle.putString("title", ad_title);
                bundle.putString("id", ad_id);
                bundle.putString("url", url);

                if (redirCls != null) {
                    new Redirect(baseHandler.context).inWithExtra(redirCls, bundle, false);
                }
            }
        }
    }

    /**
     * Pull-to-refresh reloads the same URL with the cache cleared. Unlike the error-page retry
     * below, it does not request the preloader.
     */
    @Override
    public void onRefreshStarted(View view) {
        load().cleanCache(true).execute(url, url);
    }

    @Override
    public void onErrorPageClick(View v) {
        // Retrying from the error layout clears the cache and shows the preloader again while the
        // request runs.
        load().cleanCache(true).showPreloader(true).execute(url, url);
    }
    @Override
    public void setShareData(String url, String title, String text) {
        super.setShareData(url, title, text);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
