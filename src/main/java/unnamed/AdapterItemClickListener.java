/*
 * Sends a click on a list row, or on a view inside the row, to the item or child click listener
 * set on a BaseQuickAdapter, after recording the click with ClickTracker. The kind given at
 * construction picks the route: 0 for the whole item, 1 for a child view. The row position is read
 * from the holder at click time, not when the listener is built, so it follows later inserts and
 * removals. A position of -1 means the holder is no longer bound, and the click is dropped.
 */
package unnamed;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.track.ClickTracker;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import kotlin.jvm.internal.Intrinsics;

public final class AdapterItemClickListener implements View.OnClickListener {

    /**
     * 0 routes to the item click listener and 1 to the item child click listener; any other value
     * makes onClick throw a NullPointerException.
     */
    public final int kind;
    public final Object adapter;
    public final Object holder;

    public AdapterItemClickListener(int kind, Object adapter, Object holder) {
        this.kind = kind;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                ClickTracker.trackClick(v);
                BaseViewHolder vh = (BaseViewHolder) holder;
                int position = vh.getAdapterPosition();
                if (position != -1) {
                    BaseQuickAdapter adapter = (BaseQuickAdapter) this.adapter;
                    Intrinsics.checkNotNullExpressionValue(v, "v");
                    OnItemClickListener listener = adapter.getOnItemClickListener();
                    if (listener != null) {
                        // When the adapter has a header view, adapter position 0 is the header, so
                        // one is subtracted to give the data index: adapter position 3 becomes
                        // index 2.
                        listener.onItemClick(adapter, v, adapter.hasHeaderLayout() ? position - 1 : position);
                    }
                }
                break;
            }
            case 1: {
                ClickTracker.trackClick(v);
                BaseViewHolder vh = (BaseViewHolder) holder;
                int position = vh.getAdapterPosition();
                if (position != -1) {
                    BaseQuickAdapter adapter = (BaseQuickAdapter) this.adapter;
                    Intrinsics.checkNotNullExpressionValue(v, "v");
                    OnItemChildClickListener listener = adapter.getOnItemChildClickListener();
                    if (listener != null) {
                        listener.onItemChildClick(adapter, v, adapter.hasHeaderLayout() ? position - 1 : position);
                    }
                }
                break;
            }
            default:
                throw null;
        }
    }
}
