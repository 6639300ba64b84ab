// Stand-in for the Shumei SmAntiFraud SDK (com.ishumei.smantifraud), which is not served: no fingerprint is
// collected; the device id is a random id made once per install and kept in preferences.
package com.ishumei.smantifraud;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;
import java.util.UUID;

/** Device id provider. */
public final class SmAntiFraud {
    /** Options (kept). */
    public static class SmOption {
        private String organization;
        private String appId;
        private String channel;
        private Set<String> notCollect;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setNotCollect(Set<String> notCollect) {
            this.notCollect = notCollect;
        }

        public String getOrganization() {
            return organization;
        }

        public String getChannel() {
            return channel;
        }
    }

    private static volatile String deviceId = "";
    private static volatile SmOption option;

    private SmAntiFraud() {
    }

    public static synchronized boolean create(Context context, SmOption smOption) {
        option = smOption;
        SharedPreferences prefs = context.getSharedPreferences("smantifraud_stand_in", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = "SM" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_id", id).apply();
        }
        deviceId = id;
        return true;
    }

    /** The device id, or "" before create. */
    public static String getDeviceId() {
        return deviceId;
    }
}
