/*
 * Downloads an ad description in the background. doInBackground appends the params set through
 * setParam to the URL passed to execute, sends the request with stored cookies, and parses the XML
 * reply for clickUrl, logUrl and creativeUrl. onPostExecute then hands these three values to the
 * listener on the UI thread; any value not found, or not reached because of an error, is null.
 * setContext and setParam must be called before execute, since the cookie manager and the query
 * string are built in doInBackground.
 */
package uz.AfishaMedia.afisha.app.components.advertising;

import android.content.Context;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import uz.AfishaMedia.afisha.app.helpers.CookieManager;

public class AdvertisingTask extends AsyncTask<String, Void, Void> {

    private String clickUrl = null;
    private String logUrl = null;
    private String creativeUrl = null;
    private AdvertisingListener listener;
    private HashMap<String, String> params = new HashMap<String, String>();
    private Context context = null;

    /**
     * Params for Ad URL
     *
     * @param key   - URL param
     * @param value - URL param value
     */
    public void setParam(String key, String value) {
        params.put(key, value);
    }

    /**
     * Append the [params] map to the URL as a query string; the map is emptied
     *
     * @param url    string - Advertising URL
     * @param params map - query params
     * @return url with query string
     */
    protected String addParamsToUrl(String url, HashMap<?, ?> params) {
        if (!url.endsWith("?"))
            url += "?";


        List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
        Iterator it = params.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<?, ?> pairs = (Map.Entry<?, ?>) it.next();
            // Keys go through String.valueOf, values through toString; it.remove() empties the map
            // as each entry is consumed.
            nameValuePairs.add(new BasicNameValuePair(String.valueOf(pairs.getKey()), pairs.getValue().toString()));
            it.remove();
        }

        // format percent-encodes each pair in UTF-8 and joins the pairs with &, in HashMap
        // iteration order, which is not fixed. Example: /ad with {zoneid=5, source=Main} can give
        // /ad?zoneid=5&source=Main.
        String rsString = URLEncodedUtils.format(nameValuePairs, "utf-8");
        url += rsString;
        return url;
    }

    /**
     * Additional parsing xml for advertising
     *
     * @param myParser xml
     */
    public void parseXMLAndStoreIt(XmlPullParser myParser) {
        try {
            String text = null;
            String name = null;
            // Each closing tag takes the text of the last TEXT event. <logUrl>abc</logUrl> sets
            // logUrl to abc, and an empty element sets it to "".
            int event = myParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                // getName is null for TEXT events; it is only used in the END_TAG case.
                name = myParser.getName();
                switch (event) {
                    case XmlPullParser.START_TAG:
                        // An empty element keeps no text from before it.
                        text = "";
                        break;

                    case XmlPullParser.TEXT:
                        text = myParser.getText();
                        break;

                    case XmlPullParser.END_TAG:
                        if (name.equals("clickUrl")) {
                            clickUrl = text;
                        } else if (name.equals("logUrl")) {
                            logUrl = text;
                        } else if (name.equals("creativeUrl")) {
                            creativeUrl = text;
                        } else if (name.equals("name")) {
                        }
                        break;

                    default:
                        break;
                }
                event = myParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Void doInBackground(String... param) {
        URLConnection conn;
        InputStream stream;
        // A task cancelled before it starts reports three nulls.
        if (isCancelled()) {
            clickUrl = null;
            logUrl = null;
            creativeUrl = null;
        } else {
            try {
                CookieManager cm = new CookieManager(context);
                URL url = new URL(addParamsToUrl(param[0], params));

                conn = url.openConnection();
                // Read timeout 10 s and connect timeout 15 s.
                conn.setReadTimeout(10000 /*milliseconds*/);
                conn.setConnectTimeout(15000 /* milliseconds */);
                conn.setRequestProperty("User-Agent", "Afisha Android Client");
                // Cookies must be restored and attached before connect, because request headers
                // can no longer be set once the connection is open; the response cookies are
                // stored and saved only after connecting.
                cm.restore();
                cm.setCookies(conn);
                conn.connect();
                cm.storeCookies(conn);
                cm.save();
                stream = conn.getInputStream();

                XmlPullParser xparser;
                XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory.newInstance();
                xparser = xmlFactoryObject.newPullParser();
                xparser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
                // A null encoding lets the parser work out the encoding from the stream.
                xparser.setInput(stream, null);
                parseXMLAndStoreIt(xparser);
                stream.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public AdvertisingTask setListener(AdvertisingListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onPostExecute(Void result) {
        // The params map is dropped once the request is done.
        params = null;
        // Without a listener the parsed URLs are discarded.
        if (listener != null) {
            this.listener.onLoadAd(logUrl, creativeUrl, clickUrl);
        }
    }

    public void setContext(Context ctx) {
        this.context = ctx;
    }
}
