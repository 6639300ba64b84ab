/*
 * Shows a dismissable reminder row in the conversation list that opens the notification settings.
 * The settings button and the whole row share one static listener, which tracks and logs the click
 * and then calls the router. The close icon removes the first SeparatorItem from the shared
 * conversation list data and posts a list update event. It also stores an expiry time one day
 * ahead in preferences and sets a static flag. As in the other reminder row, the bound item is
 * only cast.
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

import app.util.ViewUtils;
import app.track.ClickTracker;
import app.chat.conversation.item.SeparatorItem;

import app.list.BaseItemViewHolder;

public class ChatRemindNotificationView extends BaseItemViewHolder {
    public TextView titleView;
    public Button settingsButton;
    public ImageView closeButton;

    /**
     * Unlike the background-start row, this listener needs no current activity, so it logs and
     * opens settings on every click.
     */
    public static final View.OnClickListener openSettingsClick = view -> {
        ClickTracker.trackClick(view);
        ViewUtils.logEvent(ViewUtils.buildEvent("notification_setting_click"));
        Router. getInstance().openNotificationSettings();
    };

    public static final View.OnClickListener removeClick = view -> {
        ClickTracker.trackClick(view);
        final ConversationListData data = ConversationListData.getInstance();
        // The size is cached; this is valid only because the loop breaks after removing the first
        // SeparatorItem. With no match, no event, preference or flag is written.
        for (int i = 0, size = data.mList.size(); i < size; i++) {
            final Object item = data.mList.get(i);
            if (item instanceof SeparatorItem) {
                data.mList.remove(i);
                new ConversationListUpdateEvent().post();
                // Example: if the close is tapped at time t ms, t + 86,400,000 is stored. That is
                // 24 × 3600 × 1000, computed in long because of the L suffix.
                final long expiredTime = System.currentTimeMillis() + 24 * 3600 * 1000L; // 24 hours
                // apply() writes the preference without waiting for the disk.
                ViewUtils.getPreferences().edit().putLong("show_video_notification", expiredTime).apply();
                ConversationListData.separatorRemoved = true;
                break;
            }
        }
    };

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        final View v = inflater.inflate(R.layout.item_main_chat_remind_notification, parent, false);
        titleView = v.findViewById(R.id.chat_notification_title);
        closeButton = v.findViewById(R.id.chat_notification_remove);
        settingsButton = v.findViewById(R.id.chat_notification_settings_entry);
        settingsButton.setText(R.string.app_go_to_open);

        titleView.setText(R.string.im_go_to_open_notification_title);
        settingsButton.setOnClickListener(openSettingsClick);
        v.setOnClickListener(openSettingsClick);
        closeButton.setOnClickListener(removeClick);
        return v;
    }

    @Override
    public void showData(int position, Object data) {
        // Throws ClassCastException for any item that is not a SeparatorItem.
        final SeparatorItem item = (SeparatorItem) data;
    }
}
