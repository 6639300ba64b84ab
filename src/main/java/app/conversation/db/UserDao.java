package app.conversation.db;

/**
 * Marker interface with no members for the user data access object.
 */
public interface UserDao {
}
