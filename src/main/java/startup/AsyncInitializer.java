/*
 * A startup hook that receives the application context through initiateAsync.
 */
package startup;

import android.content.Context;

public interface AsyncInitializer {
    void initiateAsync(Context appContext);
}
