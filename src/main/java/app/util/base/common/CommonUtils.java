package app.util.base.common;

import java.util.Collection;

/**
 * Shared holders and checks.
 */
public final class CommonUtils {
    private CommonUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
