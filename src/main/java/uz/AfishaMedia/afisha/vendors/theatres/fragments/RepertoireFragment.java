/*
 * Shows the theatre repertoire as a list grouped by show date: a date header, the play rows of
 * that date, an optional advertising row and a footer text. onCreateView inflates the layout,
 * attaches pull-to-refresh and a TaskPreloader, then starts a JsonTask that parses into
 * RepertoireDataList. The task reports back through the TaskListener callbacks: onTaskPreResult
 * prepares advertising, and onTaskPostResult builds the rows or shows an empty or error layout.
 * Pull-to-refresh, error-page clicks and the hosting activity all start new loads through load(),
 * which cancels any earlier task. Tapping a play row opens PagePlayActivity with its title and id.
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
import android.widget.TextView;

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
import uz.AfishaMedia.afisha.app.helpers.ui.UiHelper;
import uz.AfishaMedia.afisha.system.core.C;
import uz.AfishaMedia.afisha.system.core.baseadapters.MainItem;
import uz.AfishaMedia.afisha.system.core.baseadapters.TabsTextArrayAdapter;
import uz.AfishaMedia.afisha.system.core.basecontrollers.BaseActivity;
import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;
import uz.AfishaMedia.afisha.system.core.basethreads.JsonTask;
import uz.AfishaMedia.afisha.system.core.basethreads.TaskListener;
import uz.AfishaMedia.afisha.system.core.basethreads.TaskPreloader;
import uz.AfishaMedia.afisha.vendors.anons.adapters.AnonsItemHeader;
import uz.AfishaMedia.afisha.vendors.play.controllers.PagePlayActivity;
import uz.AfishaMedia.afisha.vendors.theatres.adapters.RepertoireItem;
import uz.AfishaMedia.afisha.vendors.theatres.models.repertoire.RepertoireDataContainer;
import uz.AfishaMedia.afisha.vendors.theatres.models.repertoire.RepertoireDataContainerPlays;
import uz.AfishaMedia.afisha.vendors.theatres.models.repertoire.RepertoireDataList;

public class RepertoireFragment extends Fragment implements OnRefreshListener,
        TaskListener, android.widget.AdapterView.OnItemClickListener {

    /**
     * Key of the page position in the arguments Bundle. The creator must supply that Bundle; a
     * missing key gives 0.
     */
    private String ARG_POSITION = "position";
    private ArrayAdapter<MainItem> adapter;
    // advertising
    private AdvertisingController advertising;
    private View footerView;
    private Activity activity;
    private int position;
    private PullToRefreshLayout mPullToRefreshLayout;
    private ListView listView;
    /**
     * Public so the hosting activity can check the task's status before it starts a reload. It is
     * replaced on every load().
     */
    public JsonTask jsonTask;
    private TaskPreloader taskPreloader;
    private String url;
    private BaseHandler baseHandler;
    private View view = null;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity = getActivity();
        // The host must be a BaseActivity, because the fragment takes its baseHandler from it.
        baseHandler = ((BaseActivity) activity).baseHandler;
        position = getArguments().getInt(ARG_POSITION);

        // Any failure during setup is caught here, and the method still returns whatever view was
        // inflated, or null if inflation itself failed.
        try {
            view = inflater.inflate(R.layout.activity_list_anons, container, false);
            mPullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.ptr_anons);
            // The layout's list must be a PinnedSectionListView, because the next line casts it to
            // that type.
            listView = (ListView) view.findViewById(R.id.list_anons);
            ((PinnedSectionListView) listView).setShadowVisible(false);
            LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            footerView = layoutInflater.inflate(R.layout.activity_element_list_footer_cinema, null, false);
            TextView text = ((TextView) footerView.findViewById(R.id.cinema_text));
            text.setText(getString(R.string.theatres_desc));

            listView.removeFooterView(footerView);
            // The footer is added before setAdapter, which older Android versions require.
            // isSelectable false keeps the footer from acting as a list item.
            listView.addFooterView(footerView, null, false);

            // Both the list and the empty view respond to the pull gesture, so a refresh is
            // possible even when no rows are shown.
            ActionBarPullToRefresh.from(activity)
                    .theseChildrenArePullable(R.id.list_anons, android.R.id.empty).listener(this)
                    .setup(mPullToRefreshLayout);

            // The first load always uses an empty date and cleanCache(false); the refresh and
            // retry paths use the stored date and pass true.
            url = baseHandler.urlManager.getTheatresRepertoireList("");
            taskPreloader = new TaskPreloader(activity).setTaskListener(this)
                    .setViewGroup((FrameLayout) view.findViewById(R.id.anons_list)).init();
            load().cleanCache(false).execute(url, url);
        } catch (Exception e) {
            e.getStackTrace();
        }
        return view;
    }

    /**
     * An AsyncTask can run only once, so every load builds a new task after cancelling (with
     * interrupt) any earlier one. The returned task is not started; callers chain their options
     * and then execute.
     */
    public JsonTask load() {

        if (jsonTask != null) {
            jsonTask.cancel(true);
            jsonTask = null;
        }
        jsonTask = new JsonTask()
                .setModelClass(RepertoireDataList.class).
                        setTaskListener(this).setTaskPreloader(taskPreloader);
        return jsonTask;
    }

    @Override
    public void onTaskPostResult(Object result) {
        // Results that arrive after the activity has gone or is finishing are dropped without
        // touching the UI.
        if (activity != null && !activity.isFinishing()) {
            if (mPullToRefreshLayout != null) {
                mPullToRefreshLayout.setRefreshComplete();
            }
            RepertoireDataList data = (RepertoireDataList) result;
            if (data != null && data.data != null) {
                List<RepertoireDataContainer> list = data.data;
                // counter numbers the date groups from 1, and the ad goes after group positionAdv.
                // Example: with 6 groups the ad follows the 4th; with 2 groups positionAdv becomes
                // 2, so it follows the last; with 0 groups no ad appears.
                int counter = 1;
                int positionAdv = 4;
                int sizeItems = 0;
                for (RepertoireDataContainer item : list) {
                    ++sizeItems;
                }
                if (sizeItems < positionAdv) {
                    positionAdv = data.data.size();
                }
                List<MainItem> lst = new ArrayList<MainItem>();
                for (int i = 0; i < data.data.size(); i++) {
                    // Each date group starts with a header row holding its show date.
                    lst.add(new AnonsItemHeader(data.data.get(i).show_date));
                    Boolean first = true;
                    int t = 0;
                    for (RepertoireDataContainerPlays element : data.data.get(i).plays) {
                        // Parity is counted within each group from t = 0, so the first play of
                        // every date is "even".
                        Boolean even = t % 2 == 0;
                        // Each row carries its group's size, whether it is the first row of the
                        // group, and the group's date.
                        lst.add(new RepertoireItem(element).setSize(list.get(i).plays.size()).
                                first(first).showDate(data.data.get(i).show_date).setEven(even));
                        first = false;
                        t++;
                    }
                    // advertising is created in onTaskPreResult, so that callback must have run
                    // with a non-null activity before this point.
                    if (counter == positionAdv && advertising.isEnabled()) {
                        lst.add(new ListItemAdvertising(getString(R.string.main_adv), advertising, false, true));
                    }
                    counter++;

                }

                // If the list counts as empty, all built rows are dropped and the empty-data
                // layout is shown, while an empty adapter is still attached.
                if (data.isEmpty()) {
                    lst.clear();
                    taskPreloader.showLayout(C.SHOW_DATA_EMPTY, getString(R.string.no_nearest_events_error), 0);
                }
                adapter = new TabsTextArrayAdapter(activity, lst, baseHandler);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(this);

            } else {
                // A null result or null data shows a data error when the device is online, and a
                // connection error otherwise.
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

        // The list has no header views, so position indexes the adapter directly. The footer
        // reports id -1, so the id >= 0 check skips it.
        if (adapter != null) {
            Bundle extras = new Bundle();
            Class<?> targetClass = null;

            if (id >= 0) {
                String ad_title = adapter.getItem(position).getTitle();
                String ad_id = adapter.getItem(position).getId();
                // Only rows of type C.AD_ITEM navigate. Date headers and ad rows leave targetClass
                // null, and nothing opens.
                if (adapter.getItem(position).getType() == C.AD_ITEM) {
                    targetClass = PagePlayActivity.class;
                }
                extras.putString("title", ad_title);
                extras.putString("id", ad_id);
                if (targetClass != null && !UiHelper.getInstance().isNull(ad_id)) {
                    new Redirect(activity).inWithExtra(targetClass, extras, false);
                }
            }
        }
    }

    @Override
    public void onTaskPreResult() {
        if (activity != null) {
            // A new advertising controller is built and prepared before each result, using the
            // handler's initial JSON.
            advertising = new AdvertisingController(activity);
            advertising.setInitJson(baseHandler.initJson);
            advertising.prepareAdv();
        }
    }

    @Override
    public void onRefreshStarted(View view) {
        // Refresh reads the chosen date from baseHandler.state and shows progress through the pull
        // indicator, so no preloader is requested.
        url = baseHandler.urlManager.getTheatresRepertoireList(baseHandler.state.getString("date", ""));
        load().cleanCache(true).execute(url, url);
    }

    @Override
    public void onErrorPageClick(View v) {
        url = baseHandler.urlManager.getTheatresRepertoireList(baseHandler.state.getString("date", ""));
        // Retrying from the error page shows the full preloader, because no pull indicator is
        // visible at that point.
        load().cleanCache(true).showPreloader(true).execute(url, url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // advertising stays null if no load ever reached onTaskPreResult.
        if (advertising != null) {
            advertising.cancelAdvertising();
        }
    }


}
