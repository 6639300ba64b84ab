/*
 * Turns a verification result on the hang-up list screen into the next step. A "success" result
 * opens the bottom dialog for creating a room or live session, and "verifying" shows a toast
 * saying verification is under review. Both "failed" and "unverified" show the verification dialog
 * again. Any other result string does nothing, because the when has no else branch.
 */
package app.family.handler

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.verify.VerifyResultEvent
import com.obvovik.lanling.feature.family.activity.FamilyLantaRenHangupListActivity
import app.core.ToastHelper
import app.family.room.dialog.CreateRoomOrLiveBottomDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FamilyLantaRenVerifyEventHandler(private val activity: FamilyLantaRenHangupListActivity) :
    SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VerifyResultEvent){
        when(event.result){
            "success" -> {
                CreateRoomOrLiveBottomDialog().show(activity.supportFragmentManager, CreateRoomOrLiveBottomDialog.TAG)
            }
            "verifying" -> {
                ToastHelper.getInstance().showToast("实名认证正在审核中", true)
            }
            "failed" -> {
                FamilyLantaRenHangupListActivity.showCreateRoomVerifyDialog(activity)
            }
            "unverified" -> {
                FamilyLantaRenHangupListActivity.showCreateRoomVerifyDialog(activity)
            }
        }
    }

}
