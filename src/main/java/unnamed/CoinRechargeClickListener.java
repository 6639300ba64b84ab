/*
 * Handles the two buttons of a CoinRechargeDialogFragment passed as target, with the index
 * choosing the button. Index 0 opens the coin product list and tags it with the source: the
 * fragment's "from" argument, or "coin_charge_dialog" if there is none. Index 1 reads the selected
 * product and checks which payment option view is selected. It then enqueues a pay-preparation
 * request carrying the product, pay way, source and location, typed to PreparePayEvent. Both paths
 * record the click before anything else.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.coin.charge.dialog.CoinRechargeDialogFragment;
import app.font.ApiUrls;
import app.util.ViewUtils;
import app.track.ClickTracker;
import com.obvovik.base.net.request.JsonEventRequest;
import com.obvovik.lanling.R;
import com.obvovik.lanling.event.pay.PreparePayEvent;
import com.obvovik.lanling.router.Router;
import in.srain.cube.request.RequestData;

/**
 * {@link View.OnClickListener} adapter for {@link CoinRechargeDialogFragment}
 *
 */
public final class CoinRechargeClickListener implements View.OnClickListener {

    public final int index;
    public final Object target;

    public CoinRechargeClickListener(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (index) {
            case 0:
                ClickTracker.trackClick(v);
                FragmentActivity act = ((CoinRechargeDialogFragment) target).getActivity();
                // getActivity returns null once the fragment is detached; the click is then
                // ignored, and the analytics event is skipped too.
                if (act != null) {
                    ViewUtils.logEvent(ViewUtils.buildEvent("coin_recharge_dialog_more_click"));
                    String from = "coin_charge_dialog";
                    Bundle bundle = ((CoinRechargeDialogFragment) target).getArguments();
                    // A null arguments bundle and a null "from" value both leave the default
                    // source "coin_charge_dialog" in place.
                    if (bundle != null) {
                        String argFrom = bundle.getString("from");
                        if (argFrom != null) {
                            from = argFrom;
                        }
                    }

                    Router.getInstance().openCoinProductList(act, from);
                }
                break;
            case 1:
                ClickTracker.trackClick(v);
                String selectedProductId = ((CoinRechargeDialogFragment) target).getSelectedProductId();
                // With no product selected the pay click does nothing beyond tracking; it logs no
                // event and sends no request.
                if (selectedProductId != null) {
                    ViewUtils.logEvent(ViewUtils.buildEvent("coin_recharge_dialog_pay_click"));
                    String where = "coin_charge_dialog";
                    CoinRechargeDialogFragment coinRechargeDialogFragment;
                    // The WeChat option is checked first, so if both option views were selected
                    // the request would use WECHAT_PAY. requireView throws IllegalStateException
                    // if the fragment has no view.
                    if (((TextView) ((CoinRechargeDialogFragment) target).requireView().findViewById(R.id.wechat_pay)).isSelected()) {
                        coinRechargeDialogFragment = (CoinRechargeDialogFragment) target;
                        // The request is tagged with the fragment's getLock value and typed to
                        // PreparePayEvent.
                        JsonEventRequest request = new JsonEventRequest(coinRechargeDialogFragment.getLock(), PreparePayEvent.class);
                        RequestData requestData = request.getRequestData();
                        requestData.setRequestUrl(ApiUrls.preparePayUrl);
                        requestData.addQueryData("productId", selectedProductId);
                        requestData.addQueryData("payWay", "WECHAT_PAY");
                        // "from" comes from the fragment's getFrom, while "where" is always the
                        // fixed "coin_charge_dialog".
                        requestData.addQueryData("from", coinRechargeDialogFragment.getFrom());
                        requestData.addQueryData("where", where);
                        request.enqueue();
                    } else {
                        // If neither option view is selected, no request is sent, even though the
                        // pay-click event has already been logged.
                        if (((TextView) ((CoinRechargeDialogFragment) target).requireView().findViewById(R.id.ali_pay)).isSelected()) {
                            coinRechargeDialogFragment = (CoinRechargeDialogFragment) target;
                            JsonEventRequest request = new JsonEventRequest(coinRechargeDialogFragment.getLock(), PreparePayEvent.class);
                            RequestData requestData = request.getRequestData();
                            requestData.setRequestUrl(ApiUrls.preparePayUrl);
                            requestData.addQueryData("productId", selectedProductId);
                            requestData.addQueryData("payWay", "ALI_PAY");
                            requestData.addQueryData("from", coinRechargeDialogFragment.getFrom());
                            requestData.addQueryData("where", where);
                            request.enqueue();
                        }
                    }
                }
                break;
            default:
                throw null;
        }
    }

}
