/*
 * Sets a dress row's starting focus: position 0 takes focus and every other position drops it.
 */
package app.prirolio.list2

import androidx.constraintlayout.widget.ConstraintLayout

class DressFocusRunnable(val layout: ConstraintLayout, val holder: DressHolder) : Runnable {
    override fun run() {
        // 是否要被默认选中
        if (holder.mPosition == 0) {
            layout.requestFocus()
        } else {
            layout.clearFocus()
        }
    }
}
