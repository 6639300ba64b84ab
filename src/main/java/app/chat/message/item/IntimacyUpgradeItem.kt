/*
 * Item built from the intimacyUpgrade object in the payload attributes, shown with view type 13.
 */
package app.chat.message.item

import app.buffer.AppMessage
import profile.card.PrivilegeInfo

class IntimacyUpgradeItem(
    message: AppMessage
) : BaseChatItem(message) {

    // 亲密度升级信息
    val intimacyInfo = PrivilegeInfo(attrs.optJson("intimacyUpgrade"))

    override fun getViewType(): Int {
        return 13
    }
}
