/*
 * Search results screen. The query arrives in an ACTION_SEARCH intent, either at creation or
 * through onNewIntent while the screen is open. handleIntent stores it, shows it in the action bar
 * and search view, and logs it. load() rebuilds the URL from the current query, cancels any
 * running task and builds a JsonTask with no preloader attached, so the activity toggles its own
 * progress bar and no-data text in onTaskPreResult and onTaskPostResult. Each result becomes a
 * SearchItem, and a tap routes to a materials, catalog, movie or play page based on the item's
 * search type.
 */
package uz.AfishaMedia.afisha.vendors.search.controllers;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;

import java.util.ArrayList;
import java.util.List;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.components.advertising.AdvertisingController;
import uz.AfishaMedia.afisha.app.helpers.libs.Redirect;
import uz.AfishaMedia.afisha.system.core.baseadapters.MainItem;
import uz.AfishaMedia.afisha.system.core.baseadapters.SimpleTextArrayAdapter;
import uz.AfishaMedia.afisha.system.core.basecontrollers.SectionsActivity;
import uz.AfishaMedia.afisha.system.core.basethreads.JsonTask;
import uz.AfishaMedia.afisha.system.core.basethreads.TaskListener;
import uz.AfishaMedia.afisha.system.core.basethreads.TaskPreloader;
import uz.AfishaMedia.afisha.vendors.materials.controllers.PageMaterialsActivity;
import uz.AfishaMedia.afisha.vendors.movie.controllers.PageMovieActivity;
import uz.AfishaMedia.afisha.vendors.objects.controllers.PageObjectsActivity;
import uz.AfishaMedia.afisha.vendors.play.controllers.PagePlayActivity;
import uz.AfishaMedia.afisha.vendors.search.adapters.SearchItem;
import uz.AfishaMedia.afisha.vendors.search.models.SearchDataContainer;
import uz.AfishaMedia.afisha.vendors.search.models.SearchDataList;

public class ListSearchResultsActivity extends SectionsActivity implements
        TaskListener,
        AdapterView.OnItemClickListener {

    /**
     * Stays null when the intent's action is not ACTION_SEARCH, and load() then builds the URL
     * from null.
     */
    private String query;
    private String url;

    private ListView listView;
    private LinearLayout progressBar;
    private TextView no_data;

    // service & utils
    private JsonTask jsonTask;
    /**
     * Created in onCreate but not attached to the search task, so on this screen it is only used
     * to cross-fade to the list.
     */
    private TaskPreloader taskPreloader;

    private AdvertisingController advertising;
    private ArrayAdapter<MainItem> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        typeController = "search";
        setContentView(R.layout.activity_page_search);

        // Locks menu (locked closed)
        menuDrawer.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // Runs before the views are looked up. It only touches the action bar, the search view and
        // analytics, which come from the base activity.
        handleIntent(getIntent());
        // Get the intent, verify the action and get the query

        // Assign listView to layout ID
        progressBar = (LinearLayout) findViewById(R.id.progressBar);
        no_data = (TextView) findViewById(R.id.no_data);
        listView = (ListView) findViewById(R.id.search_list);

        // Inflate the list footer
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.activity_element_list_footer_empty_dark, null, false);

        // taskPreloader
        taskPreloader = new TaskPreloader(this)
                .setTaskListener(this)
                .setViewGroup((FrameLayout) findViewById(R.id.search_page))
                .init();

        // Now prepare the JsonTask
        load().cleanCache(true).execute(url, url);
    }

    public JsonTask load() {
        // The URL is rebuilt first, because callers write load().cleanCache(true).execute(url,
        // url). Java evaluates load() before the url arguments, so they receive the freshly built
        // URL.
        url = baseHandler.urlManager.getSearch(query);

        // cancel previous task
        if (jsonTask != null) {
            jsonTask.cancel(true);
            jsonTask = null;
        }

        // init JsonTask
        jsonTask = new JsonTask()
                .setModelClass(SearchDataList.class)
                .setTaskListener(this)
                .setTaskPreloader(null);

        // no preloader preselected
        return jsonTask;
    }

    /**
     * Resets the screen for a new request: it empties the current adapter, hides the no-data text
     * and shows the progress bar.
     */
    @Override
    public void onTaskPreResult() {
        // Clear all data from Adapter & hide no data
        if(adapter!=null){
            adapter.clear();
        }

        if (no_data != null){
            no_data.setVisibility(View.GONE);
        }

        // show progress
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTaskPostResult(Object result) {
        if (!isFinishing()) {
            // Hide progress and no-data views
            try {
                // Any exception while hiding these views is caught and not reported, so handling
                // of the result still continues.
                progressBar.setVisibility(View.GONE);
                no_data.setVisibility(View.GONE);
            } catch (Exception e) {
                e.fillInStackTrace();
            }

            // Set Refresh complete if refresh is involved
            if (null != mPullToRefreshLayout) {
                mPullToRefreshLayout.setRefreshComplete();
            }

            // Retrieve the result from JsonTask
            SearchDataList dataList = (SearchDataList) result;

            // Load data into the listAdapter
            if ((dataList != null) && (dataList.data != null) && (dataList.data.size() > 0)) {
                List<SearchDataContainer> search = dataList.getData();

                List<MainItem> searchItems = new ArrayList<MainItem>();
                for (SearchDataContainer data : search) {
                    // The item's own type is passed as the rendering type, so the row layout
                    // chosen in SearchItem matches the page a tap will open.
                    searchItems.add(new SearchItem(data, search.size(), data.type));
                }

                // Assign adapter to layout
                adapter = new SimpleTextArrayAdapter(this, searchItems, baseHandler);

                // Assign adapter to ListView
                listView.setVisibility(View.VISIBLE);
                // A new adapter replaces the old one on every load, so results from an earlier
                // query never mix with new ones.
                listView.setAdapter(adapter);

                // Set ListView onItemClick
                listView.setOnItemClickListener(this);

                // Hide preloader
                if (taskPreloader != null) {
                    taskPreloader.crossFade(listView);
                }
            } else {
                if (null != no_data) {
                    // The no-data text appears alike for a null result, null data or an empty
                    // list.
                    no_data.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A row with a null search type would throw at equals. Types other than the four listed
        // leave redirCls null and the tap does nothing. Only title, id and from_search are passed,
        // so the target page builds its own URL from the id.
        if (adapter != null) {
            Bundle bundle = new Bundle();
            Class<?> redirCls = null;

            String ad_title = adapter.getItem(position).getTitle();
            String ad_id = adapter.getItem(position).getId();
            String ad_type = adapter.getItem(position).getSearchType();

            if (ad_type.equals("materials")) {
                redirCls = PageMaterialsActivity.class;
            } else if (ad_type.equals("catalog")) {
                redirCls = PageObjectsActivity.class;
            } else if (ad_type.equals("movies")) {
                redirCls = PageMovieActivity.class;
            } else if (ad_type.equals("plays")) {
                redirCls = PagePlayActivity.class;
            }

            bundle.putString("title", ad_title);
            bundle.putString("id", ad_id);
            bundle.putBoolean("from_search", true);

            if (redirCls != null) {
                new Redirect(this).inWithExtra(redirCls, bundle, false);
            }
        }
    }

    @Override
    public void onErrorPageClick(View v) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replacing the stored intent keeps getIntent in step with the latest search. handleIntent
        // must update query before load() builds the URL from it.
        setIntent(intent);
        handleIntent(intent);
        load().cleanCache(true).execute(url, url);
    }

    private void handleIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            query = intent.getStringExtra(SearchManager.QUERY);
            actionBar.setTitle(query);

            if (searchView != null) {
                searchView.setQuery(query, false);
            }

            system.analytics.send(getString(R.string.ga_search) + " - " + query, baseHandler.langCity, baseHandler.langPrefixGA);
        }
    }

    @Override
    public boolean onSearchRequested() {
        // Don't send any event since we are already inside of the search screen
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // hide share icon and expand search action menu with input field
        mSharebar.setVisible(false);
        // The search field is expanded and filled with the current query, so the user can edit it
        // and search again in place.
        mSearchbar.expandActionView();
        searchView.setQuery(query, false);

        return true;
    }

    /**
     * Back closes the search screen directly.
     */
    @Override
    public void backButton() {
        // Close the search screen
        finish();
    }
}
