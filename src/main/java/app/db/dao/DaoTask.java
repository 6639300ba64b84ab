/*
 * Runs a query against an ORMLite DAO looked up by entity class, with errors returned as null.
 * Subclasses supply query, and execute fetches the DAO from DatabaseHelper.instance and casts the
 * result to the caller's type.
 */
package app.db.dao;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * 封装了SQL异常, 调用方不用try-catch处理
 */
public abstract class DaoTask<ReturnType, ItemType, ID> {

    @SuppressWarnings("unchecked")
    public static <ReturnType> ReturnType execute(Class daoClass, DaoTask task) {
        try {
            // A null DAO fails the instanceof test and yields null. A caught SQLException also
            // yields null, so callers cannot tell a failure from an empty result.
            final Dao<?, ?> nativeDao = DatabaseHelper.instance.getDao(daoClass);
            if (!(nativeDao instanceof Dao))
                return null;
            return (ReturnType) task.query((Dao<?, ?>) nativeDao);
        } catch (SQLException excpetion) {
            excpetion.printStackTrace();
            excpetion.getSQLState();
        }
        return null;
    }

    public abstract ReturnType query(final Dao<ItemType, ID> dao) throws SQLException;

    public interface Callback<T> {
        void onResult(T result);
    }
}
