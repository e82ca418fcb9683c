/*
 * Shared timeout values, both 60000, for waiting on a connection and on its data.
 */
package uz.AfishaMedia.afisha.system.api.httpconfigs;

public class HttpConfig {

    //connection wait times
    public static final int CONN_WAIT_TIME = 60000;
    public static final int CONN_DATA_WAIT_TIME = 60000;
}
