/*
 * Serves as the base for the splash screen. On create it builds a BaseHandler through a chain of
 * setup calls, starts LoadStyle with the CSS address from its URL manager and activates app event
 * logging. The public fields start empty or at defaults, and a subclass fills them from the init
 * data, so both the subclass and SplashScreen's redirect logic read them.
 */
package uz.AfishaMedia.afisha.vendors.init.controllers;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.facebook.AppEventsLogger;

import uz.AfishaMedia.afisha.app.components.splash.SplashHelper;
import uz.AfishaMedia.afisha.app.helpers.ui.UiHelper;
import uz.AfishaMedia.afisha.app.modules.CssLoader.LoadStyle;
import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;
import uz.AfishaMedia.afisha.vendors.init.models.InitDataList;

public class SplashActivity extends SherlockFragmentActivity {

    public InitDataList dataList;

    /**
     * Read by SplashScreen. When defaultIntent is false, the redirect waits for a splash load.
     * access becomes true only when init data had menus and dailyview sections.
     */
    public Boolean defaultIntent = true;
    public Boolean access = false;

    public UiHelper ui = UiHelper.getInstance();

    public SplashHelper splashHelper;
    public BaseHandler baseHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The chain has to finish before the LoadStyle line, because that line reads urlManager,
        // which initUrlManager sets up.
        baseHandler = new BaseHandler()
                .initHandler(getApplicationContext())
                .initUrlManager()
                .setResources(getResources())
                .setCords()
                .setNotification()
                .setFragmentManager(getSupportFragmentManager());

        new LoadStyle(this).execute(baseHandler.urlManager.getCssStyle());


        AppEventsLogger.activateApp(this, "YOUR_FACEBOOK_APP_ID");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
