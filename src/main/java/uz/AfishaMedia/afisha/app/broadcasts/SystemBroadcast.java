/*
 * Lets several activities close together. Each one creates its own instance and calls register,
 * which adds a receiver for a logout action that finishes that activity when the action arrives.
 * Calling exit from any instance sends the action, so every registered receiver finishes its
 * activity. unregister ignores any exception it meets.
 */
package uz.AfishaMedia.afisha.app.broadcasts;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class SystemBroadcast {

    private Context context;
    private BroadcastReceiver broadcastReceiver;

    public SystemBroadcast(Context context) {
        this.context = context;
    }

    // Register broadcasts
    public void register() {
        // Finish the activity when a logout broadcast arrives
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The cast works only when the receiving Context is an Activity; any other context
                // throws ClassCastException here.
                Activity activity = (Activity) context;
                activity.finish();
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("uz.afisha.ACTION_LOGOUT");
        context.registerReceiver(broadcastReceiver, intentFilter);
    }

    // Unregister broadcasts
    public void unregister() {
        try {
            context.unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
        }
    }

    public void exit() {
        // The broadcast carries no extras; the action string alone must match the filter in
        // register.
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("uz.afisha.ACTION_LOGOUT");
        context.sendBroadcast(broadcastIntent);
    }

}
