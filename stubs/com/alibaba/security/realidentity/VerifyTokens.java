// Stand-in for Aliyun RealIdentity's server API, which an app's server calls (DescribeVerifyToken to
// start a verification, DescribeVerifyResult to learn how it ended); not an SDK class. Tokens are
// issued and kept in process: RPVerify.start records the outcome for its token (the verdict), resultOf
// gives it (null while the user has not finished a verification with that token), and the listener
// given to onFinish hears of it.
package com.alibaba.security.realidentity;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public final class VerifyTokens {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, RPResult> RESULTS = new HashMap<>();

    private VerifyTokens() {
    }

    /** A new verification token. */
    public static synchronized String issue() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        String token = sb.toString();
        RESULTS.put(token, null);
        return token;
    }

    static synchronized boolean isIssued(String token) {
        return token != null && RESULTS.containsKey(token);
    }

    /**
     * How the faces shown from now on are judged: AUDIT_NOT by default (no face is checked here); a
     * test sets the verdict a face would get.
     */
    public static volatile RPResult verdict = RPResult.AUDIT_NOT;
    private static java.util.function.Consumer<String> finished = token -> { };

    /** Whom to tell of each verification that ended (its token), as RealIdentity calls back the app's server. */
    public static synchronized void onFinish(java.util.function.Consumer<String> listener) {
        finished = listener;
    }

    static void finish(String token, RPResult result) {
        java.util.function.Consumer<String> listener;
        synchronized (VerifyTokens.class) {
            if (!isIssued(token)) {
                return;
            }
            RESULTS.put(token, result);
            listener = finished;
        }
        listener.accept(token);
    }

    /** How the verification with this token ended; null when it did not (or the token is unknown). */
    public static synchronized RPResult resultOf(String token) {
        return token == null ? null : RESULTS.get(token);
    }
}
