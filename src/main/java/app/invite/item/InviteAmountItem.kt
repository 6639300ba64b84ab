/*
 * Withdraw amount list item with a whole amount; its view type is 0.
 */
package app.invite.item

import base.ui.list.ViewItem

class InviteAmountItem(val amount: Int) : ViewItem {
    override fun getViewType(): Int {
      return 0
    }
}
