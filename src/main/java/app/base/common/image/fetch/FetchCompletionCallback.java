package app.base.common.image.fetch;

import java.io.IOException;

import app.image.FrescoNetworkFetcher;
import com.facebook.imagepipeline.producers.NetworkFetcher;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Ends one image fetch started by the image request job: records when the fetch started, hands a
 * successful body's stream to the pipeline callback, and reports an HTTP error, an I/O failure or
 * a cancellation through {@link FrescoNetworkFetcher#handleException}.
 */
public class FetchCompletionCallback implements Callback {
    public final FrescoNetworkFetcher fetcher;
    public final FrescoNetworkFetcher.FetchState fetchState;
    public final NetworkFetcher.Callback callback;
    public final long fetchStart;

    public FetchCompletionCallback(FrescoNetworkFetcher fetcher, FrescoNetworkFetcher.FetchState fetchState,
                                   NetworkFetcher.Callback callback, long fetchStart) {
        this.fetcher = fetcher;
        this.fetchState = fetchState;
        this.callback = callback;
        this.fetchStart = fetchStart;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        fetchState.fetchStartTime = fetchStart;
        ResponseBody body = response.body();
        try {
            if (!response.isSuccessful() || body == null) {
                FrescoNetworkFetcher.handleException(fetcher, call,
                        new IOException("Unexpected HTTP code " + response), callback);
                return;
            }
            long contentLength = body.contentLength();
            // An unknown length is passed as 0; the pipeline then reads to the end of the stream.
            if (contentLength < 0) {
                contentLength = 0;
            }
            callback.onResponse(body.byteStream(), (int) contentLength);
        } catch (Exception e) {
            FrescoNetworkFetcher.handleException(fetcher, call, e, callback);
        } finally {
            if (body != null) {
                body.close();
            }
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        fetchState.fetchStartTime = fetchStart;
        FrescoNetworkFetcher.handleException(fetcher, call, e, callback);
    }
}
