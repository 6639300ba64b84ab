/*
 * Dismisses the popup on the back key and consumes it; every other key returns false, so normal
 * handling continues.
 */
package app.gift.numpicker

import android.view.KeyEvent
import android.view.View

class PopupKeyListener(val popup: GiftNumPopup) : View.OnKeyListener {

    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            popup.dismiss()
            return true
        }
        return false
    }
}
