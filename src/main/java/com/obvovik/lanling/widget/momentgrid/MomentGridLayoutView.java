/*
 * Shows a feed's media inside one frame: a single fixed-size image, a grid RecyclerView for
 * several images, or a video player. bindMoment is the entry point. It first drops any earlier
 * player. It then either shows the video or calls setGridNum followed by setData. That order
 * matters: setGridNum picks the visible child and the column count, and setData then fills that
 * child or hides the whole frame. Image clicks go through itemClickListener, which reads the
 * MomentGridItem stored as the clicked view's tag. The size constants and viewWidth are static and
 * shared by every instance.
 */
package com.obvovik.lanling.widget.momentgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obvovik.base.view.list.SafeGridLayoutManager;
import com.obvovik.lanling.feature.moment.model.Feed;
import com.obvovik.lanling.router.Router;

import app.core.ActivityTracker;
import app.ui.click.decoration.GridSpacingDecoration;
import app.moment.card.UserCardItem;
import app.image.ImageLoader;
import app.moment.grid.MomentGridItem;
import app.moment.grid.MomentGridImageItem;
import app.util.ViewUtils;
import app.track.ClickTracker;
import app.display.DensityUtils;
import app.list.ListAdapter2;

import java.util.List;

public class MomentGridLayoutView extends FrameLayout {
    public static final String TAG = MomentGridLayoutView.class.getSimpleName();
    /**
     * 一张图片的友情设置
     */
    public static final int singleImageSize = DensityUtils.dp2px(188);
    /**
     * Screen width minus 112dp; on a 1080px-wide screen at 3px per dp that is 1080 - 336 = 744px.
     */
    public static final int gridWidth = DensityUtils.INSTANCE.getScreenWidth() - DensityUtils.dp2px(112);
    public static final int defaultImageSize = singleImageSize;
    private static final int decoWidth = DensityUtils.dp2px(2);
    private static final int padding = DensityUtils.dp2px(4);
    /**
     * Two columns share the width less one 4dp gap: with gridWidth 744px and padding 12px, (744 -
     * 12) / 2 = 366px each.
     */
    public static final int twoColumnItemSize = (gridWidth - padding) / 2;
    /**
     * Three columns leave 6dp for the two gaps: (744 - 18) / 3 = 242px each at 3px per dp.
     */
    public static final int threeColumnItemSize = (gridWidth - DensityUtils.dp2px(6)) / 3;
    /**
     * Static, so the width measured for the first video is reused by every instance; 0 means not
     * measured yet.
     */
    public static int viewWidth = 0;

    /**
     * Opens the photo viewer for the item tagged on the clicked view, using the currently started
     * activity. Nothing opens if either the tag or the activity is null, but the click is still
     * tracked.
     */
    public final View.OnClickListener itemClickListener = view -> {
        ClickTracker.trackViewClick(view);
        MomentGridItem item = ViewUtils.getTypedTag(view, MomentGridItem.class);
        FragmentActivity activity = ActivityTracker.getInstance().getStartedActivity();
        if (item != null && activity != null) {
            Router.Companion.getInstance().openMomentPhoto(activity, item.key, item.urls, item.description);
        }
    };
    public SimpleDraweeView singleImageView;
    public RecyclerView recyclerView;
    public ListAdapter2<MomentGridItem> adapter;
    public GridSpacingDecoration gridSpacingDecoration = new GridSpacingDecoration(0, 4, 4, false);

    //---------------------------------------------------- 视频播放插件---------------------------------------------------//
    public CircleFriendVideoPlayer circleFriendVideoPlayer = null;

    public MomentGridLayoutView(Context context) {
        this(context, null);
    }

    public MomentGridLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both children are built in code: a centre-cropped image, square at singleImageSize, and a
     * wrap-content grid with nested scrolling off. The grid gets no layout manager here;
     * setGridNum supplies one.
     */
    public MomentGridLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        singleImageView = new SimpleDraweeView(getContext());
        GenericDraweeHierarchy singleImageDraweeHierarchy = singleImageView.getHierarchy();
        singleImageDraweeHierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);

        recyclerView = new RecyclerView(getContext());
        LayoutParams recyclerlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        recyclerView.setLayoutParams(recyclerlp);

        adapter = new ListAdapter2<>();
        adapter.registerViewHolder(0, null, MomentGridImageItem.class, 9);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

        LayoutParams lp1 = new LayoutParams(singleImageSize,singleImageSize);
        addView(singleImageView,lp1);
        addView(recyclerView);
        singleImageView.setOnClickListener(itemClickListener);
    }

    /**
     * For one item, item.spanCount and item.columnCount become the image's width and height, and
     * the item is set as the tag that itemClickListener reads. For two or more items, the adapter
     * takes the whole list. A null or empty list hides the frame.
     */
    private void setData(List<MomentGridItem> list) {
        if (list != null && list.size() > 0) {
            setVisibility(VISIBLE);
            if (list.size() == 1) {
                MomentGridItem item = list.get(0);
                LayoutParams lp = new LayoutParams(item.spanCount, item.columnCount);
                singleImageView.setLayoutParams(lp);
                ImageLoader.load(singleImageView, item.imageOptions);
                ViewUtils.setTypedTag(singleImageView, item);
            } else {
                adapter.setItems(list);
                adapter.notifyDataSetChanged();
            }
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Two or four images use two columns, so four make a 2x2 block. Any other count uses three, so
     * five fill one row of three and one row of two.
     */
    private void setGridNum(int gridNum) {
        if (gridNum == 1) {
            recyclerView.setVisibility(GONE);
            singleImageView.setVisibility(VISIBLE);
        } else {
            recyclerView.setVisibility(VISIBLE);
            singleImageView.setVisibility(GONE);
            recyclerView.setTag(getTag());
            int spanCount = gridNum == 4 || gridNum == 2 ? 2 : 3;
            SafeGridLayoutManager gridLayoutManager = new SafeGridLayoutManager(getContext(), spanCount);
            // Removing before adding keeps a single decoration when a recycled view is bound
            // again, and lets the new span count apply.
            recyclerView.removeItemDecoration(gridSpacingDecoration);
            gridSpacingDecoration.setSpanCount(spanCount);
            recyclerView.addItemDecoration(gridSpacingDecoration);
            recyclerView.setLayoutManager(gridLayoutManager);
        }
    }

    /**
     * Expects a non-null image list. An empty list still runs setGridNum(0), which picks three
     * columns, before setData hides the frame.
     */
    public void bindMoment(UserCardItem item, int position) {
        List<MomentGridItem> list = item.getFeed().getImageGridList();
        //隐藏视窗
        if (circleFriendVideoPlayer != null) {
            // A rebound view may still hold the previous feed's player, which would otherwise stay
            // stacked under the new one.
            removeView(circleFriendVideoPlayer);
            circleFriendVideoPlayer = null;
        }
        if (item.getFeed().isVideo()) {
            recyclerView.setVisibility(GONE);
            singleImageView.setVisibility(GONE);
            setVisibility(VISIBLE);
            // With no cached width the player would be bound at width 0. Posting waits until after
            // layout, when getWidth() returns the measured size.
            if (viewWidth == 0) {
                post(() -> {
                    if (getContext() == null) {
                        return;
                    }
                    // A task posted by another instance may already have stored a width; the first
                    // one measured is kept.
                    if (viewWidth == 0) {
                        viewWidth = getWidth();
                    }
                    showVideo(item, position);
                });
            } else {
                showVideo(item, position);
            }
        } else {
            //根据url数量决定展示的item
            setGridNum(list.size());
            setData(list);
        }
    }

    /**
     * Adds a new player on top of the other children on each call. It is bound at the cached
     * viewWidth and a fixed 150dp height. A null item leaves an unbound player attached.
     */
    public final void showVideo(UserCardItem item, int position) {
        int viewHeight = DensityUtils.dp2px(150);
        circleFriendVideoPlayer = new CircleFriendVideoPlayer(getContext());
        addView(circleFriendVideoPlayer);
        if (item != null) {
            Feed feed = item.getFeed();
            circleFriendVideoPlayer.bindVideo(viewWidth, viewHeight,
                    position, feed.getVideoUrl(), feed.getVideoImage(),
                    feed.getId(), feed.getW(), feed.getH());
        }
    }
}
