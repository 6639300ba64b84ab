// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss), which is not served: uploads are
// stored as local files under <root>/<bucket>/<objectKey>; root = system property "oss.local.root" (default
// java.io.tmpdir/oss-local). The app builds the public URL itself (urlPre + "/" + path from the backend).
package com.alibaba.sdk.android.oss.callback;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

/** Outcome of an async request. */
public interface OSSCompletedCallback<T1, T2> {
    void onSuccess(T1 request, T2 result);

    void onFailure(T1 request, ClientException clientException, ServiceException serviceException);
}
