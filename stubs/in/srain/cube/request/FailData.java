// Replacement for cube-sdk's FailData: the served cube-sdk 1.0.44 has FailData without the
// failure cause the app reads (getException) and without the factories it calls (fromException,
// customError, fromNullObject), which later cube-sdk builds have. This class keeps every public
// member of 1.0.44's FailData (other cube-sdk classes call them) and adds those; it shadows the
// AAR's class in target/classes.
package in.srain.cube.request;

import org.json.JSONObject;

public class FailData {
    public static final int ERROR_UNKNOWN = 0;
    public static final int ERROR_INPUT = 1;
    public static final int ERROR_NETWORK = 2;
    public static final int ERROR_DATA_FORMAT = 3;
    public static final int ERROR_CUSTOMIZED = 100;

    public int mErrorType;
    public int mCustomErrorType;
    public IRequest<?> mRequest;
    public Object mData;
    private Exception mException;

    private FailData(IRequest<?> request, int errorType, int customErrorType, Object data) {
        mRequest = request;
        mErrorType = errorType;
        mCustomErrorType = customErrorType;
        mData = data;
    }

    public static FailData unknown(IRequest<?> request) {
        return new FailData(request, ERROR_UNKNOWN, 0, null);
    }

    public static FailData inputError(IRequest<?> request) {
        return new FailData(request, ERROR_INPUT, 0, null);
    }

    public static FailData networkError(IRequest<?> request) {
        return new FailData(request, ERROR_NETWORK, 0, null);
    }

    public static FailData dataFormatError(IRequest<?> request, String data) {
        return new FailData(request, ERROR_DATA_FORMAT, 0, data);
    }

    public static FailData customizedError(IRequest<?> request, int customErrorType, Object data) {
        return new FailData(request, ERROR_CUSTOMIZED, customErrorType, data);
    }

    /** A request that failed with an exception (network, parsing, ...). */
    public static FailData fromException(IRequest<?> request, Throwable exception) {
        FailData failData = new FailData(request, ERROR_NETWORK, 0, exception == null ? null : exception.getMessage());
        // The app reads the cause as an Exception; an Error is kept as the cause of one.
        failData.mException = exception == null || exception instanceof Exception ? (Exception) exception : new Exception(exception);
        return failData;
    }

    /** The server answered with an error code: the cause is a CustomNetworkException(code, message). */
    public static FailData customError(IRequest<?> request, int errorCode, String message) {
        FailData failData = new FailData(request, ERROR_CUSTOMIZED, errorCode, message);
        failData.mException = new CustomNetworkException(errorCode, message);
        return failData;
    }

    /** The response could not be turned into a result object. */
    public static FailData fromNullObject(IRequest<?> request) {
        FailData failData = new FailData(request, ERROR_DATA_FORMAT, 0, null);
        failData.mException = new NullPointerException("result is null");
        return failData;
    }

    public Exception getException() {
        return mException;
    }

    public int getErrorType() {
        return mErrorType;
    }

    public int getCustomErrorType() {
        return mCustomErrorType;
    }

    public IRequest<?> getRequest() {
        return mRequest;
    }

    @SuppressWarnings("unchecked")
    public <T> T getData(Class<T> cls) {
        if (mData != null && cls.isInstance(mData)) return (T) mData;
        if (mData instanceof String && cls == JSONObject.class) {
            try {
                return (T) new JSONObject((String) mData);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public Object getRawData() {
        return mData;
    }
}
