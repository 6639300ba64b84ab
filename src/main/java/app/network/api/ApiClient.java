/*
 * ApiClient keeps one shared instance with a map of common parameters. newRequestBuilder adds
 * those parameters as headers on every request it builds. buildRequest turns an ApiRequest's
 * RequestData into an OkHttp Request, using the URL alone for GET and otherwise a raw, multipart
 * or form body. execute sends a built Request through one of two shared HttpClients clients, hands
 * the body to a ResponseProcessor, and logs timings, payloads and errors as one LogEvent. On most
 * failures it records FailData on the ApiRequest and returns null; an expired token is rethrown.
 */
package app.network.api;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;
import com.obvovik.net.exception.AccessTokenExpiredException;
import com.obvovik.net.log.NetworkLogClientProxy;

import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestData;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.SSLException;

import kotlin.jvm.internal.Intrinsics;

import core.request.ApiRequest;
import lib.base.core.request.ResponseProcessor;
import app.base.env.debug.DebugConfig;
import logging.LogEvent;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.ByteString;

public final class ApiClient {

    /**
     * Created on first getInstance call and reused by execute for the common parameters it logs.
     */
    public static ApiClient instance;
    /**
     * Stays null until the first addCommonParam call; newRequestBuilder sends its entries as
     * headers and execute logs them under "commonHeader".
     */
    public Map<String, Object> commonParams;

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * Returns this so calls can be chained; a repeated key replaces the earlier value.
     */
    public ApiClient addCommonParam(String key, Object value) {
        if (commonParams == null) {
            commonParams = new HashMap();
        }
        commonParams.put(key, value);
        return this;
    }

    /**
     * The unmodifiable map is a live view, so later addCommonParam calls show through it; before
     * any parameter is added an empty map is returned.
     */
    public Map<String, Object> getCommonParams() {
        return commonParams == null ? Collections.<String, Object>emptyMap() : Collections.unmodifiableMap(commonParams);
    }

    /**
     * Returns the processor's result, or null on failure with the reason in the ApiRequest's
     * FailData; callers must check for null. Only AccessTokenExpiredException and non-Exception
     * throwables leave the method.
     */
    public static <T, OriginDataType> T execute(ApiRequest<T, OriginDataType> apiRequestHandler, Request context, ResponseProcessor<OriginDataType> apiResponseHandler) throws Throwable {
        Response resp = null;
        T t = null;
        // One event collects data along whichever path runs and is logged exactly once on that
        // path.
        LogEvent event = new LogEvent("api");
        event.put("api", context.url().url().getPath());
        event.put("commonHeader", JsonData.create(getInstance().getCommonParams()));
        event.put("queryData", JsonData.create(apiRequestHandler.getRequestData().getQueryData()));
        event.put("postData", JsonData.create(apiRequestHandler.getRequestData().getPostData()));
        // Result is not used.
        DebugConfig.isDebug();
        try {
            try {
                // The elapsed time passed to the processor is measured from here, so it includes
                // sending the request and reading the whole body.
                long start = System.currentTimeMillis();
                event.beginTiming("requestTime");
                // The "retry" query parameter picks which client sends the request.
                if ("false".equals(context.url().queryParameter("retry"))) {
                    // Only the exact value "false" selects noRetryClient; a missing parameter or
                    // any other value uses client.
                    resp = HttpClients.noRetryClient.newCall(context).execute();
                } else {
                    resp = HttpClients.client.newCall(context).execute();
                }
                // The body can be read only once, so this single string is used for the size, the
                // log and the processor.
                String body = resp.body().string();
                event.endTiming("requestTime");
                event.put("dataSize", Integer.valueOf(body.length()));
                event.put("code", Integer.valueOf(resp.code()));
                JsonData data = JsonData.create(body);
                // Heartbeat requests are skipped here; the results below are not used.
                if (!apiRequestHandler.getRequestData().getRequestUrl().contains("lanling/app-heart")) {
                    getInstance().getCommonParams();
                    apiRequestHandler.getRequestData();
                    if (data.length() > 0) {
                        data.toString(4);
                    }
                }
                event.put("responseData", data);
                event.beginTiming("processData");
                // The processor gets the status code, raw body and elapsed milliseconds; for
                // example, with start at 1000 and the clock at 1250 it receives 250.
                t = apiResponseHandler.process(apiRequestHandler, resp.code(), body, System.currentTimeMillis() - start);
                event.endTiming("processData");
                // Logged before the null check, so a null result is logged as a normal response.
                NetworkLogClientProxy.getInstance().log(event);
                // A null result counts as failure: FailData set by the processor is kept,
                // otherwise one is made from the null object.
                if (t == null) {
                    FailData failData = apiRequestHandler.getFailData();
                    if (failData == null) {
                        apiRequestHandler.setFailData(FailData.fromNullObject(apiRequestHandler));
                    }
                    try {
                        resp.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }
                // Errors while closing are only printed; the result is still returned.
                try {
                    resp.close();
                    return t;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return t;
                }
            } catch (SSLException | SocketTimeoutException | UnknownHostException | ConnectException exception) {
                exception.printStackTrace();
                String stackTraceMsg = exception.getMessage();
                try {
                    if ("false".equals(context.url().queryParameter("retry"))) {
                        HttpClients.noRetryClient.connectionPool().evictAll();
                    } else {
                        HttpClients.client.connectionPool().evictAll();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // The default label covers UnknownHostException, which keeps only its message as
                // detail; the other three types store the full stack trace.
                String action = "unknown host";
                if (exception instanceof SocketTimeoutException) {
                    action = "socket time out";
                    stackTraceMsg = Log.getStackTraceString(exception);
                } else if (exception instanceof ConnectException) {
                    action = "connect";
                    stackTraceMsg = Log.getStackTraceString(exception);
                } else if (exception instanceof SSLException) {
                    action = "ssl";
                    stackTraceMsg = Log.getStackTraceString(exception);
                }
                event.endTiming("requestTime");
                event.put("error", action);
                event.put("detail", stackTraceMsg);
                NetworkLogClientProxy.getInstance().log(event);
                // Reported to Bugly as a caught exception, not a crash.
                CrashReport.postCatchedException(exception);
                apiRequestHandler.setFailData(FailData.fromException(apiRequestHandler, exception));
                // resp is still null when the failure happened before execute returned a response.
                if (resp == null) {
                    return null;
                }
                try {
                    resp.close();
                    return null;
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                    return null;
                }
            } catch (AccessTokenExpiredException tokenExpired) {
                tokenExpired.printStackTrace();
                event.endTiming("requestTime");
                event.put("error", "tokenExpired");
                event.put("detail", Log.getStackTraceString(tokenExpired));
                NetworkLogClientProxy.getInstance().log(event);
                CrashReport.postCatchedException(tokenExpired);
                throw tokenExpired;
            } catch (Exception exception) {
                exception.printStackTrace();
                event.endTiming("requestTime");
                event.put("error", "exception");
                event.put("detail", Log.getStackTraceString(exception));
                NetworkLogClientProxy.getInstance().log(event);
                CrashReport.postCatchedException(exception);
                apiRequestHandler.setFailData(FailData.fromException(apiRequestHandler, exception));
                if (resp == null) {
                    return null;
                }
                try {
                    resp.close();
                    return null;
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                    return null;
                }
            }
        } catch (Throwable throwable) {
            if (resp != null) {
                try {
                    resp.close();
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                }
            }
            throw throwable;
        }
    }

    /**
     * Common headers are added before request headers, and Headers.Builder.add appends, so a name
     * present in both is sent twice; e.g. common token=a and request token=b give two token
     * headers. Entries with a null key or value are skipped, and values are sent via toString.
     */
    public final Request.Builder newRequestBuilder(RequestData requestData) {
        Request.Builder requestBuilder = new Request.Builder();
        Map<String, Object> headerData = requestData.getHeaderData();
        Map<String, Object> commonHeaders = commonParams;
        Headers.Builder headers = new Headers.Builder();
        if (commonHeaders != null) {
            for (Map.Entry<String, Object> commonHeader : commonHeaders.entrySet()) {
                if (!(commonHeader.getKey() == null || commonHeader.getValue() == null)) {
                    headers.add(commonHeader.getKey(), commonHeader.getValue().toString());
                }
            }
        }
        if (headerData != null) {
            for (Map.Entry<String, Object> headerEntry : headerData.entrySet()) {
                if (!(headerEntry.getKey() == null || headerEntry.getValue() == null)) {
                    headers.add(headerEntry.getKey(), headerEntry.getValue().toString());
                }
            }
        }
        requestBuilder.headers(headers.build());
        return requestBuilder;
    }

    /**
     * GET requests get only URL and headers. For other methods the body is chosen in order: raw
     * body when both content type and body text are non-empty, multipart when isMultiPart, form
     * when postData is non-null, otherwise no body.
     */
    public Request buildRequest(ApiRequest request) {
        Request.Builder requestBuilder;
        RequestData requestData = request.getRequestData();
        if (requestData.isGetRequest()) {
            requestBuilder = newRequestBuilder(requestData);
            requestBuilder.url(requestData.getRequestUrl());
        } else {
            requestBuilder = newRequestBuilder(requestData);
            requestBuilder.url(requestData.getRequestUrl());
            String contentType = requestData.getContentType();
            String contentData = requestData.getRequestBody();
            requestData.getProgressListener();
            RequestBody requestBody = null;
            if (!TextUtils.isEmpty(contentType) && !TextUtils.isEmpty(contentData)) {
                requestBody = RequestBody.create(MediaType.parse(contentType), contentData);
            } else {
                Map<String, Object> postData = requestData.getPostData();
                if (requestData.isMultiPart()) {
                    // Multipart body built inline: one part per post field and per upload file.
                    String boundary = UUID.randomUUID().toString();
                    ByteString boundaryBody = ByteString.Companion.encodeUtf8(boundary);
                    MediaType defaultType = MultipartBody.MIXED;
                    List<MultipartBody.Part> parts = new ArrayList<>();
                    // type is always FORM, whose top-level type is "multipart", so this check
                    // passes.
                    MediaType type = MultipartBody.FORM;
                    if (Intrinsics.areEqual(type.type(), "multipart")) {
                        if (postData != null) {
                            for (Map.Entry<String, Object> entry : postData.entrySet()) {
                                String key = entry.getKey();
                                // A null post value throws NullPointerException here, whereas the
                                // form branch below sends an empty string.
                                String value = entry.getValue().toString();
                                // Plain fields carry no filename and no content type.
                                MultipartBody.Part part = MultipartBody.Part.createFormData(key, null, RequestBody.Companion.create(value, null));
                                parts.add(part);
                            }
                        }
                        for (Map.Entry<String, RequestData.UploadFileInfo> uploadFileEntry : requestData.getUploadFiles().entrySet()) {
                            RequestData.UploadFileInfo uploadFileInfo = uploadFileEntry.getValue();
                            // Each file is sent as text/plain, with its absolute path as the
                            // part's filename.
                            RequestBody body = RequestBody.create(MediaType.parse("text/plain"), uploadFileInfo.uploadFile);
                            String fieldName = uploadFileInfo.fieldName;
                            String absolutePath = uploadFileInfo.uploadFile.getAbsolutePath();
                            MultipartBody.Part filePart = MultipartBody.Part.createFormData(fieldName, absolutePath, body);
                            parts.add(filePart);
                        }
                        // With no post fields and no upload files there are no parts, and an
                        // IllegalStateException is thrown.
                        if (!parts.isEmpty()) {
                            requestBody = new MultipartBody(boundaryBody, type, okhttp3.internal.Util.toImmutableList(parts));
                        } else {
                            throw new IllegalStateException("Multipart body must have at least one part.".toString());
                        }
                    } else {
                        throw new IllegalArgumentException(("multipart != " + type).toString());
                    }
                } else if (postData != null) {
                    FormBody.Builder formBuilder = new FormBody.Builder();
                    for (Map.Entry<String, Object> postEntry : postData.entrySet()) {
                        if (postEntry.getValue() != null) {
                            formBuilder.add(postEntry.getKey(), postEntry.getValue().toString());
                        } else {
                            // Null values are kept as empty fields rather than dropped.
                            formBuilder.add(postEntry.getKey(), "");
                        }
                    }
                    requestBody = formBuilder.build();
                }
            }
            // Matching is case-sensitive; any other value leaves the builder's default GET. OkHttp
            // rejects a null body for POST, PUT and PATCH, so those need one of the bodies above,
            // while DELETE accepts null.
            String method = requestData.getMethod();
            if ("POST".equals(method)) {
                requestBuilder.method("POST", requestBody);
            } else if ("PUT".equals(method)) {
                requestBuilder.method("PUT", requestBody);
            } else if ("DELETE".equals(method)) {
                requestBuilder.method("DELETE", requestBody);
            } else if ("PATCH".equals(method)) {
                requestBuilder.method("PATCH", requestBody);
            }
        }
        return requestBuilder.build();
    }
}
