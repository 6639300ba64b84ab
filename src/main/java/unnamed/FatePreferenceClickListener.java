/*
 * Click handler for a FatePreferenceActivity passed as target. Index 0 enqueues a request to the
 * reset-preference URL, tagged with the activity's lock and typed to ResetPreferenceEvent. Indexes
 * 1 and 2 set the verify preference to "all" and "verified" respectively. Each path records the
 * click first, and any other index throws.
 */
package unnamed;

import android.view.View;

import app.font.ApiUrls;
import app.track.ClickTracker;
import com.obvovik.base.net.request.JsonEventRequest;
import com.obvovik.lanling.event.main.ResetPreferenceEvent;
import com.obvovik.lanling.feature.fate.activity.FatePreferenceActivity;

public final class FatePreferenceClickListener implements View.OnClickListener {
    public final int index;
    public final Object target;

    public FatePreferenceClickListener(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                ClickTracker.trackClick(view);
                Object requestTag = ((FatePreferenceActivity) this.target).getLock();
                JsonEventRequest jsonEventRequest = new JsonEventRequest(requestTag, ResetPreferenceEvent.class);
                // Only the URL is set, so the reset request carries no query or post data.
                jsonEventRequest.getRequestData().setRequestUrl(ApiUrls.resetPreferenceUrl);
                jsonEventRequest.enqueue();
                return;
            case 1:
                ClickTracker.trackClick(view);
                ((FatePreferenceActivity) this.target).setVerifyPreference("all");
                return;
            case 2:
                ClickTracker.trackClick(view);
                ((FatePreferenceActivity) this.target).setVerifyPreference("verified");
                return;
            default:
                throw null;
        }
    }
}
