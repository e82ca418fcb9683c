/*
 * Loads JSON on a background thread through JsonHelper, parses it into the configured model class,
 * and also keeps the raw JsonObject. Chained setters configure the listener, the model class, the
 * preloader and the cache flags before execute. The preloader shows before the run and its
 * overlays are hidden after it. The listener is told before the run and then gets the parsed
 * result, or null.
 */
package uz.AfishaMedia.afisha.system.core.basethreads;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import uz.AfishaMedia.afisha.system.api.json.JsonHelper;

public class JsonTask extends DataTask {

    public TaskPreloader taskPreloader;

    public TaskListener taskListener = null;

    public Class<?> modelClass;
    public JsonObject jsonObject;
    public Boolean cleanCache = false;
    public Boolean showPreloader = false;
    private Boolean lockPreloader = false;

    public JsonTask setTaskListener(TaskListener taskListener) {
        this.taskListener = taskListener;
        return this;
    }

    public JsonTask removeTaskListener() {
        this.taskListener = null;
        return this;
    }

    public JsonTask setModelClass(Class<?> modelClass) {
        this.modelClass = modelClass;
        return this;
    }

    public JsonTask setTaskPreloader(TaskPreloader taskPreloader) {
        this.taskPreloader = taskPreloader;
        return this;
    }

    public JsonTask cleanCache(Boolean cleanCache) {
        this.cleanCache = cleanCache;
        return this;
    }

    public JsonTask showPreloader(Boolean showPreloader) {
        this.showPreloader = showPreloader;
        return this;
    }

    public JsonTask lockPreloader(Boolean lockPreloader) {
        this.lockPreloader = lockPreloader;
        return this;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The spinner shows only when it is not locked and either the cache is kept or
        // showPreloader forces it; for example, cleanCache true with showPreloader false shows
        // nothing.
        if (taskPreloader != null) {
            if (!lockPreloader)
                if (!cleanCache || showPreloader)
                    taskPreloader.showPreloader();
        }

        if (taskListener != null)
            taskListener.onTaskPreResult();
    }

    @Override
    protected Object doInBackground(String... params) {
        // Expects at least two parameters; the first two go to JsonHelper together with the
        // cleanCache flag.
        if (isCancelled()) return null;
        return new JsonHelper(params[0], params[1], cleanCache) {
            @Override
            public Object onResult() {
                Object resultJson = null;
                Gson gson = new GsonBuilder().create();
                try {
                    String json = checkJsonFromCache();
                    // If parsing throws, the exception is caught and resultJson stays null, so the
                    // listener receives null. If only the JsonObject parse fails, the model
                    // already parsed is still returned.
                    resultJson = gson.fromJson(json, JsonTask.this.modelClass);
                    // Written on the background thread; callers should read it from
                    // onTaskPostResult or later.
                    JsonTask.this.jsonObject = new Gson().fromJson(json, JsonObject.class);
                } catch (Exception e) {
                    e.fillInStackTrace();
                }
                return resultJson;
            }
        }.init();
    }

    @Override
    protected void onPostExecute(Object resultJson) {
        super.onPostExecute(resultJson);

        // Clears the error and empty overlays before the listener decides which one, if any, to
        // show for this result.
        if (taskPreloader != null) {
            taskPreloader.hideAllLayouts();
            taskPreloader.hidePreloader();
        }
        if (taskListener != null)
            taskListener.onTaskPostResult(resultJson);
    }
}
