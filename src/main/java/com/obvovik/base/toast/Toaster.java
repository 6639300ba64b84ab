package com.obvovik.base.toast;

import android.text.TextUtils;
import android.widget.Toast;

import app.util.ViewUtils;

/**
 * Shows toasts from any thread (they are posted to the main thread); empty text shows nothing.
 */
public final class Toaster {
    private static final Toaster INSTANCE = new Toaster();

    private Toaster() {
    }

    public static Toaster getInstance() {
        return INSTANCE;
    }

    public void show(CharSequence text, boolean shortDuration) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ViewUtils.runOnMain((Runnable) () -> Toast.makeText(ViewUtils.getAppContext(), text,
                shortDuration ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show());
    }

    public void show(CharSequence text) {
        show(text, true);
    }

    public void show(int resId) {
        show(ViewUtils.getString(resId), true);
    }
}
