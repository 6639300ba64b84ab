// Stand-in for the one-key (carrier) login SDK (Chuanglan Shanyan), which is not served: the outcome
// of the auth page. code 1000 with result {"token": ...} (a token the app's backend redeems, see
// onekey.CarrierTokens); 1011 when the user closed the page (cancel); 1023 when no number is known.
package onekey.listener;

public interface OneKeyLoginListener {
    void onLoginResult(int code, String result);
}
