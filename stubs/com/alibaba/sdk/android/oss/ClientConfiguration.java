// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss), which is not served: uploads are
// stored as local files under <root>/<bucket>/<objectKey>; root = system property "oss.local.root" (default
// java.io.tmpdir/oss-local). The app builds the public URL itself (urlPre + "/" + path from the backend).
package com.alibaba.sdk.android.oss;

/** Network settings (kept). */
public class ClientConfiguration {
    private int connectionTimeout = 60000;
    private int socketTimeout = 60000;
    private int maxConcurrentRequest = 5;
    private int maxErrorRetry = 2;
    private boolean httpDnsEnable = true;

    public void setConnectionTimeout(int ms) { this.connectionTimeout = ms; }
    public void setSocketTimeout(int ms) { this.socketTimeout = ms; }
    public void setMaxConcurrentRequest(int n) { this.maxConcurrentRequest = n; }
    public void setMaxErrorRetry(int n) { this.maxErrorRetry = n; }
    public void setHttpDnsEnable(boolean enable) { this.httpDnsEnable = enable; }
    public int getConnectionTimeout() { return connectionTimeout; }
    public int getSocketTimeout() { return socketTimeout; }
    public int getMaxConcurrentRequest() { return maxConcurrentRequest; }
    public int getMaxErrorRetry() { return maxErrorRetry; }
    public boolean isHttpDnsEnable() { return httpDnsEnable; }
}
