// Stand-in for the UC U4 WebView kernel SDK internals (com.uc.webview.export.internal), which are not served:
// there is no UC kernel, so web views use the system WebView. Only the helpers the repo's decompiled setup code
// (app/webview/setup) calls are provided.
package com.uc.webview.export.internal.utility;

import android.content.Context;

import java.util.Map;

/** Small checks used by the setup code. */
public final class k {
    private k() {
    }

    /** true when s is null or empty. */
    public static boolean a(String s) {
        return s == null || s.isEmpty();
    }

    /** true when o is null or an empty string. */
    public static boolean a(Object o) {
        return o == null || (o instanceof CharSequence && ((CharSequence) o).length() == 0);
    }

    /** true only for Boolean.TRUE (null counts as false). */
    public static boolean b(Boolean b) {
        return b != null && b;
    }

    /** Kernel setup parameters: there is no UC kernel here, so there are none (null). */
    public static <T> T a(Context context, Map<?, ?> options) {
        return null;
    }
}
