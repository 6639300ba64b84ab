// Part of LocalBackend, the stand-in for the app's HTTP backend: media uploads. It hands out upload
// slots (ServerUrls.aliyunUploadUrl / qiniuTokenUrl: path, urlPre, bucket/token) and is itself the
// object store: a PUT or POST of bytes to /<bucket>/<path> (OSS path style) keeps them, and a GET of
// urlPre + "/" + path returns them, or the file the OSS stand-in (com.alibaba.sdk.android.oss) kept for
// that path, which is how the app's uploads are served.
package backend;

import java.util.Locale;

final class UploadApi {

    static final String BUCKET = "lanling-local";

    private UploadApi() {
    }

    static void install(LocalBackend b) {
        Store s = b.store();

        LocalBackend.Endpoint slot = call -> {
            Store.User u = call.user();
            String category = call.str("category").isEmpty() ? "misc" : call.str("category").toLowerCase(Locale.ROOT);
            String ext = call.first("fileExtension", "ext").replaceFirst("^\\.", "");
            if (!category.matches("[a-z0-9_-]+") || !ext.matches("[A-Za-z0-9]{0,8}")) {
                throw ApiError.badParam("category/fileExtension 不正确");
            }
            String path = category + "/" + u.id + "/" + s.randomHex(8) + (ext.isEmpty() ? "" : "." + ext);
            String urlPre = b.baseUrl() + BUCKET;
            String token = s.randomHex(16);
            synchronized (s) {
                s.uploadSlots.put(BUCKET + "/" + path, token);
            }
            return Json.obj("path", path, "urlPre", urlPre, "bucket", BUCKET, "token", token,
                    "url", urlPre + "/" + path);
        };
        b.on("/api/coudui/app/aliyun-upload", slot);
        b.on("/api/app/qiniu-token", slot);
    }
}
