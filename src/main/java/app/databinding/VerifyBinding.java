/*
 * Binds a view whose root is a TextView and whose verifyText field is found under it by the id
 * verify. bind looks that id up from the given root, and the lookup may return the root itself
 * when the root's own id matches. When nothing is found, bind throws a NullPointerException naming
 * verify.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.bellenor.coudui.R;

public final class VerifyBinding implements ViewBinding {
    public final TextView rootView;

    public final TextView verifyText;

    public VerifyBinding(TextView rootView, TextView verifyText) {
        this.rootView = rootView;
        this.verifyText = verifyText;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static VerifyBinding bind(View rootView) {
        String missingId;
        missingId: {
            TextView verifyText;
            // findViewById returns rootView itself when rootView carries the id verify, so both
            // fields can hold the same TextView.
            verifyText = (TextView) rootView.findViewById(R.id.verify);
            // missingId is set after the lookup but before the check, so the throw still names
            // verify.
            missingId = "verify";
            if (verifyText == null) {
                break missingId;
            }

            // rootView must be a TextView; any other type throws ClassCastException here.
            return new VerifyBinding((TextView) rootView, verifyText);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
