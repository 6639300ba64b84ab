// Stand-in for the Agora RTM SDK 1.x (io.agora.rtm), which is not served: an in-process replacement in which
// clients logged in within this process exchange peer messages, channel messages and call invitations
// (see RtmHub). Callbacks run on the calling thread.
package io.agora.rtm;

import java.util.Map;

/** Client events. State 5 = aborted (the same user logged in elsewhere). */
public interface RtmClientListener {
    void onConnectionStateChanged(int state, int reason);

    void onMessageReceived(RtmMessage message, String peerId);

    void onImageMessageReceivedFromPeer(RtmImageMessage message, String peerId);

    void onFileMessageReceivedFromPeer(RtmFileMessage message, String peerId);

    void onMediaUploadingProgress(RtmMediaOperationProgress progress, long requestId);

    void onMediaDownloadingProgress(RtmMediaOperationProgress progress, long requestId);

    void onTokenExpired();

    void onPeersOnlineStatusChanged(Map<String, Integer> peersStatus);
}
