/*
 * Shared click handler for sticker search results. It records the click, reads the sticker stored
 * in the view's tag, and posts a checked event carrying the sticker and its request tag. A view
 * without a sticker tag is tracked and then ignored.
 */
package app.chat.sticker;

import android.view.View;

import com.obvovik.lanling.event.chat.ChatSearchStickerCheckedEvent;
import com.obvovik.lanling.feature.chat.model.ChatSearchStickerItem;

import app.track.ClickTracker;
import app.util.ViewUtils;

public class ChatSearchStickerListeners {
    public static final View.OnClickListener stickerClickListener = v -> {
        ClickTracker.trackClick(v);
        final ChatSearchStickerItem sticker = ViewUtils.getTypedTag(v, ChatSearchStickerItem.class);
        if (sticker == null) {
            return;
        }
        new ChatSearchStickerCheckedEvent(sticker.getRequestTag(), sticker).post();
    };
}
