// Stand-in for the ShareTrace install-attribution SDK (cn.net.shoot.sharetracesdk), which is not served: there
// is never an attribution, so getInstallTrace answers onError(-1, ...) and the invite code stays manual.
package cn.net.shoot.sharetracesdk;

/** Answer of getInstallTrace. */
public interface ShareTraceInstallListener {
    void onInstall(AppData appData);

    void onError(int code, String message);
}
