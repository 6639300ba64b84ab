// Stand-in for the one-key (carrier) login SDK (Chuanglan Shanyan), which is not served: the calls the
// app makes. There is no carrier here; the "number of this device" is the SIM's line number that
// Android reports (TelephonyManager.getLine1Number, READ_PHONE_STATE); without one, one-key login is
// unavailable (1023) and the app falls back to SMS-code login. The auth page is a full-screen dialog
// over the given activity, built from an AuthThemeConfig; a login click with the protocol agreed
// hands back {"token": ...} from CarrierTokens (code 1000), closing the page reports cancel (1011).
package onekey;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import onekey.listener.ActionListener;
import onekey.listener.GetPhoneInfoListener;
import onekey.listener.InitResultListener;
import onekey.listener.OneKeyLoginListener;
import onekey.listener.OpenLoginAuthListener;

public final class OneKeyLoginManager {

    public static final int INIT_OK = 1022, PHONE_INFO_OK = 1022, OPENED = 1000, LOGIN_OK = 1000,
            CANCELLED = 1011, ERROR = 1014, NOT_INITIALIZED = 1014, NO_NUMBER = 1023, TOO_FREQUENT = 1031;
    /** A second open request within this time of the last accepted one is refused (1031). */
    public static final long OPEN_INTERVAL_MS = 2000L;

    private static volatile OneKeyLoginManager instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final AtomicBoolean initializing = new AtomicBoolean(false);
    private volatile Context context;
    private volatile String appId;
    private volatile String phone;
    private AuthThemeConfig theme = new AuthThemeConfig.Builder().build();
    private ActionListener actionListener;
    private long lastOpenAt;
    private Dialog authPage;
    private ProgressBar loading;

    private OneKeyLoginManager() {
    }

    public static OneKeyLoginManager getInstance() {
        if (instance == null) {
            synchronized (OneKeyLoginManager.class) {
                if (instance == null) {
                    instance = new OneKeyLoginManager();
                }
            }
        }
        return instance;
    }

    /** Starts initialisation; one at a time. The listener hears INIT_OK or NO_NUMBER on the main thread. */
    public void init(Context context, String appId, InitResultListener listener) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        if (initializing.getAndSet(true)) {
            return;
        }
        worker.execute(() -> {
            String number = readLineNumber();
            phone = number;
            initializing.set(false);
            if (listener != null) {
                post(() -> listener.onResult(number != null ? INIT_OK : NO_NUMBER,
                        number != null ? "init ok" : "no phone number on this device"));
            }
        });
    }

    /** Prefetch: whether this device's number can be used. PHONE_INFO_OK with the masked number. */
    public void getPhoneInfo(GetPhoneInfoListener listener) {
        if (context == null) {
            post(() -> listener.onPhoneInfo(NOT_INITIALIZED, "not initialized"));
            return;
        }
        worker.execute(() -> {
            String number = readLineNumber();
            phone = number;
            post(() -> listener.onPhoneInfo(number != null ? PHONE_INFO_OK : NO_NUMBER,
                    number != null ? masked(number) : "no phone number on this device"));
        });
    }

    public synchronized void setAuthThemeConfig(AuthThemeConfig config) {
        theme = config != null ? config : new AuthThemeConfig.Builder().build();
    }

    public synchronized void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    /** Opens the auth page over activity. openListener hears whether it opened; loginListener the outcome. */
    public void openLoginAuth(Activity activity, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        long now = System.currentTimeMillis();
        synchronized (this) {
            long elapsed = now - lastOpenAt;
            if (elapsed >= 0 && elapsed < OPEN_INTERVAL_MS) {
                post(() -> openListener.onAuthPageOpen(TOO_FREQUENT, "拉起授权页请求频繁"));
                return;
            }
            lastOpenAt = now;
        }
        String number = phone;
        if (context == null || number == null) {
            post(() -> openListener.onAuthPageOpen(NOT_INITIALIZED, "未初始化"));
            return;
        }
        post(() -> {
            try {
                showAuthPage(activity, number, loginListener);
                openListener.onAuthPageOpen(OPENED, "opened");
            } catch (RuntimeException e) {
                openListener.onAuthPageOpen(ERROR, e.getClass().getSimpleName());
            }
        });
    }

    /** Shows or hides the auth page's loading indicator (shown after a login click). */
    public void setLoadingVisibility(boolean visible) {
        post(() -> {
            if (loading != null) {
                loading.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    public void finishAuthActivity() {
        post(() -> {
            if (authPage != null) {
                Dialog page = authPage;
                authPage = null;
                loading = null;
                page.setOnDismissListener(null);
                page.dismiss();
            }
        });
    }

    private void showAuthPage(Activity activity, String number, OneKeyLoginListener loginListener) {
        AuthThemeConfig t;
        ActionListener actions;
        synchronized (this) {
            t = theme;
            actions = actionListener;
        }
        FrameLayout root = new FrameLayout(activity);
        for (View v : t.customViews) {
            if (v.getParent() instanceof ViewGroup) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            root.addView(v);
        }
        TextView numberView = new TextView(activity);
        numberView.setText(masked(number));
        numberView.setTextColor(t.numberColor);
        numberView.setTextSize(TypedValue.COMPLEX_UNIT_SP, t.numberSize);
        if (t.numberBold) {
            numberView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        root.addView(numberView, at(activity, ViewGroup.LayoutParams.WRAP_CONTENT, t.numberOffsetY));

        TextView slogan = new TextView(activity);
        slogan.setText("认证服务由运营商提供");
        slogan.setTextColor(t.sloganTextColor);
        slogan.setTextSize(TypedValue.COMPLEX_UNIT_SP, t.sloganTextSize);
        root.addView(slogan, at(activity, ViewGroup.LayoutParams.WRAP_CONTENT, t.sloganOffsetY));

        Button login = new Button(activity);
        login.setText("本机号码一键登录");
        login.setTextColor(t.loginButtonTextColor);
        login.setTextSize(TypedValue.COMPLEX_UNIT_SP, t.loginButtonTextSize);
        if (t.loginButtonBackground != null) {
            login.setBackground(t.loginButtonBackground);
        }
        FrameLayout.LayoutParams loginParams = at(activity, dp(activity, t.loginButtonHeight), t.loginButtonOffsetY);
        loginParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        loginParams.leftMargin = loginParams.rightMargin = dp(activity, 32);
        root.addView(login, loginParams);

        CheckBox privacy = new CheckBox(activity);
        privacy.setChecked(t.privacyChecked);
        privacy.setTextSize(TypedValue.COMPLEX_UNIT_SP, t.privacyTextSize);
        privacy.setText(t.privacyPrefix + "《认证服务条款》" + t.privacySuffix);
        FrameLayout.LayoutParams privacyParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        privacyParams.bottomMargin = dp(activity, 24);
        root.addView(privacy, privacyParams);

        ProgressBar progress = new ProgressBar(activity);
        progress.setVisibility(View.GONE);
        root.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        Dialog page = new Dialog(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        boolean[] tokenHandedOut = {false};
        page.setContentView(root);
        privacy.setOnCheckedChangeListener((b, checked) -> {
            if (actions != null) {
                actions.onAction(2, checked ? 1 : 0, checked ? "checked" : "unchecked");
            }
        });
        login.setOnClickListener(v -> {
            boolean agreed = privacy.isChecked();
            if (actions != null) {
                actions.onAction(3, agreed ? 1 : 0, "login click");
            }
            if (!agreed) {
                if (t.privacyUncheckedToast && !t.privacyUncheckedText.isEmpty()) {
                    Toast.makeText(activity, t.privacyUncheckedText, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            progress.setVisibility(View.VISIBLE);
            tokenHandedOut[0] = true;
            try {
                loginListener.onLoginResult(LOGIN_OK,
                        new JSONObject().put("token", CarrierTokens.issue(number)).toString());
            } catch (JSONException e) {
                loginListener.onLoginResult(ERROR, e.toString());
            }
        });
        page.setOnDismissListener(d -> {
            authPage = null;
            loading = null;
            if (tokenHandedOut[0]) {
                return;
            }
            loginListener.onLoginResult(CANCELLED, "用户取消登录");
        });
        authPage = page;
        loading = progress;
        page.show();
    }

    private String readLineNumber() {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = tm != null ? tm.getLine1Number() : null;
            if (number == null) {
                return null;
            }
            number = number.replaceAll("[^0-9]", "");
            if (number.startsWith("86") && number.length() == 13) {
                number = number.substring(2);
            }
            return number.length() == 11 ? number : null;
        } catch (SecurityException e) {
            return null;
        }
    }

    private static String masked(String number) {
        return number.substring(0, 3) + "****" + number.substring(number.length() - 4);
    }

    private static FrameLayout.LayoutParams at(Context c, int height, int offsetYdp) {
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        p.topMargin = dp(c, offsetYdp);
        return p;
    }

    private static int dp(Context c, int dp) {
        return Math.round(dp * c.getResources().getDisplayMetrics().density);
    }

    private void post(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            main.post(r);
        }
    }
}
