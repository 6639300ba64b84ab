/*
 * Receives a web image from Glide for DrawableLoader and puts it into the placeholder
 * LevelListDrawable that loader already returned. It sizes the image with the owner's getRealSize,
 * shows it by switching the placeholder to level 1, then re-sets the owner's text as spannable so
 * the line is measured and drawn again.
 */
package span.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.widget.TextView;

public class DrawableTarget extends com.bumptech.glide.request.target.SimpleTarget<Drawable> {
    public final DrawableLoader owner;
    public final int[] size;
    public final LevelListDrawable levelDrawable;

    public DrawableTarget(DrawableLoader owner, int[] size, LevelListDrawable levelDrawable) {
        this.owner = owner;
        this.size = size;
        this.levelDrawable = levelDrawable;
    }

    @Override
    public void onResourceReady(Drawable o, com.bumptech.glide.request.transition.Transition<? super Drawable> info) {
        Drawable drawable = o;
        int[] newSize = owner.getRealSize(size, drawable);

        drawable.setBounds(0, 0, newSize[0], newSize[1]);
        levelDrawable.addLevel(1, 1, drawable);
        levelDrawable.setBounds(0, 0, newSize[0], newSize[1]);
        levelDrawable.setLevel(1);
        levelDrawable.invalidateSelf();
        // Setting the same text again forces layout with the new bounds.
        CharSequence t = owner.textView.getText();
        owner.textView.setText(t, TextView.BufferType.SPANNABLE);
    }
}
