package unnamed;

import android.view.View;

/**
 * Hides (kind 0) or shows (kind 1) the target view when run; target must be a View.
 */
public final class ViewVisibilityRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public ViewVisibilityRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                View $this$makeGone = (View) target;
                // GONE also frees the view's layout space, unlike INVISIBLE.
                $this$makeGone.setVisibility(View.GONE);
                break;
            }
            case 1: {
                View $this$makeVisible = (View) target;
                $this$makeVisible.setVisibility(View.VISIBLE);
                break;
            }
            default:
                throw null;
        }
    }
}
