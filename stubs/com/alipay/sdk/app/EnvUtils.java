// Stand-in for the Alipay SDK (com.alipay.sdk), which is not served: no payment is ever made. payV2
// answers "user cancelled" (6001) unless a test has queued another answer with PayTask.answerNextPaymentWith.
package com.alipay.sdk.app;

/** Which Alipay environment is used (kept only). */
public final class EnvUtils {
    public enum EnvEnum {
        ONLINE, SANDBOX
    }

    private static volatile EnvEnum env = EnvEnum.ONLINE;

    private EnvUtils() {
    }

    public static void setEnv(EnvEnum value) {
        env = value;
    }

    public static boolean isSandBox() {
        return env == EnvEnum.SANDBOX;
    }
}
