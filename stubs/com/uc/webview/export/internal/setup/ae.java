// Stand-in for the UC U4 WebView kernel SDK internals (com.uc.webview.export.internal), which are not served:
// there is no UC kernel, so web views use the system WebView. Only the helpers the repo's decompiled setup code
// (app/webview/setup) calls are provided.
package com.uc.webview.export.internal.setup;

import android.webkit.ValueCallback;

import java.util.concurrent.Callable;

/** Setup step events: b = step kinds, c = an event (a = step, c = status; 2 = finished), a_2 = a runnable step. */
public final class ae {
    public enum b {
        CHECK_VERSION, CHECK_OLD_KERNEL, CHECK_SO, CHECK_PAK
    }

    public static final class c {
        public final b a;
        public final int c;

        public c(b step, int status) {
            this.a = step;
            this.c = status;
        }
    }

    /** Runs a step (a Runnable or Callable); failures go to the callback as UCSetupException. */
    public final class a_2 implements Runnable {
        public final Object step;
        public final ValueCallback<Object> callback;

        public a_2(Object step, ValueCallback<Object> callback) {
            this.step = step;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                if (step instanceof Runnable) ((Runnable) step).run();
                else if (step instanceof Callable) ((Callable<?>) step).call();
            } catch (UCSetupException e) {
                if (callback != null) callback.onReceiveValue(e);
            } catch (Exception e) {
                if (callback != null) callback.onReceiveValue(new UCSetupException(4001, e));
            }
        }
    }

    private static final ae INSTANCE = new ae();

    private ae() {
    }

    public static ae a() {
        return INSTANCE;
    }
}
