/*
 * Sets up push registration for a screen. init checks Play services and the device and manifest.
 * If the device is online, it registers the display-message receiver and, on a background task,
 * obtains a registration id. With a non-empty id it registers with the server when needed, then
 * stores the city and token through NotificationTokens, which sends them. unregister removes the
 * receiver and tears down the registrar; it depends on init having set _context.
 */
package uz.AfishaMedia.afisha.app.components.pushnotifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.lang.ref.WeakReference;

import uz.AfishaMedia.afisha.app.helpers.libs.ConnectionDetector;
import uz.AfishaMedia.afisha.app.helpers.libs.SharedPreference;
import uz.AfishaMedia.afisha.app.helpers.ui.UiHelper;
import uz.AfishaMedia.afisha.app.lang.LangHelper;

public class NotificationController {
    /**
     * Created lazily on the background thread the first time the registrar has no id.
     */
    public GoogleCloudMessaging gcm;
    private Context _context;
    private WeakReference<Context> weakContext;
    private ConnectionDetector detector;

    public NotificationController(Context context) {
        this.weakContext = new WeakReference<Context>(context);
    }

    public NotificationController init() {
        // The weak reference is turned into a strong field here. If the context is already gone,
        // init does nothing and unregister later returns at once.
        this._context = weakContext.get();

        if (_context == null) return this;
        // Make sure the device has the proper dependencies.
        if (!UiHelper.getInstance().checkPlayServices(_context)) return this;

        // checkDevice and checkManifest failures are swallowed, so setup goes on regardless.
        try {
            GCMRegistrar.checkDevice(_context);
            GCMRegistrar.checkManifest(_context);
        } catch (Exception e) {
            e.fillInStackTrace();
        }

        detector = new ConnectionDetector(_context);
        // When offline, neither the receiver nor the registration task is started.
        if (detector.isConnectingToInternet()) {

            try {
                _context.registerReceiver(mHandleMessageReceiver, new IntentFilter(CommonUtilities.DISPLAY_MESSAGE_ACTION));
            } catch (Exception e) {
                e.fillInStackTrace();
            }

            // The task runs registration off the main thread and returns the id, which nothing
            // reads.
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... voids) {
                    String regid = null;
                    if (_context == null) return regid;

                    regid = GCMRegistrar.getRegistrationId(_context);

                    // An empty id from GCMRegistrar means no stored registration, so an id is
                    // requested from GoogleCloudMessaging instead.
                    if (regid.equals("")) {
                        try {
                            if (gcm == null) {
                                gcm = GoogleCloudMessaging.getInstance(_context);
                                gcm.register(CommonUtilities.SENDER_ID);
                            }
                            regid = gcm.register(CommonUtilities.SENDER_ID);
                        } catch (IOException e) {
                            e.fillInStackTrace();
                        }
                    }

                    // If registration threw IOException, regid is still "" and the server and
                    // token steps are skipped.
                    if (regid != null && !regid.equals("")) {
                        Log.i("GCM", regid);

                        if (!GCMRegistrar.isRegisteredOnServer(_context))
                            ServerUtilities.register(_context, regid);

                        // Falls back to city code 2 when no city setting is saved, then maps the
                        // code to a prefix.
                        int code = new SharedPreference("System_settings", _context).getDataInt("langCityCode", 2);
                        String city = new LangHelper(_context).getCityPrefix(code);

                        // The setters commit to preferences at once. updateToken then sends the
                        // token on NotificationTokens' own executor thread.
                        NotificationTokens tokens = new NotificationTokens(_context);
                        tokens.setCurrentCity(city);
                        tokens.setTokenId(regid);
                        tokens.updateToken();
                    }

                    return regid;
                }
            }.execute(null, null, null);
        }

        return this;
    }

    public void unregister() {
        if (_context == null) return;

        try {
            _context.unregisterReceiver(mHandleMessageReceiver);
            GCMRegistrar.onDestroy(_context);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }


    /**
     * Reacts to every display-message broadcast by acquiring and at once releasing a wake lock;
     * the message text is not read.
     */
    public static final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                WakeLocker.acquire(context); // Waking up mobile if it is sleeping
                WakeLocker.release();
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        }
    };
}
