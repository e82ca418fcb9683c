/*
 * Hands a stored path and view to the shared image loader when the task is executed. The call sits
 * in onPreExecute, which AsyncTask runs on the thread calling execute before the background step,
 * and the background step returns null without doing any work.
 */
package uz.AfishaMedia.afisha.app.components.imageloader;

import android.os.AsyncTask;
import android.widget.ImageView;

import uz.AfishaMedia.afisha.app.helpers.images.ImagesLoad;

public class ImageAsync extends AsyncTask<ImageView, Void, Void>
{
    ImageView image;
    ImagesLoad imgLoader;
    String path;
    
    public ImageAsync(ImageView image, ImagesLoad imgLoader, String path) {
        this.image = image;
        this.imgLoader = imgLoader;
        this.path = path;
    }

    @Override
    protected Void doInBackground(ImageView... images)
    {
        return null;
    }
    
    @Override
    protected void onPreExecute()
    {
    	imgLoader.DisplayImage(this.path, 0, this.image);
    }

    
    @Override
    protected void onPostExecute(Void result)
    {
    	
    }
}
