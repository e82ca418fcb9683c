/*
 * Loads one material (article or review) as JSON by its id and shows it: header, dates, place, an
 * HTML body in a WebView, a photo gallery, comments and a list of more materials. onCreate works
 * out the request url and starts a JsonTask through load(), and the task calls back into
 * onTaskPreResult (advertising setup), then onTaskPostResult (binding) on this listener. Binding
 * runs in two stages: header fields are set at once, while author, gallery, comments and the
 * bottom list are filled 500 ms after the WebView reports its page finished. The three public
 * flags record whether the material links to a movie, a play or a catalog object, and they steer
 * which fields are shown.
 */
package uz.AfishaMedia.afisha.vendors.materials.controllers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import java.util.ArrayList;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.components.advertising.AdvertisingController;
import uz.AfishaMedia.afisha.app.components.advertising.ListItemAdvertising;
import uz.AfishaMedia.afisha.app.components.pushnotifications.NotificationHelper;
import uz.AfishaMedia.afisha.app.helpers.libs.ConnectionDetector;
import uz.AfishaMedia.afisha.app.helpers.libs.Redirect;
import uz.AfishaMedia.afisha.app.helpers.translations.MaterialsHelper;
import uz.AfishaMedia.afisha.app.helpers.ui.ExpandableHeightListView;
import uz.AfishaMedia.afisha.app.helpers.ui.UiHelper;
import uz.AfishaMedia.afisha.app.helpers.ui.WeakHandler;
import uz.AfishaMedia.afisha.system.core.C;
import uz.AfishaMedia.afisha.system.core.baseadapters.MainItem;
import uz.AfishaMedia.afisha.system.core.baseadapters.SimpleTextArrayAdapter;
import uz.AfishaMedia.afisha.system.core.basecontrollers.SectionsActivity;
import uz.AfishaMedia.afisha.system.core.basethreads.JsonTask;
import uz.AfishaMedia.afisha.system.core.basethreads.TaskListener;
import uz.AfishaMedia.afisha.system.core.basethreads.TaskPreloader;
import uz.AfishaMedia.afisha.vendors.comments.components.CommentsAfisha;
import uz.AfishaMedia.afisha.vendors.gallery.adapters.GalleryData;
import uz.AfishaMedia.afisha.vendors.gallery.components.ImageGallery;
import uz.AfishaMedia.afisha.vendors.gallery.models.PhotoGallery;
import uz.AfishaMedia.afisha.vendors.init.controllers.SplashScreen;
import uz.AfishaMedia.afisha.vendors.main.adapters.MainHeader;
import uz.AfishaMedia.afisha.vendors.materials.MaterialsHolder;
import uz.AfishaMedia.afisha.vendors.materials.adapters.MoreMaterialsAdapter;
import uz.AfishaMedia.afisha.vendors.materials.models.MaterialsDataContainer;
import uz.AfishaMedia.afisha.vendors.materials.models.MaterialsDataList;
import uz.AfishaMedia.afisha.vendors.materials.models.MaterialsDates;
import uz.AfishaMedia.afisha.vendors.materials.models.MaterialsMovie;
import uz.AfishaMedia.afisha.vendors.materials.models.MaterialsObject;
import uz.AfishaMedia.afisha.vendors.materials.models.MaterialsPlay;
import uz.AfishaMedia.afisha.vendors.materials.models.MoreMaterialsItems;
import uz.AfishaMedia.afisha.vendors.movie.controllers.PageMovieActivity;
import uz.AfishaMedia.afisha.vendors.objects.controllers.PageObjectsActivity;

public class PageMaterialsActivity extends SectionsActivity implements TaskListener {

	/**
	 * Created fresh on each successful result; the WebView callbacks read it later, so it must be
	 * set before setHTML starts loading.
	 */
	private MaterialsHolder holder;
	private UiHelper ui;
	private AdvertisingController advertising;
	/**
	 * Inflated at most once and reused, so the same footer view can be removed and re-added when
	 * the list is rebuilt.
	 */
	private View listFooter;
	/**
	 * Replaced each time the delayed block runs, and cleared in onDestroy; the item click listener
	 * reads it by position.
	 */
	private ArrayAdapter<MainItem> adapter;
	private WebView webView;
	private ExpandableHeightListView bottomListView = null;
	
	/**
	 * Taken from the launching Intent; when extras are missing, id, title and url stay null.
	 */
	private String id;
	private String title;
	private String url;
	
	/**
	 * Set by a notification launch, which must pass the splash check before anything is loaded.
	 */
	private Boolean fromNotification = false;
	/**
	 * Set from link_source in onTaskPostResult and not reset there; at most one is set by a single
	 * result, in the order movie, play, catalog.
	 */
	public Boolean isMovie = false;
	public Boolean isPlay = false;
	public Boolean isObject = false;
	
	/**
	 * Owns the loading and error layouts inside the materials_page frame and is handed to every
	 * JsonTask.
	 */
	private TaskPreloader taskPreloader;
	private JsonTask jsonTask;
	/**
	 * Runs the delayed second binding stage after the WebView page finishes.
	 */
	private WeakHandler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHandler = new WeakHandler();
		Bundle extras = getIntent().getExtras();
	    if (extras != null) {	    	
	    	title = extras.getString("title");	    	
	    	id = extras.getString("id");	  
	    	// The request url depends only on id; the same url is reused by onErrorPageClick for
	    	// retries.
	    	url = baseHandler.urlManager.getMaterial(id);
	    	fromNotification = extras.getBoolean("from_notification", false);
	    }		
	    if (fromNotification){
			NotificationHelper nHelper = new NotificationHelper(PageMaterialsActivity.this);     	
	     	// When checkSplash returns false, the splash screen starts and this activity finishes
	     	// without starting the load.
	     	if (!nHelper.checkSplash(title, "", id, id, id)){
	 			Intent intent = new Intent(PageMaterialsActivity.this, SplashScreen.class);    	
	 			 startActivity(intent);    		
	    		finish();
	    		return;
	    	}    	
	    }
		ui = UiHelper.getInstance();

		// Passes title and section type to the base activity before the layout is set.
		titleController = title;
		typeController = "materials";
		setContentView(R.layout.activity_page_materials);
		
		webView = (WebView) findViewById(R.id.materials_desc);
		bottomListView = (ExpandableHeightListView) findViewById(R.id.more_materials_bottom);
		
		taskPreloader = new TaskPreloader(this)
				.setTaskListener(this)
				.setViewGroup((FrameLayout) findViewById(R.id.materials_page))
				.init();

		// Passes url twice to execute; the first load keeps the cache, unlike the retry path.
		load().cleanCache(false).execute(url, url);
	}

	/**
	 * Cancels any running task before creating a new one, so only the latest request can deliver a
	 * result; returns the task unstarted so callers can set cache and preloader options and then
	 * execute it.
	 */
	public JsonTask load() {
		if (jsonTask != null) {
			jsonTask.cancel(true);
			jsonTask = null;
		}
		jsonTask = new JsonTask().setModelClass(MaterialsDataList.class).setTaskListener(this).setTaskPreloader(taskPreloader);
		return jsonTask;
	}

	@Override
	public void onTaskPostResult(final Object result) {
		// Skips binding when the result arrives after the activity has started finishing.
		if (!PageMaterialsActivity.this.isFinishing()) {
			try {
				MaterialsDataList dataList = (MaterialsDataList) result;
				// A null result, or one without data or body, goes to the error branch below.
				if (dataList != null && dataList.data != null
						&& dataList.data.body != null) {
					ui.setHandler(baseHandler);
					final MaterialsDataContainer material = dataList.getData();
					String name;
					String type;
					final String typeMaterial = new MaterialsHelper(getResources(), material.type).getName();
					
					holder = new MaterialsHolder(this);
					taskPreloader.crossFade(holder.materials_page);
					
					String imageBigPath = material.image_big_path;
					String imagePath = material.image_path;
					String eventPlace = material.event_place;
					name = material.name;
					type = typeMaterial;
					
					// Only the first matching source sets a flag; any other link_source leaves all
					// three false.
					if ("movies".equals(material.link_source)){
						isMovie = true;
					} else if ("plays".equals(material.link_source)){
						isPlay = true;
					} else if ("catalog".equals(material.link_source)){
						isObject = true;
					}
					
					final MaterialsMovie movie = material.getMovie();
					// For a movie the name comes from the movie record and the type label is
					// cleared.
					if (isMovie){
						name = movie.name;
						type = "";
						ui.setTextSimple(movie.genre, holder.movieGenre);
						ui.setTextSimple(movie.original, holder.movieOriginal);
						ui.movieRelease(movie.date_premiere, getResources(), movie.duration, baseHandler.res.getString(R.string.movies_min), movie.country, holder.movieInfo, baseHandler.langPrefixName);
					}
					
					final MaterialsPlay play = material.getPlay();
					if (isPlay){
						// Builds "author / premiere date / duration"; for example author "X", a
						// formatted date D and duration "90" give "X / D / 90" followed by the
						// minutes string, while an empty duration leaves just "X / D / ".
						String author = play.author + " / ";
						String datePremiere = ui.formatDate(play.date_premiere, getResources(), "yyyy-MM-dd", "dd MMMM yyyy", true, false, baseHandler.langPrefixName) + " / ";
						String duration = (play.duration.equals("")) ? "" : play.duration + baseHandler.res.getString(R.string.movies_min);
						String genre = (play.genre.equals("")) ? "" : play.genre;
						
						name = play.name;
						type = "";
						
						ui.setTextSimple("", holder.movieOriginal);
						ui.setTextSimple(author + datePremiere + duration, holder.movieGenre);
						ui.setTextSimple(genre, holder.movieInfo);
					}
					
					final MaterialsObject object = material.getObject();
					// For a catalog object the address replaces event_place in the place row; the
					// click handler below still uses material.event_place as the title.
					if (isObject){
						eventPlace = object.address;
						type = "";
						String cuisine = object.cuisine;
						
						ui.setTextSimple(cuisine, holder.movieGenre, true);
					}					
					
					// Falls back to the small image when no big image path is set.
					if (ui.isNull(imageBigPath)) {
						imageBigPath = imagePath;
					}
					ui.setBackground(this.baseHandler, imageBigPath, holder.preview, null, holder.progressBarPlaceholder);
					
					ui.setTextSimple(name, holder.name);
					ui.setTextSimple(type, holder.type, true);
					
					Boolean first = true;
					String dates = "";
					int datesLength = material.getDates().size();
					// Joins non-empty date ranges with line breaks; with ranges "A", "" and "B"
					// the result is "A\nB", because first only turns false after a non-empty range
					// is added.
					if (datesLength > 0){
						for (MaterialsDates date : material.getDates()) {
						   String range = ui.formatDatesMaterial(PageMaterialsActivity.this, date.date_start, date.date_end, baseHandler.langPrefixName);
						   if (!range.equals("")){
							   dates += (first ? "" : "\n") + range;
							   first = false;
						   }
						}
					}
					if ("".equals(dates)){
						holder.datesContainer.setVisibility(View.GONE);
					} else {
						// When dates are present, the type label is cleared and the dates row
						// takes its place.
						ui.setTextSimple("", holder.type);
						ui.setTextSimple(dates, holder.dates);
						holder.datesContainer.setVisibility(View.VISIBLE);
					}

					if (!ui.isNull(eventPlace)){
						holder.placeContainer.setVisibility(View.VISIBLE);
						ui.setTextSimple(eventPlace, holder.place);						
					} else {
						holder.placeContainer.setVisibility(View.GONE);						
					}
					// Opens the place's object page by place_id; the listener is set even when the
					// row is hidden.
					holder.placeContainer.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Bundle bundle = new Bundle();
							bundle.putString("title", material.event_place);
							bundle.putString("id", material.place_id);
							bundle.putString("url", baseHandler.urlManager.getObject(material.place_id));
							bundle.putString("permalinkShare", material.permalink);
							new Redirect(PageMaterialsActivity.this).inWithExtra(PageObjectsActivity.class, bundle, false);
						}
					});
					
					final ImageGallery imageGallery = new ImageGallery(PageMaterialsActivity.this, baseHandler).init();
					// Photos from both the movie and the play records go into the gallery,
					// whatever the flags say; the gallery is shown later in the delayed block.
					if (movie.photos.size() > 0){
						for (PhotoGallery photo : movie.photos) {
							imageGallery.galleryData.add(new GalleryData(photo.image_small_path, photo.image_big_path));
							imageGallery.imagesBig.add(photo.image_big_path);
						}
					}
					if (play.photos.size() > 0){
						for (PhotoGallery photo : play.photos) {
							imageGallery.galleryData.add(new GalleryData(photo.image_small_path, photo.image_big_path));
							imageGallery.imagesBig.add(photo.image_big_path);
						}
					}

					// Hidden here and shown only by the delayed block when the movie is in
					// cinemas.
					holder.blue_button.setVisibility(View.GONE);
					if (webView != null) {
					final String finalName = name;
					// Both custom-view callbacks are empty, so full-screen view requests from page
					// content are not displayed.
					webView.setWebChromeClient(new WebChromeClient(){
						@Override
						public void onShowCustomView(View view,CustomViewCallback callback) {
						}
						@Override
						public void onHideCustomView() {

						}
					});

					webView.setWebViewClient(new WebViewClient() {
						@Override
						public boolean shouldOverrideUrlLoading(WebView view, String url) {
							Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							startActivity(i);
							return true;
						}
						@Override
						public void onReceivedError (WebView view, int errorCode, String description, String failingUrl) {
							super.onReceivedError(view, errorCode, description, failingUrl);
						}
						@Override
						public void onPageFinished(WebView view, String url) {
							super.onPageFinished(view, url);
							// Reveals the body only after it has rendered, then waits 500 ms on
							// mHandler before filling the rest of the page.
							holder.progressBarDesc.setVisibility(View.GONE);
							webView.setVisibility(View.VISIBLE);
							holder.scrollView.setFillViewport(false);
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									// Skips the whole stage if baseHandler has been released by
									// then.
									if (baseHandler != null) {
							        holder.author_container.setVisibility(View.VISIBLE);
									String datePublished = null;
									if (!material.date_published.equals("")){
										// Converts a "yyyy-MM-dd HH:mm:ss" stamp to "dd MMMM
										// yyyy"; an empty date_published leaves datePublished
										// null.
										datePublished = ui.formatDate(material.date_published, getResources(), "yyyy-MM-dd HH:mm:ss", "dd MMMM yyyy", true, false, baseHandler.langPrefixName);
									}
									ui.setTextSimple(material.author, holder.author);
									ui.setTextSimple(datePublished, holder.author_date);
									ui.setTextSimple(material.views, holder.views, false, true);
									if (!ui.isNull(material.userpic)) {
										holder.userpic.setVisibility(View.VISIBLE);
										ui.setBackground(baseHandler, material.userpic, holder.userpic);
									}
									
									// Фотогалерея
									String analytics = "";
									// Gallery analytics use the movie wording only for movies;
									// plays and catalog objects share the photo/catalog wording.
									if (isMovie) {
										 analytics = baseHandler.res.getString(R.string.ga_frame) + " " + finalName + " - " + baseHandler.res.getString(R.string.ga_review) + " - " + baseHandler.res.getString(R.string.ga_movie);
									} else {
										 analytics = baseHandler.res.getString(R.string.ga_photo) + " " + finalName + " - " + baseHandler.res.getString(R.string.ga_catalog);
									}
									imageGallery.setAnalyticsData(analytics, system).showImageGallery();

									// Если в кино идет фильм
									if (isMovie && movie.has_afisha != null) {
										// Accepts has_afisha both as the number 1.0 and as the
										// string "1".
										if (movie.has_afisha.equals(1.0) || movie.has_afisha.equals("1")){
											holder.ic_cal.setVisibility(View.VISIBLE);
										    holder.blue_button.setVisibility(View.VISIBLE);
										    ui.setTextSimple(getString(R.string.cinema_schedule), holder.blue_button_text);
										    
											holder.blue_button.setOnClickListener(new View.OnClickListener() {										
												@Override
												public void onClick(View v) {
													Bundle bundle = new Bundle();
													bundle.putString("title", material.name);
													bundle.putString("id", movie.movie_id);
													bundle.putString("permalinkShare", material.permalink);
													new Redirect(PageMaterialsActivity.this).inWithExtra(PageMovieActivity.class, bundle, false);
												}
											});

											holder.margin_bottom.setVisibility(View.VISIBLE);
										}										
									} else {
										holder.blue_button.setVisibility(View.GONE);
									}
									
									// Комментарии
									if (material.comments != null && material.comments.size() > 0) {
										new CommentsAfisha(PageMaterialsActivity.this).showComments(material.comments);
										holder.margin_bottom.setVisibility(View.VISIBLE);
									}
									
									// The list is rebuilt on each run: an advertising row first,
									// then a header and the more-materials items.
									final ArrayList<MainItem> mainItems = new ArrayList<MainItem>();
									adapter = new SimpleTextArrayAdapter(PageMaterialsActivity.this, mainItems, baseHandler);	

									// Advertising
									if (advertising != null && advertising.isEnabled()) {
										mainItems.add(new ListItemAdvertising(getString(R.string.main_adv), advertising, true));
									}
									
									if (bottomListView != null) {
										// Больше материалов
										if (material.getMoreMaterials() != null) {
											mainItems.add(new MainHeader(getString(R.string.material_more)));
											Boolean first = true;
											for (MoreMaterialsItems item : material.getMoreMaterials()) {		
												// Only the first item gets true, so the adapter can
												// style it differently.
												mainItems.add(new MoreMaterialsAdapter(item, first));
												first = false;
											}
											LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
											// Inflated once, so a second run takes off the footer it put on before.
											if (listFooter == null) listFooter = layoutInflater.inflate(R.layout.activity_element_list_footer_gray, null, false);
											bottomListView.removeFooterView(listFooter);
											bottomListView.addFooterView(listFooter);
										}
										// The adapter is set even when there are no more
										// materials, so the list may show only the ad row.
										bottomListView.setAdapter(adapter);
										bottomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
											@Override
											public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
												// Only rows with id above zero react; of those, only
												// AD_ITEM rows open another material page, passing
												// title and id so onCreate rebuilds the url.
												if (id > 0) {
												int ad_type = adapter.getItem(position).getType();
												String ad_id = adapter.getItem(position).getId();
												String ad_title = adapter.getItem(position).getTitle();
												if (ad_type == C.AD_ITEM) {
													Bundle bundle = new Bundle();
													bundle.putString("title", ad_title);
													bundle.putString("id", ad_id);
													new Redirect(PageMaterialsActivity.this).inWithExtra(PageMaterialsActivity.class, bundle, false);
													}
												}
											}
										});
										// Expands the list to full height inside the scroll view
										// instead of letting it scroll on its own.
										bottomListView.setExpanded(true);
									}
								}
									}
							}, 500);
						}
					});

					// Loading the HTML starts the chain above; onPageFinished fires only after
					// this call.
					ui.setHTML(this, webView, baseHandler.css, material.body);
					}
					// Share data and analytics run whether or not a WebView was found.
					setShareData(material.permalink, material.name, material.intro);
					// Recomputes type with the extra flag for analytics, overwriting the display
					// value set earlier.
					type = new MaterialsHelper(getResources(), material.type, true).getName();
					system.analytics.send(name + " - " + type + " - " + material.section_name, baseHandler.langCity, baseHandler.langPrefixGA);
				} else {
					// Chooses the error layout by connectivity: a data error when online, a
					// connection error otherwise.
					ConnectionDetector cd = new ConnectionDetector(this);
					if (cd.isConnectingToInternet()) {
						taskPreloader.showLayout(C.SHOW_DATA_ERROR);
					} else {
						taskPreloader.showLayout(C.SHOW_CONN_ERROR);
					}
				}
			} catch (Exception e) {
				// Exceptions during binding are caught and not rethrown, so the screen stays as
				// far as binding got.
				e.fillInStackTrace();
			}
		}
	}

	@Override
	public void onTaskPreResult() {
		// Runs before the result is bound, so the ad controller is ready when the delayed block
		// builds the list.
		advertising = new AdvertisingController(PageMaterialsActivity.this);
		advertising.setInitJson(baseHandler.initJson);
		advertising.prepareAdv();
	}

	@Override
	public void onErrorPageClick(View v) {
		// Retries the same url, clearing the cache and showing the preloader this time.
		load().cleanCache(true).showPreloader(true).execute(url, url);
	}

	@Override
	public void setShareData(String permalink, String title, String desc) {
		super.setShareData(permalink, title, desc);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops ad loading, then empties the adapter so its items are released.
		if (advertising != null) {
			advertising.cancelAdvertising();
		}
		if (adapter != null) {
			adapter.clear();
			adapter = null;
		}
		// When onCreate returned early through the splash path, these fields are still null; the
		// catch keeps onDestroy from throwing.
		try {
		bottomListView.setOnScrollListener(null);
		bottomListView.setOnItemClickListener(null);
		jsonTask.setTaskListener(null);
		taskPreloader.setTaskListener(null);
		webView.setOnTouchListener(null);
		webView.setWebViewClient(null);
		webView.clearCache(true);
		webView.clearHistory();
		// Detaches the WebView from its parent before destroy so it is no longer part of the view
		// tree.
		ViewGroup parent = (ViewGroup) webView.getParent();
		if (parent != null) {
		    parent.removeView(webView);
		}
		webView.destroy();
		} catch (Exception e) {
			e.fillInStackTrace();
		}
	}	
}
