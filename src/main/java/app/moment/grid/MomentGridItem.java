/*
 * List item for a moment's photo grid whose image size is picked from the number of photos and
 * packed, with corner radius and placeholder, into one DraweeImageRequest.
 */
package app.moment.grid;

import app.image.DraweeImageRequest;
import com.obvovik.lanling.widget.momentgrid.MomentGridLayoutView;
import com.bellenor.coudui.R;

import java.util.ArrayList;

import app.display.DensityUtils;

/**
 * 动态图片宫格的数据项，图片尺寸由图片数量决定
 */
public class MomentGridItem implements base.ui.list.ViewItem {
    public static final int ITEM_SPACING = DensityUtils.dp2px(8.0F);
    public final ArrayList<String> urls;
    public final DraweeImageRequest imageOptions;
    public final String key;
    public String description;
    public final int spanCount;
    public final int columnCount;

    public MomentGridItem(String key, String description, ArrayList<String> photos) {
        this.key = key;
        this.urls = photos;
        this.description = description;

        int numOfPhotos = photos.size();
        // One photo uses defaultImageSize, two use twoColumnItemSize, and any other count, zero
        // included, uses threeColumnItemSize; the same value becomes both width and height, so the
        // request is square.
        columnCount = numOfPhotos == 1 ? MomentGridLayoutView.defaultImageSize : numOfPhotos == 2 ? MomentGridLayoutView.twoColumnItemSize : MomentGridLayoutView.threeColumnItemSize;
        spanCount = columnCount;
        DraweeImageRequest.Builder builder = new DraweeImageRequest.Builder();
        builder.width = columnCount;
        builder.height = spanCount;
        // The key doubles as the image source, and the 8 dp ITEM_SPACING converted to pixels
        // doubles as the corner radius.
        builder.setSource(key);
        builder.cornerRadius = ITEM_SPACING;
        builder.placeholderResId = R.drawable.icon_normal_empty;
        imageOptions = builder.build();
    }

    @Override
    public int getViewType() {
        return 0;
    }
}
