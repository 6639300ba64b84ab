// Stand-in for androidx.emoji's MetadataRepo (androidx.emoji:emoji is not served): holds the
// loaded emoji typeface and the raw font metadata bytes; nothing is parsed.
package androidx.emoji.text;

import android.graphics.Typeface;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class MetadataRepo {
    private final Typeface mTypeface;
    private final ByteBuffer mMetadata;

    private MetadataRepo(Typeface typeface, ByteBuffer metadata) {
        mTypeface = typeface;
        mMetadata = metadata;
    }

    public static MetadataRepo create(@NonNull Typeface typeface, @NonNull InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = inputStream.read(buffer)) > 0) out.write(buffer, 0, n);
        return new MetadataRepo(typeface, ByteBuffer.wrap(out.toByteArray()));
    }

    public static MetadataRepo create(@NonNull Typeface typeface, @NonNull ByteBuffer byteBuffer) {
        return new MetadataRepo(typeface, byteBuffer.duplicate());
    }

    public Typeface getTypeface() {
        return mTypeface;
    }

    public ByteBuffer getMetadata() {
        return mMetadata.duplicate();
    }
}
