// Stand-in for the one-key (carrier) login SDK (Chuanglan Shanyan), which is not served: events on the
// auth page. type 2: the protocol checkbox changed (code 1 checked, 0 not); type 3: the login button
// was clicked (code 1 with the protocol checked, 0 without).
package onekey.listener;

public interface ActionListener {
    void onAction(int type, int code, String message);
}
