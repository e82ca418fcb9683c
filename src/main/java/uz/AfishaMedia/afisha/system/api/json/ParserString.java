package uz.AfishaMedia.afisha.system.api.json;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import uz.AfishaMedia.afisha.system.api.httpconfigs.HttpConfig;

/**
 * Downloads a URL with a plain GET and returns the body as UTF-8 text.
 */
public class ParserString {

    /**
     * Gives "" when nothing came back, which JsonHelper treats as no data.
     */
    public String getData(String url) {
        String data = getDataHtml(url);
        return (data == null) ? "" : data;
    }

    /**
     * Gives null when the request fails or the server answers with an error code.
     */
    public String getDataHtml(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(HttpConfig.CONN_WAIT_TIME);
            conn.setReadTimeout(HttpConfig.CONN_DATA_WAIT_TIME);

            // getInputStream throws for 4xx and 5xx answers
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
