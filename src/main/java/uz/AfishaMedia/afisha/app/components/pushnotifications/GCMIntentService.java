/*
 * Handles push-service callbacks and reports each event in the app through
 * CommonUtilities.displayMessage. New registrations are passed to ServerUtilities.register, and
 * unregistration to ServerUtilities.unregister. Incoming and deleted-message events also go to
 * generateNotification. That method reads the user's settings, parses the message as JSON into a
 * NotificationDataContainer and gets the target intent from NotificationHelper. It then posts a
 * notification keyed by material id and records that id in the shared State. The static
 * notifyInterval carries the time of the last posted notification between calls and holds back
 * sound and vibration for bursts.
 */
package uz.AfishaMedia.afisha.app.components.pushnotifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.text.SimpleDateFormat;
import java.util.Date;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.components.pushnotifications.models.NotificationDataContainer;
import uz.AfishaMedia.afisha.app.helpers.libs.SharedPreference;
import uz.AfishaMedia.afisha.app.modules.Cache.State;

public class GCMIntentService extends GCMBaseIntentService {

    private static final String TAG = "GCMIntentService";
    /**
     * Epoch milliseconds of the last posted notification. It starts at 0, so the first
     * notification is always outside the 3-second window.
     */
    public static long notifyInterval = 0;

    /**
     * SENDER_ID is read once, here, so a change to it afterwards does not reach an existing
     * service instance.
     */
    public GCMIntentService() { super(CommonUtilities.SENDER_ID); }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        ServerUtilities.register(context, registrationId);
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        CommonUtilities.displayMessage(context, getString(R.string.gcm_unregistered));
        ServerUtilities.unregister(context, registrationId);
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        // A message with no extras is dropped entirely: there is no broadcast and no notification.
        if (intent.getExtras() != null) {
            String message = intent.getExtras().getString(CommonUtilities.EXTRA_MESSAGE);
            // notifies user
            CommonUtilities.displayMessage(context, message);
            generateNotification(context, message);
        }
    }

    @Override
    protected void onDeletedMessages(Context context, int total) {
        String message = getString(R.string.gcm_deleted, total);
        CommonUtilities.displayMessage(context, message);
        // notifies user
        generateNotification(context, message);
    }

    @Override
    public void onError(Context context, String errorId) {
        CommonUtilities.displayMessage(context, getString(R.string.gcm_error, errorId));
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        CommonUtilities.displayMessage(context, getString(R.string.gcm_recoverable_error, errorId));
        // The base class's answer decides whether the error is treated as retryable; this override
        // only adds the broadcast.
        return super.onRecoverableError(context, errorId);
    }


    /**
     * Posts nothing when notifications are off, the JSON is malformed, Gson yields null (for
     * example on an empty message) or the parsed name is null.
     */
    private static void generateNotification(Context context, String message) {

        SharedPreference shared = new SharedPreference("SettingsPreferences", context);
        Boolean vibra = shared.getDataBoolean("vibra", true);
        Boolean sound = shared.getDataBoolean("sound", true);
        Boolean notifications = shared.getDataBoolean("notifications", true);

        // Checked before any parsing, so a disabled setting costs no JSON work.
        if (!notifications) return;

        int icon = R.drawable.ic_notify;
        long when = System.currentTimeMillis();

        Gson gson = new GsonBuilder().serializeNulls().create();
        NotificationDataContainer container = null;
        // A JsonSyntaxException ends the method silently. notifyInterval is left unchanged, so a
        // failed message does not restart the throttle window.
        try {
            container = gson.fromJson(message, NotificationDataContainer.class);
        } catch (JsonSyntaxException e) {
            e.fillInStackTrace();
            return;
        }

        if (container != null && container.name != null) {

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle(builder);
            bigStyle.bigText(container.intro);
            bigStyle.setSummaryText(container.name);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // NotificationHelper picks the target activity from container.type. A null type throws
            // NullPointerException from inside setIntent.
            Intent notificationIntent = new NotificationHelper(context).setIntent(container.name, container.type, container.ma_id, container.mo_id, container.ob_id, container.pl_id).getIntent();
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // The request code comes from the current time, truncated to int, so consecutive
            // notifications get separate pending intents instead of sharing one's extras.
            // FLAG_ONE_SHOT lets each one fire only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    context,  (int) System.currentTimeMillis(),
                    notificationIntent,
                    PendingIntent.FLAG_ONE_SHOT
            );

            builder.setContentIntent(pendingIntent)
                    .setStyle(bigStyle)
                    .setSmallIcon(icon)
                    .setTicker(container.section_name)
                    .setWhen(when)
                    .setAutoCancel(true)
                    .setContentTitle(container.name)
                    .setContentText(container.intro)
                    .setContentInfo(container.section_name);

            builder.setColor(Color.parseColor("#f40f78"));
            builder.setVibrate(new long[500]);

            Notification notification;

            // Below API 16 the notification is built with getNotification and no priority; newer
            // versions also get high priority.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                notification = builder.getNotification(); // pre-16
            else {
                builder.setPriority(Notification.PRIORITY_HIGH);
                notification = builder.build();
            }

            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            // Throttle: sound and vibration are added only if more than 3000 ms have passed since
            // the last posted notification. For example, last posted at 10000 and now 12000 gives
            // 2000, so this notification still appears but silently.
            if (System.currentTimeMillis() - notifyInterval > 3000) { // не раньше 3 секунд обновляем уведомления
                Date date = new Date();
                SimpleDateFormat hourFormat = new SimpleDateFormat("H");
                // The hour comes from the device's local time, 0–23. Only hours 9 through 21 pass
                // the test below, so at 22:30 the hour is 22 and no sound is set.
                int hour = Integer.valueOf(hourFormat.format(date));

                if (sound && hour < 22 && hour > 8) {
                    // Sound needs both the user setting and the payload's sound field equal to
                    // exactly "yes".
                    if ("yes".equals(container.sound))
                        notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/2131099649");
                }

                if (vibra) {
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                }
            }

            // В случае поступления нескольких разных уведомлений будут отображаться все
            // Если же приходить от одной статьи, на могут заменять друг друга
            int material_id = Integer.valueOf(container.material_id);
            // Lights are added outside the throttle, so every posted notification gets them.
            notification.defaults |= Notification.DEFAULT_LIGHTS;

            // material_id was parsed above with Integer.valueOf, which throws
            // NumberFormatException on a null or non-numeric value before anything is posted.
            notificationManager.notify(material_id, notification);

            try {
                // Failures while recording the id are swallowed, so the notification still counts
                // as posted and notifyInterval below is still updated.
                State.getInstance().notifyIds.add(material_id);
            } catch (Exception e) {
                e.fillInStackTrace();
            }

            // Updated only after a notification is actually posted, which starts the next 3-second
            // window.
            notifyInterval = System.currentTimeMillis();
        }
    }
}
