// Stand-in for the Agora RTM SDK 1.x (io.agora.rtm), which is not served: an in-process replacement in which
// clients logged in within this process exchange peer messages, channel messages and call invitations
// (see RtmHub). Callbacks run on the calling thread.
package io.agora.rtm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiPredicate;

/**
 * The "server" of the replacement (not part of Agora's API): who is logged in, who is in which channel.
 * setTokenChecker lets the backend replacement check the tokens it issued (default: any non-empty token).
 */
public final class RtmHub {
    private static final Map<String, RtmClient> online = new HashMap<>();
    private static final Map<String, Set<RtmChannel>> channels = new HashMap<>();
    private static volatile BiPredicate<String, String> tokenChecker = (userId, token) -> true;

    private RtmHub() {
    }

    public static void setTokenChecker(BiPredicate<String, String> checker) {
        tokenChecker = checker == null ? (userId, token) -> true : checker;
    }

    static boolean checkToken(String userId, String token) {
        return tokenChecker.test(userId, token);
    }

    /** Registers client as userId and returns the client that held that id before, if any. */
    static synchronized RtmClient putOnline(String userId, RtmClient client) {
        return online.put(userId, client);
    }

    static synchronized void removeOnline(String userId, RtmClient client) {
        online.remove(userId, client);
    }

    public static synchronized RtmClient clientOf(String userId) {
        return online.get(userId);
    }

    public static synchronized boolean isOnline(String userId) {
        return online.containsKey(userId);
    }

    static synchronized List<RtmChannel> join(RtmChannel channel) {
        Set<RtmChannel> members = channels.computeIfAbsent(channel.getId(), k -> new LinkedHashSet<>());
        members.add(channel);
        return new ArrayList<>(members);
    }

    static synchronized List<RtmChannel> leave(RtmChannel channel) {
        Set<RtmChannel> members = channels.get(channel.getId());
        if (members == null || !members.remove(channel)) return null;
        if (members.isEmpty()) channels.remove(channel.getId());
        return new ArrayList<>(members);
    }

    static synchronized List<RtmChannel> members(String channelId) {
        Set<RtmChannel> members = channels.get(channelId);
        return members == null ? new ArrayList<>() : new ArrayList<>(members);
    }

    /** Forgets every client and channel (for tests). */
    public static synchronized void reset() {
        online.clear();
        channels.clear();
    }
}
