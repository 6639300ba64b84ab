package app.cache;

import java.io.File;

import app.cache.journal.SimpleDiskLruCache;
import app.cache2.DiskCache;

/**
 * One keyed entry of a journaled disk cache. Its data lives in a file named after the key in the
 * owning cache's directory; an edit in progress writes to "key.tmp" and marks the entry dirty.
 * The journal tracks the committed size in bytes.
 */
public class CacheEntry {
    public final DiskCache owner;
    public final String key;
    public long size;
    public boolean dirty;

    public CacheEntry(DiskCache owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    /** The owning cache's directory, or null when the owner keeps no directory. */
    private File directory() {
        if (owner instanceof SimpleDiskLruCache) {
            SimpleDiskLruCache cache = (SimpleDiskLruCache) owner;
            return cache.journal != null ? cache.journal.directory : null;
        }
        return null;
    }

    private File getCleanFile() {
        File dir = directory();
        return dir == null ? null : new File(dir, key);
    }

    private File getDirtyFile() {
        File dir = directory();
        return dir == null ? null : new File(dir, key + ".tmp");
    }

    /** Drops an edit in progress: its temporary file is removed and the committed data is kept. */
    public void abortEdit() {
        deleteFile(getDirtyFile());
        dirty = false;
    }

    /** Removes the entry's files, committed and in progress, from disk. */
    public void delete() {
        deleteFile(getCleanFile());
        deleteFile(getDirtyFile());
        dirty = false;
    }

    private static void deleteFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    @Override
    public String toString() {
        return "CacheEntry{key=" + key + ", size=" + size + ", dirty=" + dirty + "}";
    }
}
