/*
 * Serves as the launcher splash. On create it sends the notification URL in the background and
 * requests the init JSON through JsonTask as InitDataList. onTaskPostResult grants access only
 * when menus and dailyview sections exist; otherwise a retry-or-exit dialog appears. On success it
 * stores the JSON, builds SplashHelper and, if splash is enabled, starts a 6-second timer and a
 * SplashRun thread to fetch the banner. onSplashLoadResult caches the banner only if it arrived
 * before 5 ticks. Every path ends in redirect, whose flags let ListMainActivity start at most
 * once.
 */
package uz.AfishaMedia.afisha.vendors.init.controllers;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.components.pushnotifications.NotificationHelper;
import uz.AfishaMedia.afisha.app.components.splash.SplashHelper;
import uz.AfishaMedia.afisha.app.helpers.dialogs.DialogAlert;
import uz.AfishaMedia.afisha.app.helpers.libs.SharedPreference;
import uz.AfishaMedia.afisha.app.helpers.ui.TimerCountdown;
import uz.AfishaMedia.afisha.system.core.basethreads.JsonTask;
import uz.AfishaMedia.afisha.system.core.basethreads.TaskListener;
import uz.AfishaMedia.afisha.vendors.init.listeners.SplashListener;
import uz.AfishaMedia.afisha.vendors.init.models.InitDataList;
import uz.AfishaMedia.afisha.vendors.init.models.InitSplashContainer;
import uz.AfishaMedia.afisha.vendors.init.threads.SplashRun;
import uz.AfishaMedia.afisha.vendors.main.controllers.ListMainActivity;

public class SplashScreen extends SplashActivity implements TaskListener, SplashListener {

    /**
     * The current request. load() cancels it before creating a new one, so a retry never leaves
     * two requests running.
     */
    private JsonTask jsonTask;


    private Adv mAdv;
    private String url;

    private int bannerTimeLoading = 0;

    private TimerCountdown mSplashTimer;

    private String clickURL = null;

    private Boolean redirect = false;
    private Boolean onDestroy = false;
    private Boolean errorData = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);

        mAdv = new Adv();

        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                new NotificationHelper(SplashScreen.this).setURL(baseHandler.urlManager.getFullURL(""));
                return null;
            }
        }.execute();

        url = baseHandler.urlManager.getInit();

        // The first request keeps the cache, while the retry in showError passes true.
        load().cleanCache(false).lockPreloader(true).execute("Splash", url);
    }

    public JsonTask load() {
        if (jsonTask != null) {
            jsonTask.cancel(true);
            jsonTask = null;
        }

        jsonTask = new JsonTask().setModelClass(InitDataList.class)
                .setTaskListener(this)
                .setTaskPreloader(null);

        return jsonTask;
    }

    /*
     * TaskListener
     */


    @Override
    public void onTaskPreResult() {

    }

    @Override
    public void onTaskPostResult(Object result) {

        // After destroy, redirect returns at once because its onDestroy guard is set, so a late
        // result does nothing.
        if (onDestroy) {
            redirect();
        } else {
            if (result != null) {

                dataList = (InitDataList) result;
                // Access needs at least one menu and one dailyview section. Any non-null result
                // clears errorData, even when access stays false.
                if (dataList.getMenuCount() > 0 && dataList.getDailyviewSectionsCount() > 0) {
                    access = true;
                }
                errorData = false;
            }

            if (!access) {
                try {
                    showError();
                } catch (Exception e) {
                    e.fillInStackTrace();
                    finish();
                }
            } else {

                InitSplashContainer splash = dataList.getSplashItemsContainterList();

                // Saves the raw result as JSON under "initData" / "initJson".
                new SharedPreference("initData", this).setData().putString("initJson", baseHandler.gson.toJson(result)).commit();

                splashHelper = new SplashHelper((ImageView) findViewById(R.id.splash_screen_banner), getPreferences(MODE_PRIVATE), this, splash);

                //adv
                if (splash.show_enabled == 1) {

                    // Created once and reused if a result arrives again.
                    if (mSplashTimer == null) {
                        mSplashTimer = new TimerCountdown(6000, 1000, this) {

                            @Override
                            public void onTick(long millisUntilFinished, Activity activity) {
                                // Counts elapsed ticks, which onSplashLoadResult uses to decide
                                // whether a banner is still fresh.
                                bannerTimeLoading++;
                            }

                            @Override
                            public void onFinish() {
                                // Setting 10 marks the banner as too late, so any load that
                                // finishes afterwards is not cached.
                                bannerTimeLoading = 10;
                                redirect();
                            }
                        };
                    }
                    // The timer's onFinish calls redirect, so the splash moves on even if no
                    // banner ever loads.
                    mSplashTimer.start();

                    // adv_link wins over img_url. Clearing defaultIntent makes the redirect wait
                    // for onSplashLoadResult or the timer.
                    if (!ui.isNull(splash.adv_link)) {
                        defaultIntent = false;

                        new Thread(new SplashRun(this)
                                .setAdv(String.valueOf(splash.android_adv_zone_id), splash.adv_link)
                                .setContext(getApplicationContext()))
                                .start();
                    } else if (!ui.isNull(splash.img_url)) {
                        defaultIntent = false;

                        new Thread(new SplashRun(this)
                                .setStatic(splash.img_url))
                                .start();
                    }

                }


                // Reached with defaultIntent still true when splash is disabled or has neither
                // URL, so the app moves on at once.
                if (defaultIntent) {
                    redirect();
                }
            }
        }
    }


    /*
     * SplashListener
     */


    @Override
    public void onAdvComplete(String url) {
        // Stored on the same mAdv that may be cached, so SplashBanner's tap handler can open it.
        mAdv.clickUrl = url;
    }


    @Override
    public void onSplashLoadResult(String url, String logUrl) {

        if (url != null) {
            File image = DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache());
            Bitmap bitmap = splashHelper.decodeFile(image);
            if (bitmap != null) {
                // A bitmap ready after 3 ticks is cached and later shown. One ready after 5 ticks,
                // or after the timer set 10, is dropped and the app continues without a banner.
                if(bannerTimeLoading<5) {
                    mAdv.image = bitmap;
                    mAdv.logUrl = logUrl;
                    SplashCache.getInstance().add(SplashCache.ADV, mAdv);
                }
            }
        }
        // Called whether or not a banner was cached, so a failed load still leaves the splash.
        redirect();
    }

    /**
     * Both the timer and the banner load can call this; synchronized and the redirect flag make
     * the start happen once. errorData blocks redirect until a non-null init result has arrived.
     */
    public synchronized void redirect() {
        if (!redirect && !onDestroy && !errorData) {
            startActivity(new Intent(this, ListMainActivity.class));
            redirect = true;

            finish();
        }
    }

    /**
     * Empty, so Back is ignored while the splash is up.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onErrorPageClick(View v) {
    }


    /*
     * Error
     */

    public void showError() {
        DialogAlert dialogAlert = new DialogAlert();
        dialogAlert.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // Retry cleans the cache and requests the init address again, and the new
                        // result comes back through onTaskPostResult.
                        load().cleanCache(true).lockPreloader(true).execute("Splash", baseHandler.urlManager.getInit());
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        finish();
                        break;
                }
                dialog.dismiss();
            }
        });
        dialogAlert.setTitleText(getString(R.string.app_name));
        dialogAlert.setMessageText(getString(R.string.loading_error));
        dialogAlert.setNegativeText(getString(R.string.exit));
        dialogAlert.setPositiveText(getString(R.string.splash_repeat));

        dialogAlert.show(getSupportFragmentManager(), "splash");
    }

    @Override
    public void onDestroy() {
        // Cancelling here stops onFinish from running after destroy. The onDestroy flag is set
        // before super so redirect rejects later callbacks.
        if (mSplashTimer != null) {
            mSplashTimer.cancel();
        }
        mSplashTimer = null;
        onDestroy = true;
        super.onDestroy();

    }
}
