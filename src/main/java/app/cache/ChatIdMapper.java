package app.cache;

import app.db.entity.ConversationEntity;

import v1.b.e0.i;

public final class ChatIdMapper implements i {

    public static final ChatIdMapper instance = new ChatIdMapper();

    private ChatIdMapper() {
    }

    /**
     * Casts the input to ConversationEntity and returns its chatId field.
     */
    @Override
    public final Object apply(Object obj) {
        return ((ConversationEntity) obj).chatId;
    }
}
