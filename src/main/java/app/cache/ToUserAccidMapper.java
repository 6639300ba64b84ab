package app.cache;

import app.db.entity.ConversationEntity;

import v1.b.e0.i;

public final class ToUserAccidMapper implements i {

    public static final ToUserAccidMapper instance = new ToUserAccidMapper();

    private ToUserAccidMapper() {
    }

    /**
     * Casts the input to ConversationEntity and returns its toUserAccid field.
     */
    @Override
    public final Object apply(Object obj) {
        return ((ConversationEntity) obj).toUserAccid;
    }
}
