// Stand-in for FloatWindow (com.yhao.floatwindow, JitPack-only, not served): an app-wide
// floating view in its own window; these name how it may be dragged.
package com.yhao.floatwindow;

public class MoveType {
    public static final int fixed = 0;
    public static final int inactive = 1;
    public static final int active = 2;
    public static final int slide = 3;
    public static final int back = 4;
}
