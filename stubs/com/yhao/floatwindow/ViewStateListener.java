// Stand-in for FloatWindow (com.yhao.floatwindow, JitPack-only, not served): an app-wide
// floating view in its own window; told of its moves and visibility.
package com.yhao.floatwindow;

public interface ViewStateListener {
    void onPositionUpdate(int x, int y);

    void onShow();

    void onHide();

    void onDismiss();

    void onMoveAnimStart();

    void onMoveAnimEnd();

    void onBackToDesktop();
}
