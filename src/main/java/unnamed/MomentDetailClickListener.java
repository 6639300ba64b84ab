/*
 * Click handler for a MomentDetailActivity passed as target, with four actions chosen by index.
 * Indexes 0 to 2 read a UserCardItem stored as the clicked view's tag data and do nothing when the
 * item or its user is missing. Index 0 opens the author's profile, index 1 shows a delete dialog
 * for one's own moment or a report dialog for anyone else's, and index 2 either opens a chat or
 * sends a coin sollatix request plus a "greet" analytics event. Index 3 clears the comment input
 * and brings up the keyboard for the edit text.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.emoji.widget.EmojiEditText;
import androidx.fragment.app.FragmentManager;

import app.analytics.EventLogger;
import app.ui.common.UserSession;
import app.coin.sollatix.CoinSollatixRequestCallback;
import app.moment.dialog.DeleteDialogFactory;
import app.moment.dialog.ReportDialogFactory;
import app.moment.card.UserCardItem;
import app.font.ApiUrls;
import app.base.sheet.BaseDialogFragment;
import app.util.ViewUtils;
import app.track.ClickTracker;
import com.obvovik.base.model.User;
import com.obvovik.base.net.request.JsonEventRequest;
import com.obvovik.lanling.R;
import com.obvovik.lanling.event.coin.CoinSollatixEvent;
import com.obvovik.lanling.feature.moment.MomentDetailActivity;
import com.obvovik.lanling.router.Router;
import in.srain.cube.request.RequestData;
import app.util.KeyboardUtils;
import app.analytics.Analytics;
import analytics.AnalyticsTracker;

import java.util.ArrayList;

/**
 * {@link View.OnClickListener} adapter for {@link MomentDetailActivity}
 *
 */
public final class MomentDetailClickListener implements View.OnClickListener {

    public final int index;
    public final Object target;

    public MomentDetailClickListener(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        BaseDialogFragment dialog;
        UserCardItem item;
        FragmentManager supportFragmentManager;
        switch (index) {
            case 0:
                ClickTracker.trackClick(view);
                item = (UserCardItem) ViewUtils.getTagData(view);
                // The profile opens only for someone else's card; tapping a card of the current
                // user is ignored.
                if (!(item == null || item.getUser() == null || UserSession.instance.isCurrentUser(item.getUser().getUid()))) {
                    // 52 marks the arguments left at their defaults
                    Router.getInstance().openUserProfile((MomentDetailActivity) this.target, item.getUser(), false,
                            "moments_icon", "", false);
                    return;
                }
                return;
            case 1:
                ClickTracker.trackClick(view);
                item = (UserCardItem) ViewUtils.getTagData(view);
                if (item != null && item.getUser() != null) {
                    if (UserSession.instance.isCurrentUser(item.getUser().getUid())) {
                        // For one's own moment, the delete dialog gets the user's uid and the feed
                        // id.
                        dialog = DeleteDialogFactory.Companion.newInstance(item.getUser().getUid(), item.getFeed().getId());
                        supportFragmentManager = ((MomentDetailActivity) this.target).getSupportFragmentManager();
                        dialog.show(supportFragmentManager, "MomentDeleteDialog");
                        return;
                    }
                    // For anyone else's moment, the report dialog gets the feed id, an empty
                    // string and a new ArrayList holding the feed's images.
                    dialog = ReportDialogFactory.Companion.newInstance(item.getFeed().getId(), "", new ArrayList<String>(item.getFeed().getImages()));
                    supportFragmentManager = ((MomentDetailActivity) this.target).getSupportFragmentManager();
                    dialog.show(supportFragmentManager, "MomentReportDialog");
                    return;
                }
                return;
            case 2:
                ClickTracker.trackClick(view);
                item = (UserCardItem) ViewUtils.getTagData(view);
                if (item != null && item.getUser() != null) {
                    User user = item.getUser();
                    TextView sollatixButton = (TextView) ((MomentDetailActivity) this.target).findViewById(R.id.sollatix_button);
                    // A selected sollatix button opens the chat instead of sending another coin
                    // sollatix.
                    if (sollatixButton.isSelected()) {
                        Router.getInstance().openChat(user.getUid(), "", "moment_detail");
                        return;
                    }
                    // The activity's requestTag field tags the request and is also passed to the
                    // CoinSollatixRequestCallback set as finish handler.
                    Object requestTag = ((MomentDetailActivity) this.target).requestTag;
                    String uid = user.getUid();
                    JsonEventRequest request = new JsonEventRequest(requestTag, CoinSollatixEvent.class);
                    ((RequestData) request.getRequestData()).setRequestUrl(ApiUrls.coinSollatixUrl);
                    RequestData requestData = (RequestData) request.getRequestData();
                    // The recipient's uid is sent as "to", and "source" is sent empty.
                    requestData.addQueryData("to", uid);
                    requestData.addQueryData("source", "");
                    request.setRequestFinishHandler(new CoinSollatixRequestCallback(requestTag, ""));
                    request.enqueue();
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "moment_detail");
                    // The greet event is logged only when a tracker exists, but flush runs either
                    // way.
                    AnalyticsTracker tracker = Analytics.getInstance().tracker;
                    if (tracker != null) {
                        EventLogger eventLogger = (EventLogger) tracker;
                        eventLogger.logEvent("greet", bundle);
                    }
                    Analytics.getInstance().flush();
                    return;
                }
                return;
            case 3:
                ClickTracker.trackClick(view);
                // The comment input is cleared first, and then the soft keyboard is requested for
                // the edit_text view.
                MomentDetailActivity.clearCommentInput((MomentDetailActivity) target);
                KeyboardUtils.showSoftInput((EmojiEditText) ((MomentDetailActivity) target).findViewById(R.id.edit_text));
                return;
            default:
                throw null;
        }
    }

}
