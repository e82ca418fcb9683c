// Stand-in for the GCM client library's GCMBroadcastReceiver: hands RECEIVE and REGISTRATION intents to the
// app's GCMBaseIntentService.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        context.startService(new Intent(intent).setClassName(context, getGCMIntentServiceClassName(context)));
    }

    /**
     * The service in the manifest that extends GCMBaseIntentService, else <package>.GCMIntentService.
     */
    protected String getGCMIntentServiceClassName(Context context) {
        try {
            ServiceInfo[] services = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
            for (ServiceInfo service : services) {
                if (GCMBaseIntentService.class.isAssignableFrom(context.getClassLoader().loadClass(service.name)))
                    return service.name;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return context.getPackageName() + ".GCMIntentService";
    }
}
