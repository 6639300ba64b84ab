// Stand-in for the NetEase NELivePlayer SDK (com.netease.neliveplayer), which is not served (native only):
// no stream is fetched or decoded; the player only walks through its states. (The repo's own
// com.netease.neliveplayer.log / .nativelib files are project code and use the helpers below.)
package com.netease.neliveplayer.internal.device;

import java.util.UUID;

/** Device facts for player logs: a random id per process, no network details. */
public final class DeviceInfo {
    private static final DeviceInfo INSTANCE = new DeviceInfo();
    private final String deviceId = UUID.randomUUID().toString();

    private DeviceInfo() {
    }

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getNetworkType() {
        return "unknown";
    }

    public String getIsp() {
        return "unknown";
    }
}
