package app.network.api.listener;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * Counts the calls of the API clients: started, finished and failed ones, and how many are under
 * way.
 */
public class ConnectionListener extends EventListener {

    public final AtomicInteger started = new AtomicInteger();
    public final AtomicInteger finished = new AtomicInteger();
    public final AtomicInteger failed = new AtomicInteger();

    @Override
    public void callStart(Call call) {
        started.incrementAndGet();
    }

    @Override
    public void callEnd(Call call) {
        finished.incrementAndGet();
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        failed.incrementAndGet();
    }

    public int running() {
        return started.get() - finished.get() - failed.get();
    }
}
