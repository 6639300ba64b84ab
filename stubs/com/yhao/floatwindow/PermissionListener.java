// Stand-in for FloatWindow (com.yhao.floatwindow, JitPack-only, not served): an app-wide
// floating view in its own window; told whether the overlay permission was had.
package com.yhao.floatwindow;

public interface PermissionListener {
    void onSuccess();

    void onFail();
}
