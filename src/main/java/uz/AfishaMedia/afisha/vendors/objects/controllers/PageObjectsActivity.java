/*
 * Shows the detail page of one catalog object. It reads a title and id from the launching intent,
 * builds the object URL, and starts a JsonTask that parses the response into ObjectsDataList
 * behind a TaskPreloader. When the task calls onTaskPostResult, the page is filled through a fresh
 * ObjectsHolder and UiHelper. Values needed later (review target, phone adapter, email, website)
 * go into fields that onClick reads. Pull-to-refresh and the error page reload through load() with
 * the cache cleaned. jsonTask must remain the task that produced the result, because restaurant
 * details are read from its raw JSON.
 */
package uz.AfishaMedia.afisha.vendors.objects.controllers;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.components.advertising.AdvertisingController;
import uz.AfishaMedia.afisha.app.components.pushnotifications.NotificationHelper;
import uz.AfishaMedia.afisha.app.helpers.libs.ConnectionDetector;
import uz.AfishaMedia.afisha.app.helpers.libs.Redirect;
import uz.AfishaMedia.afisha.app.helpers.ui.UiHelper;
import uz.AfishaMedia.afisha.system.core.C;
import uz.AfishaMedia.afisha.system.core.baseadapters.MainItem;
import uz.AfishaMedia.afisha.system.core.baseadapters.PhoneAdapter;
import uz.AfishaMedia.afisha.system.core.basecontrollers.SectionsActivity;
import uz.AfishaMedia.afisha.system.core.basethreads.JsonTask;
import uz.AfishaMedia.afisha.system.core.basethreads.TaskListener;
import uz.AfishaMedia.afisha.system.core.basethreads.TaskPreloader;
import uz.AfishaMedia.afisha.vendors.gallery.adapters.GalleryData;
import uz.AfishaMedia.afisha.vendors.gallery.components.ImageGallery;
import uz.AfishaMedia.afisha.vendors.gallery.models.PhotoGallery;
import uz.AfishaMedia.afisha.vendors.gmaps.controllers.GMapActivity;
import uz.AfishaMedia.afisha.vendors.init.controllers.SplashScreen;
import uz.AfishaMedia.afisha.vendors.materials.controllers.PageMaterialsActivity;
import uz.AfishaMedia.afisha.vendors.objects.ObjectsHolder;
import uz.AfishaMedia.afisha.vendors.objects.models.ObjectsDataContainer;
import uz.AfishaMedia.afisha.vendors.objects.models.ObjectsDataList;

public class PageObjectsActivity extends SectionsActivity implements
        OnRefreshListener,
        TaskListener,
        View.OnClickListener {

    private TaskPreloader taskPreloader;
    private JsonTask jsonTask;

    private String url;
    private String title;
    private String id;
    private ArrayAdapter<MainItem> adapter;

    public String objectTitle;
    public String objectId;
    public String objectUrl;
    public String objectPermalink;

    public PhoneAdapter phoneAdapter;
    public String mail;
    public String website;
    private AdvertisingController advertising;

    /**
     * Comes from the "from_notification" extra and defaults to false when that extra is absent.
     */
    private Boolean fromNotification = false;

    /**
     * The cinema, restaurant and theatre flags start false and are only ever set to true, in
     * onTaskPostResult.
     */
    public Boolean isParking = false;
    public Boolean isCinema = false;
    public Boolean isRestaurant = false;
    public Boolean isTheatre = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without extras, title, id and url stay null and are used that way by the rest of
        // onCreate.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title");
            id = bundle.getString("id");
            // The URL is built from id alone; title is used for the screen title, analytics and
            // the notification check.
            url = baseHandler.urlManager.getObject(id);
            fromNotification = bundle.getBoolean("from_notification", false);
        }

        // When opened from a notification and checkSplash returns false, the splash is started
        // and this activity finishes without building its page.
        if (fromNotification) {
            Boolean notificationCheck = new NotificationHelper(this).checkSplash(title, "catalog", id, id, id);
            if (!notificationCheck) {
                Intent intent = new Intent(this, SplashScreen.class);
                startActivity(intent);
                finish();
                return;
            }
        }
        // titleController and typeController are inherited from SectionsActivity and are set here,
        // before the layout is inflated.
        titleController = title;
        typeController = "materials";
        setContentView(R.layout.activity_page_objects);

        // The analytics screen name is the object title, " - " and the localized catalog label,
        // sent with the city and GA language prefix from baseHandler.
        system.analytics.send(title + " - " + getString(R.string.ga_catalog), baseHandler.langCity, baseHandler.langPrefixGA);
        // The preloader must exist before load(), because load() hands it to the new JsonTask. It
        // covers the page_object frame and reports error-page clicks back to this activity as the
        // TaskListener.
        taskPreloader = new TaskPreloader(this)
                .setTaskListener(this)
                .setViewGroup((FrameLayout) findViewById(R.id.page_object))
                .init();
        // The first load passes false to cleanCache, while refresh and retry pass true; url is
        // given to execute twice.
        load()
                .cleanCache(false)
                .execute(url, url);
    }

    /**
     * Cancels any task still held before creating a new one, so jsonTask always refers to the
     * latest request; callers then choose cache behaviour and call execute on the returned task.
     */
    public JsonTask load() {
        if (jsonTask != null) { jsonTask.cancel(true); jsonTask = null; }
        jsonTask = new JsonTask()
                .setModelClass(ObjectsDataList.class)
                .setTaskListener(this)
                .setTaskPreloader(taskPreloader);

        return jsonTask;
    }

    /**
     * Nothing is prepared before a result arrives.
     */
    @Override
    public void onTaskPreResult() { }

    @Override
    public void onTaskPostResult(Object result) {
        // The task can finish after the user has left the page; this check keeps a closing
        // activity's views untouched.
        if (!isFinishing()) {
            // mPullToRefreshLayout is inherited and may be null, so the refresh spinner is only
            // stopped when it exists.
            if(mPullToRefreshLayout != null) {
                mPullToRefreshLayout.setRefreshComplete();
            }
            ObjectsDataList objectsDataList = (ObjectsDataList) result;
            // A null result or null data falls to the else branch, which shows an error layout
            // instead of the page.
            if (objectsDataList != null && objectsDataList.data != null) {
                UiHelper ui = UiHelper.getInstance();
                ui.setHandler(baseHandler);
                final ObjectsDataContainer object = objectsDataList.getData();
                // The holder is built here, after setContentView in onCreate, so its lookups find
                // the views of activity_page_objects.
                ObjectsHolder holder = new ObjectsHolder(this);
                // permalinkShare is an inherited field, set to the object's permalink.
                permalinkShare = object.permalink;
                ui.setTextSimple(object.name, holder.name);
                // phoneAdapter is created here and filled by setPhone; the phone dialog in onClick
                // reads it, so that dialog depends on a result having been shown.
                holder.phone_container.setOnClickListener(this);
                phoneAdapter = new PhoneAdapter(this, R.layout.dialog_item);
                ui.setPhone(object.phone, holder.phone, baseHandler.langCityCode, phoneAdapter);
                ui.setTextSimple(object.address, holder.address);
                // The guides line is the localized prefix followed by the raw guides text, or an
                // empty string when isNull reports guides as empty.
                String guides = "";
                if (!ui.isNull(object.guides)) {
                    guides = baseHandler.res.getString(R.string.object_guides) + object.guides;
                }
                ui.setTextSimple(guides, holder.guides);
                ui.setTextSimple(object.description, holder.desc);
                // INVISIBLE hides the bottom divider but keeps its space in the layout, unlike the
                // GONE used for the button and preview.
                if(ui.isNull(object.description)){
                    holder.dividerBottom.setVisibility(View.INVISIBLE);
                }
                // The map icon and the address tap target only appear when a longitude is present;
                // latitude is passed on without its own check.
                if (object.location.longitude != null) {
                    holder.map.setVisibility(View.VISIBLE);
                    // Tapping the address opens GMapActivity with longitude, latitude, name and
                    // address from this result in the bundle.
                    holder.address_wrap.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("longitude", object.location.longitude);
                            bundle.putString("latitude",  object.location.latitude);
                            bundle.putString("title",  object.name);
                            bundle.putString("address",  object.address);
                            Redirect redirect = new Redirect(PageObjectsActivity.this);
                            redirect.inWithExtra(GMapActivity.class, bundle, false);
                        }
                    });
                }
                ui.setTextSimple(object.subways, holder.subway, false, true);
                ui.setTextSimple(object.email, holder.email, false, true);
                holder.email_container.setOnClickListener(this);
                // mail and website are copied into fields because onClick runs later and has no
                // access to object.
                mail = object.email;
                ui.setTextSimple(object.website, holder.web, false, true);
                holder.web_container.setOnClickListener(this);
                website = object.website;


                // A non-empty review material_id turns the blue button into a link to the review:
                // title, id, material URL and permalink are stored for onClick and the top divider
                // is hidden. Otherwise the button is hidden and the divider shown.
                if (!object.review.material_id.equals("")) {
                    holder.blue_button_text.setText(getString(R.string.object_read_review));
                    holder.blue_button.setOnClickListener(this);

                    objectTitle = object.name;
                    objectId = object.review.material_id;
                    objectUrl = baseHandler.urlManager.getMaterial(object.review.material_id);
                    objectPermalink = object.permalink;

                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.blue_button.setVisibility(View.GONE);
                    holder.divider.setVisibility(View.VISIBLE);
                }

                String type = "";
                String cuisine = "";
                String services = "";
                // Restaurant details are read from the raw JSON response
                if (!(object.restaurant instanceof String)) {
                    try {
                        // All three arrays are fetched before any loop. If data.restaurant or any
                        // of cuisines, types or services is missing or not of the expected JSON
                        // type, the exception leaves all three strings empty.
                        JsonObject jsonObject = jsonTask.jsonObject.get("data").getAsJsonObject();
                        JsonObject jsonRestaurant = jsonObject.get("restaurant").getAsJsonObject();
                        JsonArray jsonCuisines = jsonRestaurant.get("cuisines").getAsJsonArray();
                        JsonArray jsonTypes = jsonRestaurant.get("types").getAsJsonArray();
                        JsonArray jsonServices = jsonRestaurant.get("services").getAsJsonArray();
                        String separator = "";
                        // Names are joined with ", " by starting the separator empty and setting
                        // it after the first item; for example, cuisines [{name: A}, {name: B}]
                        // yields "A, B".
                        for (int i = 0; i < jsonCuisines.size(); i++) {
                            JsonObject jsonObjIn = jsonCuisines.get(i).getAsJsonObject();
                            cuisine += separator + jsonObjIn.get("name").getAsString();
                            separator = ", ";
                        }
                        separator = "";
                        for (int i = 0; i < jsonTypes.size(); i++) {
                            JsonObject jsonObjIn = jsonTypes.get(i).getAsJsonObject();
                            type += separator + jsonObjIn.get("name").getAsString();
                            separator = ", ";
                        }
                        separator = "";
                        for (int i = 0; i < jsonServices.size(); i++) {
                            JsonObject jsonObjIn = jsonServices.get(i).getAsJsonObject();
                            services += separator + jsonObjIn.get("name").getAsString();
                            separator = ", ";
                        }
                    } catch (Exception e) {
                        // The exception is swallowed, so the page still shows. An element without
                        // a string "name" stops parsing there, and the strings built so far keep
                        // their partial value.
                        e.getStackTrace();
                    }
                }
                ui.setTextSimple(type, holder.type, true, true);
                ui.setTextSimple(cuisine, holder.cuisine, true, true);
                ui.setTextSimple(services, holder.services, true, true);

                // The seven ints follow Monday-to-Sunday order and are matched by index to the
                // day_of_weeks array, which therefore needs at least seven entries; only a value
                // of exactly 1 marks a rest day. For example, only Sa and Su equal to 1 gives
                // names[5] + ", " + names[6].
                int[] intRestDays = {object.rest_days.Mo, object.rest_days.Tu, object.rest_days.We,
                        object.rest_days.Th, object.rest_days.Fr, object.rest_days.Sa, object.rest_days.Su};
                String[] names = getResources().getStringArray(R.array.day_of_weeks);
                String rest = "";
                String separator = "";

                for (int i = 0; i < intRestDays.length; i++) {
                    if (intRestDays[i] == 1) {
                        rest += separator + names[i];
                        separator = ", ";
                    }
                }
                ui.setTextSimple(rest, holder.rest, true, true);
                // For "ru", from "10:00" and to "22:00" give the from word + " 10:00 " + the to
                // word + " 22:00"; with only a closing time the text starts with a space.
                String workFull = "";
                String fromTime = object.work_from;
                String toTime = object.work_to;
                if (!ui.isNull(fromTime)){
                    workFull += getString(R.string.object_from) + " " + fromTime;
                }
                if (!ui.isNull(toTime)) {
                    workFull += " " + getString(R.string.object_to) + " " + toTime;
                }
                // For any other language prefix the text is rebuilt as "10:00" + dash + "22:00";
                // with only a closing time it starts with the dash.
                if (!baseHandler.langPrefixName.equals("ru")) {
                    workFull = "";
                    if (!ui.isNull(fromTime)) {
                        workFull += fromTime;
                    }
                    if (!ui.isNull(toTime)) {
                        workFull += getString(R.string.dash) + toTime;
                    }
                }
                ui.setTextSimple(workFull, holder.work, false, true);

                // These flag fields are Objects, so each is matched against both the String "1"
                // and the Integer 1. Any other value, including a different boxed number such as
                // Double 1.0, counts as not set. Parking then shows a localized yes or no.
                Object parkingValue = object.is_parking;
                String parking = getString(R.string.object_no);
                if (parkingValue.equals("1") || parkingValue.equals(1)) {
                    parking = getString(R.string.object_yes);
                }
                ui.setTextSimple(parking, holder.parking);
                Object cinemaValue = object.is_cinema;
                if (cinemaValue.equals("1") || cinemaValue.equals(1)) {
                    this.isCinema = true;
                }
                Object restaurantValue = object.is_restaurant;
                if (restaurantValue.equals("1") || restaurantValue.equals(1)) {
                    this.isRestaurant = true;
                }
                Object theatreValue = object.is_theatre;
                if (theatreValue.equals("1") || theatreValue.equals(1)) {
                    this.isTheatre = true;
                }

                // The big image is preferred and image_path is the fallback; when both are empty
                // the whole preview container is hidden.
                String image = object.image_big_path;
                if (image.equals("")) image = object.image_path;
                if (image.equals("")) {
                    holder.preview_container.setVisibility(View.GONE);
                } else {
                    ui.setBackground(baseHandler, image, holder.object_image, null, holder.progressBarPlaceholder);
                }
                // Each photo goes into galleryData as a small and big pair, and into imagesBig as
                // the big path alone, before showImageGallery runs.
                ImageGallery gallery = new ImageGallery(this, baseHandler).init();

                for (PhotoGallery photo : object.photos) {
                    gallery.galleryData.add(new GalleryData(photo.image_small_path, photo.image_big_path));
                    gallery.imagesBig.add(photo.image_big_path);
                }
                // The tag reads as the photo label, a space, the object name, " - " and the
                // catalog label.
                String analyticsTag = baseHandler.res.getString(R.string.ga_photo) + " " + object.name + " - " + baseHandler.res.getString(R.string.ga_catalog);
                gallery
                        .setAnalyticsData(analyticsTag, system)
                        .showImageGallery();



                // Share data uses permalink, name and description; crossFade then swaps the
                // preloader for the filled object_page.
                setShareData(object.permalink, object.name, object.description);
                if (taskPreloader != null) {
                    taskPreloader.crossFade(holder.object_page);
                }
            } else {
                // The connectivity check picks the error layout: a data error when the network is
                // up, a connection error when it is not.
                if (new ConnectionDetector(this).isConnectingToInternet()) {
                    taskPreloader.showLayout(C.SHOW_DATA_ERROR);
                } else {
                    taskPreloader.showLayout(C.SHOW_CONN_ERROR);
                }
            }
        }
    }

    /**
     * Pull-to-refresh reloads with cleanCache(true); the spinner is stopped in onTaskPostResult.
     */
    @Override
    public void onRefreshStarted(View view) {
        load().cleanCache(true).execute(url, url);
    }

    /**
     * A retry from the error page also asks the task to show the preloader again.
     */
    @Override
    public void onErrorPageClick(View v) {
        load().cleanCache(true).showPreloader(true).execute(url, url);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id. All four listeners are set in onTaskPostResult, so each case
        // relies on fields stored there.
        switch (v.getId()) {
            // Opens PageMaterialsActivity for the review with the title, id, URL and permalink
            // saved when the review id was non-empty.
            case R.id.blue_button:
                Bundle bundle = new Bundle();
                bundle.putString("title", objectTitle);
                bundle.putString("id", objectId);
                bundle.putString("url", objectUrl);
                bundle.putString("permalinkShare", objectPermalink);
                Redirect redirect = new Redirect(this);
                redirect.inWithExtra(PageMaterialsActivity.class, bundle, false);
                break;
            case R.id.phone_container:
                // Builds a list dialog whose custom title is a centered TextView; the rows come
                // from phoneAdapter and Cancel only dismisses.
                AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
                TextView title = new TextView(this);
                title.setText(baseHandler.res.getString(R.string.object_call));
                title.setGravity(Gravity.CENTER);
                title.setTextSize(16);
                title.setPadding(10, 30, 10, 30);
                builderSingle.setCustomTitle(title);
                builderSingle.setNegativeButton(baseHandler.res.getString(R.string.object_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builderSingle.setAdapter(phoneAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each adapter item is a map whose "phone2" value is the dial number.
                        // ACTION_DIAL opens the dialer with the number filled in, without placing
                        // the call; it is started through baseHandler.context.
                        String phoneNumber = phoneAdapter.getItem(which).get("phone2");
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + phoneNumber));
                        baseHandler.context.startActivity(intent);
                    }
                });
                builderSingle.show();
                break;
            case R.id.email_container:
                // ACTION_SENDTO with a mailto URI targets mail apps; the address is the email
                // stored from the last result.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", mail, null));
                startActivity(Intent.createChooser(emailIntent, "Отправить"));
                break;
            case R.id.web_container:
                // website is parsed as is into a URI and handed to any app that can view it.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(website));
                startActivity(i);
                break;
            default: break;
        }
    }

    /**
     * Only delegates to SectionsActivity.
     */
    @Override
    public void setShareData(String url, String title, String desc) {
        super.setShareData(url, title, desc);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
