/*
 * Holds the views of a settings form under a ConstraintLayout root: a Fresco cover image, two
 * emoji edit fields, two switches, a status text, two lists and a save button. The constructor
 * only stores them, and getRoot returns the root.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji.widget.EmojiEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;

public final class SettingsFormBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final SimpleDraweeView coverImage;

    /**
     * nameInput and descriptionInput are EmojiEditText fields, so typed emoji are drawn through
     * EmojiCompat.
     */
    public final EmojiEditText nameInput;

    public final EmojiEditText descriptionInput;

    /**
     * enableSwitch and visibilitySwitch are separate SwitchCompat views, each with its own checked
     * state.
     */
    public final SwitchCompat enableSwitch;

    public final TextView statusText;

    /**
     * firstList and secondList are two separate RecyclerViews, each needing its own adapter and
     * layout manager.
     */
    public final RecyclerView firstList;

    public final RecyclerView secondList;

    public final Button saveButton;

    public final SwitchCompat visibilitySwitch;

    public SettingsFormBinding(ConstraintLayout rootView,
            SimpleDraweeView coverImage,
            EmojiEditText nameInput,
            EmojiEditText descriptionInput,
            SwitchCompat enableSwitch,
            TextView statusText,
            RecyclerView firstList,
            RecyclerView secondList,
            Button saveButton,
            SwitchCompat visibilitySwitch) {
        // Fields are assigned exactly as given; nothing is looked up or checked.
        this.rootView = rootView;
        this.coverImage = coverImage;
        this.nameInput = nameInput;
        this.descriptionInput = descriptionInput;
        this.enableSwitch = enableSwitch;
        this.statusText = statusText;
        this.firstList = firstList;
        this.secondList = secondList;
        this.saveButton = saveButton;
        this.visibilitySwitch = visibilitySwitch;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

}
