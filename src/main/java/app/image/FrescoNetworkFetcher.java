/*
 * Fetches images for Fresco over OkHttp and records timing for each fetch. The constructor takes
 * the client as the call factory, along with its dispatcher's executor, which CancellableFetch
 * uses to cancel calls from the main thread. fetch stamps the enqueue time on a FetchState and
 * hands the state and callback to FrescoImageRequestJob. onFetchCompletion stamps the end time,
 * and getExtraMap turns the three stamps into durations.
 */
package app.image;

import android.os.SystemClock;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import com.obvovik.lanling.net.FrescoImageRequestJob;

import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.BaseNetworkFetcher;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.facebook.imagepipeline.producers.ProducerContext;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class FrescoNetworkFetcher extends BaseNetworkFetcher<FrescoNetworkFetcher.FetchState> {
    public final Call.Factory callFactory;
    public Executor executor;

    public FrescoNetworkFetcher(OkHttpClient client) {
        ExecutorService executorService = client.dispatcher().executorService();
        callFactory = client;
        executor = executorService;
    }

    @Override
    public FetchState createFetchState(Consumer<EncodedImage> consumer, ProducerContext context) {
        return new FetchState(consumer, context);
    }

    @Override
    public void fetch(FetchState state, NetworkFetcher.Callback callback) {
        FetchState fetchState = state;
        fetchState.enqueueTime = SystemClock.elapsedRealtime();
        FrescoImageRequestJob.create(fetchState, callback);
    }

    /**
     * Durations come from elapsedRealtime stamps: enqueue 1000, start 1200 and end 1500 give a
     * queue_time of 200, a fetch_time of 300 and a total_time of 500 milliseconds. They mean
     * something only once fetchStartTime and fetchEndTime have been stamped.
     */
    @Override
    public Map<String, String> getExtraMap(FetchState state, int byteSize) {
        FetchState fetchState = state;
        Map<String, String> extraMap = new HashMap<>(4);
        extraMap.put("queue_time", Long.toString(fetchState.fetchStartTime - fetchState.enqueueTime));
        extraMap.put("fetch_time", Long.toString(fetchState.fetchEndTime - fetchState.fetchStartTime));
        extraMap.put("total_time", Long.toString(fetchState.fetchEndTime - fetchState.enqueueTime));
        extraMap.put("image_size", Integer.toString(byteSize));
        return extraMap;
    }

    @Override
    public void onFetchCompletion(FetchState state, int byteSize) {
        state.fetchEndTime = SystemClock.elapsedRealtime();
    }

    /**
     * Adds three millisecond timestamps to Fresco's per-request fetch state.
     */
    public static class FetchState extends com.facebook.imagepipeline.producers.FetchState {
        public long enqueueTime;
        public long fetchEndTime;
        public long fetchStartTime;

        public FetchState(Consumer<EncodedImage> consumer, ProducerContext context) {
            super(consumer, context);
        }
    }

    // Reports a cancellation when the call was canceled, otherwise the failure.
    public static void handleException(FrescoNetworkFetcher fetcher, Call call, Exception e, NetworkFetcher.Callback callback) {
        if (call.isCanceled()) {
            callback.onCancellation();
        } else {
            callback.onFailure(e);
        }
    }
}
