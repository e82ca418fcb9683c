/*
 * Sends an HTTP POST with URL-encoded form fields through the Apache HttpClient and keeps the
 * response body as text. Callers chain addParam calls, then call send, then read getResult. send
 * builds a fresh client with the connect and read timeouts from HttpConfig and shuts its
 * connection manager down afterwards, whether or not the request succeeded.
 */
package uz.AfishaMedia.afisha.system.api.json;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import uz.AfishaMedia.afisha.system.api.httpconfigs.HttpConfig;

public class RequestPost {
	
	String url;
	String responseBody="";
    /**
     * Fields are sent in the order they were added, and a name added twice is sent twice.
     */
    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

	public RequestPost(String url) {
		this.url=url;
	}

	public RequestPost addParam(String name,String value)
	{
		nameValuePairs.add(new BasicNameValuePair(name, value));
		return this;
	}
	
	public RequestPost  send(){
		try {
		    HttpParams httpParameters = new BasicHttpParams();
		    HttpConnectionParams.setConnectionTimeout(httpParameters, HttpConfig.CONN_WAIT_TIME);
		    HttpConnectionParams.setSoTimeout(httpParameters, HttpConfig.CONN_DATA_WAIT_TIME);
			   
		    DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
		    try {
		    	HttpPost httppost = new HttpPost(url);		    	
		    	
		    	// With no fields the request carries no body at all.
		    	if(nameValuePairs.size()>0){		   
		    		httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));
		    	}
		    	
		    	httppost.setHeader("Accept-Charset", "utf-8");
		    	HttpResponse response = httpclient.execute(httppost);		        
		        HttpEntity resEntity = response.getEntity();       
		        // A failed or bodiless request leaves responseBody unchanged, which is the empty
		        // string unless an earlier send on this object filled it.
		        if (resEntity != null) {    
		        	responseBody = EntityUtils.toString(resEntity);
					EntityUtils.toString(resEntity);		        	
		        }       
		    } catch (ConnectTimeoutException e) {
		            e.printStackTrace();    
		    } catch (Exception e) {
		    	e.getStackTrace();
		    } finally { 
		    	httpclient.getConnectionManager().shutdown();  
		    }    
		} catch (Exception e) {
			responseBody ="";
		}		
	      return this;
	}
	
	public String getResult() {
		return responseBody;
	}
}
