/*
 * Exposes the journal-backed LRU cache as a DiskCache: the constructor rejects a capacity of zero
 * or less and creates a JournalLruCache with this object as owner, and each public method
 * delegates to it while holding this object's lock.
 */
package app.cache.journal;

import app.cache.CacheEntry;
import app.cache2.DiskCache;

import java.io.File;
import java.io.IOException;

public final class SimpleDiskLruCache   
  implements DiskCache {
  public JournalLruCache journal;

  public synchronized CacheEntry edit(String key) throws IOException {
    return journal.edit(key);
  }

  public synchronized boolean remove(String key) throws IOException {
    return journal.remove(key);
  }

  public synchronized void open() throws IOException {
    journal.open();
  }

  @Override
  public String toString() {
    // Built once from the directory name and identity hash, then reused.
    return  cachedDescription == null
      ? (
          cachedDescription = String.format("[SimpleDiskLruCache/%s@%s]", journal.directory.getName(), Integer.toHexString(hashCode()))
        )
      : cachedDescription
    ;
  }
  
  public synchronized void close() throws IOException {
    journal.close();
  }

  public String cachedDescription;

  /**
   * open must be called before the cache is used.
   */
  public SimpleDiskLruCache(File directory, int appVersion, long maxSize) {
    if(maxSize <= 0) {
      throw new IllegalArgumentException("capacity <= 0");
    }
    journal = new JournalLruCache(this, directory, appVersion, maxSize);
  }
 
  public synchronized void flush() throws IOException {
    journal.flush();
  }

  public synchronized CacheEntry get(String key) throws IOException {
    return journal.get(key);
  }

}
