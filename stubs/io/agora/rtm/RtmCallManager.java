// Stand-in for the Agora RTM SDK 1.x (io.agora.rtm), which is not served: an in-process replacement in which
// clients logged in within this process exchange peer messages, channel messages and call invitations
// (see RtmHub). Callbacks run on the calling thread.
package io.agora.rtm;

import java.util.ArrayList;
import java.util.List;

/**
 * Call invitations between clients logged in in this process. There is no expiry timer: an
 * invitation stays pending until accepted, refused or canceled (or a side logs out).
 */
public class RtmCallManager {
    static final int LOCAL_INVITATION_ERR_PEER_OFFLINE = 1, LOCAL_INVITATION_ERR_NOT_LOGGEDIN = 4;
    static final int INVITATION_API_CALL_ERR_NOT_LOGGEDIN = 4, INVITATION_API_CALL_ERR_ALREADY_SENT = 3,
            INVITATION_API_CALL_ERR_ALREADY_END = 2, INVITATION_API_CALL_ERR_INVALID_ARGUMENT = 1;
    // LocalInvitation states
    static final int L_SENT = 1, L_RECEIVED_BY_REMOTE = 2, L_ACCEPTED = 3, L_REFUSED = 4, L_CANCELED = 5, L_FAILURE = 6;
    // RemoteInvitation states
    static final int R_RECEIVED = 1, R_ACCEPT_SENT = 2, R_REFUSED = 3, R_CANCELED = 4, R_FAILURE = 5, R_ACCEPTED = 6;

    private final RtmClient client;
    private volatile RtmCallEventListener listener;
    private final List<LocalInvitation> pendingLocal = new ArrayList<>();
    private final List<RemoteInvitation> pendingRemote = new ArrayList<>();

    RtmCallManager(RtmClient client) {
        this.client = client;
    }

    public void setEventListener(RtmCallEventListener listener) {
        this.listener = listener;
    }

    public LocalInvitation createLocalInvitation(String calleeId) {
        return new LocalInvitation(client, calleeId);
    }

    public void sendLocalInvitation(LocalInvitation invitation, ResultCallback<Void> callback) {
        if (!client.loggedIn()) {
            RtmClient.fail(callback, INVITATION_API_CALL_ERR_NOT_LOGGEDIN, "not logged in");
            return;
        }
        if (invitation == null || invitation.caller != client || invitation.getCalleeId() == null) {
            RtmClient.fail(callback, INVITATION_API_CALL_ERR_INVALID_ARGUMENT, "invalid invitation");
            return;
        }
        if (invitation.getState() != 0) {
            RtmClient.fail(callback, INVITATION_API_CALL_ERR_ALREADY_SENT, "already sent");
            return;
        }
        invitation.setState(L_SENT);
        if (callback != null) callback.onSuccess(null);
        RtmClient callee = RtmHub.clientOf(invitation.getCalleeId());
        if (callee == null) {
            invitation.setState(L_FAILURE);
            RtmCallEventListener l = listener;
            if (l != null) l.onLocalInvitationFailure(invitation, LOCAL_INVITATION_ERR_PEER_OFFLINE);
            return;
        }
        synchronized (this) {
            pendingLocal.add(invitation);
        }
        RemoteInvitation remote = new RemoteInvitation(invitation, callee);
        invitation.remote = remote;
        remote.setState(R_RECEIVED);
        callee.getRtmCallManager().received(remote);
        invitation.setState(L_RECEIVED_BY_REMOTE);
        RtmCallEventListener l = listener;
        if (l != null) l.onLocalInvitationReceivedByPeer(invitation);
    }

    private void received(RemoteInvitation remote) {
        synchronized (this) {
            pendingRemote.add(remote);
        }
        RtmCallEventListener l = listener;
        if (l != null) l.onRemoteInvitationReceived(remote);
    }

    public void acceptRemoteInvitation(RemoteInvitation remote, ResultCallback<Void> callback) {
        if (!takeRemote(remote, callback)) return;
        remote.setState(R_ACCEPTED);
        if (callback != null) callback.onSuccess(null);
        RtmCallEventListener l = listener;
        if (l != null) l.onRemoteInvitationAccepted(remote);
        LocalInvitation local = remote.local;
        RtmCallManager caller = local.caller.getRtmCallManager();
        if (caller.takeLocal(local)) {
            local.setResponse(remote.getResponse());
            local.setState(L_ACCEPTED);
            RtmCallEventListener cl = caller.listener;
            if (cl != null) cl.onLocalInvitationAccepted(local, remote.getResponse());
        }
    }

    public void refuseRemoteInvitation(RemoteInvitation remote, ResultCallback<Void> callback) {
        if (!takeRemote(remote, callback)) return;
        remote.setState(R_REFUSED);
        if (callback != null) callback.onSuccess(null);
        RtmCallEventListener l = listener;
        if (l != null) l.onRemoteInvitationRefused(remote);
        LocalInvitation local = remote.local;
        RtmCallManager caller = local.caller.getRtmCallManager();
        if (caller.takeLocal(local)) {
            local.setResponse(remote.getResponse());
            local.setState(L_REFUSED);
            RtmCallEventListener cl = caller.listener;
            if (cl != null) cl.onLocalInvitationRefused(local, remote.getResponse());
        }
    }

    public void cancelLocalInvitation(LocalInvitation local, ResultCallback<Void> callback) {
        if (!client.loggedIn()) {
            RtmClient.fail(callback, INVITATION_API_CALL_ERR_NOT_LOGGEDIN, "not logged in");
            return;
        }
        if (local == null || !takeLocal(local)) {
            RtmClient.fail(callback, INVITATION_API_CALL_ERR_ALREADY_END, "invitation already ended");
            return;
        }
        local.setState(L_CANCELED);
        if (callback != null) callback.onSuccess(null);
        RtmCallEventListener l = listener;
        if (l != null) l.onLocalInvitationCanceled(local);
        RemoteInvitation remote = local.remote;
        if (remote != null) {
            RtmCallManager callee = remote.callee.getRtmCallManager();
            if (callee.dropRemote(remote)) {
                remote.setState(R_CANCELED);
                RtmCallEventListener rl = callee.listener;
                if (rl != null) rl.onRemoteInvitationCanceled(remote);
            }
        }
    }

    private boolean takeRemote(RemoteInvitation remote, ResultCallback<Void> callback) {
        if (!client.loggedIn()) {
            RtmClient.fail(callback, INVITATION_API_CALL_ERR_NOT_LOGGEDIN, "not logged in");
            return false;
        }
        if (remote == null || !dropRemote(remote)) {
            RtmClient.fail(callback, INVITATION_API_CALL_ERR_ALREADY_END, "invitation already ended");
            return false;
        }
        return true;
    }

    private synchronized boolean dropRemote(RemoteInvitation remote) {
        return pendingRemote.remove(remote);
    }

    private synchronized boolean takeLocal(LocalInvitation local) {
        return pendingLocal.remove(local);
    }

    /** Logout / abort: pending invitations fail on both sides. */
    void dropAll() {
        List<LocalInvitation> locals;
        List<RemoteInvitation> remotes;
        synchronized (this) {
            locals = new ArrayList<>(pendingLocal);
            remotes = new ArrayList<>(pendingRemote);
            pendingLocal.clear();
            pendingRemote.clear();
        }
        for (LocalInvitation local : locals) {
            local.setState(L_FAILURE);
            RemoteInvitation remote = local.remote;
            if (remote != null) {
                RtmCallManager callee = remote.callee.getRtmCallManager();
                if (callee.dropRemote(remote)) {
                    remote.setState(R_FAILURE);
                    RtmCallEventListener rl = callee.listener;
                    if (rl != null) rl.onRemoteInvitationFailure(remote, LOCAL_INVITATION_ERR_PEER_OFFLINE);
                }
            }
            RtmCallEventListener l = listener;
            if (l != null) l.onLocalInvitationFailure(local, LOCAL_INVITATION_ERR_NOT_LOGGEDIN);
        }
        for (RemoteInvitation remote : remotes) {
            remote.setState(R_FAILURE);
            RtmCallManager caller = remote.local.caller.getRtmCallManager();
            if (caller.takeLocal(remote.local)) {
                remote.local.setState(L_FAILURE);
                RtmCallEventListener cl = caller.listener;
                if (cl != null) cl.onLocalInvitationFailure(remote.local, LOCAL_INVITATION_ERR_PEER_OFFLINE);
            }
            RtmCallEventListener l = listener;
            if (l != null) l.onRemoteInvitationFailure(remote, LOCAL_INVITATION_ERR_NOT_LOGGEDIN);
        }
    }
}
