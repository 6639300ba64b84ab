/*
 * A startup hook that takes the application context; LogServant implements it.
 */
package startup;

import android.content.Context;

public interface Initializer {
    void initialize(Context appContext);
}
