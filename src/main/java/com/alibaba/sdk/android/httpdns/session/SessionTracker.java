/*
 * Holds one random 12-character session id for the process, made of letters and digits; the
 * holder's static field builds the single instance the first time getInstance runs, and every
 * later call returns that same object and id.
 */
package com.alibaba.sdk.android.httpdns.session;

import android.util.Log;

import java.util.Random;

public class SessionTracker {
    public String sessionId;

    private SessionTracker() {
        try {
            Random rnd = new Random();
            char[] c = new char[12];
            String str = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
            // 62 is the alphabet's length, so every drawn index is valid.
            for (int i = 0; i < c.length; i++) {
                c[i] = str.charAt(rnd.nextInt(62));
            }
            sessionId = new String(c);
        } catch (Exception e) {
            Log.d("SessionTrackMgr", e.getMessage(), e);
        }
    }

    public String getSessionId() {
        return sessionId;
    }

    public static SessionTracker getInstance() {
        return Holder.get();
    }

    public static final class Holder {

        public static final SessionTracker INSTANCE = new SessionTracker();

        public static SessionTracker get() {
            return INSTANCE;
        }
    }
}
