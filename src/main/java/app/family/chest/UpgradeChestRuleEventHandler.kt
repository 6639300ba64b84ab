/*
 * Fills an UpgradeChestRuleDialog from a FamilyChestUpgradeRuleEvent delivered on the main thread,
 * so the dialog's viewBinding must exist before the event arrives. It keeps the event on the
 * dialog, writes three progress counters that pair the current level's value with the next level's
 * target, and writes a rule sentence chosen by the current level.
 */
package app.family.chest

import app.util.ViewUtils
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.family.FamilyChestUpgradeRuleEvent
import com.obvovik.lanling.feature.family.chest.UpgradeChestRuleDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UpgradeChestRuleEventHandler(val dialog: UpgradeChestRuleDialog) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyChestUpgradeRuleEvent) {
        this.dialog.upgradeRuleEvent = event
        val tvUpgradeRule = this.dialog.viewBinding.tvUpgradeRule
        tvUpgradeRule.text = event.upgradeText
        val tvTotalSpeakNum = this.dialog.viewBinding.tvTotalSpeakNum
        // With a speakCount of 3 now and 10 for the next level, joinText gets "3/" and "10人".
        tvTotalSpeakNum.text =
            ViewUtils.joinText(StringBuilder().append(event.currentLevelInfo.speakCount).append('/').toString(), event.nextLevelInfo.speakCount.toString() + "人")
        val tvMessageNum = this.dialog.viewBinding.tvMessageNum
        tvMessageNum.text =
            ViewUtils.joinText(StringBuilder().append(event.currentLevelInfo.messageCount).append('/').toString(), event.nextLevelInfo.messageCount.toString() + "条")
        val tvPrestigeNum = this.dialog.viewBinding.tvPrestigeNum
        tvPrestigeNum.text =
            ViewUtils.joinText(StringBuilder().append(event.currentLevelInfo.familyPrestige).append('/').toString(), event.nextLevelInfo.familyPrestige.toString())
        // Level 0 gets a fixed warning; otherwise, for example next level 2 consuming 100 to
        // receive 5 and current level 1 consuming 200 to receive 5, the sentence names both
        // levels' consume and receive coins.
        this.dialog.viewBinding.tvRuleDetail.text = when (event.currentLevelInfo.level) {
            0 -> "当前活跃度过低，明日将无法开启小金库，快点喊人来家族玩吧！"
            else -> StringBuilder("满足条件后，明日可开启").append(event.nextLevelInfo.level).append("级宝箱，")
                .append("每消费").append(event.nextLevelInfo.consumeCoin).append("金币可积累").append(event.nextLevelInfo.receiveCoin)
                .append("金币（当前").append(event.currentLevelInfo.level).append("级，").append("每消费")
                .append(event.currentLevelInfo.consumeCoin).append("金币可积累").append(event.currentLevelInfo.receiveCoin).append("金币）")
                .toString()
        }
    }
}
