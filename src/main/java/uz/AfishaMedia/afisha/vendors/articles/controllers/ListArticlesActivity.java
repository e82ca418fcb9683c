/*
 * Shows a pull-to-refresh list of articles and reviews for the intent's link, loaded in pages of
 * eight, and opens a material page on tap. load builds the page URL from link, skip and count,
 * cancels any earlier task, and returns a new JsonTask that the caller configures and starts.
 * onTaskPostResult adds the rows and first clears the list when the task ran with
 * cleanCache(true). Reaching the end of the list requests up to four more pages, each a second
 * later. Refresh and the error page reset skip, skipCount and first, then reload from the start.
 */
package uz.AfishaMedia.afisha.vendors.articles.controllers;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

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
import uz.AfishaMedia.afisha.app.helpers.ui.WeakHandler;
import uz.AfishaMedia.afisha.system.core.C;
import uz.AfishaMedia.afisha.system.core.baseadapters.MainItem;
import uz.AfishaMedia.afisha.system.core.basecontrollers.BaseActivity;
import uz.AfishaMedia.afisha.system.core.basethreads.JsonTask;
import uz.AfishaMedia.afisha.system.core.basethreads.TaskListener;
import uz.AfishaMedia.afisha.system.core.basethreads.TaskPreloader;
import uz.AfishaMedia.afisha.vendors.articles.PagingScrollListener;
import uz.AfishaMedia.afisha.vendors.articles.adapters.ArticlesItem;
import uz.AfishaMedia.afisha.vendors.articles.adapters.ArticlesItemBig;
import uz.AfishaMedia.afisha.vendors.articles.adapters.ArticlesTextArrayAdapter;
import uz.AfishaMedia.afisha.vendors.articles.models.ArticlesDataContainer;
import uz.AfishaMedia.afisha.vendors.articles.models.ArticlesDataList;
import uz.AfishaMedia.afisha.vendors.materials.controllers.PageMaterialsActivity;

public class ListArticlesActivity extends BaseActivity implements OnRefreshListener, TaskListener, AdapterView.OnItemClickListener {
    private ArrayAdapter<MainItem> adapter;
    private List<MainItem> activityItems = new ArrayList<MainItem>();
    private ListView listView;
    private JsonTask jsonTask;
    private String link;
    private String title;
    private String type;
    private String url;
    private int skip = 0;
    /**
     * Counts pages requested by scrolling and is capped at 4, so at most five pages of count 8
     * load: skip 0, 8, 16, 24, 32.
     */
    private int skipCount = 0;
    private int count = 8;
    private WeakHandler mHandler;
    /**
     * Set when a scroll request is scheduled and cleared only after a successful result.
     */
    private boolean isloading = false;
    private View footerView;
    private Boolean first = true;
    private AdvertisingController advertising;
    private TaskPreloader taskPreloader;
    private ActionBarPullToRefresh.SetupWizard pullToRefresh = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new WeakHandler();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            link = extras.getString("anons_link");
            title = extras.getString("anons_title");
            type = extras.getString("anons_type");
        }

        titleController = title;
        typeController = type;

        setContentView(R.layout.activity_list_articles);
        listView = (ListView) findViewById(R.id.list_articles);

        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.ptr_articles);
        pullToRefresh = ActionBarPullToRefresh.from(this);
        pullToRefresh.allChildrenArePullable().listener(this).setup(mPullToRefreshLayout);

        adapter = new ArticlesTextArrayAdapter(this, activityItems, baseHandler);
        // inflate the layout file containing the footer view
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerView = layoutInflater.inflate(R.layout.activity_element_list_footer_loader, null, false);
        // The footer is added before setAdapter, which older Android releases require, and is not
        // selectable; its progress bar is hidden once no more pages will come.
        listView.addFooterView(footerView, null, false);
        listView.setAdapter(adapter);

        listView.setOnScrollListener(new PagingScrollListener() {
            @Override
            public void onScroll(AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                int item_count = firstVisibleItem + visibleItemCount;
                // The end of the list is on screen when the last visible position reaches the
                // total, which counts the footer; for example, 5 plus 6 visible equals a total of
                // 11.
                if (totalItemCount > 1 && item_count == totalItemCount) {
                    // isloading is set before the delay, so scroll events during that second queue
                    // no further request.
                    if (!isloading && skipCount < 4) {
                        isloading = true; skipCount++;
                        // The request starts a second later, for the next page after the ones
                        // asked for so far.
                        mHandler.postDelayed(new Runnable() {
                            @Override public void run() {
                                // skip grows inside the delayed run, and load() runs before the
                                // execute arguments are read, so url already carries the new skip;
                                // for example, skip 8 becomes 16 and gives "...&skip=16&count=8".
                                skip += count;
                                load().cleanCache(false).lockPreloader(true).execute(url, url);
                            }
                        }, 1000);
                    }
                }
            }
        });

        listView.setOnItemClickListener(this);

        system.analytics.send(title, baseHandler.langCity, baseHandler.langPrefixGA);
        taskPreloader = new TaskPreloader(this).setTaskListener(this).setViewGroup((FrameLayout) findViewById(R.id.article_list)).init();
        // The list is still empty, so the first page needs no clearing; url is the value load()
        // has just built.
        load().cleanCache(false).execute(url, url);
    }

    public JsonTask load() {
        // For example, link "L", skip 16 and count 8 give
        // "L/?type=article,review&skip=16&count=8".
        url = link + "/?type=article,review&skip=" + skip + "&count=" + count;

        // Cancelling the earlier task before replacing it keeps jsonTask naming the latest
        // request.
        if (jsonTask != null) {
            jsonTask.cancel(true);
            jsonTask = null;
        }

        jsonTask = new JsonTask()
                .setModelClass(ArticlesDataList.class)
                .setTaskListener(this)
                .setTaskPreloader(taskPreloader);

        return jsonTask;
    }

    @Override
    public void onTaskPostResult(Object result) {
        if (!isFinishing()) {
            if (mPullToRefreshLayout != null) mPullToRefreshLayout.setRefreshComplete();
            ArticlesDataList dataList = (ArticlesDataList) result;

            if (dataList != null && dataList.data != null) {

                // The result of the fourth scroll page hides the footer spinner, because no
                // further page will be requested.
                if (skipCount == 4) {
                    footerView.findViewById(R.id.progressBarLoader).setVisibility(View.GONE);
                }

                List<ArticlesDataContainer> articles = dataList.getData();
                // Set for refresh and error-page reloads, so the old rows are removed and the new
                // first page replaces them.
                if (jsonTask.cleanCache) {
                    adapter.clear();
                    activityItems.clear();
                    taskPreloader.crossFade(listView);
                }
                try {
                    // On the first page, indices 0 to 3 become big rows, the ad row goes before
                    // index 4 when enabled, and the rest become small rows; for example, 8
                    // articles give 4 big rows, the ad and 4 small rows.
                    if(skip == 0)
                    for (int i = 0; i < articles.size(); i++) {
                        if (i < 4) {
                            adapter.add(new ArticlesItemBig(articles.get(i)));
                        } else {
                            if (advertising != null && i == 4 && advertising.isEnabled()) {
                                adapter.add(new ListItemAdvertising(getString(R.string.main_adv), this.advertising, true));
                            }
                            adapter.add(new ArticlesItem(articles.get(i), first));
                            first = false;
                        }
                    }
                    else {
                        // Later pages add only small rows, each with the current first value,
                        // which is false once the first page has added a small row.
                        for (int i = 0; i < articles.size(); i++)
                            adapter.add(new ArticlesItem(articles.get(i), first));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
                // After a failed later page, isloading stays true, so the end-of-list check
                // schedules nothing more.
                isloading = false;

            } else {
                // A failed first page shows an error layout chosen by whether a connection exists;
                // a failed later page only hides the footer spinner.
                if (skip == 0) {
                    ConnectionDetector cd = new ConnectionDetector(this);
                    if (cd.isConnectingToInternet()) taskPreloader.showLayout(C.SHOW_DATA_ERROR);
                    else taskPreloader.showLayout(C.SHOW_CONN_ERROR);
                } else {
                    footerView.findViewById(R.id.progressBarLoader).setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter != null) {
            Bundle bundle = new Bundle();
            Class<?> redirect = PageMaterialsActivity.class;
            // Title, id and permalink are read for every row, advertising rows included, before
            // the type check skips those.
            String ad_title = adapter.getItem(position).getTitle();
            String ad_id = adapter.getItem(position).getId();
            String ad_permalink = adapter.getItem(position).getPermalink();

            if (adapter.getItem(position).getType() != C.AD_ADV) {
                bundle.putString("title", ad_title);
                bundle.putString("id", ad_id);
                bundle.putString("url", baseHandler.urlManager.getMaterial(ad_id));
                bundle.putString("permalinkShare", ad_permalink);
                new Redirect(this).inWithExtra(redirect, bundle, false);
            }
        }
    }

    @Override
    public void onTaskPreResult() {
        // Builds a fresh advertising controller from the init JSON; onTaskPostResult adds the ad
        // row only when this field is set and enabled.
        advertising = new AdvertisingController(this);
        advertising.setInitJson(this.baseHandler.initJson);
        advertising.prepareAdv();
    }

    @Override
    public void onRefreshStarted(View view) {
        // Resetting paging makes the next result count as the first page again, with big rows, the
        // ad slot, the long divider and four more scroll pages.
        skip = 0; //reset
        skipCount = 0;
        first = true;
        // Shows the footer spinner again after a last or failed page has hidden it.
        footerView.findViewById(R.id.progressBarLoader).setVisibility(View.VISIBLE);
        load().cleanCache(true).execute(url, url);
    }

    @Override
    public void onErrorPageClick(View v) {
        skip = 0; //reset
        skipCount = 0;
        first = true;
        // Same reset as a refresh, except that it also passes showPreloader(true).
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
        if (this.advertising != null) this.advertising.cancelAdvertising();
        if (adapter != null) { adapter.clear(); adapter = null; }
        if (activityItems != null) { activityItems.clear(); activityItems = null; }

        // Detaches the listeners from this activity; any exception stops the detaching at the call
        // that threw.
        try {
            pullToRefresh.allChildrenArePullable().listener(null);
            listView.setOnScrollListener(null);
            listView.setOnItemClickListener(null);
            pullToRefresh.listener(null);
            jsonTask.setTaskListener(null);
            taskPreloader.setTaskListener(null);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }
}
