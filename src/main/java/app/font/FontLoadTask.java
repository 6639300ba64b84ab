/*
 * Runs on the EmojiCompat loader thread. If cp.ttf already exists in the app directory, builds a
 * MetadataRepo from that file's Typeface and from a stream over the same file. If it does not
 * exist, hands the work to FontDownloadConfig.downloadFont with the same callback. Failures on
 * either path go to the callback's onFailed.
 */
package app.font;

import android.graphics.Typeface;

import app.permission.dialog.CollectionUtils;

import java.io.File;
import java.io.FileInputStream;

import androidx.emoji.text.EmojiCompat;
import androidx.emoji.text.MetadataRepo;

public class FontLoadTask implements Runnable {
    public final EmojiCompat.MetadataRepoLoaderCallback callback;
    public final FontDownloadConfig.ContextHolder holder;

    public FontLoadTask(FontDownloadConfig.ContextHolder holder2, EmojiCompat.MetadataRepoLoaderCallback callback2) {
        this.holder = holder2;
        this.callback = callback2;
    }

    @Override
    public void run() {
        try {
            FontDownloadConfig.ContextHolder contextHolder = this.holder;
            File file = new File(CollectionUtils.getDirPath(contextHolder.context, false), "cp.ttf");
            // downloadFont reports its own outcome to the callback, so this path returns right
            // after it.
            if (!file.exists()) {
                FontDownloadConfig.downloadFont(this.holder.context, this.callback);
                return;
            }
            FontDownloadConfig.ContextHolder contextHolder2 = this.holder;
            File file2 = new File(CollectionUtils.getDirPath(contextHolder2.context, false), "cp.ttf");
            try {
                // The stream opened here is read by MetadataRepo.create and closed once it returns.
                try (FileInputStream stream = new FileInputStream(file2)) {
                    this.callback.onLoaded(MetadataRepo.create(Typeface.createFromFile(file2), stream));
                }
            } catch (Throwable e) {
                e.printStackTrace();
                this.callback.onFailed(e);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            this.callback.onFailed(e2);
        }
    }
}
