// Stand-in for Taobao WindVane (android.taobao.windvane), which is not served (Alibaba-internal): web views
// use the system WebView; only the types and helper the app names are provided.
package android.taobao.windvane.extra.network;

/** Decides whether a URL goes through Alibaba's network stack (never, here). */
public interface AliNetworkDecider {
    boolean shouldUseAliNetwork(String url);
}
