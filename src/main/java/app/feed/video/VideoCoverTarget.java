/*
 * Glide target that, once a cover bitmap loads, shows it in the feed player's cover image and
 * resizes the player from the bitmap's own size together with the width and height given at
 * construction.
 */
package app.feed.video;

import android.graphics.Bitmap;

import com.obvovik.lanling.widget.player.FeedVideoPlayer;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 视频封面加载完成后显示到播放器上，并按封面尺寸调整
 */
public class VideoCoverTarget extends SimpleTarget<Bitmap> {
    public final FeedVideoPlayer player;
    public final int width;
    public final int height;

    public VideoCoverTarget(FeedVideoPlayer playerView, int w, int h) {
        player = playerView;
        width = w;
        height = h;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        player.coverImage.setImageBitmap(bitmap);
        player.fitVideoSize(bitmap.getWidth(), bitmap.getHeight(), width, height);
    }
}
