package app.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * One row of a {@link ListAdapter}: the adapter creates an instance per row view through the
 * class registered for the row's view type, asks it once for its view, then hands it the item
 * each time the row is bound.
 */
public abstract class BaseItemViewHolder<T> {

    /** The row view {@link #createView} returned; set by the adapter, null before that. */
    public View mCurrentView;

    /** The item and its position last handed to {@link #showData}; set by the adapter before it. */
    public Object mItemData;
    public int mPosition;

    /**
     * Builds the row view; called once per holder.
     */
    public abstract View createView(LayoutInflater layoutInflater, ViewGroup parent);

    /**
     * Shows {@code itemData}, the item at {@code position} of the adapter's list.
     */
    public abstract void showData(int position, T itemData);

    /**
     * Partial rebind after {@code notifyItemChanged(position, payload)}; by default the whole row
     * is shown again.
     */
    public void showDataPartial(int position, T itemData, List<Object> payloads) {
        showData(position, itemData);
    }

    /** The row's view was attached to the window (spelled as the chat rows override it). */
    public void onViewAttackedFromWindow() {
    }

    /** The row's view was detached from the window, e.g. scrolled off. */
    public void onViewDetachedFromWindow() {
    }
}
