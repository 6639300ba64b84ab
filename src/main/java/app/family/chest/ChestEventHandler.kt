/*
 * Drives the family chest bottom dialog from bus events, each handled on the main thread. A
 * chest-info event fills the dialog's views, choosing a level-zero layout or a leveled layout from
 * the level and the join, member, sign-in and receive flags. A check-in result posts a refresh,
 * and a refresh fires two requests tagged with the dialog's lock; their responses come back as
 * chest-info and receive-record events. A lottery result opens a separate lottery dialog. The
 * handler reads the dialog's familyId and lock, and it writes the dialog's binding and its
 * chestOpenEvent field.
 */
package app.family.chest

import android.view.Gravity
import android.view.View
import app.context.CommonHelper
import app.core.ToastHelper
import app.font.ApiUrls
import app.image.AvatarBinder
import app.util.ViewUtils
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.family.ChestReceiveRecordEvent
import com.obvovik.lanling.event.family.FamilyCheckInEvent
import com.obvovik.lanling.event.family.FamilyChestLotteryEvent
import com.obvovik.lanling.event.family.FamilyChestOpenEvent
import com.obvovik.lanling.event.family.FamilyChestRefresh
import com.obvovik.lanling.feature.family.chest.ChestLotteryCoinBottomDialog
import com.bellenor.coudui.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChestEventHandler(private val dialog: ChestLotteryCoinBottomDialog) : SimpleEventHandler() {
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(event: FamilyChestOpenEvent) {
    // Each new chest-info event overwrites the copy kept on the dialog.
    dialog.chestOpenEvent = event
    ViewUtils.newEvent("page_family_box").apply {
      // The tracked value depends only on levelInfo.openStatus, not on whether this user has
      // already received.
      ViewUtils.putParam(this, "if_receive", if (event.levelInfo.openStatus) "receive" else "unreceive")
      ViewUtils.send(this)
    }
    // At level zero, the coin view appears only when all four flags on the next line hold; any
    // other mix shows the upgrade conditions. For example, a member who signed yesterday but has
    // already received gets the conditions.
    if (event.levelInfo.level == 0) {
      if (event.levelInfo.openStatus && event.yesterdaySign && !event.receiveStatus && event.memberStatus) {
        dialog.viewBinding.groupCoinNum.visibility = View.VISIBLE
        dialog.viewBinding.groupUpCondition.visibility = View.GONE
        dialog.viewBinding.imgChestLevel.visibility = View.GONE
        dialog.viewBinding.imgChest.setImageResource(R.drawable.family_chest_ic)
        dialog.viewBinding.tvCoinNum.text = "${event.levelInfo.totalCoin}"
        dialog.viewBinding.addUp.text = dialog.getString(R.string.yesterday_add_up)
        dialog.viewBinding.tvCollectGoldCoin.text = "领取金币"
        dialog.viewBinding.tvCollectGoldCoin.isEnabled = true
        dialog.viewBinding.tvChestUpgradeTips.gravity = Gravity.CENTER_HORIZONTAL
        dialog.viewBinding.tvChestUpgradeTips.text = "宝箱已开启，请尽快领走，手慢无"
      } else {
        dialog.viewBinding.groupCoinNum.visibility = View.GONE
        dialog.viewBinding.groupUpCondition.visibility = View.VISIBLE
        // The button follows join and membership. A user who has not joined is asked to apply, a
        // member is asked to invite friends, and a joined non-member gets a disabled button.
        if (!event.joinStatus) {
          dialog.viewBinding.tvCollectGoldCoin.isEnabled = true
          dialog.viewBinding.tvCollectGoldCoin.text = "只有加入家族才可领取，申请加入"

        } else if (event.memberStatus) {
          dialog.viewBinding.tvCollectGoldCoin.isEnabled = true
          dialog.viewBinding.tvCollectGoldCoin.text = "邀请好友加入家族"
        } else if (!event.memberStatus && event.joinStatus) {
          dialog.viewBinding.tvCollectGoldCoin.isEnabled = false
          dialog.viewBinding.tvCollectGoldCoin.text = "只有本家族成员可以领取"
        }
        dialog.viewBinding.tvCondition.text =
                "完成以下条件明日即可开启${event.levelInfo.nextLevel}级宝箱，并瓜分金币"
        // Each of the three requirements gets a highlighted amount: speakers carry the 人 unit,
        // messages carry 条, and prestige has no unit.
        dialog.viewBinding.tvTotalSpeakNum.text = dialog.buildHighlightText(dialog.getString(R.string.need_add), "${event.levelInfo.speakCount}人")
        dialog.viewBinding.tvMessageNum.text = dialog.buildHighlightText(dialog.getString(R.string.need_add), "${event.levelInfo.messageCount}条")
        dialog.viewBinding.tvPrestigeNum.text = dialog.buildHighlightText(dialog.getString(R.string.need_add), "${event.levelInfo.familyPrestige}")
        // The next chest is shown grey, with its level badge loaded from
        // getNextLevelimageLoadParam.
        dialog.viewBinding.imgNextChest.setImageResource(R.drawable.family_chest_gray_ic)
        AvatarBinder.bindAvatar(
                dialog.viewBinding.imgNextChestLevel,
                event.levelInfo.getNextLevelimageLoadParam()
        )
      }
    } else {
      dialog.viewBinding.groupCoinNum.visibility = View.VISIBLE; dialog.viewBinding.groupUpCondition.visibility = View.GONE
      // Receive records are requested only when the dialog has a familyId. Because failures also
      // post the event, the record handler runs even when the request fails.
      dialog.familyId?.let {
        JsonEventRequest(dialog.lock, ChestReceiveRecordEvent::class.java).apply {
          this.setPostEventWhenFail(true)
          CommonHelper.setRequestUrlAndQuery(this.requestData, ApiUrls.FAMILY_CHEST_RECEIVE_RECORD, "familyId", it, this)
        }
      }
      if (!event.joinStatus) {
        dialog.viewBinding.tvCollectGoldCoin.isEnabled = true
        dialog.viewBinding.tvCollectGoldCoin.text = "只有加入家族才可领取，申请加入"
      } else if (event.joinStatus && !event.memberStatus) {
        dialog.viewBinding.tvCollectGoldCoin.isEnabled = false
        dialog.viewBinding.tvCollectGoldCoin.text =
                "只有本家族成员可以领取"
      } else if (event.memberStatus) {
        // Collecting comes first: yesterdaySign true with receiveStatus false shows the enabled
        // collect button. If todaySign were null, it would not equal false, so it would fall to
        // the disabled else branch.
        when {
          event.yesterdaySign && !event.receiveStatus -> {
            dialog.viewBinding.tvCollectGoldCoin.text = "领取金币"
            dialog.viewBinding.tvCollectGoldCoin.isEnabled = true
          }
          event.todaySign == false -> {
            dialog.viewBinding.tvCollectGoldCoin.text = "完成家族签到，明日领金币"
            dialog.viewBinding.tvCollectGoldCoin.isEnabled = true
          }
          else -> {
            dialog.viewBinding.tvCollectGoldCoin.text = "明日0点-24点抢金币，手慢无！"
            dialog.viewBinding.tvCollectGoldCoin.isEnabled = false
          }
        }
      }
      // The yesterday label uses the same three conditions as the collect button; every other case
      // shows the today label.
      if (event.yesterdaySign && !event.receiveStatus && event.memberStatus) {
        dialog.viewBinding.addUp.text = dialog.getString(R.string.yesterday_add_up)
      } else {
        dialog.viewBinding.addUp.text = dialog.getString(R.string.today_add_up)
      }
      dialog.viewBinding.tvCoinNum.text = "${event.levelInfo.totalCoin}"
      dialog.viewBinding.imgChestLevel.visibility = View.VISIBLE
      AvatarBinder.bindAvatar(
              dialog.viewBinding.imgChestLevel,
              event.levelInfo.getImageLoadParam()
      )
      dialog.viewBinding.imgChest.setImageResource(R.drawable.family_chest_ic)
      dialog.viewBinding.imgChestLevel.visibility = View.VISIBLE
      // Unlike the centred text at level zero, this text is left-aligned and built from level,
      // consumeCoin and receiveCoin. For example, 2, 100 and 5 give "当前宝箱为2级，…每消耗100金币，宝箱积累5金币".
      dialog.viewBinding.tvChestUpgradeTips.gravity = Gravity.LEFT
      dialog.viewBinding.tvChestUpgradeTips.text =
              StringBuilder("当前宝箱为")
                      .append(event.levelInfo.level)
                      .append("级，家族群聊/家族成员创建的聊天室&视频相亲每消耗")
                      .append(event.levelInfo.consumeCoin)
                      .append("金币，宝箱积累")
                      .append(event.levelInfo.receiveCoin)
                      .append("金币").toString()
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(event: FamilyChestLotteryEvent) {
    // Success or failure is tracked first. The lottery dialog is then opened for either outcome,
    // as long as familyId is set.
    ViewUtils.newEvent("family_box_btn").apply {
      ViewUtils.putParam(this, "state", if (event.isFailed) "coin_receive_fail" else "coin_receive_success")
      ViewUtils.send(this)
    }
    dialog.familyId?.let {
      val fragmentManager = dialog.parentFragmentManager
      val chestLotteryDialog = ChestLotteryDialog().apply {
        lotteryData = event
        familyId = it
      }
      chestLotteryDialog.show(fragmentManager, "ChestLotteryCoinDialog")
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(event: FamilyCheckInEvent) {
    // Check-in results from requests not tagged with this dialog's lock are ignored.
    if (event.isNotFromThisRequestTag(dialog.lock)) return
    // The toast appears only on success, but the refresh below is posted in both cases.
    if (event.result) ToastHelper.getInstance().showToast("签到成功！", true)
    dialog.familyId?.let {
      FamilyChestRefresh(it).post()
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(event: FamilyChestRefresh) {
    val familyId = event.familyId
    // Both requests carry the dialog's lock and post their event even on failure, so the
    // chest-info and record handlers run after every refresh.
    JsonEventRequest(dialog.lock, FamilyChestOpenEvent::class.java).apply {
      this.setPostEventWhenFail(true)
      CommonHelper.setRequestUrlAndQuery(this.requestData, ApiUrls.FAMILY_CHEST_INFO, "familyId", familyId, this)
    }
    JsonEventRequest(dialog.lock, ChestReceiveRecordEvent::class.java).apply {
      this.setPostEventWhenFail(true)
      CommonHelper.setRequestUrlAndQuery(this.requestData, ApiUrls.FAMILY_CHEST_RECEIVE_RECORD, "familyId", familyId, this)
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(event: ChestReceiveRecordEvent) {
    // A null list leaves the shown records unchanged.
    event.list?.let { dialog.updateCollectRecords(it) }
  }
}
