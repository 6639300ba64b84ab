// Replacement for cube-sdk's SimpleRequest. The served cube-sdk 1.0.44 has SimpleRequest<T> with a
// RequestHandler<T> and its own sender; the app's cube-sdk fork types it by result and origin
// data (SimpleRequest<T, OriginDataType>), takes a lib.request.RequestCallback2 as its handler and
// hands sending to the app's request handler (app.request.RequestHandler, by default
// app.net.ApiResponseHandler: signs the request, sends it over OkHttp through
// app.network.api.ApiClient and parses the answer). Overrides the AAR's class.
package in.srain.cube.request;

import app.request.Request;
import app.request.RequestHandler;
import lib.request.RequestCallback2;

public class SimpleRequest<T, OriginDataType> extends RequestBase<T> implements Request<T, OriginDataType> {

    /** Sender used when a request names none: the app's JSON API handler unless set otherwise. */
    private static volatile RequestHandler<?> sDefaultSender;

    private RequestCallback2<T, OriginDataType> mRequestHandler;
    private RequestHandler<OriginDataType> mSender;
    private boolean mPostToMainThread = true;

    public SimpleRequest() {
    }

    public SimpleRequest(RequestCallback2<T, OriginDataType> requestHandler) {
        setRequestHandler(requestHandler);
    }

    public static void setDefaultSender(RequestHandler<?> sender) {
        sDefaultSender = sender;
    }

    public SimpleRequest<T, OriginDataType> setRequestHandler(RequestCallback2<T, OriginDataType> requestHandler) {
        mRequestHandler = requestHandler;
        return this;
    }

    public RequestCallback2<T, OriginDataType> getRequestHandler() {
        return mRequestHandler;
    }

    /** The handler that signs, sends and parses this request. */
    public SimpleRequest<T, OriginDataType> setSender(RequestHandler<OriginDataType> sender) {
        mSender = sender;
        return this;
    }

    @SuppressWarnings("unchecked")
    public RequestHandler<OriginDataType> getSender() {
        if (mSender != null) {
            return mSender;
        }
        RequestHandler<?> sender = sDefaultSender;
        if (sender == null) {
            sender = appJsonSender();
            sDefaultSender = sender;
        }
        return (RequestHandler<OriginDataType>) sender;
    }

    /**
     * The app's JSON API handler, app.net.ApiResponseHandler.getInstance(), looked up by name so
     * this library class does not need the app's classes to build.
     */
    private static RequestHandler<?> appJsonSender() {
        try {
            return (RequestHandler<?>) Class.forName("app.net.ApiResponseHandler").getMethod("getInstance").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no request sender: set one with SimpleRequest.setDefaultSender", e);
        }
    }

    /** Whether the result and the failure reach the handler on the main thread (the default). */
    @Override
    public boolean isPostToMainThread() {
        return mPostToMainThread;
    }

    public SimpleRequest<T, OriginDataType> setPostToMainThread(boolean postToMainThread) {
        mPostToMainThread = postToMainThread;
        return this;
    }

    @Override
    protected void prepareRequest() {
        getSender().signRequest(this);
    }

    /**
     * Sends off the calling thread, as cube-sdk's default request proxy does: the request runs
     * synchronously on a worker, where the sender delivers the answer. (The app's sender refuses
     * its own send(), which queued requests never reach.) A thrown failure reaches the request as
     * RequestJob reports it.
     */
    @Override
    protected void doSendRequest() {
        SEND_THREADS.execute(() -> {
            try {
                doRequestSync();
            } catch (Throwable t) {
                FailData failData = FailData.fromException(this, t);
                setFailData(failData);
                if (isPostToMainThread()) {
                    new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> onRequestFail(null, failData));
                } else {
                    onRequestFail(null, failData);
                }
            }
        });
    }

    private static final java.util.concurrent.ExecutorService SEND_THREADS = java.util.concurrent.Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "simple-request");
        t.setDaemon(true);
        return t;
    });

    /**
     * Sends on the calling thread; the sender delivers the result or the failure to this request
     * (on the main thread when {@link #isPostToMainThread()}) and returns the result.
     */
    @Override
    protected T doRequestSync() throws Exception {
        if (hasBeenCanceled()) {
            return null;
        }
        try {
            return getSender().execute(this);
        } catch (Exception | Error e) {
            throw e;
        } catch (Throwable t) {
            throw new Exception(t);
        }
    }

    /** The answer as the sender parsed it: turned into the result unless the request was cancelled. */
    @Override
    public T onDataFromServer(OriginDataType data) {
        if (hasBeenCanceled()) {
            return null;
        }
        return processOriginDataFromServer(data);
    }

    @Override
    public T processOriginDataFromServer(OriginDataType data) {
        if (mRequestHandler == null) {
            return null;
        }
        return mRequestHandler.processOriginData(data);
    }

    @Override
    public void onRequestSuccess(T data) {
        if (hasBeenCanceled()) {
            return;
        }
        if (mRequestHandler != null) {
            mRequestHandler.onRequestFinish(data);
        }
    }

    @Override
    public void onRequestFail(FailData failData) {
        onRequestFail(null, failData);
    }

    /** The sender sees the failure first (the app's handling of the server's error codes), then the handler. */
    @Override
    public void onRequestFail(Object tag, FailData failData) {
        if (hasBeenCanceled()) {
            return;
        }
        getSender().onFailure(this, tag, failData);
        if (mRequestHandler != null) {
            mRequestHandler.onRequestFail(failData);
        }
    }
}
