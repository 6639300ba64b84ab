package app.network.api.queue;

import android.content.Context;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.JobQueue;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.QueueFactory;
import com.birbit.android.jobqueue.config.Configuration;
import com.birbit.android.jobqueue.inMemoryQueue.SimpleInMemoryPriorityQueue;
import com.obvovik.net.queue.RequestJob;

import app.util.ViewUtils;
import in.srain.cube.request.SimpleRequest;

/**
 * The app's request queue: each enqueued request becomes a {@link RequestJob} on a priority job
 * queue, sent on the queue's worker threads (a higher priority runs first). Requests are not
 * persisted across restarts.
 */
public class RequestQueue {

    private static RequestQueue instance;

    private final JobManager jobManager;

    public RequestQueue(Context context) {
        Configuration configuration = new Configuration.Builder(context)
                .id("requests")
                .minConsumerCount(1)
                .maxConsumerCount(4)
                .loadFactor(3)
                .consumerKeepAlive(120)
                .queueFactory(new InMemoryQueueFactory())
                .build();
        jobManager = new JobManager(configuration);
    }

    /**
     * Keeps every job in memory: requests are not persisted, so no SQLite job store is opened.
     */
    static class InMemoryQueueFactory implements QueueFactory {
        @Override
        public JobQueue createPersistentQueue(Configuration configuration, long sessionId) {
            return new SimpleInMemoryPriorityQueue(configuration, sessionId);
        }

        @Override
        public JobQueue createNonPersistent(Configuration configuration, long sessionId) {
            return new SimpleInMemoryPriorityQueue(configuration, sessionId);
        }
    }

    public static synchronized RequestQueue getInstance() {
        if (instance == null) {
            instance = new RequestQueue(ViewUtils.getAppContext());
        }
        return instance;
    }

    public JobManager getJobManager() {
        return jobManager;
    }

    /** Queues the request with the given priority and returns its job. */
    public <T> RequestJob<T> addRequest(SimpleRequest<T, ?> request, int priority) {
        RequestJob<T> job = new RequestJob<>(new Params(priority), request);
        jobManager.addJobInBackground(job);
        return job;
    }
}
