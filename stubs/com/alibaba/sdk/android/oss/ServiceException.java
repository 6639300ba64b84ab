// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss), which is not served: uploads are
// stored as local files under <root>/<bucket>/<objectKey>; root = system property "oss.local.root" (default
// java.io.tmpdir/oss-local). The app builds the public URL itself (urlPre + "/" + path from the backend).
package com.alibaba.sdk.android.oss;

/** Failure answered by the storage service. */
public class ServiceException extends Exception {
    private final int statusCode;
    private final String errorCode;
    private final String requestId;
    private final String hostId;
    private final String rawMessage;

    public ServiceException(int statusCode, String message, String errorCode, String requestId, String hostId,
            String rawMessage) {
        super(message);
        this.statusCode = statusCode;
        this.errorCode = errorCode;
        this.requestId = requestId;
        this.hostId = hostId;
        this.rawMessage = rawMessage;
    }

    public int getStatusCode() { return statusCode; }
    public String getErrorCode() { return errorCode; }
    public String getRequestId() { return requestId; }
    public String getHostId() { return hostId; }
    public String getRawMessage() { return rawMessage; }
}
