/*
 * Callback for work run against an AppDatabase that returns no result.
 */
package app.database;

import com.obvovik.base.AppDatabase;

/**
 * 执行 AppDatabase 方法
 */
public interface DatabaseTask {
    void execute(AppDatabase appDatabase);
}
