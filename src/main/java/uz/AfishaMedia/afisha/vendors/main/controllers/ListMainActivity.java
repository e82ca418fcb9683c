/*
 * Hosts the app's home screen: a pull-to-refresh list whose rows are built from the main feed and
 * ordered by the section names in the init JSON. onCreate sets up the list, preloader and refresh
 * gesture, then starts a JsonTask through load(), which cancels any earlier task so only one
 * request runs. onTaskPreResult prepares advertising. onTaskPostResult either shows an error
 * layout or builds MainItem rows and cross-fades to the list. onItemClick routes a tapped row to a
 * page based on its type and array data. Refresh and error retry restart this flow, and back press
 * clears state and broadcasts a logout action.
 */
package uz.AfishaMedia.afisha.vendors.main.controllers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.components.advertising.AdvertisingController;
import uz.AfishaMedia.afisha.app.components.advertising.ListItemAdvertising;
import uz.AfishaMedia.afisha.app.components.pushnotifications.NotificationHelper;
import uz.AfishaMedia.afisha.app.helpers.libs.ConnectionDetector;
import uz.AfishaMedia.afisha.app.helpers.libs.Redirect;
import uz.AfishaMedia.afisha.app.helpers.ui.ActivityLayoutObserver;
import uz.AfishaMedia.afisha.app.helpers.ui.UiHelper;
import uz.AfishaMedia.afisha.app.helpers.ui.WeakHandler;
import uz.AfishaMedia.afisha.system.core.C;
import uz.AfishaMedia.afisha.system.core.baseadapters.MainItem;
import uz.AfishaMedia.afisha.system.core.baseadapters.SimpleTextArrayAdapter;
import uz.AfishaMedia.afisha.system.core.basecontrollers.BaseActivity;
import uz.AfishaMedia.afisha.system.core.basethreads.JsonTask;
import uz.AfishaMedia.afisha.system.core.basethreads.TaskListener;
import uz.AfishaMedia.afisha.system.core.basethreads.TaskPreloader;
import uz.AfishaMedia.afisha.vendors.init.controllers.SplashBanner;
import uz.AfishaMedia.afisha.vendors.init.controllers.SplashCache;
import uz.AfishaMedia.afisha.vendors.init.models.InitDataList;
import uz.AfishaMedia.afisha.vendors.main.adapters.MainHeader;
import uz.AfishaMedia.afisha.vendors.main.adapters.MainListItemButtons;
import uz.AfishaMedia.afisha.vendors.main.adapters.MainListItemMovie;
import uz.AfishaMedia.afisha.vendors.main.adapters.MainListItemNearest;
import uz.AfishaMedia.afisha.vendors.main.adapters.MainListItemReviews;
import uz.AfishaMedia.afisha.vendors.main.adapters.MainListItemReviewsTop;
import uz.AfishaMedia.afisha.vendors.main.adapters.MainListItemTable;
import uz.AfishaMedia.afisha.vendors.main.adapters.MainListItemTopMaterials;
import uz.AfishaMedia.afisha.vendors.main.models.MainDataList;
import uz.AfishaMedia.afisha.vendors.main.models.MainMoviesContainer;
import uz.AfishaMedia.afisha.vendors.main.models.MainNearestMaterialsContainer;
import uz.AfishaMedia.afisha.vendors.main.models.MainRecentReviewsContainer;
import uz.AfishaMedia.afisha.vendors.main.models.MainTopMaterialsContainer;
import uz.AfishaMedia.afisha.vendors.materials.controllers.PageMaterialsActivity;
import uz.AfishaMedia.afisha.vendors.movie.controllers.PageMovieActivity;
import uz.AfishaMedia.afisha.vendors.movies.controllers.ListMoviesActivity;
import uz.AfishaMedia.afisha.vendors.objects.controllers.PageObjectsActivity;

public class ListMainActivity extends BaseActivity implements OnRefreshListener, TaskListener, AdapterView.OnItemClickListener {

    private ListView listView = null;
    private SimpleTextArrayAdapter adapter;
    private ActionBarPullToRefresh.SetupWizard pullToRefresh = null;
    private TaskPreloader taskPreloader;
    private String url;
    private WeakHandler mHandler;
    /**
     * The single feed request in flight. load() cancels it and replaces it.
     */
    private JsonTask jsonTask;
    /**
     * Created in onTaskPreResult and null until then, which keeps the ad row out of the list.
     */
    private AdvertisingController advertising;
    private View footerView = null;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleController = baseHandler.res.getString(R.string.menu_home);
        typeController = "home";
        isMainController = true;
        setContentView(R.layout.activity_list_main);

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerView = layoutInflater.inflate(R.layout.activity_element_list_footer_gray, null, false);

        listView = (ListView) findViewById(R.id.list);
        // addFooterView with isSelectable false keeps the footer from being clicked like an item.
        listView.addFooterView(footerView, null, false);

        mPullToRefreshLayout = (PullToRefreshLayout)findViewById(R.id.ptr_layout);
        pullToRefresh = ActionBarPullToRefresh.from(this);
        // Every child of the layout can start the pull gesture, which is delivered to
        // onRefreshStarted below.
        pullToRefresh.allChildrenArePullable().listener(this).setup(mPullToRefreshLayout);

        // The preloader shows loading and error layouts inside the main_list frame, and it is
        // handed to every JsonTask built by load().
        taskPreloader = new TaskPreloader(this).setTaskListener(this)
            .setViewGroup((FrameLayout) findViewById(R.id.main_list)).init();

        url = baseHandler.urlManager.getMain();

        // The first load may use cached data (cleanCache false), while refresh and error retry
        // pass true.
        load().cleanCache(false).execute("Main", url);

        // When NotificationHelper yields a target intent, that screen is started over the home
        // list.
        Intent notification = new NotificationHelper(this).checkIntent().getIntent();
        if (notification != null) {
            startActivity(notification);
        }

        system.analytics.send(getString(R.string.ga_main), baseHandler.langCity, baseHandler.langPrefixGA);
        mHandler = new WeakHandler();

        // With a cached splash ad, the banner activity opens over this one. The root view is
        // handed to ActivityLayoutObserver on every global layout pass and once more after 3000
        // ms.
        if (SplashCache.getInstance().has(SplashCache.ADV)) {
            startActivity(new Intent(ListMainActivity.this, SplashBanner.class));
            final View contentView = getWindow().getDecorView().getRootView();
            ViewTreeObserver vto = contentView.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @Override
                public void onGlobalLayout() {
                    ActivityLayoutObserver.getInstance().set(contentView);
                }
            });

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ActivityLayoutObserver.getInstance().set(contentView);
                }
            }, 3000);
        }
    }

    public JsonTask load() {
        // Keeps only one request running: any earlier task is cancelled before the new one is
        // built.
        if (jsonTask != null) {
            jsonTask.cancel(true);
            jsonTask = null;
        }
        // The task parses the response into MainDataList and reports back to this activity.
        // Callers chain cache and preloader options, then call execute with a tag and the URL.
        jsonTask = new JsonTask().setModelClass(MainDataList.class)
            .setTaskListener(this).setTaskPreloader(taskPreloader);
        return jsonTask;
    }

    @Override
    public void onTaskPostResult(Object object) {
        // A result that arrives after the activity has started finishing is dropped.
        if (!isFinishing()) {
            if (mPullToRefreshLayout != null)
                mPullToRefreshLayout.setRefreshComplete();

            MainDataList data = (MainDataList) object;
            // A null result means loading or parsing failed. The connection check then chooses
            // between the data error layout and the connection error layout.
            if (data == null) {
                if (new ConnectionDetector(ListMainActivity.this).isConnectingToInternet()) {
                    taskPreloader.showLayout(C.SHOW_DATA_ERROR);
                } else {
                    taskPreloader.showLayout(C.SHOW_CONN_ERROR);
                }
            } else {
                String[] home_section_blocks = null;
                InitDataList initObject = null;
                String initJsonString = baseHandler.initJson;
                // The section order comes from the cached init JSON. If that JSON is missing,
                // fails to parse or lists no blocks, home_section_blocks stays null and the list
                // gets no rows, only the footer.
                if (!UiHelper.getInstance().isNull(initJsonString)) {
                    try {
                        initObject = baseHandler.gson.fromJson(baseHandler.initJson, InitDataList.class);
                    } catch (Exception e) {
                        e.fillInStackTrace();
                    }
                    if (initObject != null && initObject.home_section_blocks != null && initObject.home_section_blocks.length > 0) {
                        home_section_blocks = initObject.home_section_blocks;
                    }
                }

                List<MainMoviesContainer> movie_list = data.getData().getMovies();
                List<MainTopMaterialsContainer> top_list = data.getData().getTopMaterials();
                List<MainNearestMaterialsContainer> nearest_list = data.getData().getNearestMaterials();
                List<MainRecentReviewsContainer> recent_list = data.getData().getRecentReviews();

                List<MainItem> items = new ArrayList<MainItem>();

                if (home_section_blocks != null) {
                    try {
                        if (home_section_blocks.length > 0) {
                            final int size = home_section_blocks.length;
                            // Each configured block name appends its section in that order.
                            // Unknown names add nothing, and a repeated name adds its section
                            // again. For blocks [events, cinema], the events rows come first.
                            for (int i=0; i<size; i++) {

                                // Movies
                                if (home_section_blocks[i].equals("cinema")) {
                                    items.add(new MainHeader(getString(R.string.movies_title_main)));
                                    for (int j = 0; j < movie_list.size(); j++) {
                                        // Each movie row receives the list size and its own index,
                                        // so it knows its position in the section.
                                        items.add(new MainListItemMovie(movie_list.get(j), movie_list.size(), j));
                                    }

                                    // The table button closes the cinema section and opens the
                                    // movie list on click.
                                    items.add(new MainListItemTable(getString(R.string.main_table)));
                                }

                                // Events
                                if (home_section_blocks[i].equals("events")) {
                                    items.add(new MainHeader(getString(R.string.main_events)));
                                    for (int j = 0; j < top_list.size(); j++) {
                                        items.add(new MainListItemTopMaterials(top_list.get(j), j));
                                    }

                                    // Nearest materials follow the top materials under the same
                                    // events header, and the buttons row comes after them.
                                    for (int j = 0; j < nearest_list.size(); j++) {
                                        items.add(new MainListItemNearest(nearest_list.get(j), nearest_list.size(), j));
                                    }

                                    items.add(new MainListItemButtons());
                                }

                                // Articles
                                if (home_section_blocks[i].equals("articles")) {
                                    items.add(new MainHeader(getString(R.string.main_reviews_and_articles)));
                                    for (int j = 0; j < recent_list.size(); j++) {
                                        // The first two reviews (indices 0 and 1) use the big top
                                        // row and the rest use the compact row. With 5 reviews,
                                        // indices 2 to 4 are compact.
                                        if (j <= 1) {
                                            items.add(new MainListItemReviewsTop(recent_list.get(j), recent_list.size(), j));
                                        } else {
                                            items.add(new MainListItemReviews(recent_list.get(j), recent_list.size(), j));
                                        }
                                    }
                                }

                                // Advertising
                                if (i == 0 && advertising != null && advertising.isEnabled()) {
                                    items.add(new ListItemAdvertising(getString(R.string.main_adv), advertising, true));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // A new adapter is built for each result, so a refresh replaces all rows.
                adapter = new SimpleTextArrayAdapter(this, items, baseHandler);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(this);

                if (taskPreloader != null) {
                    // Cross-fades from the preloader to the filled list.
                    taskPreloader.crossFade(listView);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
        // Taps that come before the first successful result are ignored.
        if (adapter != null) {
            Bundle bundle = new Bundle();
            // The material page is the default target, and the checks below may override it.
            Class<?> classRedirect = PageMaterialsActivity.class;
            String[] ad_arraydata = adapter.getItem(index).getArrayData();
            String ad_title = adapter.getItem(index).getTitle();
            String ad_id = adapter.getItem(index).getId();
            String ad_permalink = adapter.getItem(index).getPermalink();
            int ad_type = adapter.getItem(index).getType();

            // Header and ad rows open nothing.
            if (ad_type != C.AD_ADV && ad_type != C.AD_HEADER) {
                if (ad_type == C.AD_TABLE) {
                    classRedirect = ListMoviesActivity.class;
                    bundle.putInt("movies_page", 1);
                } else if (ad_type == C.AD_MOVIE) {
                    classRedirect = PageMovieActivity.class;
                }

                // Array data with at least two entries, as news_redirect top materials provide,
                // can override both the target and the id: movies goes to the movie page and
                // catalog to the objects page. Any other source keeps the type-based target and
                // the row's own id.
                if (ad_arraydata.length > 1) {
                    if (ad_arraydata[0].equals("movies")) {
                        classRedirect = PageMovieActivity.class;
                        ad_id = ad_arraydata[1];
                    } else if (ad_arraydata[0].equals("catalog")) {
                        classRedirect = PageObjectsActivity.class;
                        ad_id = ad_arraydata[1];
                    }
                }

                // For table rows, title and id are null here, because MainListItemTable returns
                // null for both.
                bundle.putString("title", ad_title);
                bundle.putString("id", ad_id);
                bundle.putString("permalinkShare", ad_permalink);

                if (classRedirect != null) {
                    new Redirect(ListMainActivity.this).inWithExtra(classRedirect, bundle, false);
                }
            }
        }
    }

    @Override
    public void onTaskPreResult() {
        // Builds the controller from the same init JSON. onTaskPostResult adds the ad row only if
        // this method has run and the controller is enabled.
        advertising = new AdvertisingController(ListMainActivity.this);
        advertising.setInitJson(baseHandler.initJson);
        advertising.prepareAdv();
    }

    @Override
    public void onErrorPageClick(View v) {
        // A retry from the error layout bypasses the cache and asks for the preloader again.
        load().cleanCache(true).showPreloader(true).execute("Main", url);
    }

    @Override
    public void onRefreshStarted(View view) {
        // Pull-to-refresh reloads without the cache and without asking for the preloader, and it
        // collapses the search bar.
        load().cleanCache(true).execute("Main", url);
        mSearchbar.collapseActionView();
    }

    @Override
    public void onBackPressed() {
        // Back does not fall through to the default behaviour. It clears all stored state and
        // broadcasts uz.afisha.ACTION_LOGOUT, and any exception is caught here.
        try {
            baseHandler.clearAllState();
            Intent intent = new Intent();
            intent.setAction("uz.afisha.ACTION_LOGOUT");
            sendBroadcast(intent);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops advertising only if a load cycle created the controller.
        if (advertising != null) {
            advertising.cancelAdvertising();
        }
    }
}
