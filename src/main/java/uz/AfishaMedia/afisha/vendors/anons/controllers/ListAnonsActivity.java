/*
 * Screen that lists upcoming events grouped by date, with one ad row placed among them. onCreate
 * reads the link, title and type from the intent extras, sets up pull-to-refresh and the
 * preloader, and starts a JsonTask that parses the response into AnonsDataList. The task calls
 * onTaskPreResult, which prepares advertising, and then onTaskPostResult. That method either
 * flattens the date sections into header and event rows, installs a new adapter and cross-fades
 * the list in, or shows an empty, data-error or connection-error layout. Refresh and the error
 * page both reload through load with the cache cleaned, and row clicks open the event page.
 */
package uz.AfishaMedia.afisha.vendors.anons.controllers;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.actionbarsherlock.view.Menu;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.components.advertising.AdvertisingController;
import uz.AfishaMedia.afisha.app.components.advertising.ListItemAdvertising;
import uz.AfishaMedia.afisha.app.helpers.libs.ConnectionDetector;
import uz.AfishaMedia.afisha.app.helpers.libs.Redirect;
import uz.AfishaMedia.afisha.app.helpers.ui.PinnedSectionListView;
import uz.AfishaMedia.afisha.system.core.C;
import uz.AfishaMedia.afisha.system.core.baseadapters.MainItem;
import uz.AfishaMedia.afisha.system.core.basecontrollers.BaseActivity;
import uz.AfishaMedia.afisha.system.core.basethreads.JsonTask;
import uz.AfishaMedia.afisha.system.core.basethreads.TaskListener;
import uz.AfishaMedia.afisha.system.core.basethreads.TaskPreloader;
import uz.AfishaMedia.afisha.vendors.anons.adapters.AnonsItem;
import uz.AfishaMedia.afisha.vendors.anons.adapters.AnonsItemHeader;
import uz.AfishaMedia.afisha.vendors.anons.adapters.AnonsTextArrayAdapter;
import uz.AfishaMedia.afisha.vendors.anons.models.AnonsDataList;
import uz.AfishaMedia.afisha.vendors.anons.models.AnonsNearestContainer;
import uz.AfishaMedia.afisha.vendors.materials.controllers.PageMaterialsActivity;

public class ListAnonsActivity extends BaseActivity implements OnRefreshListener, TaskListener, AdapterView.OnItemClickListener {

    private String url;
    private String title;
    private String type;

    private PinnedSectionListView listView;
    private ArrayAdapter<MainItem> adapter;
    private JsonTask jsonTask;

    private ActionBarPullToRefresh.SetupWizard pullToRefresh = null;

    private TaskPreloader taskPreloader;

    private AdvertisingController advertising;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {

            url = extras.getString("anons_link");
            title = extras.getString("anons_title");
            type = extras.getString("anons_type");
        }

        titleController = title;
        typeController = type;

        // View
        setContentView(R.layout.activity_list_anons);

        listView = (PinnedSectionListView)findViewById(R.id.list_anons);
        listView.setShadowVisible(false);

        // Refresh
        mPullToRefreshLayout = (PullToRefreshLayout)findViewById(R.id.ptr_anons);

        pullToRefresh = ActionBarPullToRefresh.from(this);

        // The entire layout is pullable
        pullToRefresh.allChildrenArePullable()
                .listener(this)
                .setup(mPullToRefreshLayout);

        // Send analytics
        system.analytics.send(title, this.baseHandler.langCity, this.baseHandler.langPrefixGA);

        // Load data
        this.taskPreloader = (new TaskPreloader(this))
                .setTaskListener(this)
                .setViewGroup((FrameLayout)findViewById(R.id.anons_list))
                .init();

        // The first load may use cached data; pull-to-refresh and the error page force
        // cleanCache(true).
        load()
                .cleanCache(false)
                .execute(url, url);
    }

    /**
     * Requests cancellation of any running task before creating a new one, so only one load is
     * outstanding per screen. The task is returned unexecuted so the caller can choose cache and
     * preloader options before calling execute.
     */
    public JsonTask load() {

        if (jsonTask != null) {

            jsonTask.cancel(true);
            jsonTask = null;
        }

        jsonTask = (new JsonTask())
                .setModelClass(AnonsDataList.class)
                .setTaskListener(this)
                .setTaskPreloader(this.taskPreloader);

        return jsonTask;
    }

    // Load Data Finish
    @Override
    public void onTaskPostResult(final Object object) {

        // Results that arrive after the activity has begun finishing are dropped, since the views
        // and adapter belong to a closing screen.
        if (!isFinishing()) {

            if (mPullToRefreshLayout != null) {
                mPullToRefreshLayout.setRefreshComplete();
            }

            AnonsDataList data = (AnonsDataList)object;

            // A null result or missing data counts as a failure, and connectivity decides which
            // error to show: online gives the data-error layout, offline the connection-error
            // layout.
            if (data != null && data.data != null) {

                List<MainItem> items = new ArrayList<>();
                List<AnonsNearestContainer> nearests = data.getData().nearest;

                // counter numbers events from 1 across all sections, so with after at 4 the ad
                // goes right after the fourth event overall, even when that event ends one section
                // and the next section's header follows it.
                int counter = 1;
                int after = 4;

                try {

                    int sizeItems = 0;
                    // Counts the events in all sections to decide whether the default ad position
                    // can be reached.
                    for (AnonsNearestContainer container: nearests) {
                        sizeItems += container.events.size();
                    }

                    Boolean bannerLast = false;

                    // With fewer than 4 events, the ad follows the last event instead, and the
                    // footer is suppressed. Example: sections of 1 and 2 events give sizeItems 3,
                    // after 3, and the ad follows the third event overall.
                    if (sizeItems < after) {
                        after = sizeItems;
                        bannerLast = true;
                    }

                    // Each section adds its date header followed by its events; first resets for
                    // every section so that each section's first event hides its short divider.
                    for (int n = 0; n < nearests.size(); n++) {

                        items.add(new AnonsItemHeader(nearests.get(n).events_date));

                        Boolean first = true;
                        for (int e = 0; e < nearests.get(n).events.size(); e++) {

                            // longDiv is false for every row built here, so all event rows use the
                            // short divider.
                            Boolean longDiv = false;

                                    // Only the very last event in the list shows a footer, and
                                    // only when the ad is not placed after it; with 3 events, for
                                    // example, the ad takes the last slot and no footer is shown.
                                    Boolean showFooter = !bannerLast && n + 1 == nearests.size() && e + 1 == nearests.get(n).events.size();

                                    items.add(
                                            (new AnonsItem(nearests.get(n).events.get(e)))
                                            .setSize(nearests.get(n).events.size())
                                            .first(first)
                                            .longDivider(longDiv)
                                            .showFooter(showFooter)
                                    );

                                    // Advertising
                                    if (advertising != null && counter == after && advertising.isEnabled()) {

                                        items.add(new ListItemAdvertising(
                                                getString(R.string.main_adv),
                                                this.advertising,
                                                Boolean.FALSE,
                                                Boolean.TRUE)
                                        );
                                    }

                                    first = false;
                                    counter += 1;
                            }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // data.isEmpty decides emptiness separately from the rows built; when it is true
                // the rows are cleared and the empty-state message is shown, and an empty adapter
                // is still attached.
                if (data.isEmpty()) {
                    items.clear();

                    taskPreloader.showLayout(C.SHOW_DATA_EMPTY, getString(R.string.no_nearest_events_error), 0);
                }

                // Each successful result attaches a fresh adapter in place of the previous one,
                // which is how a refresh shows new data.
                adapter = new AnonsTextArrayAdapter(this, items, baseHandler);
                listView.setAdapter(adapter);

                if (taskPreloader != null) {
                    taskPreloader.crossFade(listView);
                }

                listView.setOnItemClickListener(this);

            } else if ((new ConnectionDetector(this)).isConnectingToInternet()) {

                taskPreloader.showLayout(C.SHOW_DATA_ERROR);

            } else {

                taskPreloader.showLayout(C.SHOW_CONN_ERROR);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (adapter != null) {

            // Header and ad rows are skipped; any other row opens the material page with its
            // title, id and permalink, and for event rows the permalink is null.
            int ad_type = adapter.getItem(position).getType();

            if (ad_type != C.AD_HEADER && ad_type != C.AD_ADV) {

                Bundle bundle = new Bundle();

                String ad_title = adapter.getItem(position).getTitle();
                String ad_id = adapter.getItem(position).getId();
                String ad_permalink = adapter.getItem(position).getPermalink();

                bundle.putString("title", ad_title);
                bundle.putString("id", ad_id);
                bundle.putString("permalinkShare", ad_permalink);

                (new Redirect(this)).inWithExtra(PageMaterialsActivity.class, bundle, false);
            }
        }
    }

    @Override
    public void onTaskPreResult() {

        // The advertising controller is created here, before results are delivered, so it is ready
        // when onTaskPostResult decides whether to add the ad row.
        advertising = new AdvertisingController(this.weakContext.get());
        advertising.setInitJson(this.baseHandler.initJson);
        advertising.prepareAdv();
    }

    // Refresh on Pull
    @Override
    public void onRefreshStarted(View view) {

        load()
                .cleanCache(true)
                .execute(url, url);
    }

    @Override
    public void onErrorPageClick(View v) {
        load()
                .cleanCache(true)
                .showPreloader(true)
                .execute(url, url);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        if (mSearchbar != null) {
            mSharebar.setVisible(false);
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing the adapter and cancelling advertising on exit release the rows and any pending
        // ad load.
        if (this.adapter != null) {
            this.adapter.clear();
            this.adapter = null;
        }

        if (this.advertising != null) {
            this.advertising.cancelAdvertising();
        }

        // Detaching the listeners stops late callbacks into the destroyed activity; any exception
        // raised here is caught and ignored so teardown can finish.
        try {
            listView.setOnItemClickListener(null);
            pullToRefresh.listener(null);
            jsonTask.setTaskListener(null);
            taskPreloader.setTaskListener(null);

        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }
}
