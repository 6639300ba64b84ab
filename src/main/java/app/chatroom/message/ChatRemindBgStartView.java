/*
 * Shows a dismissable reminder row in the conversation list that opens the notification guide. The
 * settings button and the whole row share one static click listener. The close icon uses a second
 * listener that edits the shared conversation list data: it removes the first SpacerItem, posts a
 * list update event and sets a static flag on that data. The bound item is cast but nothing from
 * it is drawn, so every row looks the same.
 */
package app.chatroom.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvovik.lanling.event.conversation.ConversationListUpdateEvent;
import com.obvovik.lanling.feature.conversation.data.ConversationListData;
import com.obvovik.lanling.router.Router;
import com.bellenor.coudui.R;

import app.core.ActivityTracker;
import app.util.ViewUtils;
import app.track.ClickTracker;
import app.chat.conversation.item.SpacerItem;

import androidx.fragment.app.FragmentActivity;

import app.list.BaseItemViewHolder;

public class ChatRemindBgStartView extends BaseItemViewHolder {
    public TextView titleView;
    public Button settingsButton;
    public ImageView closeButton;

    /**
     * The click is tracked first in all cases, but the analytics event is logged and the guide
     * opened only when a started activity exists.
     */
    public static final View.OnClickListener openSettingsClick = view -> {
        ClickTracker.trackClick(view);
        final FragmentActivity currentActivity = ActivityTracker.getInstance().getStartedActivity();
        // Returning here skips the logged event, so it counts only clicks that actually open the
        // guide.
        if (currentActivity == null) return;
        ViewUtils.logEvent(ViewUtils.buildEvent("system_window_click"));
        Router. getInstance().openNotificationGuide(currentActivity, "default", "1");
    };

    public static final View.OnClickListener removeClick = view -> {
        ClickTracker.trackClick(view);
        final ConversationListData data = ConversationListData.getInstance();
        // The size is read once. This holds only because the loop breaks right after the removal.
        // Only the first SpacerItem is removed. If there is none, nothing changes, no event is
        // posted and the flag stays unset.
        for (int i = 0, size = data.mList.size(); i < size; i++) {
            final Object item = data.mList.get(i);
            if (item instanceof SpacerItem) {
                data.mList.remove(i);
                new ConversationListUpdateEvent().post();
                // Static flag on ConversationListData that marks the spacer as dismissed.
                ConversationListData.spacerRemoved = true;
                break;
            }
        }
    };

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        final View v = inflater.inflate(R.layout.item_main_chat_remind_bg_start, parent, false);
        titleView = v.findViewById(R.id.chat_notification_title);
        closeButton = v.findViewById(R.id.chat_notification_remove);
        settingsButton = v.findViewById(R.id.chat_notification_settings_entry);
        // Both texts are fixed at creation and never set again in showData.
        settingsButton.setText(R.string.app_go_to_open);

        titleView.setText(R.string.im_go_to_open_bg_start_title);
        settingsButton.setOnClickListener(openSettingsClick);
        // A tap anywhere on the row does the same as the settings button.
        v.setOnClickListener(openSettingsClick);
        closeButton.setOnClickListener(removeClick);
        return v;
    }

    @Override
    public void showData(int position, Object data) {
        // Throws ClassCastException if the row is bound to anything other than a SpacerItem.
        final SpacerItem item = (SpacerItem) data;
    }
}
