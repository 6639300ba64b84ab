package app.list.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import app.list.BaseItemViewHolder;

/**
 * Adapter for ListView/GridView rows drawn by {@link BaseItemViewHolder}s that
 * {@link #holderCreator} makes; a row view keeps its holder as its tag and is reused with it.
 * Edits to {@link #items} show after {@link #notifyDataSetChanged()}.
 */
public class ItemListAdapter<T> extends BaseAdapter {

    public List<T> items = new ArrayList<>();
    public ViewHolderCreator holderCreator;

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return holderCreator.viewType;
    }

    @Override
    public int getViewTypeCount() {
        return holderCreator == null ? 1 : holderCreator.viewType + 1;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseItemViewHolder<Object> holder;
        if (convertView != null && convertView.getTag() instanceof BaseItemViewHolder) {
            holder = (BaseItemViewHolder<Object>) convertView.getTag();
        } else {
            holder = holderCreator.newHolder();
            convertView = holder.createView(LayoutInflater.from(parent.getContext()), parent);
            holder.mCurrentView = convertView;
            convertView.setTag(holder);
        }
        T item = getItem(position);
        holder.mItemData = item;
        holder.mPosition = position;
        holder.showData(position, item);
        return convertView;
    }
}
