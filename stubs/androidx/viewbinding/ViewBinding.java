// Stand-in for androidx.viewbinding.ViewBinding (androidx.databinding:viewbinding is not served):
// the one interface that generated *Binding classes implement.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
// Stand-in for androidx.databinding:viewbinding, which is not served: the one interface that generated view bindings implement.
/** A generated view binding: gives the root view of the layout it was made from. */
