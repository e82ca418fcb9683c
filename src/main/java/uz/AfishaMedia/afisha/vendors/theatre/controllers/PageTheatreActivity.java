/*
 * Shows one theatre's page. It reads the title and id from the launching intent and builds the
 * request address from that id. It then loads a TheatreDataList through a JsonTask shown behind a
 * TaskPreloader, and flattens the theatre info and its repertoire into rows of a pinned-section
 * list. Pull-to-refresh and the error page both rerun load() with the cache cleared, and load()
 * cancels any task still running, so only the latest request can fill the list. Tapping a row of
 * type C.AD_CINEMA with a non-empty id opens a play page.
 */
package uz.AfishaMedia.afisha.vendors.theatre.controllers;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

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
import uz.AfishaMedia.afisha.vendors.cinema.adapters.CinemaListItemTitle;
import uz.AfishaMedia.afisha.vendors.movie.models.MovieAfishaContainer;
import uz.AfishaMedia.afisha.vendors.movies.models.sessions.MoviesSessionShowsContainer;
import uz.AfishaMedia.afisha.vendors.play.controllers.PagePlayActivity;
import uz.AfishaMedia.afisha.vendors.theatre.adapters.TheatreListItemHead;
import uz.AfishaMedia.afisha.vendors.theatre.adapters.TheatreListItemMain;
import uz.AfishaMedia.afisha.vendors.theatre.adapters.TheatreListItemSubItem;
import uz.AfishaMedia.afisha.vendors.theatre.model.TheatreDataContainer;
import uz.AfishaMedia.afisha.vendors.theatre.model.TheatreDataList;

public class PageTheatreActivity extends SectionsActivity implements OnRefreshListener, TaskListener, AdapterView.OnItemClickListener {

	private View footerView;
	private PinnedSectionListView listView;
	private ArrayAdapter<MainItem> adapter;
	
	private String url, title, id;
	private JsonTask jsonTask;
	private AdvertisingController advertising;
	private TaskPreloader taskPreloader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Without extras, title, id and url all stay null, and the same null url is passed to the
		// initial load.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			title = extras.getString("title");
			id = extras.getString("id");
			url = baseHandler.urlManager.getTheatre(id);
		}
		
		titleController = title;
		typeController = "theatres";
		
		setContentView(R.layout.activity_page_cinema);
		
		listView = (PinnedSectionListView) findViewById(R.id.list_cinema);
		listView.setShadowVisible(false);
		
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The footer is inflated with no parent and is not attached, so it is only shown once it
		// is added to the list below.
		footerView = inflater.inflate(R.layout.activity_element_list_footer_cinema, null, false);
		((TextView) footerView.findViewById(R.id.cinema_text)).setText(getString(R.string.theatres_desc));
		// Removing before adding keeps the footer from being added twice; the false flag makes the
		// footer row not selectable.
		listView.removeFooterView(footerView);
		listView.addFooterView(footerView, null, false);
		
		system.analytics.send(baseHandler.res.getString(R.string.theatres)+" - "+baseHandler.res.getString(R.string.theatres_repertoire) + " - "+title, baseHandler.langCity, baseHandler.langPrefixGA);
		
		// The preloader must exist before load() runs, because load() hands taskPreloader to the
		// new task.
		taskPreloader = new TaskPreloader(this)
			.setTaskListener(this)
			.setViewGroup((FrameLayout)findViewById(R.id.cinema_page))
			.init();
		
		// The first load may use cached data; only the refresh and retry paths clear the cache.
		load()
			.cleanCache(false)
			.execute(url, url);	
	}
	
	/**
	 * Cancels and drops any running task before building a new one, so results from an older
	 * request never race the newer one. The caller still chooses cleanCache and calls execute on
	 * the returned task.
	 */
	public JsonTask load() {
		if (jsonTask != null) {
			jsonTask.cancel(true);
			jsonTask = null;
		}
		jsonTask = new JsonTask()
			.setModelClass(TheatreDataList.class)
			.setTaskListener(this)
			.setTaskPreloader(taskPreloader);
		return jsonTask;
	}

	@Override
	public void onTaskPostResult(Object result) {
		// A result can arrive after the activity started finishing; in that case no view is
		// touched.
		if (!isFinishing()) {
			// The pull indicator is stopped on both success and failure.
			if (mPullToRefreshLayout != null)
				mPullToRefreshLayout.setRefreshComplete();
			
			TheatreDataList dataList = (TheatreDataList) result;
			// Each level is checked because the result itself or its nested fields can be null;
			// any null goes to the error layout below.
			if (dataList != null && dataList.data != null && dataList.data.theatre != null) {
				TheatreDataContainer theatre = dataList.data.theatre;
				List<MovieAfishaContainer> afisha = dataList.data.afisha;
				
				ArrayList<MainItem> items = new ArrayList<MainItem>();
				
				// If a row throws while being built, the trace is printed and the list still shows
				// the rows added before the failure, for example a null shows list.
				try {
					/* Theatre info */
					items.add(new TheatreListItemMain(theatre));
					if (afisha != null && afisha.size() > 0) {
						// Repertoire title
						items.add(new CinemaListItemTitle(getString(R.string.theatres_repertoire)));
						// Put back, in case an earlier load without repertoire took it off.
						listView.removeFooterView(footerView);
						listView.addFooterView(footerView, null, false);
						for (MovieAfishaContainer data : afisha) {
							// head
							items.add(new TheatreListItemHead(data));
							// shows
							int counter = 1;
							Boolean even = false;
							Boolean first = true;
							for (MoviesSessionShowsContainer show : data.shows) {
								even = counter % 2 == 0;
								items.add(new TheatreListItemSubItem(show, even, data.show_date, true, first));
								counter++;
								first = false;
							}
						}
					} else {
						// Without a repertoire the footer is taken off, so only the theatre info
						// row remains.
						listView.removeFooterView(footerView);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
		        // A new adapter replaces the previous one on every successful result, including
		        // refreshes.
		        adapter = new TabsTextArrayAdapter(this, items, baseHandler);
		        listView.setAdapter(adapter); 
		        listView.setOnItemClickListener(this);
		        
		        // Show list
		        if (taskPreloader != null) {
					// Fades the loading layout out and the filled list in.
					taskPreloader.crossFade(listView);
				}
		        
			} else { 
		        // A missing result is shown as a data error while the device is connected, and as
		        // a connection error otherwise.
		        if (new ConnectionDetector(this).isConnectingToInternet())
		        	taskPreloader.showLayout(C.SHOW_DATA_ERROR);
		        else 
		        	taskPreloader.showLayout(C.SHOW_CONN_ERROR);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// adapter is null until the first successful result, so taps before then do nothing.
		if (adapter != null) {
			Bundle bundle = new Bundle();
			Class<?> redirect = null;
			// No header views are added, so the click position indexes the adapter directly.
			String ad_title = adapter.getItem(position).getTitle();
			String ad_id = adapter.getItem(position).getId();
			int ad_type = adapter.getItem(position).getType();
			String url = "";
			
			// Only this case sets a target; for any other row the bundle is filled but no activity
			// is opened.
			if (ad_type == C.AD_CINEMA && ad_id != null && !"".equals(ad_id)) {
				redirect = PagePlayActivity.class; 
	        	url = baseHandler.urlManager.getPlay(ad_id);
        	}
        	
        	bundle.putString("title", ad_title);
        	bundle.putString("id", ad_id);
        	bundle.putString("url", url);
        	
        	if (redirect != null)
        		new Redirect(this).inWithExtra(redirect, bundle, false);
		}
	}

	@Override
	public void onTaskPreResult() {}
	
	@Override
    public void onRefreshStarted(View view) {
		// A refresh clears the cache but does not ask for the preloader, since the pull indicator
		// already shows progress.
		load()
			.cleanCache(true)
			.execute(url, url);
    }
	
	@Override
	public void onErrorPageClick(View v) {
		// The retry from the error page also clears the cache and shows the preloader again.
		load()
			.cleanCache(true)
			.showPreloader(true)
			.execute(url, url);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Runs after the base menu setup, so this visibility is the last one applied.
		mSharebar.setVisible(false); // hide sharebar
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the running load; onTaskPostResult also checks isFinishing for any result that
		// still arrives.
		if (jsonTask != null) jsonTask.cancel(true);
	}

}
