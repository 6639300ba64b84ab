package app.http;

import com.google.flatbuffers.FlatBufferBuilder;

/** Base of the location requests' payloads: one FlatBuffers builder, reused for each payload. */
public abstract class ProtocolBase {
    public final FlatBufferBuilder writer;

    protected ProtocolBase(int initialSize) {
        writer = new FlatBufferBuilder(initialSize);
    }

    /** Empties the builder before the next payload is built. */
    public void reset() {
        writer.clear();
    }
}
