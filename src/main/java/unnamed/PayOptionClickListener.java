/*
 * Handles clicks for an OpenVipDialog, with the action picked by kind, and every branch tracks the
 * click first. Kinds 0 and 1 both dismiss through notifyDismiss. Kinds 2 and 3 select the pay way
 * "WECHAT_PAY" or "ALI_PAY". Kind 4 opens the product's agreement URL through Router.openWeb.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import app.member.privilege.OpenVipDialog;
import app.track.ClickTracker;

import com.obvovik.lanling.router.Router;

public final class PayOptionClickListener implements View.OnClickListener {
    // Selects which of the merged listeners this instance acts as.
    public final int kind;
    public final Object owner;

    public PayOptionClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ClickTracker.trackClick(view);
                ((OpenVipDialog) this.owner).notifyDismiss();
                return;
            case 1:
                ClickTracker.trackClick(view);
                ((OpenVipDialog) this.owner).notifyDismiss();
                return;
            case 2:
                ClickTracker.trackClick(view);
                OpenVipDialog.selectPayWay((OpenVipDialog) this.owner, "WECHAT_PAY");
                return;
            case 3:
                ClickTracker.trackClick(view);
                OpenVipDialog.selectPayWay((OpenVipDialog) this.owner, "ALI_PAY");
                return;
            case 4:
                ClickTracker.trackClick(view);
                Context context = ((OpenVipDialog) this.owner).getContext();
                // Without a context the agreement link is not opened, although the click has still
                // been tracked. The URL is read from getProductData at click time.
                if (context != null) {
                    Router.Companion companion = Router.Companion;
                    Router instance = Router.getInstance();
                    instance.openWeb(context, ((OpenVipDialog) this.owner).getProductData().getAgreeUrl());
                    return;
                }
                return;
            default:
                // Kinds outside 0 to 4 throw a NullPointerException.
                throw null;
        }
    }
}
