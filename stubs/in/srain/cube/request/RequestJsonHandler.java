// Replacement for cube-sdk's RequestJsonHandler, typed like the app's RequestDefaultHandler
// (see RequestDefaultHandler.java); overrides the AAR's class.
package in.srain.cube.request;

/** A handler that hands the server's JSON on as it came. */
public abstract class RequestJsonHandler extends RequestDefaultHandler<JsonData, JsonData> {

    @Override
    public JsonData processOriginData(JsonData data) {
        return data;
    }
}
