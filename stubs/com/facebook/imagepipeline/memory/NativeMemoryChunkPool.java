// Stand-in for Fresco's NativeMemoryChunkPool (module memory-type-native, whose chunks live in
// native memory through libimagepipeline.so, which cannot load on a desktop JVM). Fresco's
// PoolFactory looks this class up by name for its default memory chunk type (NATIVE_MEMORY);
// this one hands out Fresco's own Java heap chunks (BufferMemoryChunk, from memory-type-java),
// so Fresco.initialize and SimpleDraweeView work under Robolectric with no change to the app's
// pipeline configuration. Nothing else of Fresco is replaced.
package com.facebook.imagepipeline.memory;

import com.facebook.common.memory.MemoryTrimmableRegistry;

public class NativeMemoryChunkPool extends BufferMemoryChunkPool {
    public NativeMemoryChunkPool(MemoryTrimmableRegistry memoryTrimmableRegistry, PoolParams poolParams, PoolStatsTracker nativeMemoryChunkPoolStatsTracker) {
        super(memoryTrimmableRegistry, poolParams, nativeMemoryChunkPoolStatsTracker);
    }
}
