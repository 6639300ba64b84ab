/*
 * Holds a millisecond offset that is added to the device clock, plus one Date object that is
 * reused. currentTime writes the adjusted time into that Date and returns it, so each call
 * overwrites the previous result. The offset starts at 0.
 */
package time;

import java.util.Date;

public final class ServerClock {
    public static ServerClock getInstance() {
        if (instance == null) {
            instance = new ServerClock();
        }
        return instance;
    }

    public static ServerClock instance = null;
    public long lastUpdate;
    public long offset = 0;
    /** SystemClock.elapsedRealtime() when the application started. */
    public long startElapsedRealtime;
    public Date now = new Date();

    public Date currentTime() {
        // For example, an offset of 5000 with a system time of 1000000 sets now to 1005000.
        now.setTime(System.currentTimeMillis() + offset);
        return now;
    }
}
