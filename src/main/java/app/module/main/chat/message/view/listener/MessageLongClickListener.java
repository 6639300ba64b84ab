package app.module.main.chat.message.view.listener;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.bellenor.coudui.R;

import app.chat.message.ChatMessageManager;
import app.chat.message.model.ChatMessage;
import app.chat.message.model.ReceivedVideoMessage;
import app.chat.message.type.VideoMessage;
import app.track.ClickTracker;
import app.util.ViewUtils;

/**
 * Long press on a chat video player's views: the chat message stored as the view's tag gets a
 * one-item delete menu, as the other chat rows have. PICTURE serves picture messages, VIDEO video
 * messages; a view carrying no message of that kind is not consumed.
 */
public final class MessageLongClickListener implements View.OnLongClickListener {

    public static final MessageLongClickListener PICTURE = new MessageLongClickListener(ReceivedVideoMessage.class);
    public static final MessageLongClickListener VIDEO = new MessageLongClickListener(VideoMessage.class);

    private final Class<? extends ChatMessage> messageType;

    private MessageLongClickListener(Class<? extends ChatMessage> messageType) {
        this.messageType = messageType;
    }

    @Override
    public boolean onLongClick(View v) {
        final ChatMessage item = ViewUtils.getTypedTag(v, messageType);
        if (item == null) {
            return false;
        }
        CharSequence[] items = new CharSequence[]{ViewUtils.getString(R.string.action_delete)};
        new AlertDialog.Builder(v.getContext())
                .setItems(items, (dialog, which) -> {
                    ClickTracker.trackClick(dialog, which);
                    // Index 0 deletes asynchronously; the dialog closes in every case.
                    if (which == 0) {
                        ChatMessageManager.getMessageHandler().deleteMessageAsync(item.getMessage());
                    }
                    dialog.dismiss();
                })
                .create()
                .show();
        return true;
    }
}
