/*
 * Callbacks for moving, swapping and removing list items by position.
 */
package adapter.drag;

public interface ItemMoveListener {
    void onItemMoved(int fromPosition, int toPostion);
    void onItemSwapped(int fromPosition, int toPostion);
    void onItemRemoved(int position);
}
