/*
 * Holds named constants only, with no behaviour: string keys, section and type codes matched
 * against text, and integer codes for row kinds, view states and request actions.
 */
package uz.AfishaMedia.afisha.system.core;

public class C {
	
	/**
	 * The three values are camel-case names, distinct from each other.
	 */
	public final static String ADV_IMG_URL  		    = "imgUrl";
	public final static String ADV_PREVIEW_URL  		= "previewUrl";
	public final static String ADV_CLICK_URL    		= "clickUrl";

	
	//KEYS FOR CONTROLLERS
	public final static String SYSTEM_SETTINGS			= "System_settings";
	public final static String SHARED_INIT_DATA			= "initData";
	public final static String SHARED_INIT_JSON			= "initJson";
	public final static String CONTROLLER_TYPE			= "anons_type";
	public final static String CONTROLLER_TITLE			= "anons_title";
	public final static String CONTROLLER_LINK			= "anons_link";
	public final static String TABS_PAGE				= "movies_page";
	
	public final static String MENU_TOP					= "menuTop";
	public final static String MENU_INDEX				= "menuIndex";
	public final static String MENU_ACTIVE  			= "menuActive";
	
	public final static String IS_CITY_CHANGE		 	= "isCityChange";
	public final static String CHANGE_CITY				= "change_city";
	public final static String IS_FIRST_START			= "firstStart";

	/**
	 * The three values differ from each other and from every other key in this group.
	 */
	public final static String SETTINGS_CITY_CODE 		= "cityCode";
	public final static String SETTINGS_LANG_CITY_CODE 	= "langCityCode";
	public final static String SETTINGS_LANG_PREFIX_CODE= "langPrefixCode";
	/**
	 * MATERIALS_TITLE and WEBVIEW_KEY_TITLE share the value "title", so both read and write the
	 * same entry wherever one store holds them.
	 */
	public final static String MATERIALS_TITLE			= "title";
	public final static String MATERIALS_URL			= "url";
	public final static String MATERIALS_ID				= "id";
	public final static String MATERIALS_TYPE			= "type";
	public final static String MATERIALS_MO_ID			= "mo_id";
	public final static String MATERIALS_OB_ID			= "ob_id";
	public final static String MATERIALS_PERMALINK		= "permalinkShare";
	
	public final static String MATERIALS_FROM_NOTIFICATION = "from_notification";
	public final static String MATERIALS_FROM_SEARCH    = "from_search";
	public final static String WEBVIEW_KEY_TITLE		= "title";
	public final static String WEBVIEW_KEY_LINK			= "link";
	
	/**
	 * Row kinds run from 0 to 14 with no gap and no repeat, so each can index an array of 15
	 * entries.
	 */
	public final static int AD_HEADER		= 0;
	public final static int AD_ADV			= 1;
	public final static int AD_BUTT			= 2;
	public final static int AD_MOVIE		= 3;
	public final static int AD_NEAR		    = 4;
	public final static int AD_REVIEWS		= 5;
	public final static int AD_TABLE		= 6;
	public final static int AD_TOP			= 7;
	public final static int AD_SHOW_MORE_MOVIE   = 8;
	public final static int AD_SHOW_MORE_REVIEW = 9;
	public final static int AD_ITEM				= 10;
	public final static int AD_REVIEWS_TOP		= 11;
	public final static int AD_SESSIONS		    = 12;
	public final static int AD_SESSIONS_HEAD	= 13;
	public final static int AD_CINEMA 			= 14;
	
	/**
	 * These values match the first path segment UrlManager uses for single items, as in movies/,
	 * plays/, catalog/ and materials/.
	 */
	public final static String SEARCH_TYPE_MOVIES			   = "movies";
	public final static String SEARCH_TYPE_PLAYS			   = "plays";
	public final static String SEARCH_TYPE_CATALOG			   = "catalog";
	public final static String SEARCH_TYPE_MATERIAL			   = "materials";
	
	/**
	 * Language "ru" and country "RU"; the date pattern writes a four-digit year, two-digit month
	 * and two-digit day joined by hyphens.
	 */
	public final static String CALENDAR_LANG				= "ru";
	public final static String CALENDAR_LOCALE				= "RU";
	public final static String CALENDAR_FORMAT  		    = "yyyy-MM-dd";
	public final static String CALENDAR_RESULT_KEY   		= "date";
	public final static String CALENDAR_EXTRAS_KEY_LANG     = "lang";
	public final static String CALENDAR_PICKED_DATE         = "stateDate";

	
	/**
	 * Each show code sits next to its hide partner, so the values 0 to 11 are all distinct and 7
	 * is not used.
	 */
	public final static int HIDE_CONN_ERROR      			    = 3; 
	public final static int SHOW_CONN_ERROR      				= 2;	
	public final static int SHOW_DATA_ERROR      				= 1;
	public final static int HIDE_DATA_ERROR      				= 0; 
	public final static int HIDE_PRELOADER       				= 5;
	public final static int SHOW_PRELOADER       				= 4;
	public final static int HIDE_ALL             				= 6;
	public final static int HIDE_NO_DATA      				 	= 9; 
	public final static int SHOW_NO_DATA      					= 8;

	public final static int SHOW_DATA_EMPTY      				= 10;
	public final static int HIDE_DATA_EMPTY      				= 11; 
	//LATITUDE AND LONGITUDE
	public final static String LONG								= "longitude";
	public final static String LAT								= "latitude";
	
	/**
	 * The two request codes differ, so a single result handler can tell them apart.
	 */
	public final static int  ACTION_VOICE_SEARCH				= 1;
	public final static int  ACTION_CALENDAR				    = 2;

	/**
	 * CODE_THEATRES and CODE_PLAY both hold "theatres", so a match on one also matches the other.
	 * CODE_MATERIALS equals SEARCH_TYPE_MATERIAL.
	 */
	public final static String CODE_HOME  						   			= "home";
	public final static String CODE_CINEMA  					   			= "cinema";
	public final static String CODE_THEATRES  					   			= "theatres";
	public final static String CODE_RESTAURANTS  				   			= "restaurants";
	public final static String CODE_CHILDREN  					   			= "children";
	public final static String CODE_GOROD  						   			= "gorod";
	public final static String CODE_SHOPS  						   			= "shops";
	public final static String CODE_SETTINGS  					   			= "settings";
	public final static String CODE_EDA  						   			= "eda";
	public final static String CODE_SEARCH  				       			= "search";
	public final static String CODE_MATERIALS                      			= "materials";
	public final static String CODE_FASHION                        			= "fashion";
	public final static String CODE_CLUBS						   			= "clubs";
	public final static String CODE_CONCERTS					   			= "concerts";
	public final static String CODE_PLAY						   			= "theatres";
	public final static String CODE_EXHIBITIONS                    			= "exhibitions";
	public final static String CODE_FEEDBACK					   			= "feedback";
	public final static String CODE_DAILYVIEW					   			= "dailyview";
	public final static String CODE_WEATHER						   			= "weather";
	public final static String CODE_LANG						   			= "lang";
	public final static String CODE_ERROR						  			= "error_core";
	public final static String MENU_CONTROLLER_TYPE_NEWS                    = "news";
	public final static String MENU_CONTROLLER_TYPE_ARTICLE                 = "articles";

}
