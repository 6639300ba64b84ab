// Stand-in for the one-key (carrier) login SDK (Chuanglan Shanyan), which is not served: whether the
// auth page opened. code 1000 means it opened; 1031 a too-frequent request; 1014 an error.
package onekey.listener;

public interface OpenLoginAuthListener {
    void onAuthPageOpen(int code, String result);
}
