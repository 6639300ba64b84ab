/*
 * A stateless dialog click listener whose onClick ignores both the dialog and the button index;
 * one shared instance serves every caller.
 */
package app.cache;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {

    public static final NoOpClickListener instance = new NoOpClickListener();

    private NoOpClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
