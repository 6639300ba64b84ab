/*
 * A startup hook that receives the application context through initiateSync.
 */
package startup;

import android.content.Context;

public interface SyncInitializer {
    void initiateSync(Context appContext);
}
