/*
 * Checks under Robolectric, with no activity started, that the application object made before the
 * test is AfishaApplication and has done its start-up work. That work is an initialised image
 * loader, loaded fonts, an ExceptionHandler installed as the default uncaught-exception handler,
 * city and language codes saved in the "System_settings" preferences, and Russian as the default
 * locale.
 */
package uz.AfishaMedia.afisha.system;

import android.content.Context;
import android.content.SharedPreferences;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import uz.AfishaMedia.afisha.app.helpers.exceptions.ExceptionHandler;
import uz.AfishaMedia.afisha.system.core.basecontrollers.AfishaApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AfishaApplicationTest {

    @Test
    public void processStartSetsUpLoaderFontsAndLocale() {
        // Robolectric builds the application named in the manifest before the test body runs, so
        // start-up has already happened here.
        assertTrue(RuntimeEnvironment.getApplication() instanceof AfishaApplication);
        assertTrue(ImageLoader.getInstance().isInited());
        assertNotNull(AfishaApplication.fonts);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler);

        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("System_settings", Context.MODE_PRIVATE);
        // The -1 defaults cannot equal the expected codes, so each assert fails if the key was
        // never written.
        assertEquals(2, prefs.getInt("cityCode", -1));
        assertEquals(2, prefs.getInt("langCityCode", -1));
        assertEquals(0, prefs.getInt("langPrefixCode", -1));
        assertEquals("ru", Locale.getDefault().getLanguage());
    }
}
