/*
 * Click handler for a WithdrawalCertificationDialog passed as target. Index 0 opens human
 * verification with the source "new_girl_receive_red_envelope" and then dismisses the dialog;
 * index 1 only dismisses it. Both record the click first, and any other index throws.
 */
package unnamed;

import android.view.View;

import app.chat.guide2.WithdrawalCertificationDialog;
import app.track.ClickTracker;
import com.obvovik.lanling.router.Router;

public final class NewGirlRedEnvelopeClickListener implements View.OnClickListener {
    public final int index;
    public final Object target;

    public NewGirlRedEnvelopeClickListener(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (index) {
            case 0:
                ClickTracker.trackClick(v);
                // 4 leaves the flag argument at its default
                Router.getInstance().openVerifyHuman(((WithdrawalCertificationDialog) target).getActivity(), "new_girl_receive_red_envelope", false);
                ((WithdrawalCertificationDialog) target).dismiss();
                break;
            case 1:
                ClickTracker.trackClick(v);
                ((WithdrawalCertificationDialog) target).dismiss();
                break;
            default:
                throw null;
        }
    }
}
