/*
 * Switches a MyRingDressFragment between its empty state and its content state. Kind 0 shows the
 * empty layout and hides the dress button; kind 1 hides the empty layout and shows the button.
 * Both views are looked up by id on every run through requireView(). requireView() throws
 * IllegalStateException if the fragment has no view when the runnable runs.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvovik.lanling.R;

import app.prirolio.ui.MyRingDressFragment;

import kotlin.jvm.internal.Intrinsics;

public final class EmptyLayoutDressRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public EmptyLayoutDressRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ConstraintLayout empty_layout = (ConstraintLayout) ((MyRingDressFragment) target).requireView().findViewById(R.id.empty_layout);
                Intrinsics.checkNotNullExpressionValue(empty_layout, "empty_layout");
                empty_layout.setVisibility(View.VISIBLE);
                Button btn_dress = (Button) ((MyRingDressFragment) target).requireView().findViewById(R.id.btn_dress);
                Intrinsics.checkNotNullExpressionValue(btn_dress, "btn_dress");
                // INVISIBLE rather than GONE keeps the button's space in the layout, so views
                // constrained to it don't move.
                btn_dress.setVisibility(View.INVISIBLE);
                break;
            }
            case 1: {
                ConstraintLayout empty_layout = (ConstraintLayout) ((MyRingDressFragment) target).requireView().findViewById(R.id.empty_layout);
                Intrinsics.checkNotNullExpressionValue(empty_layout, "empty_layout");
                // GONE takes the empty layout out of layout entirely while content is shown.
                empty_layout.setVisibility(View.GONE);
                Button btn_dress = (Button) ((MyRingDressFragment) target).requireView().findViewById(R.id.btn_dress);
                Intrinsics.checkNotNullExpressionValue(btn_dress, "btn_dress");
                btn_dress.setVisibility(View.VISIBLE);
                break;
            }
            default:
                // Any kind other than 0 or 1 throws a NullPointerException.
                throw null;
        }
    }
}
