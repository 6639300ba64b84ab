/*
 * Handles clicks for a WithdrawalTaskDialog, with the action selected by kind. Kind 0 tracks the
 * click and dismisses. Kind 1 reads a WithdrawalProgressEvent from the clicked view's tag and
 * dispatches on its url. "new_girl_withdrawal" opens the coin exchange detail for the event's
 * product and dismisses. "new_girl_real_name_authentication" sends a verify-confirm request for
 * the product id and keeps the dialog open. Any other url, null included, is opened through
 * DeepLinkManager before the dialog is dismissed.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import app.deeplink.DeepLinkManager;
import app.font.ApiUrls;
import app.net2.RequestBuilder;
import app.newuser.WithdrawalTaskDialog;
import app.track.ClickTracker;
import app.util.ViewUtils;

import com.obvovik.lanling.event.newuser.WithdrawalProgressEvent;
import com.obvovik.lanling.event.verify.VerifyConfirmEvent;
import com.obvovik.lanling.feature.verify.data.VerifyConfirmRequestHandler;
import com.obvovik.lanling.router.Router;

public final class WithdrawalClickListener implements View.OnClickListener {
    // Selects which of the merged listeners this instance acts as.
    public final int kind;
    public final Object owner;

    public WithdrawalClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ClickTracker.trackClick(view);
                ((WithdrawalTaskDialog) this.owner).dismiss();
                return;
            case 1:
                ClickTracker.trackClick(view);
                WithdrawalProgressEvent withdrawalProgressEvent = (WithdrawalProgressEvent) ViewUtils.getTag(view);
                // When the tag yields null or the dialog has no context, nothing happens after
                // tracking.
                if (withdrawalProgressEvent != null) {
                    Context context = ((WithdrawalTaskDialog) this.owner).getContext();
                    if (context != null) {
                        String url = withdrawalProgressEvent.getUrl();
                        if (url != null) {
                            // The hash code comparisons only narrow the choice and equals confirms
                            // the exact string. A hash match whose text differs falls through to
                            // the deep link below.
                            int hashCode = url.hashCode();
                            if (hashCode != -426718097) {
                                if (hashCode == 1092791705 && url.equals("new_girl_withdrawal")) {
                                    Router.Companion companion = Router.Companion;
                                    Router instance = Router.getInstance();
                                    instance.openCoinExchangeDetail(context, withdrawalProgressEvent.getWithdrawalProduct());
                                    ((WithdrawalTaskDialog) this.owner).dismiss();
                                    return;
                                }
                            } else if (url.equals("new_girl_real_name_authentication")) {
                                String id2 = withdrawalProgressEvent.getWithdrawalProduct().getId();
                                // The request handler receives the product id and the dialog's
                                // lock object, and the dialog stays open on this path.
                                Object obj = ((WithdrawalTaskDialog) this.owner).getLock();
                                RequestBuilder requestBuilder = RequestBuilder.create(VerifyConfirmEvent.class);
                                String verifyConfirmUrl = ApiUrls.VERIFY_CONFIRM;
                                requestBuilder.requestData.setRequestUrl(verifyConfirmUrl);
                                VerifyConfirmRequestHandler handler = new VerifyConfirmRequestHandler(id2, obj);
                                requestBuilder.request.setRequestHandler(handler);
                                requestBuilder.request.enqueue();
                                return;
                            }
                        }
                        // This line is also reached when url is null, so openUrl can receive null.
                        DeepLinkManager.getInstance().openUrl(context, withdrawalProgressEvent.getUrl());
                        ((WithdrawalTaskDialog) this.owner).dismiss();
                    }
                }
                return;
            default:
                throw null;
        }
    }
}
