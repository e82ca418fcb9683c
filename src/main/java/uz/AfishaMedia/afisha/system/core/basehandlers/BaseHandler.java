/*
 * Holds shared per-screen context: values read from preferences, language and city codes and the
 * prefixes derived from them, a Gson instance, an image loader, and optional pieces added by
 * chained calls. initHandler must run first, because initUrlManager reads langCityName and
 * langPrefixName, and setCords and setSystem read langCityCode. setFragmentManager must run before
 * setSystem, which passes that manager on. Each setter returns this so calls chain, except
 * setSystem, which returns the application and so ends a chain. clearAllState empties the shared
 * State caches and both image loader caches.
 */
package uz.AfishaMedia.afisha.system.core.basehandlers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.FragmentManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;

import uz.AfishaMedia.afisha.app.broadcasts.SystemBroadcast;
import uz.AfishaMedia.afisha.app.components.pushnotifications.NotificationController;
import uz.AfishaMedia.afisha.app.helpers.images.ImagesLoad;
import uz.AfishaMedia.afisha.app.helpers.libs.SharedPreference;
import uz.AfishaMedia.afisha.app.lang.LangHelper;
import uz.AfishaMedia.afisha.app.modules.Cache.State;
import uz.AfishaMedia.afisha.system.api.urls.UrlManager;
import uz.AfishaMedia.afisha.system.core.basecontrollers.AfishaApplication;

public class BaseHandler {

    public Activity activity = null;
    public FragmentManager fragmentManager = null;

    public GsonBuilder gsonBuilder = null;
    public Gson gson = null;
    public String initJson = null;

    public UrlManager urlManager = null;
    public Resources res = null;
    public Context context = null;
    public State state = null;
    public ImagesLoad imgLoader = null;
    public SharedPreference systemConfig = null;
    public Intent intent = null;
    public String css = null;
    public SystemBroadcast systemBroadcast = null;
    public AfishaApplication system = null;

    public String langCity = null;
    public String langCityName = null;
    public String langPrefixGA = null;
    public String langPrefixName = null;
    public LangHelper langHelper = null;

    public int langCityCode;
    public int langPrefixCode;

    public NotificationController notification = null;

    public double latitude;
    public double longitude;

    /**
     * Reads preferences through the static AfishaApplication.applicationContext; the context
     * argument is only stored in the field.
     */
    public BaseHandler initHandler(Context context) {
        this.context = context;
        this.state = State.getInstance();
        this.systemConfig = new SharedPreference("System_settings", AfishaApplication.applicationContext);

        langHelper = new LangHelper(AfishaApplication.applicationContext);
        css = new SharedPreference("mainCss", AfishaApplication.applicationContext).getDataString("mainCss", "");

        // City code defaults to 2 and prefix code to 0 when no value is saved, so a fresh install
        // gets a fixed city and language.
        langCityCode = this.systemConfig.getDataInt("langCityCode", 2);
        langPrefixCode = systemConfig.getDataInt("langPrefixCode", 0);

        langCity = langHelper.getCityNameLat(langCityCode);
        langCityName = langHelper.getCityPrefix(langCityCode);
        langPrefixName = langHelper.getLangPrefix(langCityCode, langPrefixCode);
        // Same lookup as langPrefixName, upper-cased.
        langPrefixGA = langHelper.getLangPrefix(langCityCode, langPrefixCode).toUpperCase();

        this.gsonBuilder = new GsonBuilder();
        this.gson = gsonBuilder.create();

        this.imgLoader = new ImagesLoad(AfishaApplication.applicationContext);

        return this;
    }

    /**
     * Must follow initHandler, or both names passed to the builder are still null.
     */
    public BaseHandler initUrlManager() {
        urlManager = new UrlManager().setLangCityName(langCityName).setLangPrefixName(langPrefixName).commit();
        return this;
    }

    public BaseHandler setResources(Resources resources) {
        res = resources;
        return this;
    }

    public BaseHandler setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }


    /**
     * Only codes 0, 1 and 2 set coordinates; any other code leaves latitude and longitude at their
     * previous values, which are 0.0 on a new handler.
     */
    public BaseHandler setCords() {
        switch (langCityCode) {
            case 0: {
                this.latitude = 54.683333;
                this.longitude = 25.283333;
                break;
            }
            case 1: {
                this.latitude = 56.948889;
                this.longitude = 24.106389;
                break;
            }
            case 2: {
                this.latitude = 41.266667;
                this.longitude = 69.216667;
                break;
            }
        }
        return this;
    }


    public BaseHandler setNotification() {
        notification = new NotificationController(AfishaApplication.applicationContext).init();
        return this;
    }

    /**
     * Uses the fragmentManager field, so setFragmentManager has to be called first.
     */
    public AfishaApplication setSystem(AfishaApplication system) {

        this.system = system;
        this.system.initLocation(AfishaApplication.applicationContext, fragmentManager);
        this.system.initAnalytics(langCityCode);
        return this.system;
    }

    /**
     * Reads State.getInstance() directly rather than the state field, so this works on a handler
     * whose initHandler never ran.
     */
    public void clearAllState() {
        State state = State.getInstance();
        state.clear();
        state.clearStateCache();
        state.imageCache.clear();
        state.jsonCache.clear();
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearMemoryCache();
    }
}
