// Stand-in for the NetEase NIM SDK (com.netease.nimlib), which is not served: an in-process replacement
// backed by com.netease.nimlib.local.LocalNim (in-memory message store, observers, receive entry points).
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

/** Image or audio body: a local file path (the replacement uploads nothing) and, for audio, a duration. */
public class FileAttachment implements MsgAttachment {
    private final String path;
    private final String displayName;
    private final long duration;

    public FileAttachment(String path, String displayName, long duration) {
        this.path = path;
        this.displayName = displayName;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public String toJson(boolean send) {
        try {
            JSONObject o = new JSONObject().put("path", path);
            if (displayName != null) o.put("name", displayName);
            if (duration > 0) o.put("dur", duration);
            return o.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return toJson(false);
    }
}
