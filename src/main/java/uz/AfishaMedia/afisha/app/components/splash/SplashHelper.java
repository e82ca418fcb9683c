/*
 * Keeps two splash settings in the given SharedPreferences, an enabled flag and an image URL, and
 * decodes an image file into a Bitmap. The constructor creates one Editor that every setter
 * reuses, and reads the stored URL only once. As a result, splashURL keeps the value from
 * construction time even after setSplashScreen stores a new path. setSplashScreen both saves the
 * path and asks ImagesLoad to cache that image.
 */
package uz.AfishaMedia.afisha.app.components.splash;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import uz.AfishaMedia.afisha.app.helpers.images.ImagesLoad;
import uz.AfishaMedia.afisha.vendors.init.models.InitSplashContainer;

public class SplashHelper {

    public final String splashURL;
    public ImageView imageContainer;
    public SharedPreferences activityPreference;
    public SharedPreferences.Editor editor;
    public Context context;

    public InitSplashContainer splash;

    public SplashHelper(ImageView imageContainer, SharedPreferences activityPreference, Context context, InitSplashContainer splash) {
        this.imageContainer = imageContainer;
        this.activityPreference = activityPreference;
        this.context = context;
        this.splash = splash;

        // Created once and shared by every setter; the setters commit on it, so each write is
        // flushed before the call returns.
        editor = activityPreference.edit();
        // An empty string means no URL was stored. A later setSplashScreen call does not refresh
        // this final field.
        splashURL = activityPreference.getString("SplashURL", "");
    }

    public void setStatusSplash(Boolean value) {
        // commit writes synchronously and returns whether it succeeded; that result is not checked
        // here.
        editor.putBoolean("SplashScreenEnabled", value).commit();
    }

    public Boolean getStatusSplash() {
        // Returns false when the key was never written, so the splash counts as disabled by
        // default.
        return activityPreference.getBoolean("SplashScreenEnabled", false);
    }

    public void setSplashScreen(String path) {
        editor.putString("SplashURL", path).commit();
        ImagesLoad imgLoader = new ImagesLoad(context);
        imgLoader.CacheImage(path);
    }


    protected void clearPreference() {
        // Removes every key in this preferences file, not only the two splash keys, and writes
        // asynchronously through apply.
        editor.clear().apply();
    }

    public Bitmap decodeFile(File f) {
        // A null file gives a null Bitmap without opening any stream.
        if (f == null) return null;

        FileInputStream input_stream = null;

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            input_stream = new FileInputStream(f);
            // Uses default Options, so the image is decoded at full size; decodeStream returns
            // null when the data cannot be decoded.
            Bitmap bitmap = BitmapFactory.decodeStream(input_stream, null, options);

            input_stream.close();

            return bitmap;

        } catch (FileNotFoundException e) {
            e.fillInStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Reached after a caught FileNotFoundException or IOException, so callers must handle a
        // null Bitmap.
        return null;
    }
}
