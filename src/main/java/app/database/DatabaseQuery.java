package app.database;

import com.obvovik.base.AppDatabase;

/**
 * 查询 AppDatabase
 *
 * @param <V> 查询结果的类型
 */
public interface DatabaseQuery<V> {
    /**
     * Returns the query result to the caller.
     */
    V query(AppDatabase appDatabase);
}
