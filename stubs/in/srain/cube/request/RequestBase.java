// Replacement for cube-sdk's RequestBase, matching the IRequest of the app's cube-sdk fork (see
// IRequest.java): it holds the request data, the failure and the cancel flag, and leaves sending
// to the subclass. Overrides the AAR's class.
package in.srain.cube.request;

public abstract class RequestBase<T> implements IRequest<T> {

    private final RequestData mRequestData = new RequestData();
    private volatile FailData mFailData;
    private volatile boolean mHasBeenCanceled;

    @Override
    public RequestData getRequestData() {
        return mRequestData;
    }

    @Override
    public void send() {
        prepareRequest();
        doSendRequest();
    }

    @Override
    public T requestSync() throws Exception {
        prepareRequest();
        return doRequestSync();
    }

    @Override
    public void cancelRequest() {
        mHasBeenCanceled = true;
        onCancel();
    }

    protected boolean hasBeenCanceled() {
        return mHasBeenCanceled;
    }

    protected void onCancel() {
    }

    @Override
    public RequestBase<T> setFailData(FailData failData) {
        mFailData = failData;
        return this;
    }

    @Override
    public FailData getFailData() {
        return mFailData;
    }

    protected abstract void doSendRequest();

    protected abstract T doRequestSync() throws Exception;

    protected abstract void prepareRequest();
}
