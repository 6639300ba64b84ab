/*
 * Cancels the OkHttp call behind a Fresco image fetch once the producer context asks for
 * cancellation. It keeps the call, and the FrescoNetworkFetcher whose executor runs the cancel
 * when needed.
 */
package app.image;

import android.os.Looper;

import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks;

import okhttp3.Call;

public class CancellableFetch extends BaseProducerContextCallbacks {
    public final Call call;
    public final FrescoNetworkFetcher fetcher;

    public CancellableFetch(FrescoNetworkFetcher fetcher2, Call call) {
        super();
        this.fetcher = fetcher2;
        this.call = call;
    }

    @Override
    public void onCancellationRequested() {
        // On the main thread the cancellation is handed to the fetcher's executor.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Off the main thread, the call is canceled at once on the calling thread.
            this.call.cancel();
        } else {
            this.fetcher.executor.execute(new Runnable() {
                @Override
                public void run() {
                    CancellableFetch.this.call.cancel();
                }
            });
        }
    }
}
