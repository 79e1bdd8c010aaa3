/*
 * Downloads bitmaps over HTTP and caches them in a static map keyed by URL. LoadImage and get both
 * strip backslashes and turn an address starting with "//" into one starting with "http:".
 * LoadImage returns a cached bitmap, or else calls load, which fetches the image and stores the
 * result. A failed download gives null, and that null is stored too, so a later LoadImage call
 * tries the download again.
 */
package eu.melviro.Interface;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

public abstract class ImageLoader {
    public static Bitmap LoadImage(String s) {
        if (s == null) return null;
        s = s.replace("\\", "");

        // Math.min keeps strings shorter than two characters from throwing in substring.
        String prefix = s.substring(0, Math.min(2, s.length()));
        if (prefix.equals("//")) {
            s = "http:" + s;
        }
        return get(s)!=null?get(s): load(s);
    }

    public static HashMap<String, Bitmap> bitmaps = new HashMap<>();

    /**
     * Uses the URL as given, without normalizing it; being synchronized, it runs only one download
     * at a time.
     */
    public static synchronized Bitmap load(String s){
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // A sample size of 1 decodes at full resolution.
        bmOptions.inSampleSize = 1;
        Bitmap bm = loadBitmap(s, bmOptions);
        bitmaps.put(s, bm);
        return bm;
    }

    public static Bitmap get(String s) {
        if (s == null) return null;
        s = s.replace("\\", "");

        String prefix = s.substring(0, Math.min(2, s.length()));
        if (prefix.equals("//")) {
            s = "http:" + s;
        }
        return bitmaps.get(s);
    }
    public static Bitmap loadBitmap(String URL, BitmapFactory.Options options) {
        Bitmap bitmap = null;
        InputStream in;
        try {
            in = OpenHttpConnection(URL);
            bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
        } catch (Exception e) {

        }
        return bitmap;
    }


    /**
     * Returns null unless the GET answers 200 (HTTP_OK), and connection errors are ignored, so
     * callers get either a stream or null.
     */
    private static InputStream OpenHttpConnection(String strURL) throws IOException {
        InputStream inputStream = null;
        URL url = new URL(strURL);
        URLConnection conn = url.openConnection();

        try {
            HttpURLConnection httpConn = (HttpURLConnection) conn;
            httpConn.setRequestMethod("GET");
            httpConn.connect();
            if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputStream = httpConn.getInputStream();
            }
        } catch (Exception ignored) {
        }
        return inputStream;
    }

}
