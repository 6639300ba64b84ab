/*
 * Binds a title and a topic RecyclerView under a ConstraintLayout root, which getRoot returns.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class TopicListBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final TextView titleText;

    /**
     * The RecyclerView needs its own adapter and layout manager before it shows any topics.
     */
    public final RecyclerView topicList;

    public TopicListBinding(ConstraintLayout rootView,
            TextView titleText,
            RecyclerView topicList) {
        // Fields are stored as given, with no lookup or null checks.
        this.rootView = rootView;
        this.titleText = titleText;
        this.topicList = topicList;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

}
