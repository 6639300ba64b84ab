// Stand-in for the Tencent QQ Open SDK (com.tencent.tauth, com.tencent.connect, com.tencent.open), which is not
// served: mobile QQ is never installed here, so no share reaches QQ; only what the repo's QQEntryActivity calls.
package com.tencent.open;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

/** The SDK's web dialog: shows the page at url (here, where to get mobile QQ). */
public class TDialog extends Dialog {
    public final String action;
    public final String url;
    private final IUiListener listener;

    public TDialog(Context context, String action, String url, IUiListener listener, QQToken token) {
        super(context);
        this.action = action;
        this.url = url;
        this.listener = listener;
        WebView page = new WebView(context);
        page.loadUrl(url);
        setContentView(page);
        setOnCancelListener(dialog -> {
            if (this.listener != null) {
                this.listener.onCancel();
            }
        });
    }
}
