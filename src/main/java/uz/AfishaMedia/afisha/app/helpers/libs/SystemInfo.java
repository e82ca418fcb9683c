package uz.AfishaMedia.afisha.app.helpers.libs;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * App and device details appended to the feedback message.
 */
public class SystemInfo {

    /**
     * versionName from the manifest, or "" when the package cannot be read.
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The release name, for example "4.4.2".
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Manufacturer and model, for example "samsung GT-I9300".
     */
    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
