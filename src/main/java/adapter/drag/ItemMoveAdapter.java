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
       // change e_3 here.
       moveListener.onItemMoved(fromPosition,toPostion);
    }

    @Override
    public void onItemSwapped(int fromPosition, int toPostion) {
        // The list is changed before a_21 is told, so the notified positions already match the
        // data.
        Collections.swap(e_3, fromPosition, toPostion);
        a_21.a(fromPosition, toPostion);

    }

    @Override
    public void onItemRemoved(int position) {
        // Removes exactly one item, matching the count of 1 passed to a_21.c.
        e_3.remove(position);
        a_21.c(position, 1);

    }

}
