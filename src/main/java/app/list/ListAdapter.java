package app.list;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import base.ui.list.ViewItem;

/**
 * RecyclerView adapter over a list of items whose rows are {@link BaseItemViewHolder}s. Each view
 * type gets a holder class with {@link #registerViewHolder}; an item that is a {@link ViewItem}
 * names its view type, any other item is type 0. Header views added with {@link #addHeaderView}
 * sit above the items; positions handed to the holders are item positions.
 */
public class ListAdapter<T> extends RecyclerView.Adapter<ListAdapter.RowHolder> {

    /** Click on a row, with the item position. */
    public interface VipPrivilegeItemClickListener {
        void onItemClick(View view, int position);
    }

    /** RecyclerView holder wrapping the project's row holder. */
    public static class RowHolder extends RecyclerView.ViewHolder {
        public final BaseItemViewHolder<Object> itemHolder;

        public RowHolder(View itemView, BaseItemViewHolder<Object> itemHolder) {
            super(itemView);
            this.itemHolder = itemHolder;
        }
    }

    private static final int HEADER_TYPE_BASE = Integer.MIN_VALUE / 2;

    private static final class HolderType {
        final Object owner;
        final Class<?> holderClass;
        final int maxRecycled;

        HolderType(Object owner, Class<?> holderClass, int maxRecycled) {
            this.owner = owner;
            this.holderClass = holderClass;
            this.maxRecycled = maxRecycled;
        }
    }

    private final SparseArray<HolderType> holderTypes = new SparseArray<>();
    private final List<View> headerViews = new ArrayList<>();
    private List<T> mItems = new ArrayList<>();
    /**
     * The items as of the last notify call, which the RecyclerView draws: a list source may fill
     * mItems off the main thread before its list event notifies, and the rows must not see that
     * change before the RecyclerView is told of it.
     */
    private List<T> mShown = new ArrayList<>();
    private VipPrivilegeItemClickListener onItemClickListener;

    public ListAdapter() {
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                showItems();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                showItems();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                showItems();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                showItems();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                showItems();
            }
        });
    }

    private void showItems() {
        synchronized (mItems) {
            mShown = new ArrayList<>(mItems);
        }
    }

    /**
     * Draws mItems of {@code viewType} with {@code holderClass}. {@code owner}, when not null, is
     * handed to a holder constructor taking it (an inner class's enclosing instance); else the
     * no-argument constructor is used. Up to {@code maxRecycled} spare rows of the type are kept.
     */
    public void registerViewHolder(int viewType, Object owner, Class<?> holderClass, int maxRecycled) {
        holderTypes.put(viewType, new HolderType(owner, holderClass, maxRecycled));
    }

    /** The mItems shown; edits to it show after a notify call. */
    public List<T> getItems() {
        return mItems;
    }

    /**
     * Shows {@code list}. A mutable ArrayList is kept as is, so the caller (e.g. a ListData) and the
     * adapter share it; other lists are copied. Null shows nothing. Does not notify.
     */
    public void setItems(List<T> list) {
        if (list == null) {
            mItems = new ArrayList<>();
        } else if (list instanceof ArrayList) {
            mItems = list;
        } else {
            mItems = new ArrayList<>(list);
        }
        showItems();
    }

    public T getItem(int position) {
        return position >= 0 && position < mShown.size() ? mShown.get(position) : null;
    }

    public void addHeaderView(View view) {
        if (view != null && !headerViews.contains(view)) {
            headerViews.add(view);
            notifyDataSetChanged();
        }
    }

    public void removeHeaderView(View view) {
        if (headerViews.remove(view)) {
            notifyDataSetChanged();
        }
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    public void setOnItemClickListener(VipPrivilegeItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + mShown.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) {
            return HEADER_TYPE_BASE + position;
        }
        T item = mShown.get(position - headerViews.size());
        if (item instanceof ViewItem) {
            return ((ViewItem) item).getViewType();
        }
        return 0;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.RecycledViewPool pool = recyclerView.getRecycledViewPool();
        for (int i = 0; i < holderTypes.size(); i++) {
            HolderType type = holderTypes.valueAt(i);
            if (type.maxRecycled > 0) {
                pool.setMaxRecycledViews(holderTypes.keyAt(i), type.maxRecycled);
            }
        }
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType >= HEADER_TYPE_BASE && viewType < HEADER_TYPE_BASE + headerViews.size()) {
            View header = headerViews.get(viewType - HEADER_TYPE_BASE);
            if (header.getParent() instanceof ViewGroup) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            return new RowHolder(header, null);
        }
        HolderType type = holderTypes.get(viewType);
        if (type == null) {
            throw new IllegalStateException("No view holder registered for view type " + viewType);
        }
        BaseItemViewHolder<Object> itemHolder = newHolder(type);
        View view = itemHolder.createView(LayoutInflater.from(parent.getContext()), parent);
        if (view == null) {
            throw new IllegalStateException(type.holderClass.getName() + ".createView returned null");
        }
        itemHolder.mCurrentView = view;
        final RowHolder rowHolder = new RowHolder(view, itemHolder);
        if (onItemClickListener != null && !view.hasOnClickListeners()) {
            view.setOnClickListener(v -> {
                int position = rowHolder.getAdapterPosition() - headerViews.size();
                if (position >= 0 && onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            });
        }
        return rowHolder;
    }

    @SuppressWarnings("unchecked")
    private static BaseItemViewHolder<Object> newHolder(HolderType type) {
        try {
            if (type.owner != null) {
                for (Constructor<?> c : type.holderClass.getDeclaredConstructors()) {
                    Class<?>[] params = c.getParameterTypes();
                    if (params.length == 1 && params[0].isInstance(type.owner)) {
                        c.setAccessible(true);
                        return (BaseItemViewHolder<Object>) c.newInstance(type.owner);
                    }
                }
            }
            Constructor<?> c = type.holderClass.getDeclaredConstructor();
            c.setAccessible(true);
            return (BaseItemViewHolder<Object>) c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create view holder " + type.holderClass.getName(), e);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        if (holder.itemHolder == null) {
            return;
        }
        int itemPosition = position - headerViews.size();
        holder.itemHolder.mItemData = mShown.get(itemPosition);
        holder.itemHolder.mPosition = itemPosition;
        holder.itemHolder.showData(itemPosition, mShown.get(itemPosition));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty() || holder.itemHolder == null) {
            onBindViewHolder(holder, position);
            return;
        }
        int itemPosition = position - headerViews.size();
        holder.itemHolder.mItemData = mShown.get(itemPosition);
        holder.itemHolder.mPosition = itemPosition;
        holder.itemHolder.showDataPartial(itemPosition, mShown.get(itemPosition), payloads);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RowHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.itemHolder != null) {
            holder.itemHolder.onViewAttackedFromWindow();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RowHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.itemHolder != null) {
            holder.itemHolder.onViewDetachedFromWindow();
        }
    }

    /** Item-position variants of the notify calls, shifted past the header rows. */
    public void notifyItemChangedAt(int itemPosition) {
        notifyItemChanged(itemPosition + headerViews.size());
    }

    public void notifyItemRemovedAt(int itemPosition) {
        notifyItemRemoved(itemPosition + headerViews.size());
    }
}
