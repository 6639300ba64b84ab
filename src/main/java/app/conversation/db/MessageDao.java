/*
 * Empty interface in the conversation database package; declares no operations.
 */
package app.conversation.db;

public interface MessageDao {
}
