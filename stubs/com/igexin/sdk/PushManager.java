// Stand-in for the GeTui push SDK (com.igexin.sdk), which is not served: initialize registers this device
// under a local client id; nothing is delivered by itself (a test can call a GTIntentService directly).
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Registration and feedback. The client id is made once per install and kept in preferences. */
public final class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private volatile String clientId;
    private volatile IUserLoggerInterface logger;
    private final List<String> feedback = new ArrayList<>();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context) {
        if (clientId != null) return;
        SharedPreferences prefs = context.getSharedPreferences("getui_stand_in", Context.MODE_PRIVATE);
        String id = prefs.getString("client_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("client_id", id).apply();
        }
        clientId = id;
        log("initialized, clientId=" + id);
    }

    public void setDebugLogger(Context context, IUserLoggerInterface logger) {
        this.logger = logger;
    }

    private void log(String message) {
        IUserLoggerInterface l = logger;
        if (l != null) l.log(message);
    }

    /** Binds an alias (the app's uid) to this client; false before initialize or for an empty alias. */
    public boolean bindAlias(Context context, String alias) {
        if (clientId == null || alias == null || alias.isEmpty()) return false;
        context.getSharedPreferences("getui_stand_in", Context.MODE_PRIVATE).edit().putString("alias", alias).apply();
        log("bindAlias " + alias);
        return true;
    }

    /** The client id, or null before initialize. */
    public String getClientid(Context context) {
        return clientId;
    }

    /** Records the action reported for a message; true when the SDK is initialised. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        if (clientId == null) return false;
        synchronized (feedback) {
            feedback.add(taskId + "/" + messageId + "/" + actionId);
        }
        log("feedback " + taskId + " " + messageId + " " + actionId);
        return true;
    }

    /** Feedback reported so far (taskId/messageId/actionId), for tests. */
    public List<String> getFeedback() {
        synchronized (feedback) {
            return new ArrayList<>(feedback);
        }
    }
}
