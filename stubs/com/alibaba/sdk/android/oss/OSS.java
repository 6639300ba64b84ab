// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss), which is not served: uploads are
// stored as local files under <root>/<bucket>/<objectKey>; root = system property "oss.local.root" (default
// java.io.tmpdir/oss-local). The app builds the public URL itself (urlPre + "/" + path from the backend).
package com.alibaba.sdk.android.oss;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/** Object storage client. */
public interface OSS {
    PutObjectResult putObject(PutObjectRequest request) throws ClientException, ServiceException;

    OSSAsyncTask<PutObjectResult> asyncPutObject(PutObjectRequest request,
            OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback);
}
