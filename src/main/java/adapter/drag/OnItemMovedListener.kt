package adapter.drag

/**
 * Callback for drag reordering; positions are adapter indices before and after the move.
 */
interface OnItemMovedListener {

    /**
     * Invoked when the item is moved.
     *
     * @param fromPosition The old position of the item.
     * @param toPosition   The new position of the item.
     */
    fun onItemMoved(fromPosition: Int, toPosition: Int)

}
