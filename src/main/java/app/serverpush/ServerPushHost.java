package app.serverpush;

/**
 * Interface that defines methods that ServerPushEvent object used to interact with
 * it's host object.
 */
public interface ServerPushHost {

}
