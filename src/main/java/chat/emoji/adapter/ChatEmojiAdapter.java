/*
 * List adapter for EmojiItem entries; the constructor sets a holder creator so each row is built
 * by EmojiViewHolder.
 */
package chat.emoji.adapter;

import app.list.adapter.ItemListAdapter;
import app.list.adapter.ViewHolderCreator;

import app.chat.emoji.EmojiItem;
import app.chat.emoji2.EmojiViewHolder;

public class ChatEmojiAdapter extends ItemListAdapter<EmojiItem> {
    public ChatEmojiAdapter() {
        super.holderCreator = ViewHolderCreator.create(null, EmojiViewHolder.class, 0);
    }
}
