/*
 * Event carrying one emoji item; the static create factory only forwards to the public
 * constructor, so both ways of building it give the same result.
 */
package com.obvovik.lanling.event.chat.emoji;

import com.obvovik.base.event.BaseEvent;

import app.chat.emoji.EmojiItem;

public class ChatEmojiCheckEvent extends BaseEvent {

    public final EmojiItem chatEmojiGridItem;

    public ChatEmojiCheckEvent(EmojiItem chatEmojiGridItem) {
        this.chatEmojiGridItem = chatEmojiGridItem;
    }

    public static ChatEmojiCheckEvent create(EmojiItem chatEmojiGridItem) {
        return new ChatEmojiCheckEvent(chatEmojiGridItem);
    }
}
