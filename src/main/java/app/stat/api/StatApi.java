/*
 * Static helpers forward statistics records and upload switches to the WaStatImpl singleton, and
 * only log or do nothing when it is absent. A plain string goes straight to the singleton's record
 * method. A name with a parameter map is preprocessed, checked against the enabled flag, stamped,
 * and appended to the singleton's pending list under its lock. scheduleFlush posts a delayed
 * upload task to the singleton's handler. The four recording methods swallow any Throwable and
 * print its stack trace, so statistics errors never reach their callers.
 */
package app.stat.api;

import android.util.Pair;

import app.base.ConfigStore;
import app.stat.core.wa.DelayedUploadTask;
import app.stat.core.wa.WaStatImpl;
import app.webview.sdk.core.internal.util.DebugLog;
import app.util.ViewUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

// 数据统计接口
public interface StatApi {
  /**
   * Holds no state of its own; each method reads WaStatImpl.getInstance() again on every call. If
   * it is null, the record methods log and the upload switches silently do nothing.
   */
  static class StatFacade {

    public static void record(String data) {
      if (data instanceof String) {
        try {
          if (WaStatImpl.getInstance() != null) {
            WaStatImpl.getInstance().record(data);
          } else {
            DebugLog.e("", "stat>>WaStatImp not inited");
          }
        } catch (Throwable th) {
          th.printStackTrace();
        }
        return;
      }

      if ((Object) data instanceof Pair) {
        recordPair((Pair) (Object) data);
        return;
      }
    }

    /**
     * Preprocessing runs before the enabled check, so it still happens while recording is
     * disabled. The puts below change the caller's own map in data.second.
     */
    public static void recordPair(Pair<String, HashMap<String, String>> data) {
      try {
        if (WaStatImpl.getInstance() != null) {
          WaStatImpl stat = WaStatImpl.getInstance();
          WaStatImpl.preprocess(data);
          if (!WaStatImpl.isEnabled())
            return;
          data.second.toString().length();
          // The list is created lazily and appended to under stat.lock, so concurrent callers
          // share one list and no entry is lost.
          synchronized (stat.lock) {
            if (stat.pendingStats == null)
              stat.pendingStats = new ArrayList<>();

            // The timestamp is taken at recording time and formatted with the singleton's
            // dateFormat.
            Date date = new Date(System.currentTimeMillis());
            data.second.put("", stat.dateFormat.format(date));
            data.second.put("sdk_sn", "");
            data.second.put("", "");
            stat.pendingStats.add(stat.new PendingStat(data.first, data.second));
          }
        }else {
          DebugLog.e("", "stat>>WaStatImp not inited");
        }
      }catch (Throwable th) {
        th.printStackTrace();
      }
    }

    /**
     * Posts a DelayedUploadTask 15000 ms (15 s) later, only when stats are enabled and the
     * process_private_data_dir_suffix config value is non-empty. Two qualifying calls post two
     * tasks.
     */
    public static void scheduleFlush() {
      if (WaStatImpl.getInstance() != null) {
        WaStatImpl stat = WaStatImpl.getInstance();
        if (WaStatImpl.isEnabled()) {
          if (!ViewUtils.isEmpty((String) ConfigStore.get("process_private_data_dir_suffix"))) {
            stat.getHandler().postDelayed(new DelayedUploadTask(stat), 15000);
          }
        }
      }
    }

    /**
     * Same as setUploadEnabled(false).
     */
    public static void pauseUpload() {
      if (WaStatImpl.getInstance() != null) {
        WaStatImpl stat = WaStatImpl.getInstance();
        stat.setUploadEnabled(false);
      }
    }

    public static void setUploadEnabled(boolean b) {
      if (WaStatImpl.getInstance() != null) {
        WaStatImpl stat = WaStatImpl.getInstance();
        stat.setUploadEnabled(b);
      }
    }

    /**
     * Passes 1 in the count position; recordEventWithCount differs only in passing the caller's
     * count there, for example 5 instead of 1.
     */
    public static void recordEvent(String name, String arg) {
      try {
        if (WaStatImpl.getInstance() != null) {
          WaStatImpl stat = WaStatImpl.getInstance();
          if (WaStatImpl.isEnabled())
            stat.recordEvent(name, 1, 1, 0, arg);
        } else {
          DebugLog.e("", "stat>>WaStatImp not inited");
        }
      } catch (Throwable th) {
        th.printStackTrace();
      }
    }

    public static void recordEventWithCount(String name, String arg, int count) {
      try {
        if (WaStatImpl.getInstance() != null) {
          WaStatImpl stat = WaStatImpl.getInstance();
          if (WaStatImpl.isEnabled())
            stat.recordEvent(name, 1, count, 0, arg);
        } else {
          DebugLog.e("", "stat>>WaStatImp not inited");
        }
      } catch (Throwable th) {
        th.printStackTrace();
      }
    }
  }
}
