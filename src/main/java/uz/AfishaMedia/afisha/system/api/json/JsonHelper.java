/*
 * Returns a MainDataList built by Gson from JSON text that is kept in the State cache under
 * cacheName and fetched again from the URL when it is missing, stale or clearCache is set.
 * checkJsonFromCache makes that choice and calls parseJsonFromURL, which stores the fetched text
 * with its fetch time in seconds, or removes both entries when the text does not parse as an
 * object.
 */
package uz.AfishaMedia.afisha.system.api.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import uz.AfishaMedia.afisha.app.modules.Cache.State;
import uz.AfishaMedia.afisha.vendors.main.models.MainDataList;

public class JsonHelper {
		
		private State state = State.getInstance();
		private Boolean clearCache = false;
		private long cacheTime = 120;
		
		private String jsonResult;
		private String urlParse;
		private String cacheName;
		
		static JSONObject parsedJson = null;
		
		public JsonHelper(String cachename, String url, Boolean clear) {
			this.urlParse = url;
			this.clearCache = clear;
			this.cacheName = cachename;			
		}
		
		public Object onResult() {
			MainDataList result = null;
				Gson gson = new GsonBuilder().create();
				try {
				    jsonResult = checkJsonFromCache();
				    result = gson.fromJson(jsonResult, MainDataList.class);
				} catch (Exception e ) {
					e.fillInStackTrace();
				}
				
			return result;			
		}
		
		public String checkJsonFromCache() {
			
			String inCache = state.jsonCache.getString(cacheName, null);
			long lastChange = state.cacheTime.getTime(cacheName, 0);
			long currentTime = new Date().getTime() / 1000;
			cacheTime = cacheTime * 60;
			
			Boolean reload = false;
			
			if (inCache != null) {
				jsonResult = inCache;
				// The lifetime is in minutes and is scaled by 60 to seconds, so 120 gives 7200:
				// text stored at second 1000 reloads once the current second passes 8200.
				if (cacheTime + lastChange < currentTime) {
					reload = true;
				}
			}
			
			if (inCache == null || clearCache) {
				reload = true;
			}

			if (reload) {
				parseJsonFromURL(urlParse);
			}

			return jsonResult;
		}

		public void parseJsonFromURL(String url) {
			ParserString jPar = new ParserString();
			jsonResult = jPar.getData(url);
			// cleared so that a failed parse does not leave an earlier result behind
			parsedJson = null;
			try {
				parsedJson = new JSONObject(jsonResult);
			} catch (JSONException e) {
				e.getStackTrace();
			}

			// Text that is not a JSON object also clears the cache, so the next call fetches again
			// and onResult returns null.
			if ((parsedJson == null) || (jsonResult.equals(""))) {
				jsonResult = null;
				state.jsonCache.remove(cacheName);
				state.cacheTime.remove(cacheName);
			} else {
				state.jsonCache.putString(cacheName, jsonResult);
				state.cacheTime.putTime(cacheName, new Date().getTime() / 1000);
			}
		}

		public Object init() {
			return onResult();
		}
		
}
