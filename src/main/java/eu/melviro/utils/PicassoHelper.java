/*
 * Fluent wrapper around Picasso. with creates an instance that holds the context, and the setters
 * store a URL, a file and a target view. load or loadFile then starts the request into that view,
 * using the launcher icon as the error image.
 */
package eu.melviro.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import eu.melviro.R;

import java.io.File;

public class PicassoHelper {
    private Context context;
    private String imageUrl;
    private ImageView imageView;
    private File imageFile;

    public static PicassoHelper with(Context context) {

        PicassoHelper helper = null;

        try {
            // The instance is created reflectively. A failure is logged and then raised as a
            // RuntimeException, so callers never receive null.
            helper = PicassoHelper.class.newInstance();
            helper.context = context;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        if (helper == null)
            throw new RuntimeException("Picasso Helper creation failed");

        return helper;
    }

    public PicassoHelper setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public PicassoHelper setImageFile(File imageFile) {
        this.imageFile = imageFile;
        return this;
    }

    public PicassoHelper setImageView(ImageView imageView) {
        this.imageView = imageView;
        return this;
    }

    public PicassoHelper load() {
        // The setters must run first. A null or empty URL starts no request and leaves the view
        // unchanged.
        if (!TextUtils.isEmpty(imageUrl))
            Picasso.with(context).load(imageUrl).error(R.mipmap.ic_launcher).into(imageView);
        return this;
    }

    public PicassoHelper loadFile() {
        // Unlike load, this also shows the launcher icon while the file is loading. A null file is
        // skipped.
        if (imageFile != null)
            Picasso.with(context).load(imageFile)
                    .error(R.mipmap.ic_launcher)
                    .placeholder(R.mipmap.ic_launcher)
                    .into(imageView);
        return this;
    }

}
