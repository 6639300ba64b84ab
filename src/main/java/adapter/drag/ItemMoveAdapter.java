package adapter.drag;

import java.util.Collections;

public class ItemMoveAdapter <ItemDataType extends base.ui.list.ViewItem> extends app.list.ListAdapter2<ItemDataType> implements ItemMoveListener {

    public OnItemMovedListener moveListener;


    public ItemMoveAdapter(OnItemMovedListener listener){
        this.moveListener = listener;
    }

    @Override
    public void onItemMoved(int fromPosition, int toPostion) {
       // Moves are only forwarded to the listener; unlike swap and remove, this adapter does not
       // change the items here.
       moveListener.onItemMoved(fromPosition,toPostion);
    }

    @Override
    public void onItemSwapped(int fromPosition, int toPostion) {
        // The list is changed before the RecyclerView is told, so the notified positions already match the
        // data.
        Collections.swap(getItems(), fromPosition, toPostion);
        notifyItemMoved(fromPosition, toPostion);

    }

    @Override
    public void onItemRemoved(int position) {
        // Removes exactly one item, matching the count of 1 passed to notifyItemRangeRemoved.
        getItems().remove(position);
        notifyItemRangeRemoved(position, 1);

    }

}
