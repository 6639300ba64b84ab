/*
 * Handles clicks for a ChestLotteryDialog, with the action picked by kind, and each branch tracks
 * the click first. Kinds 0 and 1 do the same thing: they read the coin value from the dialog's
 * lottery data and send it with the label "coin" through sendReceiveCoin. Kind 2 just dismisses
 * the dialog.
 */
package unnamed;

import android.view.View;

import app.family.chest.ChestLotteryDialog;
import app.track.ClickTracker;

public final class LotteryCoinClickListener implements View.OnClickListener {
    // Selects which of the merged listeners this instance acts as.
    public final int kind;
    public final Object owner;

    public LotteryCoinClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ClickTracker.trackClick(view);
                ChestLotteryDialog chestLotteryDialog = (ChestLotteryDialog) this.owner;
                // The coin string is fetched at click time, so it reflects the lottery data the
                // dialog holds when the button is pressed.
                String coin = ChestLotteryDialog.getLotteryData(chestLotteryDialog).getCoin();
                ChestLotteryDialog.sendReceiveCoin(chestLotteryDialog, "coin", coin);
                return;
            case 1:
                ClickTracker.trackClick(view);
                ChestLotteryDialog chestLotteryDialog2 = (ChestLotteryDialog) this.owner;
                String coin2 = ChestLotteryDialog.getLotteryData(chestLotteryDialog2).getCoin();
                ChestLotteryDialog.sendReceiveCoin(chestLotteryDialog2, "coin", coin2);
                return;
            case 2:
                ClickTracker.trackClick(view);
                ((ChestLotteryDialog) this.owner).dismiss();
                return;
            default:
                // A kind outside 0 to 2 throws a NullPointerException.
                throw null;
        }
    }
}
