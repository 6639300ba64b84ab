// Stand-in for the NetEase NELivePlayer SDK (com.netease.neliveplayer), which is not served (native only):
// no stream is fetched or decoded; the player only walks through its states. (The repo's own
// com.netease.neliveplayer.log / .nativelib files are project code and use the helpers below.)
package com.netease.neliveplayer.log;

/** Settings of the player log that the repo's LogManager reads. */
public class LogConfig {
    /** True keeps logs on the device: nothing is ever uploaded. */
    public boolean localOnly;
    public String logDir;
    public int logLevel;
    public long logFileSize;
    public int logFileCount;
    public String thirdUserId;
    public String uploadUrl;
    public int uploadDelaySeconds;
}
