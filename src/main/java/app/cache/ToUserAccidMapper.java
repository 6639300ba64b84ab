/*
 * An RxJava mapping function that casts each input to a ConversationEntity and returns its
 * toUserAccid, shared through one stateless instance.
 */
package app.cache;

import app.db.entity.ConversationEntity;

import io.reactivex.functions.Function;

public final class ToUserAccidMapper implements Function {

    public static final ToUserAccidMapper instance = new ToUserAccidMapper();

    private ToUserAccidMapper() {
    }

    @Override
    public final Object apply(Object obj) {
        return ((ConversationEntity) obj).toUserAccid;
    }
}
