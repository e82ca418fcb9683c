/*
 * Starts the stub server, then drives the app from its splash activity through the screens it
 * opens. Each pass prints the current activity's class name and texts and saves a screenshot of
 * it. Host.follow then moves to the next screen. The walk ends when Host.follow returns null or
 * after the nineteenth screen.
 */
package uz.AfishaMedia.afisha.host;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import uz.AfishaMedia.afisha.vendors.init.controllers.SplashScreen;

/**
 * The start: the stub server, then the app from its LAUNCHER activity; each screen it opens is
 * printed with its texts and saved as target/screens/NN-Activity.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void start() throws Exception {
        System.out.println("stub server: " + Host.server().url());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashScreen.class);
        ActivityController<? extends Activity> screen = Host.launch(SplashScreen.class, launcher);
        // The bound n < 20 stops the walk after 19 screens even if the app keeps opening new ones,
        // for example two screens that open each other.
        for (int n = 1; screen != null && n < 20; n++) {
            Activity activity = screen.get();
            String name = activity.getClass().getSimpleName();
            System.out.println("== screen " + n + ": " + activity.getClass().getName());
            for (String text : Host.texts(activity)) {
                System.out.println("   " + text);
            }
            // The number is padded to two digits, so screen 3 on SplashScreen becomes
            // target/screens/03-SplashScreen.png and the files sort in the order they were
            // visited.
            File png = new File("target/screens/" + String.format("%02d", n) + "-" + name + ".png");
            Host.screenshot(activity, png);
            System.out.println("   saved " + png);
            screen = Host.follow();
        }
    }
}
