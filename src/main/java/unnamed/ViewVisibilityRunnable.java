/*
 * Sets the target View's visibility when run: kind 0 hides it with GONE, which frees its layout
 * space, and kind 1 makes it visible.
 */
package unnamed;

import android.view.View;

public final class ViewVisibilityRunnable implements Runnable {

    public final int kind;
    /**
     * Must be a View; any kind other than 0 or 1 throws a NullPointerException.
     */
    public final Object target;

    public ViewVisibilityRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                View view = (View) target;
                view.setVisibility(View.GONE);
                break;
            }
            case 1: {
                View view = (View) target;
                view.setVisibility(View.VISIBLE);
                break;
            }
            default:
                throw null;
        }
    }
}
