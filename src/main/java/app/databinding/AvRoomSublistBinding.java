/*
 * Inflates layout fragment_av_room_sublist without a parent and binds its views: a
 * SwipeRefreshLayout root, an AppCompatTextView, a RecyclerView, a FrameLayout and a
 * SwipeRefreshLayout found by id. inflate is the only lookup path here. It checks each view in
 * turn and throws at the first one that is missing, so it never returns a half-built binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.bellenor.coudui.R;

public final class AvRoomSublistBinding implements ViewBinding {
    @NonNull
    public final SwipeRefreshLayout root;

    @NonNull
    public final AppCompatTextView emptyText;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final FrameLayout statusLayout;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    public AvRoomSublistBinding(@NonNull SwipeRefreshLayout rootView,
            @NonNull AppCompatTextView emptyText, @NonNull RecyclerView recyclerView,
            @NonNull FrameLayout statusLayout, @NonNull SwipeRefreshLayout swipeRefresh) {
        this.root = rootView;
        this.emptyText = emptyText;
        this.recyclerView = recyclerView;
        this.statusLayout = statusLayout;
        this.swipeRefresh = swipeRefresh;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    /**
     * Because null is passed as parent, the returned root is not attached to any container and
     * gets no layout params from one.
     */
    @NonNull
    public static AvRoomSublistBinding inflate(@NonNull LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.fragment_av_room_sublist, null, false);
        // id is reused for each lookup. The exception message names the field, not the layout id:
        // a missing R.id.recycler_view gives "Missing required view with ID: recyclerView".
        int id = R.id.empty_text;
        AppCompatTextView emptyText = rootView.findViewById(id);
        if (emptyText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("emptyText"));
        }
        id = R.id.recycler_view;
        RecyclerView recyclerView = rootView.findViewById(id);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("recyclerView"));
        }
        id = R.id.status_layout;
        FrameLayout statusLayout = rootView.findViewById(id);
        if (statusLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("statusLayout"));
        }
        id = R.id.swipe_refresh;
        SwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
        if (swipeRefresh == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("swipeRefresh"));
        }
        // The cast requires the layout's root element to be a SwipeRefreshLayout. Any other root
        // type fails here with ClassCastException, after all four lookups have already passed.
        return new AvRoomSublistBinding((SwipeRefreshLayout) rootView, emptyText, recyclerView,
                statusLayout, swipeRefresh);
    }
}
