/*
 * Holds one splash banner: the decoded image, its size, and the addresses for logging impressions
 * and clicks.
 */
package uz.AfishaMedia.afisha.vendors.init.controllers;

import android.graphics.Bitmap;

public class Adv {
    public int type = 0;
    public Bitmap image;
    public int width;
    public int height;

    public String logUrl;
    public String clickUrl;
    public String creativeUrl;
}
