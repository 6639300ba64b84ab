// Stand-in for Aliyun HTTPDNS (com.alibaba.sdk.android.httpdns), which is not served: names are resolved
// through the system resolver. (The repo's com.alibaba.sdk.android.httpdns.session is project code.)
package com.alibaba.sdk.android.httpdns;

/** true = do not resolve this host through HTTPDNS (the caller falls back). */
public interface DegradationFilter {
    boolean shouldDegradeHttpDNS(String hostName);
}
