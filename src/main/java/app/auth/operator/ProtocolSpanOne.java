/*
 * A clickable span for the first protocol link. It is drawn in the given colour, underlined only
 * when the config asks. On tap it reports index 1 to the shared PrivacyConfig listener and
 * callback, then opens the protocol activity with this link's url and a title. Both methods catch
 * exceptions and log them, so they do not reach the text widget.
 */
package app.auth.operator;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.privacy.PrivacyConfig;
import app.auth.sdk.core.PrivacyCallbackImpl;
import sdk.logging.Logger;
import com.chuanglan.shanyan_sdk.view.CTCCPrivacyProtocolActivity;

public final class ProtocolSpanOne extends ClickableSpan {

    public final String label;
    public final String key;
    public final ProtocolConfig config;
    public final Context context;
    public final String url;
    public final int linkColor;

    public ProtocolSpanOne(String label, String key, ProtocolConfig config, Context context, String url, int linkColor) {
        this.label = label;
        this.key = key;
        this.config = config;
        this.context = context;
        this.url = url;
        this.linkColor = linkColor;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        try {
            // A null config draws the link without underline.
            if (config != null && config.underline) {
                ds.setUnderlineText(true);
            } else {
                ds.setUnderlineText(false);
            }
            ds.setColor(linkColor);
            // Removes any shadow the widget paint carries, so the link draws flat.
            ds.clearShadowLayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View widget) {
        try {
            try {
                if (PrivacyConfig.clickListener != null) {
                    // The leading 1 marks the first span; label + "" passes the text "null"
                    // instead of a null label.
                    PrivacyConfig.clickListener.onSpanClick(1, label + "", key);
                }
                // The second reportClick argument repeats the span index. The label and key are
                // joined with a bar, so "Terms" and "k" become "Terms|k".
                if (PrivacyConfig.callback != null) {
                    ((PrivacyCallbackImpl) PrivacyConfig.callback).reportClick(1, 1, label + "|" + key);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error("ExceptionShanYanTask", "clickableSpan2 Exception_e=", e);
                // A failing listener keeps the protocol page from opening
                return;
            }

            // Uses titles[0] when the array has an entry, else the label; an empty array gives the
            // label.
            String title = config.titles != null && config.titles.length > 0 ? config.titles[0] : label;
            Intent intent = new Intent(context, CTCCPrivacyProtocolActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            // Needed because the context may not be an Activity, and starting an activity from one
            // without this flag throws.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } catch (Exception e) {
            // Catches failures while building or starting the intent.
            e.printStackTrace();
            Logger.error("ExceptionShanYanTask", "clickableSpan2 Exception_e=", e);
        }
    }
}
