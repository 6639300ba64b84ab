package app.chat.util;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.bellenor.coudui.R;

import app.chat.message.ChatMessageManager;
import app.chat.message.model.ChatMessage;
import app.util.ViewUtils;

/**
 * Listeners shared by the chat rows whose bound message is kept as the view's tag (the video rows).
 */
public final class MessageUtils {

    /**
     * Long press on a row: a one-item dialog whose first item deletes the tagged message. Returns
     * false, leaving the press unconsumed, when the view carries no chat message.
     */
    public static final View.OnLongClickListener messageLongClickListener = v -> {
        final ChatMessage item = ViewUtils.getTypedTag(v, ChatMessage.class);
        if (item == null) {
            return false;
        }
        CharSequence[] items = {ViewUtils.getString(R.string.action_delete)};
        new AlertDialog.Builder(v.getContext())
                .setItems(items, (dialog, which) -> {
                    if (which == 0) {
                        ChatMessageManager.getMessageHandler().deleteMessageAsync(item.getMessage());
                    }
                    dialog.dismiss();
                })
                .create()
                .show();
        return true;
    };

    private MessageUtils() {
    }
}
