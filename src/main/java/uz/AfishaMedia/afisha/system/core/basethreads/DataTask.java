/*
 * Base AsyncTask that takes string parameters and whose background step returns null until a
 * subclass overrides it.
 */
package uz.AfishaMedia.afisha.system.core.basethreads;

import android.os.AsyncTask;

public class DataTask extends AsyncTask<String, Integer, Object> {

    @Override
    protected Object doInBackground(String... params) {
        return null;
    }

}
