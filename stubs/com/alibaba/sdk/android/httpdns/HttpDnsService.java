// Stand-in for Aliyun HTTPDNS (com.alibaba.sdk.android.httpdns), which is not served: names are resolved
// through the system resolver. (The repo's com.alibaba.sdk.android.httpdns.session is project code.)
package com.alibaba.sdk.android.httpdns;

import java.util.ArrayList;

/** Resolver settings and look-ups. */
public interface HttpDnsService {
    void setHTTPSRequestEnabled(boolean enabled);

    void setPreResolveAfterNetworkChanged(boolean enabled);

    void setLogEnabled(boolean enabled);

    void setDegradationFilter(DegradationFilter filter);

    void setPreResolveHosts(ArrayList<String> hosts);

    /** One IP of host, or null when it cannot be resolved or the filter degrades it. */
    String getIpByHostAsync(String host);
}
