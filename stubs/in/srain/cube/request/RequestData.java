// Replacement for cube-sdk's RequestData. The served cube-sdk 1.0.44 lacks what the app's cube-sdk
// fork gives its request senders (app.network.api.ApiClient, app.net.handler.SignedRequestHandler):
// the HTTP method (getMethod/isGetRequest), a raw body with its content type, a progress listener
// slot and buildQueryString(map, url, encode). This class keeps 1.0.44's public members and adds
// those; it overrides the AAR's class in target/classes.
package in.srain.cube.request;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class RequestData {

    public String mUrl;
    private final HashMap<String, Object> mQueryData = new HashMap<>();
    private final HashMap<String, Object> mPostData = new HashMap<>();
    private final HashMap<String, Object> mHeaderData = new HashMap<>();
    private final HashMap<String, UploadFileInfo> mUploadFileInfoHashMap = new HashMap<>();
    private boolean mUsePost;
    private String mMethod;
    private String mTag;
    private String mContentType;
    private String mRequestBody;
    private Object mProgressListener;

    public static class UploadFileInfo {
        public File uploadFile;
        public String fileName;
        public String fieldName;

        @Override
        public String toString() {
            return String.format("UploadFileInfo:[%s %s %s]", fieldName, fileName, uploadFile);
        }
    }

    /** The URL with the map's entries appended as an URL-encoded query. */
    public static String buildQueryString(Map<String, ?> data, String url) {
        return buildQueryString(data, url, true);
    }

    /**
     * The URL (may be null or empty) followed by "?" (or "&" when it holds a query already) and
     * key=value pairs joined by "&"; values are URL-encoded when {@code encode} is true.
     */
    public static String buildQueryString(Map<String, ?> data, String url, boolean encode) {
        StringBuilder sb = new StringBuilder();
        if (url != null) {
            sb.append(url);
        }
        if (data == null || data.isEmpty()) {
            return sb.toString();
        }
        if (url != null && url.length() > 0) {
            sb.append(url.contains("?") ? (url.endsWith("?") || url.endsWith("&") ? "" : "&") : "?");
        }
        boolean first = true;
        for (Map.Entry<String, ?> entry : data.entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            if (!first) {
                sb.append('&');
            }
            first = false;
            Object value = entry.getValue();
            String text = value == null ? "" : value.toString();
            sb.append(entry.getKey()).append('=');
            if (encode) {
                try {
                    sb.append(URLEncoder.encode(text, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    sb.append(text);
                }
            } else {
                sb.append(text);
            }
        }
        return sb.toString();
    }

    public RequestData addPostData(String key, Object data) {
        mPostData.put(key, data);
        return this;
    }

    public RequestData addHeader(String key, Object data) {
        mHeaderData.put(key, data);
        return this;
    }

    public RequestData addPostData(Map<String, ?> data) {
        if (data != null) {
            mPostData.putAll(data);
        }
        return this;
    }

    public RequestData addQueryData(String key, Object data) {
        mQueryData.put(key, data);
        return this;
    }

    public RequestData addQueryData(Map<String, ?> data) {
        if (data != null) {
            mQueryData.putAll(data);
        }
        return this;
    }

    /** The URL with the query data appended. */
    public String getRequestUrl() {
        return buildQueryString(mQueryData, mUrl);
    }

    public RequestData setRequestUrl(String url) {
        mUrl = url;
        return this;
    }

    public HashMap<String, Object> getHeaderData() {
        return mHeaderData;
    }

    public HashMap<String, Object> getQueryData() {
        return mQueryData;
    }

    public HashMap<String, Object> getPostData() {
        return mPostData;
    }

    public RequestData usePost(boolean usePost) {
        mUsePost = usePost;
        return this;
    }

    public RequestData addFile(String fieldName, String uploadFile) {
        return addFile(fieldName, new File(uploadFile), null);
    }

    public RequestData addFile(String fieldName, String uploadFile, String fileName) {
        return addFile(fieldName, new File(uploadFile), fileName);
    }

    public RequestData addFile(String fieldName, File uploadFile) {
        return addFile(fieldName, uploadFile, null);
    }

    public RequestData addFile(String fieldName, File uploadFile, String fileName) {
        UploadFileInfo info = new UploadFileInfo();
        info.fieldName = fieldName;
        info.uploadFile = uploadFile;
        info.fileName = fileName == null ? uploadFile.getName() : fileName;
        mUploadFileInfoHashMap.put(fieldName, info);
        return this;
    }

    public String getTag() {
        return mTag;
    }

    public RequestData setTag(String tag) {
        mTag = tag;
        return this;
    }

    public String getPostString() {
        return buildQueryString(mPostData, null);
    }

    /** Posted when asked to, or when there is post data, a file or a raw body to send. */
    public boolean shouldPost() {
        return mUsePost || !mPostData.isEmpty() || !mUploadFileInfoHashMap.isEmpty() || mRequestBody != null;
    }

    public HashMap<String, UploadFileInfo> getUploadFiles() {
        return mUploadFileInfoHashMap;
    }

    public boolean isMultiPart() {
        return !mUploadFileInfoHashMap.isEmpty();
    }

    /** The method set by setMethod, else POST when {@link #shouldPost()}, else GET. */
    public String getMethod() {
        if (mMethod != null) {
            return mMethod;
        }
        return shouldPost() ? "POST" : "GET";
    }

    public RequestData setMethod(String method) {
        mMethod = method == null ? null : method.toUpperCase();
        return this;
    }

    public boolean isGetRequest() {
        return "GET".equals(getMethod());
    }

    /** A raw body (for instance JSON) sent as is instead of the post data. */
    public RequestData setRequestBody(String contentType, String body) {
        mContentType = contentType;
        mRequestBody = body;
        return this;
    }

    public String getContentType() {
        return mContentType;
    }

    public String getRequestBody() {
        return mRequestBody;
    }

    public Object getProgressListener() {
        return mProgressListener;
    }

    public RequestData setProgressListener(Object progressListener) {
        mProgressListener = progressListener;
        return this;
    }

    @Override
    public String toString() {
        return String.format("RequestData:[%s %s query=%s post=%s files=%s]", getMethod(), mUrl, mQueryData, mPostData, mUploadFileInfoHashMap);
    }
}
