// Replacement for cube-sdk's RequestDefaultHandler. The served cube-sdk 1.0.44 types it by the
// result only; the app's cube-sdk types it by result and by the origin data the request hands in,
// and the app's requests take it as their RequestCallback2. Overrides the AAR's class.
package in.srain.cube.request;

import lib.request.RequestCallback2;

/** A request handler whose result and failure are ignored unless a subclass acts on them. */
public abstract class RequestDefaultHandler<T, OriginDataType> implements RequestCallback2<T, OriginDataType> {

    @Override
    public void onRequestFail(FailData failData) {
    }

    /** Does nothing; subclasses that call super before posting their result reach here. */
    @Override
    public void onRequestFinish(T data) {
    }
}
