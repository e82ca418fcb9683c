/*
 * Shows movie sessions grouped by the sections of a MoviesSessionsDataList, using the same load
 * flow as the movies tab: onCreateView sets up pull-to-refresh and a TaskPreloader, load()
 * replaces any running JsonTask, and onTaskPostResult turns the result into rows. Each section
 * yields a head row, then for each movie its movie rows followed by its show rows, and a
 * non-selectable footer ends the list. Clicking a movie or cinema row opens its page. The first
 * load asks for an empty date, while refresh and retry use the date kept in the handler's state.
 */
package uz.AfishaMedia.afisha.vendors.movies.fragments;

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

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.components.advertising.AdvertisingController;
import uz.AfishaMedia.afisha.app.helpers.libs.ConnectionDetector;
import uz.AfishaMedia.afisha.app.helpers.libs.Redirect;
import uz.AfishaMedia.afisha.app.helpers.ui.PinnedSectionListView;
import uz.AfishaMedia.afisha.system.core.C;
import uz.AfishaMedia.afisha.system.core.baseadapters.MainItem;
import uz.AfishaMedia.afisha.system.core.baseadapters.TabsTextArrayAdapter;
import uz.AfishaMedia.afisha.system.core.basecontrollers.BaseActivity;
import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;
import uz.AfishaMedia.afisha.system.core.basethreads.JsonTask;
import uz.AfishaMedia.afisha.system.core.basethreads.TaskListener;
import uz.AfishaMedia.afisha.system.core.basethreads.TaskPreloader;
import uz.AfishaMedia.afisha.vendors.cinema.controllers.PageCinemaActivity;
import uz.AfishaMedia.afisha.vendors.movie.controllers.PageMovieActivity;
import uz.AfishaMedia.afisha.vendors.movies.adapters.sessions.MoviesListItemSessionsHead;
import uz.AfishaMedia.afisha.vendors.movies.adapters.sessions.MoviesListItemSessionsItem;
import uz.AfishaMedia.afisha.vendors.movies.adapters.sessions.MoviesListItemSessionsSubItem;
import uz.AfishaMedia.afisha.vendors.movies.models.sessions.MoviesSessionShowsContainer;
import uz.AfishaMedia.afisha.vendors.movies.models.sessions.MoviesSessionsDataContainer;
import uz.AfishaMedia.afisha.vendors.movies.models.sessions.MoviesSessionsDataList;

public class SessionsFragment extends Fragment implements OnRefreshListener, TaskListener, AdapterView.OnItemClickListener
{
	private String ARG_POSITION = "position";
	private Activity activity;
	private BaseHandler baseHandler;
	private AdvertisingController advertising;
	private int position;
	private TaskPreloader taskPreloader;
	public JsonTask jsonTask;
	private View footerView;
	private String url;
	private PullToRefreshLayout mPullToRefreshLayout;
	private ArrayAdapter<MainItem> adapter;

	private ListView listView;
	private View view = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		activity = getActivity();
		baseHandler = ((BaseActivity) activity).baseHandler;

		position = getArguments().getInt(ARG_POSITION);

		try
		{
			view = inflater.inflate(R.layout.activity_list_movies_tab_sessions, container, false);

			mPullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.ptr_sessions);
			listView = (ListView) view.findViewById(R.id.list_sessions);

			((PinnedSectionListView) listView).setShadowVisible(false);
			// The footer is inflated once and reused across results, so it can be removed and
			// re-added without building a new view.
			footerView = inflater.inflate(R.layout.activity_element_list_footer_cinema, null, false);

			ActionBarPullToRefresh.from(activity)
				.theseChildrenArePullable(new int[]{R.id.list_sessions, android.R.id.empty})
				.listener(this)
				.setup(mPullToRefreshLayout);

			// The first request passes an empty date; refresh and retry substitute the stored one.
			url = baseHandler.urlManager.getMoviesSession("");
			taskPreloader = new TaskPreloader(activity).setTaskListener(this).setViewGroup((FrameLayout) view.findViewById(R.id.sessions)).init();
			load().cleanCache(false).execute(url, url);
		}
		catch(Exception e)
		{
			e.getStackTrace();
		}

		return view;
	}

	/**
	 * Cancels any running request before creating the next, so only the newest response builds
	 * rows.
	 */
	public JsonTask load()
	{
		if(jsonTask != null)
		{
			jsonTask.cancel(true);
			jsonTask = null;
		}

		jsonTask = new JsonTask().setModelClass(MoviesSessionsDataList.class).setTaskListener(this).setTaskPreloader(taskPreloader);
		return jsonTask;
	}

	/**
	 * Nothing is prepared before the result arrives; this tab sets up no advertising.
	 */
	@Override
	public void onTaskPreResult()
	{
	}

	@Override
	public void onTaskPostResult(Object result)
	{
		if(activity != null && !activity.isFinishing())
		{
			if(mPullToRefreshLayout != null)
			{
				mPullToRefreshLayout.setRefreshComplete();
			}

			if(result != null && ((MoviesSessionsDataList) result).data != null)
			{
				List<MainItem> items = new ArrayList<>();

				try
				{
					// counter runs across all sections without reset, so shading keeps alternating
					// past section borders: the first movie overall gets counter 1 and is odd, the
					// second gets 2 and is even.
					int counter = 1;

					for(MoviesSessionsDataContainer data : ((MoviesSessionsDataList) result).getData())
					{
						items.add(new MoviesListItemSessionsHead(data));

						// first is reset per section and cleared after the first movie row, so
						// only that row in each section is marked.
						Boolean first = true;

						for(int i = 0; i < data.movies.size(); i++)
						{
							Boolean even = counter % 2 == 0;
							// A movie entry can hold several movie rows, and they and its show
							// rows share one even flag so they shade as one block.
							for(int m = 0; m < data.movies.get(i).movie.size(); m++)
							{
								items.add(new MoviesListItemSessionsItem(data.movies.get(i).movie.get(m), even, m, first));
								first = false;
							}

							for(MoviesSessionShowsContainer show : data.movies.get(i).shows)
							{
								items.add(new MoviesListItemSessionsSubItem(show, data.movies.get(i).movie.size(), even, data.show_date));
							}
							counter++;
						}
					}
				}
				catch(Exception e)
				{
					// A malformed section stops the build but keeps the rows already added.
					e.printStackTrace();
				}

				// Removing before adding keeps repeated results from stacking footers; the false
				// flag makes the footer unselectable.
				listView.removeFooterView(footerView);
				listView.addFooterView(footerView, null, false);
				adapter = new TabsTextArrayAdapter(activity, items, baseHandler);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(this);

				if(taskPreloader != null)
				{
					// Fades from the preloader to the list once its rows are set.
					taskPreloader.crossFade(listView);
				}
			}
			else
			{
				// 1: server error page, 2: no connection page
				if(new ConnectionDetector(activity).isConnectingToInternet())
				{
					taskPreloader.showLayout(C.SHOW_DATA_ERROR);
				}
				else
				{
					taskPreloader.showLayout(C.SHOW_CONN_ERROR);
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if(adapter != null)
		{
			Bundle bundle = new Bundle();
			Class<?> redirect = null;

			// ListView reports -1 as the id of header and footer rows, so this skips them.
			if(id >= 0)
			{
				String ad_title = adapter.getItem(position).getTitle();
				String ad_id = adapter.getItem(position).getId();
				int ad_type = adapter.getItem(position).getType();
				// Types other than movie or cinema leave redirect null and open nothing.
				String url = "";

				// 3: movie, 14: cinema
				if(ad_type == C.AD_MOVIE)
				{
					redirect = PageMovieActivity.class;
					url = baseHandler.urlManager.getMovie(ad_id);
				}
				else if(ad_type == C.AD_CINEMA)
				{
					redirect = PageCinemaActivity.class;
					url = baseHandler.urlManager.getCinema(ad_id);
				}

				bundle.putString("title", ad_title);
				bundle.putString("id", ad_id);
				bundle.putString("url", url);

				if(redirect != null)
				{
					new Redirect(activity).inWithExtra(redirect, bundle, false);
				}
			}
		}
	}

	@Override
	public void onRefreshStarted(View view)
	{
		// Reloads the chosen date's url, bypassing the cache.
		url = baseHandler.urlManager.getMoviesSession(baseHandler.state.getString("date", ""));
		load().cleanCache(true).execute(url, url);
	}

	@Override
	public void onErrorPageClick(View v)
	{
		// Uses the same date lookup as refresh, but shows the preloader while loading.
		url = baseHandler.urlManager.getMoviesSession(baseHandler.state.getString("date", ""));
		load().cleanCache(true).showPreloader(true).execute(url, url);
	}
}
