package app.cache;

import app.db.entity.ConversationEntity;

import v1.b.e0.i;

public final class ToUidMapper implements i {

    public static final ToUidMapper instance = new ToUidMapper();

    private ToUidMapper() {
    }

    /**
     * Casts the input to ConversationEntity and returns its toUid field.
     */
    @Override
    public final Object apply(Object obj) {
        return ((ConversationEntity) obj).toUid;
    }
}
