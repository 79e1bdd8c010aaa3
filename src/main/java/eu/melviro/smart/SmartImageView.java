package eu.melviro.smart;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import eu.melviro.Interface.ImageLoader;

/**
 * ImageView that shows a picture from a URL. The download runs on its own thread through
 * ImageLoader's cache; the bitmap is set on the UI thread.
 */
public class SmartImageView extends ImageView {

    public SmartImageView(Context context) {
        super(context);
    }

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(String url) {
        setImage(new WebImage(url));
    }

    public void setImage(final SmartImage image) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread() {
            public void run() {
                final Bitmap bitmap = image.getBitmap(getContext());
                // A failed or missing picture leaves whatever the view already shows.
                if (bitmap != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            setImageBitmap(bitmap);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * A picture at a URL. Null and one-character strings give no bitmap, since ImageLoader
     * needs at least two characters to tell a protocol-relative URL.
     */
    public static class WebImage implements SmartImage {
        private String url;

        public WebImage(String url) {
            this.url = url;
        }

        @Override
        public Bitmap getBitmap(Context context) {
            if (url == null || url.length() < 2) return null;
            return ImageLoader.LoadImage(url);
        }
    }
}
