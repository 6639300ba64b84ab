package app.image.loader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import f.c0.a.s;
import f.c0.a.t;

import app.image.ImageLoader;

/**
 * Each call builds a fresh request from the shared Picasso instance and hands it straight to the
 * view, so no request state carries over between calls.
 */
public class PicassoImageLoader implements ImageLoader {
    @Override
    public void loadPlaceholder(Context context, int size, Drawable placeholder, ImageView view, Uri image) {
        Picasso picasso = Picasso.get();
        t creator = new t(picasso, image, 0);
        // Fails fast if the request was already marked as having no placeholder, rather than
        // silently overriding that choice.
        if (!creator.d) {
            throw new IllegalStateException("Already explicitly declared as no placeholder.");
        }
        creator.e = placeholder;
        creator.b.a(size, size);
        // The center-crop check must come after the size is set on the same data object, since
        // both settings live on it.
        s.b data = creator.b;
        if (data.g) {
            throw new IllegalStateException("Center crop can not be used after calling centerInside");
        }
        // Flags center crop, which the check above forbids once center-inside is set; the two are
        // mutually exclusive.
        data.e = true;
        // 17 is Gravity.CENTER
        data.f = 17;
        creator.a(view, null);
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
        t creator = new t(picasso, image, 0);
        creator.b.a(width, height);
        Picasso.Priority priority = Picasso.Priority.HIGH;
        s.b data = creator.b;
        // The priority is a constant, so these checks only fire if the request already carries a
        // priority.
        if (priority == null) {
            throw new IllegalArgumentException("Priority invalid.");
        }
        if (data.l != null) {
            throw new IllegalStateException("Priority already set.");
        }
        data.l = priority;
        // Center inside is refused once center crop is set, the reverse of the rule in
        // loadPlaceholder.
        if (data.e) {
            throw new IllegalStateException("Center inside can not be used after calling centerCrop");
        }
        data.g = true;
        creator.a(view, null);
    }
}
