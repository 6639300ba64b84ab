// Stand-in for the one-key (carrier) login SDK (Chuanglan Shanyan), which is not served: the prefetch
// result. code 1022 means the device's number can be used for one-key login; result describes it.
package onekey.listener;

public interface GetPhoneInfoListener {
    void onPhoneInfo(int code, String result);
}
