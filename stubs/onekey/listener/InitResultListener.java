// Stand-in for the one-key (carrier) login SDK's init listener (Chuanglan Shanyan, under the package name
// this app imports it by), which is not served: the SDK reports its initialisation result here.
package onekey.listener;

public interface InitResultListener {
    /** code is the SDK's result code; msg its description. */
    void onResult(int code, String msg);
}
