/*
 * Receives the callbacks that PushAgent forwards, each tagged with the agent's push type as its
 * first argument.
 */
package app.push2;

public interface PushEventListener {
    void onRegisterSuccess(String pushType, String clientID);
    void onRegisterFail(String pushType, String clientID);
    void onNotificationArrived(String pushType, String data);
    void onNotificationClickData(String pushType, String data);
    void onPassThroughMessage(String pushType, String data);
}
