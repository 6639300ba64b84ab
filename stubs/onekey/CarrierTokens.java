// Stand-in for the one-key (carrier) login SDK (Chuanglan Shanyan), which is not served. The real SDK
// hands out a carrier token that the app's server trades for the phone number with the carrier; here
// the tokens are issued and redeemed in process: OneKeyLoginManager issues one for the device's own
// number, and a backend stand-in redeems it once (within TOKEN_LIFETIME_MS) to learn the number.
package onekey;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class CarrierTokens {

    public static final long TOKEN_LIFETIME_MS = 5 * 60 * 1000L;

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, String> PHONES = new HashMap<>();
    private static final Map<String, Long> ISSUED_AT = new HashMap<>();

    private CarrierTokens() {
    }

    /** A new single-use token for phone. */
    public static synchronized String issue(String phone) {
        byte[] bytes = new byte[24];
        RANDOM.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        String token = sb.toString();
        PHONES.put(token, phone);
        ISSUED_AT.put(token, System.currentTimeMillis());
        return token;
    }

    /** The phone number the token was issued for, or null when it is unknown, used or expired. */
    public static synchronized String redeem(String token) {
        long now = System.currentTimeMillis();
        for (Iterator<Map.Entry<String, Long>> it = ISSUED_AT.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Long> e = it.next();
            if (now - e.getValue() > TOKEN_LIFETIME_MS) {
                PHONES.remove(e.getKey());
                it.remove();
            }
        }
        if (token == null) {
            return null;
        }
        ISSUED_AT.remove(token);
        return PHONES.remove(token);
    }
}
