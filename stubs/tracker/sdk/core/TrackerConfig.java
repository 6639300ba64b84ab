// Stand-in for the event-reporting SDK (ByteDance AppLog / DataRangers, under the package name this app
// imports it by), which is not served: the settings are kept, nothing is sent.
package tracker.sdk.core;

/** Settings of the tracker: app id, channel, endpoints, payload encryptor and switches. */
public final class TrackerConfig {

    /** Encrypts a report body before it would be sent: (data, length) -> encrypted bytes. */
    public interface Encryptor {
        byte[] encrypt(byte[] data, int length);
    }

    public final String appId;
    public final String channel;
    public UrlConfig urlConfig;
    /** Optional supplier of extra report headers; null for none. */
    public Object provider;
    public boolean autoStart;
    public boolean abEnable;
    private Encryptor encryptor;

    public TrackerConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setEncryptor(Encryptor encryptor) {
        this.encryptor = encryptor;
    }

    public Encryptor getEncryptor() {
        return encryptor;
    }
}
