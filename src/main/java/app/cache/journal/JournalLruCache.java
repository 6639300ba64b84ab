/*
 * Keeps an access-ordered map of cache entries whose total size is bounded by maxSize, and logs
 * every change as a text line in an append-only journal file inside the cache directory. Public
 * operations update the map under the instance lock and enqueue pooled JournalOp records. A
 * single-thread executor runs this object to drain that queue and write the journal lines, so
 * callers do not wait on those writes. open replays the journal to rebuild the map, and
 * rebuildJournal rewrites it compactly through a temp file that is then renamed over it. Eviction
 * drops the least recently accessed entry from the map at once and deletes its files only when its
 * DELETE_PENDING record is processed.
 */
package app.cache.journal;

import app.cache.CacheEntry;
import app.cache2.DiskCache;
import app.context.CommonHelper;
import app.permission.dialog.CollectionUtils;
import app.util.list.KeyList;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class JournalLruCache implements Runnable {
  /**
   * rebuildJournal writes the temp file in full and then renames it over the journal file.
   */
  public final File journalFile;
  public final File journalTmpFile;
  public File directory;

  /**
   * Sum of the sizes of entries counted in the map; edit does not add to it, while open adds clean
   * entries and remove and trimToSize subtract.
   */
  public long size;
  public int appVersion;
  public long maxSize;
  public Writer journalWriter;

  /**
   * Access order (true) means every get or put moves the key to the tail, so the iterator's first
   * entry is the least recently used one that trimToSize evicts.
   */
  public final LinkedHashMap<String, CacheEntry> lruEntries 
  = new LinkedHashMap<>(0, 0.75f, true);

  // Indexed by operation code: 1 CLEAN, 2 DIRTY, 3 DELETE, 4 READ, 5 DELETE_PENDING, 6 FLUSH
  public static final String[] opNames = {
    "UN_KNOW",
    "CLEAN",
    "DIRTY",
    "DELETE",
    "READ",
    "DELETE_PENDING",
    "FLUSH"
  };

  /**
   * Free list of spare JournalOp objects, linked through next, shared by every instance and
   * guarded by recycleLock; recycledCount caps it at 50.
   */
  public static JournalOp recycleHead;
  public static int recycledCount;
  public static final byte[] recycleLock = new byte[0];

  /**
   * Count of records appended since the last compaction; writeRecord compares it with the map
   * size.
   */
  public int opsSinceRebuild;
  public DiskCache owner;

  /**
   * Journal lines are split on single spaces and read one per line, so a key with a space or line
   * break would corrupt replay.
   */
  public static void validateKey(String key) {
    if(key.contains(" ") || key.contains("\n") || key.contains("\r")) {
        throw new IllegalArgumentException(
          CommonHelper.INSTANCE.concatThreeStrings("keys must not contain spaces or newlines: \"",key,"\""));
    }
  }
 
  public KeyList pendingKeys;

  public HashMap<String, CacheEntry> dirtyEntries;

  /**
   * At most one worker thread, which ends after 60 s idle; tasks wait in an unbounded queue, so
   * drains run one at a time in submission order.
   */
  public final ExecutorService executor
               = new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
  public ConcurrentLinkedQueue<JournalOp> opQueue;

  /**
   * True while a drain task is submitted or running; enqueue callers and run change it under the
   * instance lock, so at most one drain task is outstanding.
   */
  public boolean draining = false;

  /**
   * An opcode plus its entry; next is used only while the object sits in the free list.
   */
  public static class JournalOp {
    public byte op;
    public CacheEntry entry;
    public JournalOp next; 

    public JournalOp(byte op, CacheEntry entry) {
      this.op = op;
      this.entry = entry;
    }

    /**
     * Reuses the head of the free list when there is one, otherwise allocates.
     */
    public static JournalOp obtain(byte op, CacheEntry entry) {
      synchronized (JournalLruCache.recycleLock) {
        if (recycleHead != null) {
          JournalOp pop = recycleHead;
	  recycleHead = recycleHead.next;
	  pop.next = null;
	  recycledCount --;

	  pop.op = op;
	  pop.entry = entry;
          return pop;
        }
      }

      return new JournalOp(op, entry);
    }

    /**
     * Fields are cleared first so a pooled op holds no entry; once 50 are pooled, further ops are
     * just dropped.
     */
    public void recycle() {
      this.op = 0;
      this.entry = null;
      synchronized (JournalLruCache.recycleLock) {
        if (recycledCount < 50) {
          this.next = recycleHead;
          recycleHead = this;
          recycledCount ++;
        }
      }
    }

  }

  /**
   * Only sets fields; open must run before any record is written, since journalWriter is set only
   * by open or rebuildJournal.
   */
  public JournalLruCache(DiskCache owner, File directory, int appVersion, long maxSize) {
    this.owner = owner;
    this.journalFile = new File(directory, "journal");
    this.journalTmpFile = new File(directory, "journal.tmp");

    this.directory = directory;
    this.appVersion = appVersion;
    this.maxSize = maxSize;
    this.pendingKeys = new KeyList<>();
    this.dirtyEntries = new HashMap<>();
    this.opQueue = new ConcurrentLinkedQueue<>();
  }

  public Object queueLock = new Object();

  /**
   * Each op is processed under the instance lock so journal writes do not interleave with map
   * changes; a failing op is printed and the loop moves on to the next.
   */
  public final void drainQueue() {
    synchronized (queueLock) {
      while (!opQueue.isEmpty()) {
        try { 
          synchronized (this) {
            processOperation(opQueue.poll());
          }
	} catch (Exception e) {
          e.printStackTrace();  
	}
      } 
      queueLock.notify();
    }
  }

  @Override // Runnable
  public void run() {
    drainQueue();
    synchronized (this) {
      draining = false;
      if (!opQueue.isEmpty()) {
        draining = true;
        executor.submit(this);
      }
    }
  }

  /**
   * Reuses the entry or creates and maps it, then marks it as being edited by putting it in
   * dirtyEntries and recording DIRTY; the lookup also makes the key most recent.
   */
  public synchronized CacheEntry edit(String key) throws IOException {
    checkNotClosed();
    validateKey(key);
    CacheEntry entry = lruEntries.get(key);
    if(entry == null) {
      entry = new CacheEntry(owner, key);
      pendingKeys.add(key);
      lruEntries.put(key, entry);
    }

    dirtyEntries.put(key, entry);
    enqueue((byte) 2, entry); // DIRTY
    return entry;
  }

  /**
   * FLUSH is queued behind every earlier op, so the writer is flushed only after their lines are
   * written.
   */
  public synchronized void flush() throws IOException {
    checkNotClosed();
    trimToSize();
    enqueue((byte) 6, null); // FLUSH
  }

  public final void enqueue(byte op, CacheEntry entry) {
    opQueue.add(JournalOp.obtain(op, entry));

    if(!draining) {
      draining = true;
      executor.submit(this);
    }
  }

  /**
   * A miss returns null with no record and no trim; a hit first becomes most recent, so trimToSize
   * evicts it last.
   */
  synchronized public CacheEntry get(String key) throws IOException  {
    checkNotClosed();
    validateKey(key);
    CacheEntry entry = lruEntries.get(key);
    if(entry == null) {
        return null;
    }
    
    trimToSize();

    enqueue((byte) 4, entry); // READ
    return entry;
  }

  /**
   * Files are deleted at once, unlike eviction; e.g. size 100 with a 30-byte entry leaves 70.
   */
  synchronized public boolean remove(String key) throws IOException {
    checkNotClosed();
    validateKey(key);
    CacheEntry entry = lruEntries.get(key);
    if (entry == null) {
      return false;
    }

    entry.delete();

    size -= entry.size;
    entry.size = 0;

    lruEntries.remove(key);

    enqueue((byte) 3, entry); // DELETE

    return true;
  }

  /**
   * Also used by open when the journal cannot be read; with the map empty, rebuildJournal writes
   * only the header.
   */
  public synchronized void evictAll() throws IOException {
    for (CacheEntry eachEntry : new ArrayList<>(lruEntries.values())) {
      if(eachEntry.dirty) {
        eachEntry.abortEdit();
      }
    }

    lruEntries.clear();
    size = 0;  

    CollectionUtils.deleteDirectory(directory);
    directory.mkdirs();

    rebuildJournal();
  }

  public final void checkNotClosed()  {
    if (journalFile == null) {
      throw new IllegalStateException("cache is closed");
    }
  } 

  public final void writeRecord(byte op, CacheEntry entry) throws IOException {
    // For example, op 4 on key "a" of size 12 writes "READ a 12".
    journalWriter.write(opNames[op] + " " + entry.key + " " + entry.size + '\n');

    // Compact the journal once enough records have been appended
    if (++ opsSinceRebuild >= 2000 && opsSinceRebuild >= lruEntries.size()) {
      opsSinceRebuild = 0;
      rebuildJournal();
    }
  }

  public final void processOperation(JournalOp op) throws IOException {
    CacheEntry entry = op.entry;
    byte theOp = op.op;
    // The fields are copied out first because recycle clears them.
    op.recycle();

    String opName = opNames[theOp];
    switch (theOp) {
      case 4: { // READ
        writeRecord(theOp, entry);
        break;
      }

      case 1: { // CLEAN
        writeRecord(theOp, entry);
        break;
      }

      case 2: { // DIRTY
        writeRecord(theOp, entry);
	break;
      } 
      
      case 3: { // DELETE
        writeRecord(theOp, entry);
	break;
      } 

      case 5: { // DELETE_PENDING: evicted entry, delete its files unless it was re-added
        writeRecord(theOp, entry);
        if(lruEntries.containsKey(entry.key)) return;
        entry.delete();
	break;
      }

      case 6: { // FLUSH
        journalWriter.flush();
         
	break; 
      }
      
    }
  }

  /**
   * Evicts from the least recently used end; e.g. maxSize 100, size 130, entries a(20) then b(40):
   * a leaves 110, b leaves 70.
   */
  public final synchronized void trimToSize() {
    while(size > maxSize) 
    {
        Map.Entry<String, CacheEntry> toEvict = lruEntries.entrySet().iterator().next();
        String key = toEvict.getKey();
        CacheEntry entry = toEvict.getValue();
        lruEntries.remove(key);
        size -= entry.size;
        enqueue((byte) 5, entry); // DELETE_PENDING
        
    }
  }

  /**
   * A DIRTY entry still open after replay was never committed, so its files are deleted and the
   * entry dropped; any IOException wipes the cache via evictAll.
   */
  public void open() throws IOException {
    if (journalFile.exists()) {
      try {
        readJournal();
        CollectionUtils.deleteFile(journalTmpFile);
        for(Iterator<CacheEntry> i = lruEntries.values().iterator(); i.hasNext(); ) {
          CacheEntry entry = i.next();
          if(!entry.dirty) {
              size += entry.size;
          } else {
            entry.delete();
            i.remove();
          }
        }
        
        journalWriter = new BufferedWriter(new FileWriter(journalFile, true), 8192);
      } catch (IOException e) {
        e.printStackTrace();
        evictAll();
      }
     } else  {
       if (directory.exists()) {
         // File.delete removes a directory only if it is empty.
         directory.delete();
       }
       directory.mkdirs();
       rebuildJournal();
    }
  }

  /**
   * The four header lines must match what rebuildJournal writes; records are then replayed until
   * readLine throws EOFException, and any other exception reaches open.
   */
  public final void readJournal() throws IOException {
    BufferedInputStream in = new BufferedInputStream(new FileInputStream(journalFile), 8192);

    try {
      String magic = CollectionUtils.readLine(in);
      String version = CollectionUtils.readLine(in);
      String appVersionString = CollectionUtils.readLine(in);
      String blank = CollectionUtils.readLine(in);

      if (!"lru-tracer".equals(magic)
          || !"1".equals(version)
          || !Integer.toString(appVersion).equals(appVersionString)
          || !"".equals(blank)) {
        throw new IOException("unexpected journal header: ["
            + magic + ", " + version + ", " + blank + "]");
      }

      for(;;) {
        try {
          readJournalLine(CollectionUtils.readLine(in));
        } catch (EOFException e) {
          break;
        }
      }
    } finally {
      CollectionUtils.closeQuietly((Closeable) in);
    }
  }

  public final void rebuildJournal() throws IOException {
    if(journalWriter != null) {
      journalWriter.close();
    }
    Writer writer = new BufferedWriter(new FileWriter(journalTmpFile), 8192);
    try {
    writer.write("lru-tracer");
    writer.write("\n");
    writer.write("1");
    writer.write("\n");
    writer.write(Integer.toString(appVersion));
    writer.write("\n");
    writer.write("\n");

    // Each live entry becomes one line, DIRTY if still being edited, else CLEAN with its size, so
    // replay restores the map without history.
    for (CacheEntry entry : lruEntries.values()) {
      if(entry.dirty) {
        writer.write(opNames[2] + " " + entry.key + " " + entry.size + '\n');
      } else {
        writer.write(opNames[1] + " " + entry.key + " " + entry.size + '\n');
      }
    }
    } finally {
      writer.close();
    }

    journalTmpFile.renameTo(journalFile);
 
    journalWriter = new BufferedWriter(new FileWriter(journalFile, true), 8192);
  }

  /**
   * Records are "OP key size"; DELETE and DELETE_PENDING drop the key, CLEAN restores its size, and any other opcode
   * rejects the journal.
   */
  public final void readJournalLine(String n) throws IOException {
    String[] text = n.split(" ");

    if (text.length < 2) {
      throw new IOException("unexpected journal line: " + n);
    }


    // Exactly three fields: opcode, key, size.
    if (text.length != 3 ) {
      throw new IOException("unexpected journal line: " + n);
    }

    final String k = text[1];
    if (text[0].equals(opNames[3]) || text[0].equals(opNames[5])) {
        lruEntries.remove(k);
        return;
      }


    // The lookup also moves the key to the most recent end, so replaying READ and other lines
    // restores the recorded access order.
    CacheEntry entry = lruEntries.get(k);
    if(entry == null) {
      entry = new CacheEntry(owner, k);
      lruEntries.put(k, entry);
    }

    if(text[0].equals(opNames[1])) {
        entry.size = Long.parseLong(text[2]);
        entry.dirty = false;
    } else if(text[0].equals(opNames[2])) {
      entry.dirty = true;
    } else if(text[0].equals(opNames[4])) {
      // READ records carry nothing to restore
    } else {
      throw new IOException("unexpected journal line: " + n);
    } 

  }

  /**
   * Returns early if never opened or already closed; otherwise aborts open edits, trims, and
   * leaves a compact journal before closing the writer.
   */
  synchronized public void close() throws IOException {
    if (journalWriter == null) {
      return;
    }

    for (CacheEntry entry : new ArrayList<>(lruEntries.values())) {
      if (entry.dirty) {
        entry.abortEdit();
      }
    }

    trimToSize();
    rebuildJournal();
    journalWriter.close();
    journalWriter = null; 
  }

}
