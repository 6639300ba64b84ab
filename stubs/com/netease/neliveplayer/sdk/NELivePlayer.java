// Stand-in for the NetEase NELivePlayer SDK (com.netease.neliveplayer), which is not served (native only):
// no stream is fetched or decoded; the player only walks through its states. (The repo's own
// com.netease.neliveplayer.log / .nativelib files are project code and use the helpers below.)
package com.netease.neliveplayer.sdk;

import java.util.Map;

/** Listener types of the player SDK. */
public abstract class NELivePlayer {
    /** Receives SDK log lines. */
    public interface OnLogListener {
        void onLogEvent(int level, String log);
    }

    /** Takes over log upload: returns true when the files were uploaded. */
    public interface OnDataUploadListener {
        boolean onDocumentUpload(String url, Map<String, String> params, Map<String, String> filesPath);
    }
}
