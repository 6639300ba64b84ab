/*
 * An RxJava mapping function that casts each input to a ConversationEntity and returns its toUid,
 * shared through one stateless instance.
 */
package app.cache;

import app.db.entity.ConversationEntity;

import io.reactivex.functions.Function;

public final class ToUidMapper implements Function {

    public static final ToUidMapper instance = new ToUidMapper();

    private ToUidMapper() {
    }

    @Override
    public final Object apply(Object obj) {
        return ((ConversationEntity) obj).toUid;
    }
}
