package app.image.loader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import com.squareup.picasso.RequestCreator;

import app.image.ImageLoader;

/**
 * Each call builds a fresh request from the shared Picasso instance and hands it straight to the
 * view, so no request state carries over between calls.
 */
public class PicassoImageLoader implements ImageLoader {
    @Override
    public void loadPlaceholder(Context context, int size, Drawable placeholder, ImageView view, Uri image) {
        Picasso picasso = Picasso.get();
        RequestCreator creator = picasso.load(image);
        // placeholder() fails fast if the request was already marked as having no placeholder.
        creator.placeholder(placeholder);
        creator.resize(size, size);
        // Center crop is forbidden once center-inside is set; the two are mutually exclusive.
        // Gravity.CENTER (17) is the crop gravity.
        creator.centerCrop(17);
        creator.into(view);
    }

    @Override
    public void loadWithPlaceholder(Context context, int size, Drawable placeholder, ImageView view, Uri image) {
        loadPlaceholder(context, size, placeholder, view, image);
    }

    @Override
    public void loadWithResize(Context context, int width, int height, ImageView view, Uri image) {
        loadResized(context, width, height, view, image);
    }

    @Override
    public void loadResized(Context context, int width, int height, ImageView view, Uri image) {
        Picasso picasso = Picasso.get();
        // The image is resized to exactly width by height, e.g. 200 by 100, and not kept square as
        // in loadPlaceholder.
        RequestCreator creator = picasso.load(image);
        creator.resize(width, height);
        // priority() refuses a second priority; center inside is refused once center crop is set.
        creator.priority(Picasso.Priority.HIGH);
        creator.centerInside();
        creator.into(view);
    }
}
