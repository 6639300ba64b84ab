// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss), which is not served: uploads are
// stored as local files under <root>/<bucket>/<objectKey>; root = system property "oss.local.root" (default
// java.io.tmpdir/oss-local). The app builds the public URL itself (urlPre + "/" + path from the backend).
package com.alibaba.sdk.android.oss;

/** Local failure (bad request, unreadable file, signing failed). */
public class ClientException extends Exception {
    public ClientException(String message) {
        super(message);
    }

    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }

    public ClientException(Throwable cause) {
        super(cause);
    }
}
