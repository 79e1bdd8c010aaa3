/*
 * Describes one shop reward and can fetch its icon from iconUrl in the background to show in an
 * ImageView. The downloaded bitmap is kept in iconHolder, so later calls to loadIt skip the
 * download.
 */
package eu.melviro.holders;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import eu.melviro.Interface.ImageLoader;
import eu.melviro.R;

import java.io.Serializable;

public class RewardHolder implements Serializable
{
    public String title;
    public String subtitle;
    public String cost;
    public int price;
    public String iconUrl;
    public Bitmap iconHolder;
    public RewardHolder(String title, String subtitle, String cost, int price, String iconUrl)
    {
        this.title = title;
        this.subtitle = subtitle;
        this.price = price;
        this.cost = cost;
        this.iconUrl = iconUrl;

    }

    public void loadIt(final ImageView imageView)
    {
        // Once a bitmap is cached, this returns without touching imageView, so the caller has to
        // put the cached iconHolder on the view itself.
        if(iconHolder!=null) return;
        new AsyncTask<Void, Void, Void>()
        {
            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params)
            {
                // Runs off the main thread; a null result from the loader makes the post step show
                // the default gift image.
                iconHolder = ImageLoader.LoadImage(iconUrl);

                return null;
            }

            // onPostExecute runs on the main thread, where the ImageView can be updated.
            @Override
            protected void onPostExecute(Void result)
            {
                super.onPostExecute(result);
                if(iconHolder == null)
                {
                    Log.d("SHOPTEST", "IMAGE DEF SET!");
                    imageView.setImageResource(R.drawable.appnext_gift);
                }
                else
                {
                    Log.d("SHOPTEST", "IMAGE SET!");
                    imageView.setImageBitmap(iconHolder);
                }
            }

        }.execute();
    }

}
