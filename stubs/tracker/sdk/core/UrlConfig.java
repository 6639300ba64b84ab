// Stand-in for the event-reporting SDK (ByteDance AppLog / DataRangers, under the package name this app
// imports it by), which is not served: the report URLs are kept, nothing is sent.
package tracker.sdk.core;

/** The report endpoints of one DataRangers installation, built from a {@link Builder}. */
public final class UrlConfig {

    public final String deviceRegisterUrl;
    public final String appAlertCheckUrl;
    public final String attributionDataUrl;
    public final String alinkDataUrl;
    public final String[] appLogUrls;
    public final String logSettingsUrl;
    public final String abTestConfigUrl;
    public final String profileUrl;

    public UrlConfig(Builder builder) {
        deviceRegisterUrl = builder.deviceRegisterUrl;
        appAlertCheckUrl = builder.appAlertCheckUrl;
        attributionDataUrl = builder.attributionDataUrl;
        alinkDataUrl = builder.alinkDataUrl;
        appLogUrls = builder.appLogUrls == null ? new String[0] : builder.appLogUrls.clone();
        logSettingsUrl = builder.logSettingsUrl;
        abTestConfigUrl = builder.abTestConfigUrl;
        profileUrl = builder.profileUrl;
    }

    public static final class Builder {
        public String deviceRegisterUrl;
        public String appAlertCheckUrl;
        public String attributionDataUrl;
        public String alinkDataUrl;
        public String[] appLogUrls;
        public String logSettingsUrl;
        public String abTestConfigUrl;
        public String profileUrl;
    }
}
