// Stand-in for ByteDance AppLog (com.bytedance.applog), which is not served: events are not encrypted or sent.
package com.bytedance.applog.encryptor;

import java.util.Arrays;

/** Payload encryptor hook: returns the first length bytes unchanged (nothing leaves the device). */
public final class EncryptorUtil {
    private EncryptorUtil() {
    }

    public static byte[] a(byte[] data, int length) {
        if (data == null) return null;
        return Arrays.copyOf(data, Math.max(0, Math.min(length, data.length)));
    }
}
