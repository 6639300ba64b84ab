/*
 * Keeps final references to a LinearLayout holding three buttons and three text views, and exposes
 * the LinearLayout as the binding root. No lookup happens here; the constructor is the only way to
 * fill the fields.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ButtonBarBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final Button firstButton;

    @NonNull
    public final Button secondButton;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final Button thirdButton;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final TextView footerText;

    /**
     * The parameter order mixes buttons and texts, with titleText between the second and third
     * button. Views must be passed in exactly this order to land in the right fields.
     */
    public ButtonBarBinding(@NonNull LinearLayout rootView, @NonNull Button firstButton,
            @NonNull Button secondButton, @NonNull TextView titleText, @NonNull Button thirdButton,
            @NonNull TextView messageText, @NonNull TextView footerText) {
        this.root = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.titleText = titleText;
        this.thirdButton = thirdButton;
        this.messageText = messageText;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
