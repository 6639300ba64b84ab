/*
 * Shows new-user withdrawal progress in a full-screen dialog. When the view is ready, it wires the
 * close and action buttons, binds a WithdrawalEventHandler on the event bus and requests progress;
 * the handler passes the reply to updateProgress. lock tags the verification requests the handler
 * makes, so it can ignore replies meant for others. startRealVerify launches RPVerify with a
 * RealIdentityListener that dismisses the dialog when verification ends.
 */
package app.newuser

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.sheet.BaseDialogFragment
import app.font.ApiUrls
import app.image.AvatarBinder
import com.alibaba.security.realidentity.RPVerify
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.newuser.WithdrawalProgressEvent
import app.util.dpToPx
import com.bellenor.coudui.R
import kotlinx.android.synthetic.main.dialog_new_user_task_withdrawal.*
import lib.ui.ext.bindWithdrawalEvent
import lib.ui.ext.invisible
import app.list.ListAdapter2
import unnamed.WithdrawalClickListener

class WithdrawalTaskDialog : BaseDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(1, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_new_user_task_withdrawal, container, false)
    }

    /**
     * Compared by identity through isNotFromThisRequestTag, so each dialog instance has its own
     * tag.
     */
    val lock = Any()

    private val adapter = ListAdapter2<Any>()

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        close.setOnClickListener {
            notifyDismiss()
        }

        // The button acts on the progress that updateProgress keeps as its tag (the task's link).
        tvBtn.setOnClickListener(WithdrawalClickListener(1, this))

        AppEventBus.bindContainerAndHandler(
            this, WithdrawalEventHandler(this))

        // Failures are posted too, so the handler dismisses the dialog when the progress request
        // fails.
        JsonEventRequest(Any(), WithdrawalProgressEvent::class.java).apply {
            setPostEventWhenFail(true)
            requestData.setRequestUrl(ApiUrls.WITHDRAWAL_PROGRESS)
        }.enqueue()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    fun startRealVerify(token: String) {
        context?.run {
            RPVerify.start(this, token, RealIdentityListener(this@WithdrawalTaskDialog, token))
        }
    }


    companion object {
        fun updateProgress(dialog: WithdrawalTaskDialog, event: WithdrawalProgressEvent) {
            dialog.tvBtn.bindWithdrawalEvent(event)
            dialog.tvBtn.text = event.nextMissionDesc

            val data = event.withdrawalProgress

            // The three task rows are filled only when at least three entries arrive. Extra
            // entries are ignored, and with fewer the rows keep their layout defaults.
            if (data.size >= 3) {
                val one = data[0]
                val two = data[1]
                val three = data[2]

                AvatarBinder.bindAvatar(dialog.ivOneTask, one.imageLoadParams)
                AvatarBinder.bindAvatar(dialog.ivTwoTask, two.imageLoadParams)
                AvatarBinder.bindAvatar(dialog.ivThreeTask, three.imageLoadParams)

                dialog.tvOneTask.text = one.desc
                dialog.tvTwoTask.text = two.desc
                dialog.tvThreeTask.text = three.desc

                // When the first task is ticked, the progress group is removed and the task list
                // moves up to a 130dp top margin.
                if (one.tick) {
                    val params = dialog.llTaskList.layoutParams as? ConstraintLayout.LayoutParams
                    dialog.progressGroup.visibility = View.GONE

                    params?.topMargin = 130.dpToPx()
                }
            }

            dialog.tvProgressTitle.text = dialog.tvProgressTitle.run { "${event.point}/${event.maxPoint} 积分" }

            // For example, point 45 and maxPoint 60 give 0.75, shown as 75%. A point above
            // maxPoint is capped at 100.
            val rate = event.point.toFloat() / event.maxPoint.toFloat()

            var rateInt = (rate * 100).toInt()

            if (rateInt > 100) {
                rateInt = 100
            }

            dialog.tvProgress.text = "$rateInt%"
            dialog.progressBar.progress = rateInt

            // Places the percentage label over a 236dp track, shifted left by half of 36dp. At 75%
            // that is 177dp minus 18dp, or 159dp, converted to pixels; 0% gives -18dp.
            val xDelta = (rateInt) * (236.dpToPx() / 100.0f) - 36.dpToPx()/2

            val params = dialog.tvProgress.layoutParams as? ConstraintLayout.LayoutParams
            params?.leftMargin = xDelta.toInt()

            // Once the goal is reached, the progress group is hidden even though the label and bar
            // were just updated.
            if (event.point >= event.maxPoint) {
                dialog.progressGroup.invisible()
            }
        }
    }
}
