/*
 * Shows a tab of movies and recent reviews loaded from the server as a MoviesDataList.
 * onCreateView wires pull-to-refresh and a TaskPreloader, then starts the first load through
 * load(), which keeps at most one JsonTask alive. The task calls back onTaskPreResult, which
 * prepares advertising, and then onTaskPostResult, which builds the rows: header, first movies,
 * show-more row, optional ad, header, first reviews, show-reviews row. Clicking a show-more row
 * expands the held-back items in place, other rows open a movie or material page, and
 * pull-to-refresh and the error page reload without the cache.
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
import uz.AfishaMedia.afisha.app.components.advertising.ListItemAdvertising;
import uz.AfishaMedia.afisha.app.helpers.libs.ConnectionDetector;
import uz.AfishaMedia.afisha.app.helpers.libs.Redirect;
import uz.AfishaMedia.afisha.system.core.C;
import uz.AfishaMedia.afisha.system.core.baseadapters.MainItem;
import uz.AfishaMedia.afisha.system.core.baseadapters.TabsTextArrayAdapter;
import uz.AfishaMedia.afisha.system.core.basecontrollers.BaseActivity;
import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;
import uz.AfishaMedia.afisha.system.core.basethreads.JsonTask;
import uz.AfishaMedia.afisha.system.core.basethreads.TaskListener;
import uz.AfishaMedia.afisha.system.core.basethreads.TaskPreloader;
import uz.AfishaMedia.afisha.vendors.main.adapters.MainHeader;
import uz.AfishaMedia.afisha.vendors.main.models.MainMoviesContainer;
import uz.AfishaMedia.afisha.vendors.main.models.MainRecentReviewsContainer;
import uz.AfishaMedia.afisha.vendors.materials.controllers.PageMaterialsActivity;
import uz.AfishaMedia.afisha.vendors.movie.controllers.PageMovieActivity;
import uz.AfishaMedia.afisha.vendors.movies.adapters.movies.MoviesListItemMovie;
import uz.AfishaMedia.afisha.vendors.movies.adapters.movies.MoviesListItemReviews;
import uz.AfishaMedia.afisha.vendors.movies.adapters.movies.MoviesShowMore;
import uz.AfishaMedia.afisha.vendors.movies.adapters.movies.MoviesShowReviews;
import uz.AfishaMedia.afisha.vendors.movies.models.movies.MoviesDataList;

public class MoviesFragment extends Fragment implements OnRefreshListener, TaskListener, AdapterView.OnItemClickListener
{
	private String ARG_POSITION = "position";
	private Activity activity;
	private BaseHandler baseHandler;
	private AdvertisingController advertising = null;
	private int position;
	private TaskPreloader taskPreloader;
	public JsonTask jsonTask;
	/**
	 * The start lists feed the first render; the end lists are kept until a show-more or
	 * show-reviews row is clicked.
	 */
	List<MainMoviesContainer> moviesStart;
	List<MainMoviesContainer> moviesEnd;
	List<MainRecentReviewsContainer> recentReviewsStart;
	List<MainRecentReviewsContainer> recentReviewsEnd;
	private ArrayAdapter<MainItem> adapter;
	private String url;
	ArrayList<MainItem> mainItems;
	private PullToRefreshLayout mPullToRefreshLayout;
	private ListView listView;
	private View view = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		activity = getActivity();
		// The host must be a BaseActivity; its handler supplies the urls, resources and ad
		// settings used throughout.
		baseHandler = ((BaseActivity) activity).baseHandler;

		// This sits outside the try block, so a fragment created without an arguments Bundle fails
		// here rather than being caught.
		position = getArguments().getInt(ARG_POSITION);

		try
		{
			view = inflater.inflate(R.layout.activity_list_movies_tab_movies, container, false);

			mPullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.ptr_movies);
			listView = (ListView) view.findViewById(R.id.list_movies);

			// The empty view is pullable too, so a refresh can still be started when there are no
			// rows.
			ActionBarPullToRefresh.from(activity)
				.theseChildrenArePullable(new int[]{R.id.list_movies, android.R.id.empty})
				.listener(this)
				.setup(mPullToRefreshLayout);

			url = baseHandler.urlManager.getMoviesList();
			// The preloader draws its loading and error layouts inside the movies_tabs frame and
			// reports error-page clicks back to this fragment.
			taskPreloader = new TaskPreloader(activity).setTaskListener(this).setViewGroup((FrameLayout) view.findViewById(R.id.movies_tabs)).init();
			// Only this first load may use the cache; refresh and retry clear it.
			load().cleanCache(false).execute(url, url);
		}
		catch(Exception e)
		{
			e.getStackTrace();
		}

		return view;
	}

	/**
	 * Cancels any running request before creating a new one, so an older response cannot overwrite
	 * a newer one; the caller still sets the cache and preloader options and calls execute.
	 */
	public JsonTask load()
	{
		if(jsonTask != null)
		{
			jsonTask.cancel(true);
			jsonTask = null;
		}

		jsonTask = new JsonTask().setModelClass(MoviesDataList.class).setTaskListener(this).setTaskPreloader(taskPreloader);
		return jsonTask;
	}

	@Override
	public void onTaskPostResult(Object result)
	{
		// The result can arrive after the host has started finishing; then nothing is touched.
		if(activity != null && !activity.isFinishing())
		{
			if(mPullToRefreshLayout != null)
			{
				mPullToRefreshLayout.setRefreshComplete();
			}

			// A null result or missing data shows an error page instead of rows.
			if(result != null && ((MoviesDataList) result).data != null)
			{
				moviesStart = ((MoviesDataList) result).getData().getMoviesStart();
				recentReviewsStart = ((MoviesDataList) result).getData().getReviewsStart();
				moviesEnd = ((MoviesDataList) result).getData().getMoviesEnd();
				recentReviewsEnd = ((MoviesDataList) result).getData().getReviewsEnd();

				// The list is rebuilt on every result, so a refresh drops rows added by earlier
				// show-more clicks.
				mainItems = new ArrayList<>();

				try
				{
					mainItems.add(new MainHeader(baseHandler.res.getString(R.string.movies_tab_title)));

					for(int i = 0; i < moviesStart.size(); i++)
					{
						mainItems.add(new MoviesListItemMovie(moviesStart.get(i), moviesStart.size(), i));
					}

					mainItems.add(new MoviesShowMore());

					// advertising is only created in onTaskPreResult, so the ad row appears only
					// when that callback ran and the controller reports itself enabled.
					if(advertising != null && advertising.isEnabled())
					{
						mainItems.add(new ListItemAdvertising(getString(R.string.main_adv), advertising, true));
					}

					mainItems.add(new MainHeader(baseHandler.res.getString(R.string.movies_reviews)));

					for(int i = 0; i < recentReviewsStart.size(); i++)
					{
						mainItems.add(new MoviesListItemReviews(recentReviewsStart.get(i), 99, i));
					}

					mainItems.add(new MoviesShowReviews());
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}

				adapter = new TabsTextArrayAdapter(activity, mainItems, baseHandler);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(this);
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
		if(adapter != null && mainItems != null)
		{
			Bundle bundle = new Bundle();
			Class<?> redirect = null;
			String ad_title = adapter.getItem(position).getTitle();
			String ad_id = adapter.getItem(position).getId();
			String ad_permalink = adapter.getItem(position).getPermalink();
			// The material page is the default target url; a movie row replaces it below.
			String url = baseHandler.urlManager.getMaterial(ad_id);
			int ad_type = adapter.getItem(position).getType();

			// 8: show more movies, 9: show more reviews, 3: movie, 5: material
			if(ad_type == C.AD_SHOW_MORE_MOVIE)
			{
				adapter.remove(mainItems.get(position));
				int counter = 0;
				// Walks moviesEnd from the last index down to 1, inserting each at the clicked row
				// so every insert pushes the previous one down; with 4 end movies, indexes 3, 2, 1
				// go in with counters 1, 2, 3 and end up shown as 1, 2, 3.
				for(int i = moviesEnd.size() - 1; i > 0; i--)
				{
					counter++;
					mainItems.add(position, new MoviesListItemMovie(moviesEnd.get(i), moviesEnd.size(), counter, true));
					adapter.notifyDataSetChanged();
				}
			}
			else if(ad_type == C.AD_SHOW_MORE_REVIEW)
			{
				// The show-reviews row is last, so after its removal the remaining reviews, from
				// index 1 upward, are appended at the end.
				adapter.remove(mainItems.get(position));
				int counter = 0;
				for(int i = 1; i < recentReviewsEnd.size(); i++)
				{
					counter++;
					mainItems.add(new MoviesListItemReviews(recentReviewsEnd.get(i), recentReviewsEnd.size(), counter));
					adapter.notifyDataSetChanged();
				}
			}
			else
			{
				// Other row types, such as headers, set no redirect and so open nothing.
				if(ad_type == C.AD_MOVIE)
				{
					redirect = PageMovieActivity.class;
					url = baseHandler.urlManager.getMovie(ad_id);
				}
				else if(ad_type == C.AD_REVIEWS)
				{
					redirect = PageMaterialsActivity.class;
				}

				bundle.putString("title", ad_title);
				bundle.putString("id", ad_id);
				bundle.putString("url", url);
				bundle.putString("permalinkShare", ad_permalink);

				if(redirect != null)
				{
					new Redirect(activity).inWithExtra(redirect, bundle, false);
				}
			}
		}
	}

	@Override
	public void onTaskPreResult()
	{
		if(activity != null)
		{
			// This runs before the result callback, so the controller exists when rows are built.
			advertising = new AdvertisingController(activity);
			advertising.setInitJson(baseHandler.initJson);
			advertising.prepareAdv();
		}
	}

	@Override
	public void onRefreshStarted(View view)
	{
		load().cleanCache(true).execute(url, url);
	}

	@Override
	public void onErrorPageClick(View v)
	{
		// Retry from an error page also shows the preloader while loading.
		load().cleanCache(true).showPreloader(true).execute(url, url);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Cancels the pending request and advertising work once the fragment is destroyed.
		if(jsonTask != null) jsonTask.cancel(true);
		if(advertising != null)
		{
			advertising.cancelAdvertising();
		}
	}
}
