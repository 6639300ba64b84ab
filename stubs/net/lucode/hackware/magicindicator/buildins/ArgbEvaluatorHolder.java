// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, JitPack-only, not served):
// blends two ARGB colours channel by channel.
package net.lucode.hackware.magicindicator.buildins;

public final class ArgbEvaluatorHolder {
    public static int eval(float fraction, int startValue, int endValue) {
        int a1 = (startValue >>> 24) & 0xff, r1 = (startValue >> 16) & 0xff, g1 = (startValue >> 8) & 0xff, b1 = startValue & 0xff;
        int a2 = (endValue >>> 24) & 0xff, r2 = (endValue >> 16) & 0xff, g2 = (endValue >> 8) & 0xff, b2 = endValue & 0xff;
        return ((a1 + (int) (fraction * (a2 - a1))) << 24)
                | ((r1 + (int) (fraction * (r2 - r1))) << 16)
                | ((g1 + (int) (fraction * (g2 - g1))) << 8)
                | (b1 + (int) (fraction * (b2 - b1)));
    }
}
