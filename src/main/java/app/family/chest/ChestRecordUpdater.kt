/*
 * When an animation starts, writes one receive record into the dialog's record line:
 * "用户<name>，抢到了宝箱中的" followed by a highlighted "<coin>金币！". The index must lie within records.
 */
package app.family.chest

import app.context.CommonHelper
import com.obvovik.lanling.event.family.ChestReceiveInfo
import com.obvovik.lanling.feature.family.chest.ChestLotteryCoinBottomDialog

class ChestRecordUpdater(
        private val dialog: ChestLotteryCoinBottomDialog,
        private val records: List<ChestReceiveInfo>,
        private val index: Int
) : com.github.florent37.viewanimator.AnimationListener.Start {
    override fun onStart() {
        dialog.viewBinding.tvCollectionRecord.text = dialog.buildHighlightText(
                CommonHelper.newBuilderFromString("用户").append(records[index].name).append("，抢到了宝箱中的").toString(), "${records[index].coin}金币！"
        )
    }
}
