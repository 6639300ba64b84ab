/*
 * Delivers a result whose only content is a message string fixed at construction.
 */
package vendor.analytics.api;

public interface ResultCallback2 {
    void onResult(Result2 result);

    final class Result2 {
        public final String message;

        public Result2(final String message) {
            this.message = message;
        }
    }
}
