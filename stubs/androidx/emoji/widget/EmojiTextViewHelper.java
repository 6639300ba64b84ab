// Stand-in for androidx.emoji's EmojiTextViewHelper (androidx.emoji:emoji is not served).
// Without EmojiCompat there is nothing to transform: filters and transformation pass through unchanged.
package androidx.emoji.widget;

import android.text.InputFilter;
import android.widget.TextView;

public final class EmojiTextViewHelper {
    private final TextView textView;

    public EmojiTextViewHelper(TextView textView) {
        if (textView == null) throw new NullPointerException("textView cannot be null");
        this.textView = textView;
    }

    /** Keeps the view's current transformation method (no emoji transformation to wrap it in). */
    public void updateTransformationMethod() {
        textView.setTransformationMethod(textView.getTransformationMethod());
    }

    /** Returns the given filters: no emoji filter is added. */
    public InputFilter[] getFilters(InputFilter[] filters) {
        return filters;
    }

    public void setAllCaps(boolean allCaps) {
        // the TextView applies all-caps itself; nothing to wrap
    }

    public void setEnabled(boolean enabled) {
    }
}
