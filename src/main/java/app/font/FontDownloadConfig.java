/*
 * Configures EmojiCompat with a metadata loader that starts FontLoadTask on a new thread. When no
 * cached cp.ttf exists, downloadFont fetches the emoji font with the shared OkHttp client and
 * writes it to cp.ttf in the app directory. It then builds a MetadataRepo from that file's
 * Typeface and from the downloaded bytes. Each outcome is reported through the EmojiCompat
 * callback, either onLoaded or onFailed.
 */
package app.font;

import android.content.Context;
import android.graphics.Typeface;

import app.network.api.HttpClients;
import app.permission.dialog.CollectionUtils;

import androidx.emoji.text.EmojiCompat;
import androidx.emoji.text.MetadataRepo;

import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;


public class FontDownloadConfig extends EmojiCompat.Config {

    /**
     * Keeps the application context rather than the context passed in, so the loader does not hold
     * on to an activity.
     */
    public static class ContextHolder implements EmojiCompat.MetadataRepoLoader {
        public final Context context;

        public ContextHolder(Context context2) {
            this.context = context2.getApplicationContext();
        }

        @Override
        public void load(EmojiCompat.MetadataRepoLoaderCallback callback) {
            // The font is read or downloaded off the main thread.
            new Thread(new FontLoadTask(this, callback), "EmojiCompatFontLoad").start();
        }
    }

    public FontDownloadConfig(Context context) {
        super(new ContextHolder(context));
    }

    /**
     * Uses blocking execute calls, so it must run on the loader thread and not the main thread.
     */
    public static void downloadFont(Context context, EmojiCompat.MetadataRepoLoaderCallback callback) throws Exception {
        Request.Builder builder = new Request.Builder();
        builder.url("https://res-cdn.example/res/NotoColorEmojiCompat.ttf");
        Request request = builder.build();
        Response fileResponse = null;
        Response bytesResponse = null;
        // The font is requested twice: once for the metadata bytes, once to write it to disk.
        try {
            // If this request fails the error is reported and the method returns.
            bytesResponse = HttpClients.client.newCall(request).execute();
        } catch (IOException ioException) {
            ioException.printStackTrace();
            callback.onFailed(ioException);
            return;
        }
        try {
            // If this second call fails, the first response's body is closed before returning,
            // since the finally block below is not reached yet.
            fileResponse = HttpClients.client.newCall(request).execute();
        } catch (IOException ioException2) {
            ioException2.printStackTrace();
            callback.onFailed(ioException2);
            bytesResponse.body().close();
            return;
        }
        // The same directory and file name that FontLoadTask checks, so a later start reads the
        // font from disk instead of downloading it.
        String dirPath = CollectionUtils.getDirPath(context, false);
        File file = new File(dirPath, "cp.ttf");
        try {
            // Any non-2xx status on either response fails the load without writing the file. The
            // message shows both codes, for example "HTTP 404/200"; the finally block still closes
            // both bodies.
            if (!fileResponse.isSuccessful() || !bytesResponse.isSuccessful()) {
                callback.onFailed(new IOException("Font download failed: HTTP "
                        + fileResponse.code() + "/" + bytesResponse.code()));
                return;
            }
            try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                sink.writeAll(fileResponse.body().source());
            }
            // bytes() reads the whole second body into memory.
            ByteBuffer wrap = ByteBuffer.wrap(bytesResponse.body().bytes());
            try {
                Typeface createFromFile = Typeface.createFromFile(file);
                // duplicate gives the metadata reader its own position, independent of wrap.
                ByteBuffer duplicate = wrap.duplicate();
                callback.onLoaded(MetadataRepo.create(createFromFile, duplicate));
            } catch (Throwable th) {
                th.printStackTrace();
                callback.onFailed(th);
            }
        } finally {
            // Bodies are closed after the callback runs, and also when an exception is thrown above.
            bytesResponse.body().close();
            fileResponse.body().close();
        }
    }
}
