// Stand-in for cube-sdk's ListPositionedItemBase, which cube-sdk 1.0.44 (the served version) lacks:
// a list item that knows its position in the list and its view type (0 unless overridden).
package `in`.srain.cube.views.list

abstract class ListPositionedItemBase(private var position: Int) {
    open fun getPosition(): Int = position

    open fun setPosition(position: Int) {
        this.position = position
    }

    open fun getViewType(): Int = 0
}
