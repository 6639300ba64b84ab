// Replacement for cube-sdk's IRequest. The served cube-sdk 1.0.44 declares the origin-data steps
// (onDataFromServer(String), processOriginDataFromServer(JsonData)) here; the app's cube-sdk fork
// types them by the origin data instead (core.request.ApiRequest<T, OriginDataType>), so this
// keeps only the members both share. Overrides the AAR's class.
package in.srain.cube.request;

public interface IRequest<T> {

    RequestData getRequestData();

    void onRequestSuccess(T data);

    void onRequestFail(FailData failData);

    RequestBase<T> setFailData(FailData failData);

    FailData getFailData();

    void send();

    /** Sends the request on the calling thread; the failure of the sending step is thrown. */
    T requestSync() throws Exception;

    void cancelRequest();
}
