package app.ui.click;

import android.content.Context;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * Toast for Android 7.1, where showing a toast whose window token has already gone (the app went
 * to the background meanwhile) throws BadTokenException: the failed toast is dropped instead.
 */
public class CustomToast extends Toast {

    public CustomToast(Context context) {
        super(context);
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }
}
