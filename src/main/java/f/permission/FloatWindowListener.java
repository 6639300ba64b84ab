/*
 * Listener interface for touch, move with coordinates, drag, show, hide, click and dismiss
 * notifications.
 */
package f.permission;

public interface FloatWindowListener {
    void onTouch();

    void onMove(int x, int y);

    void onDrag();

    void onShow();

    void onHide();

    void onClick();

    void onDismiss();
}
