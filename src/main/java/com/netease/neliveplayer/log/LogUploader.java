/*
 * Sends one HTTP multipart POST to a given URL, made of string form fields, local files and an
 * optional JSON array as a file part, and reports the outcome as a boolean. The constructor copies
 * the given field and file maps into its own maps. upload then works out which sections exist and
 * calls post only when at least one does. post writes the sections in a fixed order: form fields,
 * then files, then the log array, then the closing delimiter.
 */
package com.netease.neliveplayer.log;

import android.util.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

class LogUploader {
    /**
     * Maps a form field name to the path of a local file.
     */
    private Map<String, String> fileParams = new HashMap();    
    private String uploadUrl;
    private Map<String, String> httpParams = new HashMap();
    /**
     * May be null, in which case no log part is sent.
     */
    private JSONArray logArray;

    LogUploader(String url, Map<String, String> params, Map<String, String> files, JSONArray logs) {
        this.uploadUrl = url;

        if (files != null) {
            this.fileParams.putAll(files);
        }

        if (params != null) {
            this.httpParams.putAll(params);
        }

        this.logArray = logs;
    }

    // Sends form fields, files and the log array as one multipart POST; true only on HTTP 200.
    private boolean post(boolean hasHttp, boolean hasFiles, boolean hasLog) {
        boolean result = false;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(this.uploadUrl).openConnection();
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            // Connecting and reading each time out after 5 seconds.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Charset", "utf-8");
            connection.setRequestProperty("connection", "Keep-Alive");
            // Each part delimiter in the body must be "--" plus this boundary, so both strings
            // have to change together.
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=---------------------------7df2ad12508cc");
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            if (hasHttp) {
                out.write(buildFormParams().getBytes());
            }
            if (hasFiles) {
                for (String name : this.fileParams.keySet()) {
                    StringBuffer header = new StringBuffer();
                    String filePath = this.fileParams.get(name);
                    // The filename sent is the text after the last "/". A path without a slash is
                    // sent whole.
                    String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
                    out.write(header.append("-----------------------------7df2ad12508cc\r\n").append("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + fileName + "\"\r\n").append("Content-Type:application/octet-stream;charset=utf-8\r\n").append("\r\n").toString().getBytes());
                    FileInputStream in = new FileInputStream(new File(filePath));
                    // The file is copied in 10000-byte chunks until read returns -1.
                    byte[] buffer = new byte[10000];
                    while (true) {
                        int read = in.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        out.write(buffer, 0, read);
                    }
                    out.write("\r\n".getBytes());
                    in.close();
                }
            }
            if (hasLog) {
                StringBuffer header = new StringBuffer();
                // The log part is always named "sdkLog", with a filename of "cmd_" plus the
                // current milliseconds, and its body is the array's JSON text.
                String fileName = "cmd_" + System.currentTimeMillis();
                out.write(header.append("-----------------------------7df2ad12508cc\r\n").append("Content-Disposition: form-data; name=\"sdkLog\"; filename=\"" + fileName + "\"\r\n").append("Content-Type:application/octet-stream;charset=utf-8\r\n").append("\r\n").toString().getBytes());
                out.write(this.logArray.toString().getBytes());
                out.write("\r\n".getBytes());
            }
            // The final delimiter ends in "--", which closes the multipart body.
            out.write("-----------------------------7df2ad12508cc--\r\n".getBytes());
            out.flush();
            out.close();
            // Reading the status code completes the request. Only 200 counts as success, so any
            // other 2xx code also returns false.
            int responseCode = connection.getResponseCode();
            if (responseCode != 200) {
                Log.i("HttpPostData", "upload postData error code=" + responseCode);
                connection.disconnect();
            } else {
                result = true;
            }
        } catch (Exception e) {
            // Any failure while connecting or writing leaves the result false.
            e.printStackTrace();
        } finally {
            // The response stream is closed and the connection dropped on every path. Errors at
            // this point are only printed.
            if (connection != null) {
                try {
                    try {
                        connection.getInputStream().close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    private boolean hasFileParams() {
        return this.fileParams.size() > 0;
    }

    private boolean hasHttpParams() {
        return this.httpParams.size() > 0;
    }

    /**
     * Each field becomes a part made of a delimiter, a Content-Disposition line with the name, a
     * blank line, then the value and a CRLF.
     */
    private String buildFormParams() {
        StringBuilder content = new StringBuilder();
        if (hasHttpParams()) {
            for (String item : this.httpParams.keySet()) {
                content.append(new StringBuffer().append("-----------------------------7df2ad12508cc\r\n").append("Content-Disposition: form-data; name=\"" + item + "\"\r\n").append("\r\n").append(this.httpParams.get(item) + "\r\n").toString());
            }
        }
        return content.toString();
    }

    /**
     * With no fields, files or log array, this returns false without opening a connection.
     */
    boolean upload() {
        boolean hasHttp = hasHttpParams();
        boolean hasFiles = hasFileParams();
        boolean hasLog = this.logArray != null;
        if (hasHttp || hasFiles || hasLog) {
            return post(hasHttp, hasFiles, hasLog);
        }
        return false;
    }
}
