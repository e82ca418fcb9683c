/*
 * Daily events page: it requests one day's listings as JSON, turns each category into a header
 * plus event rows, and shows them in a pinned-section list. The day starts as today and is kept
 * under stateDate in the shared State cache, which the picker reads to preselect it. The header
 * button opens CalendarPickerActivity, and the picked date comes back through onCalendarResult,
 * which builds a new url and reloads. Every load goes through load(), and each result rebuilds the
 * whole item list and adapter.
 */
package uz.AfishaMedia.afisha.vendors.calendar.controllers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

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
import uz.AfishaMedia.afisha.app.helpers.ui.UiHelper;
import uz.AfishaMedia.afisha.app.modules.Cache.State;
import uz.AfishaMedia.afisha.system.core.C;
import uz.AfishaMedia.afisha.system.core.baseadapters.MainItem;
import uz.AfishaMedia.afisha.system.core.basecontrollers.SectionsActivity;
import uz.AfishaMedia.afisha.system.core.basethreads.JsonTask;
import uz.AfishaMedia.afisha.system.core.basethreads.TaskListener;
import uz.AfishaMedia.afisha.system.core.basethreads.TaskPreloader;
import uz.AfishaMedia.afisha.vendors.anons.adapters.AnonsItemHeader;
import uz.AfishaMedia.afisha.vendors.anons.adapters.AnonsTextArrayAdapter;
import uz.AfishaMedia.afisha.vendors.calendar.adapters.CalendarItem;
import uz.AfishaMedia.afisha.vendors.calendar.adapters.ItemNoData;
import uz.AfishaMedia.afisha.vendors.calendar.models.CalendarDataList;
import uz.AfishaMedia.afisha.vendors.calendar.models.CalendarMaterialData;
import uz.AfishaMedia.afisha.vendors.materials.controllers.PageMaterialsActivity;
import uz.AfishaMedia.afisha.vendors.movie.controllers.PageMovieActivity;
import uz.AfishaMedia.afisha.vendors.objects.controllers.PageObjectsActivity;

public class PageCalendarActivity extends SectionsActivity implements OnRefreshListener, OnItemClickListener, TaskListener {

	private PinnedSectionListView listView;
	private JsonTask jsonTask;
	/**
	 * url holds the request for the day on screen; format is the yyyy-MM-dd pattern used for
	 * stored dates, requests and the date button.
	 */
	private String url, format;
	private View headerView, footerView;
	private TextView buttonSelect;
	private AdvertisingController advertising;
	/**
	 * Cleared before each rebuild and set once showSection adds an ad row, so each list holds at
	 * most one.
	 */
	private Boolean isShowAdv = false;
	private TaskPreloader taskPreloader;
	private ArrayAdapter<MainItem> adapter;

	public PageCalendarActivity() {
		format = "yyyy-MM-dd";

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		titleController = getResources().getString(R.string.calendar_title);
		typeController = "dailyview";

		setContentView(R.layout.activity_calendar_page);
		// Runs before buttonSelect is looked up, so here it only sets stateDate and url; the
		// button text is set separately below.
		resetURL();

		headerView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_calendar_button, null, false);
		footerView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_element_list_footer_gray, null, false);

		listView = (PinnedSectionListView)findViewById(R.id.list_calendar);
		listView.setShadowVisible(false);
		listView.addHeaderView(headerView, null, false);
		listView.addFooterView(footerView, null, false);

		mPullToRefreshLayout = (PullToRefreshLayout)findViewById(R.id.ptr_calendar);
		ActionBarPullToRefresh.SetupWizard pullToRefresh = ActionBarPullToRefresh.from(this);
		pullToRefresh.allChildrenArePullable().listener(this).setup(mPullToRefreshLayout);

		buttonSelect = (TextView) findViewById(R.id.calendar_click);

		if (buttonSelect != null) {
			// The button starts with today's date as day and month text from getCurrentDay(1).
			buttonSelect.setText(getCurrentDay(1));
			buttonSelect.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PageCalendarActivity.this, CalendarPickerActivity.class);
					// Passes the app's language prefix to the picker; the picked date comes back
					// under the request code C.ACTION_CALENDAR.
					intent.putExtra("lang", baseHandler.langPrefixName);
					startActivityForResult(intent, C.ACTION_CALENDAR);
					overridePendingTransition(R.anim.slide_in_up,R.anim.slide_out_up);
				}
			});
		}

		taskPreloader = new TaskPreloader(this).setTaskListener(this)
				.setViewGroup((FrameLayout)findViewById(R.id.calendar_layout))
				.init();

		// The first load may be served from the cache, since cleanCache is false.
		load().cleanCache(false).execute(url, url);

	}

	public JsonTask load(){
		// Only one task is kept: any running task is cancelled and dropped before the new one
		// replaces it.
		if(jsonTask != null) {
			jsonTask.cancel(true);
			jsonTask = null;
		}
		jsonTask = new JsonTask().setModelClass(CalendarDataList.class)
				.setTaskListener(this)
				.setTaskPreloader(taskPreloader);
		return jsonTask;
	}

	@Override public void onTaskPreResult() {
		// A new advertising controller is made before each result, so showSection checks the
		// current controller's isEnabled.
		advertising = new AdvertisingController(this);
		advertising.setInitJson(baseHandler.initJson);
		advertising.prepareAdv();
	}

	@Override
	public void onTaskPostResult(Object result) {

		// A result that arrives after the activity has begun finishing is dropped.
		if(!isFinishing()){

			if(mPullToRefreshLayout != null)
				mPullToRefreshLayout.setRefreshComplete();

			CalendarDataList dataList = (CalendarDataList) result;
			List<MainItem> items = new ArrayList<MainItem>();

			// A null result means the load failed. The preloader shows a data error when the
			// device is online and a connection error otherwise.
			if (dataList == null) {

				ConnectionDetector conDetect = new ConnectionDetector(PageCalendarActivity.this);
				if(conDetect.isConnectingToInternet())
					taskPreloader.showLayout(C.SHOW_DATA_ERROR);
				else{
					taskPreloader.showLayout(C.SHOW_CONN_ERROR);
				}

			} else {

				try {
					// Sections are added in this fixed order. They share one try, so if a
					// category's data is missing, the sections after it are skipped and the
					// earlier ones stay.
					isShowAdv = false;
					showSection(items, getString(R.string.menu_cinema),       dataList.data.cinema.top_materials,       dataList.data.cinema.materials,       true);
					showSection(items, getString(R.string.menu_theatres),     dataList.data.theatres.top_materials,     dataList.data.theatres.materials,     true);
					showSection(items, getString(R.string.menu_clubs),        dataList.data.clubs.top_materials,        dataList.data.clubs.materials,        true);
					showSection(items, getString(R.string.menu_concerts),     dataList.data.concerts.top_materials,     dataList.data.concerts.materials,     true);
					showSection(items, getString(R.string.menu_exhibitions),  dataList.data.exhibitions.top_materials,  dataList.data.exhibitions.materials,  true);
					showSection(items, getString(R.string.menu_restaurants),  dataList.data.restaurants.top_materials,  dataList.data.restaurants.materials,  true);
				}catch (Exception e){ e.printStackTrace(); }

				// For an empty day the built rows are replaced by a single message row, and the
				// gray footer is removed.
				if(dataList.isEmpty()){
					items.clear();
					items.add(new ItemNoData(getString(R.string.no_events_for_date_error)));
					if(footerView != null)
						listView.removeFooterView(footerView);
				} else if(footerView != null) {
					// Put back, in case an earlier empty day took it off.
					listView.removeFooterView(footerView);
					listView.addFooterView(footerView, null, false);
				}

				// A new adapter is set on each result instead of updating the old one.
				adapter = new AnonsTextArrayAdapter(this, items, baseHandler);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(this);

				if(taskPreloader != null)
					taskPreloader.crossFade(listView);

			}
		}

	}

	@Override
	public void onRefreshStarted(View view) {
		// resetURL sets the button, stateDate and url back to today, so a pull always loads
		// today's events, bypassing the cache, even after another day was picked.
		resetURL();
		load().cleanCache(true).execute(url, url);
	}

	@Override
	public void onErrorPageClick(View v){
		// Retrying after an error keeps the current url, bypasses the cache and shows the
		// preloader.
		load().cleanCache(true).showPreloader(true).execute(url, url);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Clicks before the first result is bound are ignored.
		if(adapter != null){

			Bundle bundle = new Bundle();
			Class redirect = PageMaterialsActivity.class;

			// With a header view present, ListView wraps the adapter, so taking the item from
			// parent.getAdapter() with this position accounts for the header row.
			MainItem item = (MainItem) parent.getAdapter().getItem(position);
			String[] array_data = item.getArrayData();
			String ad_title = item.getTitle();
			String ad_permalink = item.getPermalink();
			String ad_id = item.getId();
			int ad_type = item.getType();

			// Ad and header rows open nothing; every other row opens a detail page, by default the
			// materials page.
			if(ad_type != C.AD_ADV && ad_type != C.AD_HEADER){

				// A redirect pair picks the page: "movies" opens the movie page and "catalog" the
				// objects page, with the second element as the id. Example: {"catalog","42"} opens
				// PageObjectsActivity with id 42. Any other source, or a shorter array, keeps the
				// materials page and the item's own id.
				if(array_data.length > 1){
					if(array_data[0].equals("movies")){
						redirect = PageMovieActivity.class;
						ad_id = array_data[1];
					} else if(array_data[0].equals("catalog")){
						redirect = PageObjectsActivity.class;
						ad_id = array_data[1];
					}
				}

				bundle.putString("title", ad_title);
				bundle.putString("id", ad_id);
				bundle.putString("permalinkShare", ad_permalink);

				if(redirect != null)
					new Redirect(this).inWithExtra(redirect, bundle, false);

			}

		}

	}

	@Override
	public void onCalendarResult(Intent data) {
		// A null intent or an empty date leaves the list as it is. Otherwise the date is stored as
		// stateDate, shown on the button and used to build the url, which is loaded without
		// clearing the cache.
		if (data != null) {
			String date = data.getStringExtra("date");
			if (!UiHelper.getInstance().isNull(date)) {
				State.getInstance().putString("stateDate", date);
				buttonSelect.setText(format(date));

				url = baseHandler.urlManager.getAfisha(date);
				// Kept in the field, so pull-to-refresh and the error retry load the picked date.
				load().cleanCache(false).execute(url, url);
			}
		}
	}


	/**
	 * Adds a header and rows only when the section has any material, top materials first. Only the
	 * first row after the header is marked first. Example: 2 top and 3 regular give a header plus
	 * five rows, and only the first has no short divider. At most one ad row is added per build,
	 * after the first non-empty section with showAdv set.
	 */
	public void showSection(List<MainItem> items, String sectionName, List<CalendarMaterialData> top_materials, List<CalendarMaterialData> materials, Boolean showAdv){

		if(top_materials.size() > 0 || materials.size() > 0) {

			items.add(new AnonsItemHeader(sectionName));

			Boolean first = true;

			for (CalendarMaterialData top : top_materials) {
				// Each row gets the size of the list it came from, so top rows and regular rows in
				// one section carry different sizes.
				items.add(new CalendarItem(top, first).setSize(top_materials.size()));
				first = false;
			}

			for (CalendarMaterialData material : materials) {
				items.add(new CalendarItem(material, first).setSize(materials.size()));
				first = false;
			}

			// only one advertising row per list
			if(!isShowAdv && showAdv && advertising != null && advertising.isEnabled()){
				items.add(new ListItemAdvertising(getString(R.string.main_adv), advertising, false, true));
				isShowAdv = true;
			}

		}
	}

	public String format(String date) {
		// Turns a yyyy-MM-dd string into day and month text ("dd MMMM") in the app's language.
		return UiHelper.getInstance().formatDate(date, getResources(), format, "dd MMMM", false, false, baseHandler.langPrefixName);
	}

	public void resetURL(){
		if (buttonSelect != null) buttonSelect.setText(getCurrentDay(1));
		// stateDate is reset to today's yyyy-MM-dd date, so the picker opens on today.
		State.getInstance().putString("stateDate", getCurrentDay(0));
		url = baseHandler.urlManager.getAfisha(getCurrentDay(0));
	}

	/**
	 * Type 0 gives the raw yyyy-MM-dd date for requests and state; any other value gives the
	 * formatted day and month text for the button.
	 */
	public String getCurrentDay(int type) {
		if(type == 0){
			return (String) DateFormat.format(format, new java.util.Date());
		} else {
			String dateString = (String) DateFormat.format(format, new java.util.Date());
			return format(dateString);
		}
	}

	@Override public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// mSharebar comes from the base class and is hidden after its menu is built, so this page
		// shows no share action.
		mSharebar.setVisible(false);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the stored day, so a later picker opened without this page falls back to today.
		State.getInstance().putString("stateDate", null);
		// Stops the work of the last advertising controller made for this page.
		if(advertising != null)
			advertising.cancelAdvertising();
	}



}
