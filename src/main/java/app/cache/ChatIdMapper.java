/*
 * An RxJava mapping function that casts each input to a ConversationEntity and returns its chatId,
 * shared through one stateless instance.
 */
package app.cache;

import app.db.entity.ConversationEntity;

import io.reactivex.functions.Function;

public final class ChatIdMapper implements Function {

    public static final ChatIdMapper instance = new ChatIdMapper();

    private ChatIdMapper() {
    }

    @Override
    public final Object apply(Object obj) {
        return ((ConversationEntity) obj).chatId;
    }
}
