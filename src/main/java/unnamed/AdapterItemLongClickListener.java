/*
 * Long-press counterpart of the click forwarder. It sends a long press on a list row (kind 0), or
 * on a child view in it (kind 1), to the matching long-click listener of a BaseQuickAdapter. The
 * adapter position is read from the holder when the press happens, and -1 (holder unbound) is
 * ignored. Unlike the click version, the press is not recorded with ClickTracker.
 */
package unnamed;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.chad.library.adapter.base.listener.OnItemChildLongClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;

import kotlin.jvm.internal.Intrinsics;

public final class AdapterItemLongClickListener implements View.OnLongClickListener {

    public final int kind;
    public final Object adapter;
    public final Object holder;

    public AdapterItemLongClickListener(int kind, Object adapter, Object holder) {
        this.kind = kind;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View v) {
        switch (kind) {
            case 0: {
                BaseViewHolder vh = (BaseViewHolder) holder;
                int position = vh.getAdapterPosition();
                if (position != -1) {
                    BaseQuickAdapter adapter = (BaseQuickAdapter) this.adapter;
                    Intrinsics.checkNotNullExpressionValue(v, "v");
                    OnItemLongClickListener listener = adapter.getOnItemLongClickListener();
                    if (listener != null) {
                        // The listener's return value becomes the result, so the listener decides
                        // whether the press is consumed. With a header, the index is shifted down
                        // by one: position 1 gives index 0.
                        return listener.onItemLongClick(adapter, v, adapter.hasHeaderLayout() ? position - 1 : position);
                    }
                }
                // With no listener set or an unbound row, the press is reported as not consumed.
                return false;
            }
            case 1: {
                BaseViewHolder vh = (BaseViewHolder) holder;
                int position = vh.getAdapterPosition();
                if (position != -1) {
                    BaseQuickAdapter adapter = (BaseQuickAdapter) this.adapter;
                    Intrinsics.checkNotNullExpressionValue(v, "v");
                    OnItemChildLongClickListener listener = adapter.getOnItemChildLongClickListener();
                    if (listener != null) {
                        return listener.onItemChildLongClick(adapter, v, adapter.hasHeaderLayout() ? position - 1 : position);
                    }
                }
                return false;
            }
            default:
                // Any kind other than 0 or 1 throws a NullPointerException.
                throw null;
        }
    }
}
