package com.obvovik.lanling.feature.chat.entity.video;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.io.File;

import in.srain.cube.request.JsonData;

/**
 * A local video picked or recorded for a chat message: its file, its length and the size facts
 * the message carries as "thumbnailInfo" (width, height, duration) so the bubble can be laid out
 * before the video is loaded.
 */
public class VideoModel {

    public final String filePath;
    public final long duration;
    public final JsonData thumbnailInfo;

    private VideoModel(String filePath, long duration, JsonData thumbnailInfo) {
        this.filePath = filePath;
        this.duration = duration;
        this.thumbnailInfo = thumbnailInfo;
    }

    /**
     * Reads the video at {@code path}; null when the path is empty or names no file. A size the
     * file does not tell is left out of thumbnailInfo.
     */
    public static VideoModel create(String path, Number duration) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        long length = duration == null ? 0L : duration.longValue();
        JsonData info = JsonData.newMap();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            int width = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int rotation = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            // A video recorded upright is stored sideways with a 90/270 rotation: swap to the
            // size it is shown at.
            if (rotation == 90 || rotation == 270) {
                int swap = width;
                width = height;
                height = swap;
            }
            if (width > 0 && height > 0) {
                info.put("width", width);
                info.put("height", height);
            }
            if (length <= 0) {
                length = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        info.put("duration", length);
        return new VideoModel(path, length, info);
    }

    private static int parse(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
