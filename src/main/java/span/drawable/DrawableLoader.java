/*
 * Turns an image reference string into a Drawable for Html image tags: it reads an optional size
 * suffix, then loads from app assets, a file path, a drawable resource name or the web. Local
 * sources are decoded to a Bitmap, scaled by getRealBitmp and returned with bounds set. Web URLs
 * instead get an empty LevelListDrawable at once, which DrawableTarget fills when Glide delivers
 * the image, sizing it with getRealSize and re-setting the text of textView. Without a suffix or
 * fixedHeight, images are sized 24 by 24 through DPUtil.dip2px.
 */
package span.drawable;

import android.content.Context;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.taobao.windvane.util.DPUtil;
import android.text.Html.ImageGetter;
import android.text.TextUtils;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class DrawableLoader implements ImageGetter {

    /**
     * Used for asset and drawable lookups and for the returned BitmapDrawable.
     */
    public Resources resources;
    public String packageName;
    /**
     * Glide requests are bound to this view, and its text is set again once a web image arrives.
     */
    public TextView textView;

    public DrawableLoader(TextView textView) {
        this.textView = textView;
        resources = textView.getResources();
        packageName = textView.getContext().getPackageName();
    }

    /** Height in px that images are drawn at (width from their aspect ratio); 0 when not fixed. */
    public int fixedHeight;

    /** A loader whose images are drawn height px high, e.g. to match the text size of textView. */
    public DrawableLoader(TextView textView, Context context, int height) {
        this.textView = textView;
        resources = context.getResources();
        packageName = context.getPackageName();
        fixedHeight = height;
    }

    /** The image of url (http(s), assets://, file://, drawable://); see {@link #getDrawable}. */
    public Drawable loadDrawable(String url) {
        return getDrawable(url);
    }


    @Override
    public Drawable getDrawable(String id) {
        Drawable wrapper = null;

        // Null or empty ids yield null, so no image is shown.
        if (TextUtils.isEmpty(id)) return null;

        int[] size = null;

        // an optional "_mb<width>x<height>mb" suffix gives the target size
        try {
            // For "a.png_mb40x20mb" the part after the last underscore is "mb40x20mb", trimmed to
            // "40x20" and parsed to size {40, 20}; a part without "x" or with non-numbers throws,
            // and the catch leaves size null.
            String sizeStr = id.substring(id.lastIndexOf("_") + 1);
            if (sizeStr.startsWith("mb") && sizeStr.endsWith("mb")) {
                sizeStr = sizeStr.substring(2, sizeStr.length() - 2);
                String[] wh = sizeStr.split("x");
                size = new int[2];
                size[0] = Integer.parseInt(wh[0]);
                size[1] = Integer.parseInt(wh[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            size = null;
        }
        if (size != null) {
            // The suffix is cut off only when it parsed, leaving the plain source address.
            id = id.substring(0, id.lastIndexOf("_"));
        }

        if (size == null || size.length == 0) {
            // With fixedHeight the width stays 0, so scaling derives it from the image's aspect
            // ratio.
            size = fixedHeight > 0 ? new int[]{0, fixedHeight} : new int[]{DPUtil.dip2px(24), DPUtil.dip2px(24)};
        }

        Bitmap bitmap = null;

        // An id with none of the four known prefixes leaves bitmap null and returns null.
        if (id.startsWith("assets://")) {
            String assetName = id.substring("assets://".length());
            Resources res = resources;
            bitmap = null;
            if (!TextUtils.isEmpty(assetName)) {

                InputStream is = null;
                AssetManager assetManager = res.getAssets();
                // The stream is closed in finally whatever happens; any failure, including running
                // out of memory, leaves bitmap null.
                try {
                    is = assetManager.open(assetName);
                    bitmap = BitmapFactory.decodeStream(is);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        } else if (id.startsWith("file://")) {
            String path = id.substring("file://".length());
            bitmap = BitmapFactory.decodeFile(path);

        } else if (id.startsWith("drawable://")) {
            String drawableIdStr = id.substring("drawable://".length());
            Resources res = resources;
            String packageName = this.packageName;
            bitmap = null;
            if (!TextUtils.isEmpty(drawableIdStr)) {

                try {
                    // The rest of the id is a resource name looked up among drawables of
                    // packageName; a drawable that is not a BitmapDrawable fails the cast, is
                    // caught and leaves bitmap null.
                    int drawableId = res.getIdentifier(drawableIdStr, "drawable", packageName);
                    Drawable d = res.getDrawable(drawableId);
                    bitmap = ((BitmapDrawable) d).getBitmap();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (id.startsWith("http://") || id.startsWith("https://")) {
            // Returned empty at once; DrawableTarget later adds the loaded image to it as level 1.
            LevelListDrawable levelDrawable = new LevelListDrawable();
            com.bumptech.glide.RequestBuilder<Drawable> request = com.bumptech.glide.Glide.with(textView).asDrawable();
            request.load(id);
            DrawableTarget target = new DrawableTarget(this, size, levelDrawable);
            request.into(target);
            return levelDrawable;
        }

        if (bitmap == null) {
            return null;
        }

        bitmap = getRealBitmp(bitmap, size);

        wrapper = new BitmapDrawable(resources, bitmap);

        Drawable drawable = wrapper;

        // Bounds match the scaled bitmap, giving the image its size in the text.
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());

        return drawable;
    }

    /**
     * Fills a side of size that is at most 0 from the drawable's intrinsic aspect ratio and writes
     * both sides into that same array, which is returned. For {0, 48} and a 100 by 50 image, width
     * becomes 100 / 50 * 48 = 96. Arrays not of length 2, or with no positive side, come back
     * unchanged.
     */
    int[] getRealSize(int[] size, Drawable drawable) {
        int[] newSize = size;
        if (size != null && size.length == 2) {
            if (size[0] > 0 || size[1] > 0) {
                int width = 0;
                int height = 0;


                if (size[0] > 0) {
                    width = size[0];
                }
                if (size[1] > 0) {
                    height = size[1];
                }

                int intrinsicWidth = drawable.getIntrinsicWidth();
                int intrinsicHeight = drawable.getIntrinsicHeight();

                width = width <= 0 ? (int) ((float) intrinsicWidth / intrinsicHeight * height) : width;
                height = height <= 0 ? (int) ((float) intrinsicHeight / intrinsicWidth * width) : height;

                newSize[0] = width;
                newSize[1] = height;
            }
        }
        return newSize;
    }

    /**
     * Same rule as getRealSize on the bitmap's pixel size, returning a filtered scaled copy; with
     * no positive side the bitmap itself is returned.
     */
    private Bitmap getRealBitmp(Bitmap bitmap, int[] size) {
        Bitmap result = null;

        if (size.length == 2) {
            if (size[0] > 0 || size[1] > 0) {
                int width = 0;
                int height = 0;


                if (size[0] > 0) {
                    width = size[0];
                }
                if (size[1] > 0) {
                    height = size[1];
                }

                int currentBmpWidth = bitmap.getWidth();
                int currentBmpHeight = bitmap.getHeight();

                width = width <= 0 ? (int) ((float) currentBmpWidth / currentBmpHeight * height) : width;
                height = height <= 0 ? (int) ((float) currentBmpHeight / currentBmpWidth * width) : height;

                result = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
        }

        if (result == null) {
            result = bitmap;
        }

        return result;
    }
}
