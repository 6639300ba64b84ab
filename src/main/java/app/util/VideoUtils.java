/*
 * Reads the duration and frame size of a local video file with MediaMetadataRetriever. Each method
 * creates its own retriever and releases it in finally. A file that does not exist gives 0. The
 * cache directory path is built once, when the class loads.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;

import app.context.CommonHelper;

import java.io.File;

public class VideoUtils {
    public static final String videoCacheDir;

    public static long getVideoDuration(Context context, String videoFile) {
        long duration = 0L;
        File video = new File(videoFile);
        if (video.exists()) {
            android.media.MediaMetadataRetriever mmr = new android.media.MediaMetadataRetriever();
            try {
                Uri nUri = Uri.fromFile(video);
                mmr.setDataSource(context, nUri);
                String sduration = mmr.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION);
                // A null or non-numeric metadata value makes parseLong throw. The catch below then
                // leaves duration at 0.
                duration = Long.parseLong(sduration);
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                // Release errors are printed and swallowed, so they never replace the computed
                // result.
                try { mmr.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
            }
            // METADATA_KEY_DURATION is in milliseconds, and the division truncates to whole
            // seconds, e.g. 90500 → 90.
            return duration / 1000;
        }
        return duration;
    }

    /**
     * Width and height come from decoding a frame (0 when none decodes); the retriever is released
     * also when setDataSource or the decode throws.
     */
    public static int getVideoWidth(Context context, String videoFile) {
        File video = new File(videoFile);
        int width = 0;
        if (video.exists()) {
            android.media.MediaMetadataRetriever mmr = new android.media.MediaMetadataRetriever();
            // Unlike getVideoDuration there is no catch here, so errors from setDataSource or
            // getFrameAtTime reach the caller.
            try {
                Uri nUri = Uri.fromFile(video);
                mmr.setDataSource(context, nUri);

                Bitmap bitmap = mmr.getFrameAtTime();
                width = bitmap == null ? 0 : bitmap.getWidth();
            } finally {
                try { mmr.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
            }
        }
        return width;
    }

    /**
     * Works like getVideoWidth and decodes its own frame, so reading both the width and the height
     * decodes the video twice.
     */
    public static int getVideoHeight(Context context, String videoFile) {
        File video = new File(videoFile);
        int height = 0;
        if (video.exists()) {
            android.media.MediaMetadataRetriever mmr = new android.media.MediaMetadataRetriever();
            try {
                Uri nUri = Uri.fromFile(video);
                mmr.setDataSource(context, nUri);

                Bitmap bitmap = mmr.getFrameAtTime();
                height = bitmap == null ? 0 : bitmap.getHeight();
            } finally {
                try { mmr.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
            }
        }
        return height;
    }

    static {
        // Built once at class load from the external storage root, the file separator and
        // "CPVideo".
        videoCacheDir = CommonHelper.INSTANCE.appendTwoStrings(
                new StringBuilder().append(Environment.getExternalStorageDirectory().toString()),
                File.separator, "CPVideo");
    }
}
