/*
 * Inflates layout live_bottom_input and binds its four image buttons, its text field, its panel
 * frame and its image. The calls run from inflate(inflater) to the three-argument inflate, then to
 * bind, which resolves each id through find. find throws at the first missing view, so no partial
 * binding is returned. Each view is kept under two field names that refer to the same object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bellenor.coudui.R;

public final class InputBarBinding2 implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatImageButton backButton;

    @NonNull
    public final AppCompatImageButton emojiButton;

    @NonNull
    public final AppCompatImageButton moreButton;

    @NonNull
    public final AppCompatImageButton sendButton;

    @NonNull
    public final EditText inputEdit;

    @NonNull
    public final FrameLayout panelFrame;

    @NonNull
    public final ImageView mediaIcon;

    /*
     * The same views under the names of their ids in layout live_bottom_input (the live room's
     * bottom bar), in the order of the fields above.
     */
    public final AppCompatImageButton btnGift;
    public final AppCompatImageButton btnLuckYou;
    public final AppCompatImageButton btnMic;
    public final AppCompatImageButton btnSetting;
    public final EditText etInput;
    public final FrameLayout layoutPanel;
    public final ImageView newUserGift;

    /**
     * Takes only the root and the seven views with the first set of names, then fills the id-named
     * fields from them, so the two sets always point at the same views.
     */
    public InputBarBinding2(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageButton backButton, @NonNull AppCompatImageButton emojiButton,
            @NonNull AppCompatImageButton moreButton, @NonNull AppCompatImageButton sendButton,
            @NonNull EditText inputEdit, @NonNull FrameLayout panelFrame,
            @NonNull ImageView mediaIcon) {
        this.root = rootView;
        this.backButton = backButton;
        this.emojiButton = emojiButton;
        this.moreButton = moreButton;
        this.sendButton = sendButton;
        this.inputEdit = inputEdit;
        this.panelFrame = panelFrame;
        this.mediaIcon = mediaIcon;
        // For example, btnGift and backButton are the same AppCompatImageButton, so a listener set
        // through one is seen through the other.
        this.btnGift = backButton;
        this.btnLuckYou = emojiButton;
        this.btnMic = moreButton;
        this.btnSetting = sendButton;
        this.etInput = inputEdit;
        this.layoutPanel = panelFrame;
        this.newUserGift = mediaIcon;
    }

    @NonNull
    public static InputBarBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** Inflates layout live_bottom_input and binds it. */
    @NonNull
    public static InputBarBinding2 inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false and adding the view afterwards makes inflate return
        // the layout's own root, not the parent, which is the view bind casts to ConstraintLayout.
        View root = inflater.inflate(R.layout.live_bottom_input, parent, false);
        // When attaching, parent must be non-null; the view joins parent's children before any of
        // its ids are looked up.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks the views of layout live_bottom_input up under rootView, its root ConstraintLayout.
     * Throws NullPointerException naming the first id that is missing.
     */
    @NonNull
    public static InputBarBinding2 bind(@NonNull View rootView) {
        return new InputBarBinding2((ConstraintLayout) rootView,
                find(rootView, R.id.btn_gift),
                find(rootView, R.id.btn_luck_you),
                find(rootView, R.id.btn_mic),
                find(rootView, R.id.btn_setting),
                find(rootView, R.id.et_input),
                find(rootView, R.id.layout_panel),
                find(rootView, R.id.newUserGift));
    }

    /**
     * The cast is unchecked here. V is inferred from the constructor parameter, so a view of the
     * wrong class fails with ClassCastException at the call in bind, not inside this method.
     */
    @SuppressWarnings("unchecked")
    private static <V extends View> V find(View rootView, int id) {
        View view = rootView.findViewById(id);
        if (view == null) {
            // The message carries the full resource name from getResourceName, in the form
            // package:id/btn_mic, rather than the field name the other bindings use.
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        return (V) view;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
