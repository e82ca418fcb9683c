/*
 * Builds the app's request URLs from a protocol, a domain and a base path chosen by the city
 * language code. Callers set the city and prefix codes and call commit before any getter, because
 * commit fills the settings map that getFullURL reads; without it each part becomes the string
 * "null". The afisha.server system property, when set, replaces both protocol and domain.
 */
package uz.AfishaMedia.afisha.system.api.urls;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class UrlManager {

	HashMap<String, String> settings = null;
	/**
	 * The city code must be set before commit, since commit calls equals on it; the prefix is read
	 * only for LV, where a null prefix gives the path "null/app".
	 */
	private String langCityName, langPrefixName;

	private String protocol = "http://";

	private String domain = "events-one.example";
	private String path = "app";

	private String marketURL = "uz.AfishaMedia.afisha&hl=ru";

	public UrlManager() {
		settings = new HashMap<String, String>();
	}

	public UrlManager setLangCityName(String name) {
		this.langCityName = name;
		return this;
	}

	public UrlManager setLangPrefixName(String name) {
		this.langPrefixName = name;
		return this;
	}

	public UrlManager commit() {
		// LV also prefixes the path with the language prefix, so prefix "ru" gives the path
		// "ru/app". LT changes only the domain and market URL. Other codes keep the defaults,
		// which are set again first so an earlier commit's city does not stay.
		marketURL = "uz.AfishaMedia.afisha&hl=ru";
		setDomain("events-one.example").setPath("app");
		if (this.langCityName.equals("LV")) {
			marketURL = "uz.AfishaMedia.afisha&hl=lv";
			setDomain("www.events-two.example");
			setPath(langPrefixName + "/app");
		} else if (this.langCityName.equals("LT")) {
			marketURL = "uz.AfishaMedia.afisha&hl=lt";
			setDomain("www.events-three.example");
		}

		settings.put("protocol", System.getProperty("afisha.server") == null ? protocol : "");
		settings.put("domain", System.getProperty("afisha.server", domain));
		settings.put("path", path);

		return this;
	}

	private UrlManager setProtocol(String name) {
		this.protocol = name;
		return this;
	}

	private UrlManager setPath(String name) {
		this.path = name;
		return this;
	}

	private UrlManager setDomain(String name) {
		this.domain = name;
		return this;
	}

	public String getFullURL(String urlPath) {
		return settings.get("protocol") + settings.get("domain") + "/"
				+ settings.get("path") + "/" + urlPath;
	}

	public String getInit() {
		return this.getFullURL("init.json");
	}

	public String getMain() {
		return this.getFullURL("");
	}

	public String getMoviesList() {
		return this.getFullURL("movies");
	}

	public String getMoviesSession(String date) {
		return this.getFullURL("afisha/movies?date=" + date);
	}

	public String getMoviesCinema(String count, String longitude,
			String latitude) {
		return this.getFullURL("catalog/cinema/?count=" + count + "&long="
				+ longitude + "&lat=" + latitude);
	}

	/**
	 * An empty date drops the query string; a null date is not equal to "", so it produces
	 * date=null.
	 */
	public String getTheatresRepertoireList(String date) {
		return "".equals(date) ? this.getFullURL("afisha/plays") : this
				.getFullURL("afisha/plays/?date=" + date);
	}

	public String getTheatres(String count, String longitude, String latitude) {
		return this.getFullURL("catalog/theatres/?count=" + count + "&long="
				+ longitude + "&lat=" + latitude);
	}

	public String getCinema(String id) {
		return this.getFullURL("cinema/" + id);
	}

	public String getTheatre(String id) {
		return this.getFullURL("theatres/" + id);
	}

	public String getMaterial(String id) {
		return this.getFullURL("materials/" + id);
	}

	public String getObject(String id) {
		return this.getFullURL("catalog/" + id);
	}

	public String getAnons(String name) {
		return this.getFullURL("afisha/" + name);
	}

	public String getArticles(String name) {
		return this.getFullURL("materials/" + name);
	}
	
	/**
	 * The query is percent-encoded as UTF-8, so a space becomes + and & becomes %26 and cannot
	 * split the query.
	 */
	public String getSearch(String query) {
		String queryString = null;
		try {
			queryString = URLEncoder.encode(query, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return this.getFullURL("search/?q=" + queryString);
	}

	public String getMovie(String id) {
		return this.getFullURL("movies/" + id);
	}

	public String getPlay(String id) {
		return this.getFullURL("plays/" + id);
	}

	/**
	 * Unlike the other getters this reads neither settings nor the city, using the property or the
	 * fixed host with the app path.
	 */
	public String getCssStyle() {
		return System.getProperty("afisha.server", "http://www.events-one.example") + "/app/main-android.css";
	}

	public String getAbout() {
		return this.getFullURL("about.php");
	}

	public String getAddNews() {
		return this.getFullURL("about_addnews.php");
	}

	public String getAddObject() {
		return this.getFullURL("about_addobject.php");
	}

	public String getMarketURL() {
		return this.marketURL;
	}

	/**
	 * The list of event types is fixed; only the date varies between calls.
	 */
	public String getAfisha(String date) {
		return this.getFullURL("afisha/?type=cinema,theatres,clubs,concerts,exhibitions,restaurants,misc&date="
				+date);
	}

}
