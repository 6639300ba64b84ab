// Stand-in for the one-key (carrier) login SDK (Chuanglan Shanyan), which is not served: the look of
// the auth page (number, login button, slogan, protocol line, the app's own views laid over it).
// Sizes are in dp/sp, offsets are dp from the top.
package onekey;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class AuthThemeConfig {

    final List<View> customViews;
    final int numberColor, numberSize, numberOffsetY;
    final boolean numberBold;
    final int loginButtonTextColor, loginButtonTextSize, loginButtonHeight, loginButtonOffsetY;
    final Drawable loginButtonBackground;
    final int sloganTextColor, sloganTextSize, sloganOffsetY;
    final String privacyPrefix, privacyAnd, privacySeparator, privacyLastSeparator, privacySuffix;
    final int privacyTextSize;
    final boolean privacyChecked, privacyUncheckedToast;
    final String privacyUncheckedText;

    private AuthThemeConfig(Builder b) {
        customViews = new ArrayList<>(b.customViews);
        numberColor = b.numberColor; numberSize = b.numberSize; numberOffsetY = b.numberOffsetY; numberBold = b.numberBold;
        loginButtonTextColor = b.loginButtonTextColor; loginButtonTextSize = b.loginButtonTextSize;
        loginButtonHeight = b.loginButtonHeight; loginButtonOffsetY = b.loginButtonOffsetY;
        loginButtonBackground = b.loginButtonBackground;
        sloganTextColor = b.sloganTextColor; sloganTextSize = b.sloganTextSize; sloganOffsetY = b.sloganOffsetY;
        privacyPrefix = b.privacyPrefix; privacyAnd = b.privacyAnd; privacySeparator = b.privacySeparator;
        privacyLastSeparator = b.privacyLastSeparator; privacySuffix = b.privacySuffix;
        privacyTextSize = b.privacyTextSize; privacyChecked = b.privacyChecked;
        privacyUncheckedToast = b.privacyUncheckedToast; privacyUncheckedText = b.privacyUncheckedText;
    }

    public static final class Builder {
        private final List<View> customViews = new ArrayList<>();
        private int numberColor = Color.BLACK, numberSize = 18, numberOffsetY = 160;
        private boolean numberBold;
        private int loginButtonTextColor = Color.WHITE, loginButtonTextSize = 15, loginButtonHeight = 45,
                loginButtonOffsetY = 250;
        private Drawable loginButtonBackground;
        private int sloganTextColor = Color.GRAY, sloganTextSize = 12, sloganOffsetY = 200;
        private String privacyPrefix = "", privacyAnd = "", privacySeparator = "", privacyLastSeparator = "",
                privacySuffix = "";
        private int privacyTextSize = 12;
        private boolean privacyChecked, privacyUncheckedToast = true;
        private String privacyUncheckedText = "";

        public Builder setNumberColor(int color) { numberColor = color; return this; }
        public Builder setNumberSize(int sp) { numberSize = sp; return this; }
        public Builder setNumberBold(boolean bold) { numberBold = bold; return this; }
        public Builder setNumberOffsetY(int dp) { numberOffsetY = dp; return this; }
        public Builder setLoginButtonTextColor(int color) { loginButtonTextColor = color; return this; }
        public Builder setLoginButtonTextSize(int sp) { loginButtonTextSize = sp; return this; }
        public Builder setLoginButtonHeight(int dp) { loginButtonHeight = dp; return this; }
        public Builder setLoginButtonOffsetY(int dp) { loginButtonOffsetY = dp; return this; }
        public Builder setLoginButtonBackground(Drawable d) { loginButtonBackground = d; return this; }
        public Builder setSloganTextColor(int color) { sloganTextColor = color; return this; }
        public Builder setSloganTextSize(int sp) { sloganTextSize = sp; return this; }
        public Builder setSloganOffsetY(int dp) { sloganOffsetY = dp; return this; }
        /** The protocol line: prefix, then the protocol names joined by and/separators, then suffix. */
        public Builder setPrivacyText(String prefix, String and, String separator, String lastSeparator,
                                      String suffix) {
            privacyPrefix = prefix; privacyAnd = and; privacySeparator = separator;
            privacyLastSeparator = lastSeparator; privacySuffix = suffix;
            return this;
        }
        public Builder setPrivacyTextSize(int sp) { privacyTextSize = sp; return this; }
        /** Whether the protocol checkbox starts checked. */
        public Builder setPrivacyChecked(boolean checked) { privacyChecked = checked; return this; }
        /** Whether a login click with the protocol unchecked shows text as a toast. */
        public Builder setPrivacyUncheckedToast(boolean show, String text) {
            privacyUncheckedToast = show; privacyUncheckedText = text;
            return this;
        }
        /** A view of the app laid over the auth page. */
        public Builder addCustomView(View view) { customViews.add(view); return this; }
        public AuthThemeConfig build() { return new AuthThemeConfig(this); }
    }
}
