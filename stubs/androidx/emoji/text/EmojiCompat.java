// Stand-in for androidx.emoji's EmojiCompat (androidx.emoji:emoji is not served): init() runs the
// config's metadata loader once and records whether the emoji font loaded; text is not rewritten
// (the platform font draws emoji), so process() hands its input back.
package androidx.emoji.text;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.CopyOnWriteArrayList;

public class EmojiCompat {
    public static final int LOAD_STATE_LOADING = 0;
    public static final int LOAD_STATE_SUCCEEDED = 1;
    public static final int LOAD_STATE_FAILED = 2;

    private static volatile EmojiCompat sInstance;

    private final Config mConfig;
    private volatile int mLoadState = LOAD_STATE_LOADING;
    private volatile MetadataRepo mMetadataRepo;
    private final CopyOnWriteArrayList<InitCallback> mInitCallbacks = new CopyOnWriteArrayList<>();

    private EmojiCompat(Config config) {
        mConfig = config;
    }

    public static EmojiCompat init(@NonNull Config config) {
        if (sInstance == null) {
            synchronized (EmojiCompat.class) {
                if (sInstance == null) {
                    sInstance = new EmojiCompat(config);
                    sInstance.load();
                }
            }
        }
        return sInstance;
    }

    public static EmojiCompat get() {
        if (sInstance == null) throw new IllegalStateException("EmojiCompat is not initialized. Please call EmojiCompat.init() first");
        return sInstance;
    }

    private void load() {
        try {
            mConfig.mMetadataLoader.load(new MetadataRepoLoaderCallback() {
                @Override
                public void onLoaded(@NonNull MetadataRepo metadataRepo) {
                    mMetadataRepo = metadataRepo;
                    mLoadState = LOAD_STATE_SUCCEEDED;
                    for (InitCallback cb : mInitCallbacks) cb.onInitialized();
                }

                @Override
                public void onFailed(@Nullable Throwable throwable) {
                    mLoadState = LOAD_STATE_FAILED;
                    for (InitCallback cb : mInitCallbacks) cb.onFailed(throwable);
                }
            });
        } catch (Throwable t) {
            mLoadState = LOAD_STATE_FAILED;
        }
    }

    public int getLoadState() {
        return mLoadState;
    }

    @Nullable
    public MetadataRepo getMetadataRepo() {
        return mMetadataRepo;
    }

    public void registerInitCallback(@NonNull InitCallback callback) {
        if (mLoadState == LOAD_STATE_SUCCEEDED) callback.onInitialized();
        else if (mLoadState == LOAD_STATE_FAILED) callback.onFailed(null);
        else mInitCallbacks.add(callback);
    }

    public void unregisterInitCallback(@NonNull InitCallback callback) {
        mInitCallbacks.remove(callback);
    }

    /** Returns the text unchanged: emoji are drawn by the platform font. */
    public CharSequence process(CharSequence charSequence) {
        return charSequence;
    }

    public abstract static class InitCallback {
        public void onInitialized() {
        }

        public void onFailed(@Nullable Throwable throwable) {
        }
    }

    /** Loads the emoji font metadata and reports it to the callback. */
    public interface MetadataRepoLoader {
        void load(@NonNull MetadataRepoLoaderCallback loaderCallback);
    }

    public abstract static class MetadataRepoLoaderCallback {
        public abstract void onLoaded(@NonNull MetadataRepo metadataRepo);

        public abstract void onFailed(@Nullable Throwable throwable);
    }

    public abstract static class Config {
        final MetadataRepoLoader mMetadataLoader;

        protected Config(@NonNull MetadataRepoLoader metadataLoader) {
            if (metadataLoader == null) throw new NullPointerException("metadataLoader cannot be null.");
            mMetadataLoader = metadataLoader;
        }

        protected final MetadataRepoLoader getMetadataRepoLoader() {
            return mMetadataLoader;
        }
    }
}
