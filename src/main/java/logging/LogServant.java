/*
 * Writes queued log entries as text lines to a per-process file in the app's cache directory,
 * moves that file into a temp directory and zips the directory. initialize must run first: it
 * finds the process name and id, sets the file paths, opens an appending writer and then sets
 * ready. run takes entries off logQueue while holding fileLock and writes each one through
 * writeEntry. After every flushThreshold entries it flushes, rotates the file and zips it. When
 * the queue is empty, run notifies fileLock and clears flushing.
 */
package logging;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import app.permission.dialog.CollectionUtils;
import sdk.logging.LogConfig;
import time.ServerClock;
import startup.Initializer;
import app.storage.CacheFile;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class LogServant implements Initializer, Runnable {
    /**
     * Prefix of every log line, with a numeric zone offset such as +0800; this one instance is
     * shared by all callers.
     */
    public final static SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
    /**
     * Timestamp part of a rotated file's name; rotateLogFile puts a count before it.
     */
    public final static SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");

    /**
     * run compares the number of entries written since the last flush against this value with >=.
     * With 10, the tenth entry causes a flush and a rotation.
     */
    public static long flushThreshold = 10;
    public static LogServant instance = null;

    /**
     * Creates the instance on first use; synchronized so two threads calling this at once get the
     * same object.
     */
    public synchronized static LogServant getInstance() {
        if (instance == null) {
            instance = new LogServant();
        }
        return instance;
    }

    /**
     * Set from the pid in initialize and written on every line, just before the entry's tag.
     */
    public String processId;
    public String processName;
    /**
     * The zero-length arrays serve only as monitors: fileLock guards the queue drain and rotation
     * in run, and uploadLock guards zipping.
     */
    public final byte[] fileLock = new byte[0];
    public final byte[] uploadLock = new byte[0];
    public File logFile;
    public File zipFile;
    public File tempDir;

    /**
     * Stays null until openWriter succeeds; writeEntry drops entries while it is null.
     */
    public BufferedWriter writer;
    /**
     * Read and changed only inside run, under fileLock.
     */
    public int pendingWrites = 0;
    public AtomicBoolean ready = new AtomicBoolean();
    public AtomicBoolean flushing = new AtomicBoolean();

    public ConcurrentLinkedQueue<LogEntry> logQueue = new ConcurrentLinkedQueue<>();

    public LogServant() {
        // the executor is created but not kept
        new ThreadPoolExecutor(0, 2, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    }

    /**
     * Writes one line, shaped like "<iso time> <ipv4> <pid>.<tag> cp <message> [extra]", and ends
     * it with a newline.
     */
    public final void writeEntry(LogEntry entry) {
        if (writer == null) {
            return;
        }
        try {
            ServerClock clock = ServerClock.getInstance();
            // Adds the server clock offset to the entry time and reuses the clock's shared Date,
            // so a Date that currentTime returned earlier changes too.
            clock.now.setTime(entry.timestamp + clock.offset);
            writer.write(isoFormat.format(clock.now));
            writer.write(' ');

            // first non-loopback IPv4 address of the device
            String ip = "";
            // The network interfaces are scanned again for each entry. If no address is found, or
            // a SocketException occurs, ip stays empty and the line gets two spaces in a row.
            try {
                search:
                for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                    NetworkInterface intf = en.nextElement();
                    for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()) {
                            ip = inetAddress.getHostAddress();
                            // The labelled break leaves both loops at the first match.
                            break search;
                        }
                    }
                }
            } catch (SocketException ex) {
                ex.printStackTrace();
            }

            writer.write(ip);
            writer.write(' ');
            writer.write(processId);
            writer.write('.');
            writer.write(entry.tag);
            writer.write(' ');
            writer.write("cp");
            writer.write(' ');
            writer.write(entry.message);
            // extra is written through toString only when it is non-null.
            if (entry.extra != null) {
                writer.write(' ');
                writer.write(entry.extra.toString());
            }
            writer.write('\n');
        } catch (IOException ex) {
            Log.e("LogServant", "doWriteWork", ex);
        }
    }

    /**
     * Opens in append mode with an 8192-character buffer; if this fails, writer keeps the value it
     * had before.
     */
    public final void openWriter() {
        try {
            writer = new BufferedWriter(new FileWriter(logFile, true), 8192);
        } catch (IOException ex) {
            Log.e("LogServant", "initLogFileWriter error", ex);
        }
    }

    /**
     * Closes the writer, moves the file into tempDir, opens a writer on a new file at the same
     * path and then zips tempDir.
     */
    public final void rotateLogFile() {
        // An empty file is left as it is and the current writer stays open.
        if (logFile.length() < 1) {
            return;
        }
        if (writer != null) {
            try {
                // Closing flushes the buffer, so the rotated file holds every line written so far.
                writer.close();
            } catch (Exception ex) {
                Log.e("LogServant", "try to close log file writer error", ex);
            }
        }

        if (logFile != null && logFile.exists() && logFile.length() != 0 && tempDir != null && tempDir.exists() && tempDir.length() != 0) {
            File[] files = tempDir.listFiles();
            // The count of files already in tempDir becomes the name prefix; for example, with 3
            // files present the new name starts "3_". A null listing counts as 0.
            int count = files == null ? 0 : files.length;
            String fileName = String.valueOf(count) + "_" + fileNameFormat.format(new Date()) + ".txt";
            File rotatedFile = new File(tempDir, fileName);
            // If the rename fails, openWriter below appends to the same file again.
            logFile.renameTo(rotatedFile);
        }

        openWriter();
        uploadLogFiles();
    }

    @Override
    public void run() {
        // The lock is held for the whole drain, so no other thread that syncs on fileLock can
        // rotate the file between writes.
        synchronized (fileLock) {
            while (!logQueue.isEmpty()) {
                LogEntry entry = logQueue.poll();
                writeEntry(entry);
                // The entry is passed to recycle once it has been written, and no reference to it
                // is kept here.
                entry.recycle();
                ++pendingWrites;
                if (pendingWrites >= LogServant.flushThreshold) {
                    if (writer != null) {
                        // The counter is reset only when a writer exists.
                        pendingWrites = 0;
                        try {
                            writer.flush();
                        } catch (Exception ex) {
                            Log.e("LogServant", "flushLogFile", ex);
                        }
                    }
                    // The file is rotated after each flush point, whether or not writer is null.
                    this.rotateLogFile();
                }
            }

            // Wakes one thread waiting on fileLock, for example one waiting for the queue to
            // drain.
            fileLock.notify();
            flushing.set(false);
        }
    }

    @Override
    public void initialize(Context appContext) {
        int appPid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        processName = "";
        if (null != am) {
            // Finds this process's name by matching the pid. If no match is found, processName
            // stays "" and the file is named "_log.txt".
            List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
            if (null != l) {
                Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
                while (i.hasNext()) {
                    ActivityManager.RunningAppProcessInfo info = i.next();
                    if (info.pid == appPid) {
                        processName = info.processName;
                        break;
                    }
                }
            }
        }
        processId = String.valueOf(android.os.Process.myPid());

        String myAppName = appContext.getString(appContext.getApplicationInfo().labelRes);

        CacheFile cacheFile = CollectionUtils.getCacheDir(appContext, "logs", 1024L);
        // ':' becomes '_', so a process named "app:worker" writes to "app_worker_log.txt".
        logFile = new File(cacheFile.file, processName.replace(':', '_') + "_log.txt");
        zipFile = new File(cacheFile.file, "log.zip");

        tempDir = new File(cacheFile.file, "tmp");
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }

        // The writer appends, so a non-empty file left by an earlier run is written on and rotated
        // with the next entries.
        openWriter();

        // The ready message is logged only when LogConfig.level is 2 or lower.
        if (LogConfig.level <= 2) {
            Log.i("LogServant", "LogServant is ready");
        }

        ready.set(true);
    }

    /**
     * Zips tempDir into zipFile under uploadLock, so calls made at the same time do not write the
     * zip together.
     */
    public final void uploadLogFiles() {
        synchronized (uploadLock) {
            // listFiles returns null if tempDir is not a directory or cannot be read; the check
            // below then skips zipping.
            File[] files = tempDir.listFiles();
            if (tempDir.exists() && tempDir.length() != 0 && files != null && files.length != 0) {
                CollectionUtils.zip(tempDir, zipFile);
            }
            if (LogConfig.level <= 4) {
                Log.e("LogServant", "mLogUploader is null, stop uploading.");
            }
        }
    }

}
