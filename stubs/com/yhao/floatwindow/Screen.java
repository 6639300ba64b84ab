// Stand-in for FloatWindow (com.yhao.floatwindow, JitPack-only, not served): an app-wide
// floating view in its own window; these name the screen side a position is a ratio of.
package com.yhao.floatwindow;

public class Screen {
    public static final int width = 0;
    public static final int height = 1;
}
