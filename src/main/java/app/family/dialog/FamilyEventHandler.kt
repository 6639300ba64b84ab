/*
 * Receives event-bus events on the main thread for MainFamilyFragment and turns them into fragment
 * calls: binding family data, opening family creation, joining a family, and showing dialogs or
 * chest views. A visit click shows progress and sends a join request as a guest. The matching
 * FamilyApplyJoinEvent either hides that progress or, for guests, asks the fragment for the last
 * day of conversation history without hiding it here. Events that carry a request tag are dropped
 * unless they come from the fragment's own requestTag.
 */
package app.family.dialog

import android.content.Intent
import android.text.TextUtils
import android.view.View
import app.core.ToastHelper
import f.a.a.a.b.familychest.FamilyChest
import app.family.dialog2.FamilyRecommendDialog
import app.family.dialog2.MainFamilyOfficialAnnounceDialog
import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.family.FamilyApplyJoinEvent
import com.obvovik.lanling.event.family.FamilyChestRefresh
import com.obvovik.lanling.event.family.FamilyChestUpdateEvent
import com.obvovik.lanling.event.family.FamilyCreatePermissionCheckEvent
import com.obvovik.lanling.event.family.FamilyVisitClickEvent
import com.obvovik.lanling.event.family.MainFamilyEvent
import com.obvovik.lanling.event.family.MainFamilyRecommendDialogEvent
import com.obvovik.lanling.feature.family.activity.FamilyProfileEditActivity
import com.obvovik.lanling.feature.family.data.FamilyData
import com.obvovik.lanling.feature.family.fragment.setting.FamilyRole
import com.bellenor.coudui.R as CouduiR
import java.io.Serializable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import time.ServerClock

class FamilyEventHandler(private val fragment: MainFamilyFragment) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MainFamilyEvent) {
        fragment.bindMyFamily(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyCreatePermissionCheckEvent) {
        if (event.permitted) {
            val context = fragment.context
            val intent = Intent(context, FamilyProfileEditActivity::class.java)
            // The null is cast to Serializable so that the Serializable overload of putExtra is
            // chosen and the key is present with a null value.
            intent.putExtra("key_family", null as Serializable?)
            // The context is null when the fragment is detached, and then nothing is started.
            context?.startActivity(intent)
        } else {
            // When creation is not permitted, a fully verified user only sees the tip sent with
            // the event; anyone else gets the fragment's create-full dialog.
            if (event.fullVerified) {
                ToastHelper.getInstance().showToast(event.tip, true)
            } else {
                fragment.showCreateFullDialog()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyVisitClickEvent) {
        fragment.showProgress(fragment.getString(CouduiR.string.process_dialog_message))
        // The request is tagged with the fragment's requestTag, so the FamilyApplyJoinEvent and
        // ErrorMessageEvent handlers below can recognise their own replies.
        FamilyData.applyJoinFamily(fragment.requestTag, event.familyId, FamilyRole.GUEST, event.from)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyApplyJoinEvent) {
        if (event.isNotFromThisRequestTag(fragment.requestTag)) {
            return
        }

        if (!event.result) {
            fragment.hideProgress()
        } else {
            // Only GUEST and MEMBER are handled; for any other role nothing happens and the
            // progress stays visible.
            when (event.role) {
                FamilyRole.GUEST -> {
                    // Guests load the last 24 hours, measured by the server clock: with time =
                    // 1,000,000,000,000 ms the range runs from 999,913,600,000 to
                    // 1,000,000,000,000.
                    val currentTime = ServerClock.getInstance().currentTime()
                    val time = currentTime.time
                    fragment.requestFamilyAction(event.chatId, time - 86400000L, time)
                }
                FamilyRole.MEMBER -> {
                    fragment.hideProgress()
                    // joinFamilyStatus picks which of the two success toasts is shown.
                    if (event.joinFamilyStatus) {
                        ToastHelper.getInstance().showToast("申请成功，已加入家族", true)
                    } else {
                        ToastHelper.getInstance().showToast("申请成功，正在等待审核", true)
                    }
                }
                else -> {
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ErrorMessageEvent) {
        if (event.isNotFromThisRequestTag(fragment.requestTag)) {
            return
        }
        fragment.hideProgress()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MainFamilyRecommendDialogEvent) {
        if (event.isNotFromThisRequestTag(fragment.requestTag)) {
            return
        }
        // The two checks are independent, so one event can open the recommend dialog and the
        // announce dialog together, or neither.
        if (!TextUtils.isEmpty(event.familyName)) {
            //家族推荐
            val familyRecommendDialog = FamilyRecommendDialog(event)
            familyRecommendDialog.show(fragment.parentFragmentManager, "MainFamilyRecommendDialog")
        }

        if (!TextUtils.isEmpty(event.officialPropagandaUrl)) {
            //家族公告
            val mainFamilyOfficialAnnounceDialog = MainFamilyOfficialAnnounceDialog(event)
            mainFamilyOfficialAnnounceDialog.show(fragment.parentFragmentManager, "MainFamilyOfficialAnnounceDialog")
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyChestUpdateEvent) {
        // requireView throws IllegalStateException if the fragment has no view when the event
        // arrives.
        val view = fragment.requireView().findViewById<View>(R.id.familyChest)
        FamilyChest.updateChestCoin(view, event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyChestRefresh) {
        val view = fragment.requireView().findViewById<View>(R.id.familyChest)
        // This reloads the chest for event.familyId, whereas the update handler above only passes
        // the event on to updateChestCoin.
        FamilyChest.loadChestHome(view, event.familyId, fragment.parentFragmentManager)
    }

}
