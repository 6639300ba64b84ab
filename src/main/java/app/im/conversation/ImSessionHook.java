/*
 * Declares an empty marker interface that BaseImClient implements.
 */
package app.im.conversation;

public interface ImSessionHook {
}
