package app.font;

import android.content.Context;
import android.graphics.Typeface;

import app.network.api.HttpClients;
import app.permission.dialog.CollectionUtils;

import c2.a0;
import c2.e0;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import r1.m.a.a_2;
import r1.m.a.a_2$a_3$a;
import r1.m.a.e;
import r1.m.a.i;

public class FontDownloadConfig extends a_2.c {

    /**
     * Holds the application context instead of the passed one, so an Activity is not kept alive by
     * the font config.
     */
    public static class ContextHolder implements a_2.f_2 {
        public final Context context;

        public ContextHolder(Context context2) {
            this.context = context2.getApplicationContext();
        }
    }

    public FontDownloadConfig(Context context) {
        super(new ContextHolder(context));
    }

    /**
     * Blocking network call; must not run on the main thread.
     */
    public static void downloadFont(Context context, a_2.g callback) throws Exception {
        a0.a_2 builder = new a0.a_2();
        builder.b("https://res-cdn.example/res/NotoColorEmojiCompat.ttf");
        a0 request = builder.a();
        e0 fileResponse = null;
        e0 bytesResponse = null;
        // The font is requested twice: once for the metadata bytes, once to write it to disk.
        try {
            // If this request fails the error is reported but execution continues, and
            // bytesResponse stays null, so the wrap below throws NullPointerException.
            bytesResponse = HttpClients.newCall(request).execute();
        } catch (IOException ioException) {
            ioException.printStackTrace();
            ((a_2$a_3$a) callback).this$0.a.a(ioException);
        }
        try {
            fileResponse = HttpClients.newCall(request).execute();
        } catch (IOException ioException2) {
            ioException2.printStackTrace();
            ((a_2$a_3$a) callback).this$0.a.a(ioException2);
        }
        // Writes into the same directory and "cp.ttf" name that FontLoadTask checks, so later runs
        // load from disk.
        String dirPath = CollectionUtils.getDirPath(context, false);
        File file = new File(dirPath, "cp.ttf");
        x1.y.b.a(x1.y.b.a(file)).a(fileResponse.h.source());
        ByteBuffer wrap = ByteBuffer.wrap(bytesResponse.h.bytes());
        try {
            Typeface createFromFile = Typeface.createFromFile(file);
            // A duplicate is used so moving its position leaves the original buffer's position at
            // zero.
            ByteBuffer duplicate = wrap.duplicate();
            duplicate.position((int) p1.a.a.a.a.a_2.a(new e(duplicate)).a);
            callback.a(new i(createFromFile, r1.a0.a.a.b.a(duplicate)));
        } catch (Throwable th) {
            th.printStackTrace();
            ((a_2$a_3$a) callback).this$0.a.a(th);
        }
        // Bodies are closed only after the callback runs; an exception earlier in this method
        // leaves both open.
        bytesResponse.h.close();
        fileResponse.h.close();
    }
}
