/*
 * Handles two clicks on a VipProductFragment held in target. Id 0 hands off to the fragment's
 * static toggleProgressLayout, and id 1 opens a fixed rule web page through the shared Router.
 * Each click is logged first.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import app.vip.fragment.VipProductFragment;
import app.track.ClickTracker;
import com.obvovik.lanling.router.Router;
import kotlin.jvm.internal.Intrinsics;

public final class NobleRuleClickListener implements View.OnClickListener {
    // selects which of the click actions below this instance runs
    public final int id;
    public final Object target;

    public NobleRuleClickListener(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int i = this.id;
        if (i == 0) {
            ClickTracker.track(view);
            VipProductFragment.toggleProgressLayout((VipProductFragment) this.target);
        } else if (i == 1) {
            ClickTracker.track(view);
            // A fragment without a context, such as one no longer attached, skips opening the
            // page.
            Context context = ((VipProductFragment) this.target).getContext();
            if (context != null) {
                Router defaultRouter = Router.instance;
                Router instance = Router.getInstance();
                Intrinsics.checkNotNullExpressionValue(context, "it");
                instance.openWeb(context, "https://h5.app.example/noble-welfare/rule");
            }
        } else {
            // Other ids throw a NullPointerException.
            throw null;
        }
    }
}
