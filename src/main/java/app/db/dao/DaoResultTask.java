/*
 * Runs one DaoTask as a CancellableTask: doWork queries the DAO for daoClass and stores the
 * outcome in result, then onFinished hands that value to the callback.
 */
package app.db.dao;

import app.threading.CancellableTask;

public final class DaoResultTask extends CancellableTask {

    public final Class daoClass;
    public final DaoTask task;
    public final DaoTask.Callback callback;

    public Object result = null;

    public DaoResultTask(Class daoClass, DaoTask task, DaoTask.Callback callback) {
        this.daoClass = daoClass;
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void onFinished(boolean uiThreadIsValid) {
        // The uiThreadIsValid flag is not consulted, and with no callback the result is dropped.
        if (callback != null) {
            callback.onResult(result);
        }
    }

    @Override
    public void doWork() {
        result = DaoTask.execute(daoClass, task);
    }
}
