// Stand-in for the ShareTrace install-attribution SDK (cn.net.shoot.sharetracesdk), which is not served: there
// is never an attribution, so getInstallTrace answers onError(-1, ...) and the invite code stays manual.
package cn.net.shoot.sharetracesdk;

/** Attribution data of an install. */
public class AppData {
    private final String paramsData;
    private final String channel;

    public AppData(String paramsData, String channel) {
        this.paramsData = paramsData;
        this.channel = channel;
    }

    public String getParamsData() {
        return paramsData;
    }

    public String getChannel() {
        return channel;
    }
}
