/*
 * Base for background tasks that fetch an XML document by HTTP GET and pass a pull parser over it
 * to parseXMLAndStoreIt. Callers add query parameters with setParam and start the task with the
 * base URL as its first argument. doInBackground appends the parameters, connects and parses off
 * the main thread; parseXMLAndStoreIt is empty here, so a subclass overrides it to read the
 * document and set parsingComplete. onPostExecute then drops the parameters and calls onComplete
 * only when that flag is true.
 */
package uz.AfishaMedia.afisha.system.api.xml;

import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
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

public abstract class ParserXml extends AsyncTask<String, Void, Void> {
	private HashMap<String, String> params = new HashMap<String, String>();		
	public boolean parsingComplete = false;
	private XmlPullParserFactory xmlFactoryObject;
	
	public void setParam(String key, String value)
	{
		params.put(key, value);
	}
	protected String addParamsToUrl(String url,HashMap<?,?> paramMap){
		if(!url.endsWith("?"))
			url += "?";		 

		List<NameValuePair> pairList = new LinkedList<NameValuePair>();
		Iterator<?> it = paramMap.entrySet().iterator();
		    while (it.hasNext()) {
		        @SuppressWarnings("unchecked")
				Map.Entry<String,String> entry = (Map.Entry<String,String>)it.next();
				pairList.add(new BasicNameValuePair(String.valueOf(entry.getKey()),entry.getValue().toString()));		        
		        it.remove(); // empties the map as it is read
		    }		 

		String paramString = URLEncodedUtils.format(pairList, "utf-8");		 

		url += paramString;
		return url;
	}	
	
	public void parseXMLAndStoreIt(XmlPullParser myParser) {		
		
	}
	
	protected Void doInBackground(String... param) {
		
		HttpURLConnection conn = null;
		
		try {
			URL url = new URL(addParamsToUrl(param[0], params));
			conn = (HttpURLConnection) url.openConnection(); 
			// Both the connect and read timeouts are 40 seconds.
			conn.setReadTimeout(40000 /* milliseconds */); 
			conn.setConnectTimeout(40000 /* milliseconds */);
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			conn.setRequestProperty("User-Agent", "Afisha Android Client");
			conn.connect();   
			
			InputStream stream = conn.getInputStream(); 

			xmlFactoryObject = XmlPullParserFactory.newInstance();
			XmlPullParser xparser = xmlFactoryObject.newPullParser();								
  
			xparser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);      
			xparser.setInput(stream, null);  
			
			parseXMLAndStoreIt(xparser);
			stream.close();
			conn.disconnect();
		} catch (Exception e) {
			 if(conn != null) {
				 conn.disconnect();
			 }
			 e.printStackTrace();
		}
		
		return null;
	}

	@Override
	protected void onPreExecute() {

	}
	@Override
	protected void onPostExecute(Void result)
	{
		// After this, setParam would throw NullPointerException, so each instance serves a single
		// request.
		params = null;
	
		if(parsingComplete)
			onComplete();
	}
	protected void onComplete()
	{
		
	}
}
