package app.stat.core.wa;

/** The delayed upload of the kept statistics (see WaStatImpl.flush). */
public final class DelayedUploadTask implements Runnable {
    private final WaStatImpl stat;

    public DelayedUploadTask(WaStatImpl stat) {
        this.stat = stat;
    }

    @Override
    public void run() {
        stat.flush();
    }
}
