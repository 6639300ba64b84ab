package app.profile.model;

import app.image.DraweeImageRequest;
import base.ui.list.ViewItem;

/**
 * One album photo of the profile editor, known by its URL; the row shows it through
 * {@link #imageRequest}.
 */
public class UrlImageItem implements ViewItem {

    public final String url;
    public final DraweeImageRequest imageRequest;

    @SuppressWarnings({"rawtypes", "unchecked"})
    public UrlImageItem(String url) {
        this.url = url;
        this.imageRequest = ((DraweeImageRequest.Builder) new DraweeImageRequest.Builder().setSource(url)).build();
    }

    public String getUrl() {
        return url;
    }

    /** The photo's source, the same as its URL. */
    public String getSrc() {
        return url;
    }

    public DraweeImageRequest getImageRequest() {
        return imageRequest;
    }

    @Override
    public int getViewType() {
        return 0;
    }
}
