// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss), which is not served: uploads are
// stored as local files under <root>/<bucket>/<objectKey>; root = system property "oss.local.root" (default
// java.io.tmpdir/oss-local). The app builds the public URL itself (urlPre + "/" + path from the backend),
// where the backend stand-in serves the file (localFile).
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stores each upload as a local file. Every request is first signed through the credential provider,
 * like the real client does, and fails with ClientException when no signature comes back.
 */
public class OSSClient implements OSS {
    private final String endpoint;
    private final OSSCredentialProvider credentialProvider;
    private final ClientConfiguration conf;
    private final ExecutorService executor;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider,
            ClientConfiguration conf) {
        this.endpoint = endpoint;
        this.credentialProvider = credentialProvider;
        this.conf = conf == null ? new ClientConfiguration() : conf;
        this.executor = Executors.newFixedThreadPool(Math.max(1, this.conf.getMaxConcurrentRequest()), r -> {
            Thread t = new Thread(r, "oss-local-upload");
            t.setDaemon(true);
            return t;
        });
    }

    /** Folder the objects are written to. */
    public static File localRoot() {
        String root = System.getProperty("oss.local.root");
        return new File(root != null ? root : System.getProperty("java.io.tmpdir") + File.separator + "oss-local");
    }

    /** The local file that holds bucket/objectKey. */
    public static File localFile(String bucket, String objectKey) {
        return new File(new File(localRoot(), bucket), objectKey);
    }

    @Override
    public PutObjectResult putObject(PutObjectRequest request) throws ClientException, ServiceException {
        if (request == null || isEmpty(request.getBucketName()) || isEmpty(request.getObjectKey())) {
            throw new ClientException("bucket name and object key are required");
        }
        if (request.getObjectKey().contains("..")) throw new ClientException("invalid object key");
        File source = request.getUploadFilePath() == null ? null : new File(request.getUploadFilePath());
        if (source == null || !source.isFile()) throw new ClientException("upload file not found: " + request.getUploadFilePath());
        sign(request);
        File target = localFile(request.getBucketName(), request.getObjectKey());
        File dir = target.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) throw new ClientException("cannot create " + dir);
        long total = source.length();
        OSSProgressCallback<PutObjectRequest> progress = request.getProgressCallback();
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[64 * 1024];
                long done = 0;
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    md5.update(buf, 0, n);
                    done += n;
                    if (progress != null) progress.onProgress(request, done, total);
                }
            }
            StringBuilder etag = new StringBuilder();
            for (byte b : md5.digest()) etag.append(String.format(Locale.US, "%02X", b));
            return new PutObjectResult(200, etag.toString(), target.toURI().toString(), UUID.randomUUID().toString());
        } catch (Exception e) {
            throw new ClientException("local store failed", e);
        }
    }

    private void sign(PutObjectRequest request) throws ClientException {
        if (!(credentialProvider instanceof OSSCustomSignerCredentialProvider)) {
            throw new ClientException("no credential provider");
        }
        SimpleDateFormat fmt = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        fmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        String canonical = "PUT\n\napplication/octet-stream\n" + fmt.format(new Date()) + "\n/"
                + request.getBucketName() + "/" + request.getObjectKey();
        String signature;
        try {
            signature = ((OSSCustomSignerCredentialProvider) credentialProvider).signContent(canonical);
        } catch (RuntimeException e) {
            throw new ClientException("signing failed", e);
        }
        if (isEmpty(signature)) throw new ClientException("empty signature");
    }

    @Override
    public OSSAsyncTask<PutObjectResult> asyncPutObject(PutObjectRequest request,
            OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        return new OSSAsyncTask<>(executor.submit(() -> {
            try {
                PutObjectResult result = putObject(request);
                if (callback != null) callback.onSuccess(request, result);
                return result;
            } catch (ClientException e) {
                if (callback != null) callback.onFailure(request, e, null);
                throw e;
            } catch (ServiceException e) {
                if (callback != null) callback.onFailure(request, null, e);
                throw e;
            }
        }));
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
