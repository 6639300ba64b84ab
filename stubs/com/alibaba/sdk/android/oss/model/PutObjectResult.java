// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss), which is not served: uploads are
// stored as local files under <root>/<bucket>/<objectKey>; root = system property "oss.local.root" (default
// java.io.tmpdir/oss-local). The app builds the public URL itself (urlPre + "/" + path from the backend).
package com.alibaba.sdk.android.oss.model;

/** Stored object: its ETag (MD5, upper-case hex) and, as return body, the file URL of the local copy. */
public class PutObjectResult {
    private final int statusCode;
    private final String eTag;
    private final String serverCallbackReturnBody;
    private final String requestId;

    public PutObjectResult(int statusCode, String eTag, String serverCallbackReturnBody, String requestId) {
        this.statusCode = statusCode;
        this.eTag = eTag;
        this.serverCallbackReturnBody = serverCallbackReturnBody;
        this.requestId = requestId;
    }

    public int getStatusCode() { return statusCode; }
    public String getETag() { return eTag; }
    public String getServerCallbackReturnBody() { return serverCallbackReturnBody; }
    public String getRequestId() { return requestId; }
}
