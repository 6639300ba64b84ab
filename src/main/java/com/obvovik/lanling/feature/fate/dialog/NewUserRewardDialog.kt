/*
 * Shows a new-user reward checklist of three tasks in a full-screen transparent dialog, with a
 * single action button. taskList must be assigned before the view is created, because
 * onViewCreated calls updateTaskViews, which reads it and uses the binding made in onCreateView.
 * Each task row's icon and text come from hadReceive. The button either opens a forward URL
 * through DeepLinkManager or enqueues a reward-claim request tagged with requestTag. Close clicks
 * go to NewUserRewardCloseListener, and bus events go to NewUserRewardEventHandler, bound with
 * this fragment as the container.
 */
package com.obvovik.lanling.feature.fate.dialog

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.base.sheet.BaseDialogFragment
import app.context.CommonHelper
import app.core.ToastHelper
import app.databinding.DialogNewUserRewardBinding
import app.deeplink.DeepLinkManager
import app.fate.dialog.reward.NewUserRewardCloseListener
import app.fate.dialog.reward.NewUserRewardEventHandler
import app.font.ApiUrls
import app.util.ViewUtils
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.event.user.NewUserRewardTaskList
import com.obvovik.lanling.event.user.ReceiveNewUserReward
import com.bellenor.coudui.R

class NewUserRewardDialog : BaseDialogFragment() {
    lateinit var viewBinding: DialogNewUserRewardBinding
    /**
     * Read by fixed position: index 0 is the registration row, 1 the verification row, 2 the reply
     * row. Reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var taskList: List<NewUserRewardTaskList>
    /**
     * Identity-only object, passed twice to the claim request as its tag.
     */
    val requestTag: Any = Any()

    /**
     * A received task shows the fixed completion label in the same red at alpha 0x59 instead of
     * fully opaque 0xff. Otherwise the given label is shown.
     */
    fun setTaskText(textView: TextView, flag: Boolean, text: String) {
        if (flag) {
            textView.text = "已完成"
            textView.setTextColor(Color.parseColor("#59dd4438"))
        } else {
            textView.text = text
            textView.setTextColor(Color.parseColor("#ffdd4438"))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenTransparentStyle)
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Assigned here, so updateTaskViews and the click handler can only run after onCreateView.
        viewBinding = DialogNewUserRewardBinding.inflate(layoutInflater, container, false)
        return viewBinding.root
    }

    override fun onViewDestroyed() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateTaskViews()

        viewBinding.close.setOnClickListener(NewUserRewardCloseListener(this))

        AppEventBus.bindContainerAndHandler(this, NewUserRewardEventHandler(this))
    }

    @SuppressLint("UseRequireInsteadOfGet")
    fun updateTaskViews() {
        // Any size other than three, including zero, shows a toast with the size, for example
        // "taskListSize:2", then calls notifyDismiss and returns before any view is touched.
        if (taskList.isEmpty() || taskList.size != 3) {
            ToastHelper.getInstance().showToast("数据出错:taskListSize:${taskList.size}", true)
            notifyDismiss()
            return
        }
        val oneTask = taskList[0]
        val twoTask = taskList[1]
        val threeTask = taskList[2]
        setTaskIcon(viewBinding.ivOneTask, oneTask.hadReceive)
        setTaskText(viewBinding.tvOneTask, oneTask.hadReceive, "注册成功")

        setTaskIcon(viewBinding.ivTwoTask, twoTask.hadReceive)
        setTaskText(viewBinding.tvTwoTask, twoTask.hadReceive, "真人认证")

        setTaskIcon(viewBinding.ivThreeTask, threeTask.hadReceive)
        setTaskText(viewBinding.tvThreeTask, threeTask.hadReceive, "回复消息")

        var taskType = ""
        var jumpUrl = ""
        val receiveAwardView = viewBinding.btnReceiveAward
        // The first matching branch wins, walking the tasks in order. For example, if task one is
        // finished and received and task two is unfinished, jumpUrl becomes task two's forwardUrl.
        // The last three branches cover every state of task three, so one branch always runs.
        when {
            oneTask.hadFinish && !oneTask.hadReceive -> {
                taskType = oneTask.taskType
                receiveAwardView.text = "领取奖励"
            }
            !twoTask.hadFinish -> {
                jumpUrl = twoTask.forwardUrl
                receiveAwardView.text = "前往真人认证"
            }
            twoTask.hadFinish && !twoTask.hadReceive -> {
                taskType = twoTask.taskType
                receiveAwardView.text = "领取奖励"
            }
            !threeTask.hadFinish -> {
                jumpUrl = threeTask.forwardUrl
                receiveAwardView.text = "前往回复消息"
            }
            threeTask.hadFinish && !threeTask.hadReceive -> {
                taskType = threeTask.taskType
                receiveAwardView.text = "领取奖励"
            }
            // Once everything is received, the button opens a fixed invite route instead of
            // claiming.
            threeTask.hadFinish && threeTask.hadReceive -> {
                jumpUrl = "app://router.example/invite/invitePage"
                receiveAwardView.text = "领取奖励"
            }
        }
        // The lambda reads taskType and jumpUrl as they are after the when. An empty jumpUrl
        // selects the claim path.
        ViewUtils.setOnClickAction(receiveAwardView) {
            if (!TextUtils.isEmpty(jumpUrl)) {
                // Open the task's link, then close the dialog
                if (context == null) {
                    // With no context, the click does nothing and the dialog stays open.
                    return@setOnClickAction
                }
                DeepLinkManager.getInstance().openUrl(context!!, jumpUrl)
                notifyDismiss()
            } else {
                // Sends the chosen taskType both in the request pair and as query data, with
                // ReceiveNewUserReward as the response type.
                val req =
                    CommonHelper.newJsonEventRequestWithPair(
                        requestTag,
                        "requestTag",
                        taskType,
                        "taskType",
                        requestTag,
                        ReceiveNewUserReward::class.java
                    )
                val data = req.requestData
                data.addQueryData("taskType", taskType)
                req.setPostEventWhenFail(true)
                data.requestUrl = ApiUrls.get_new_user_task_reward
                req.enqueue()
            }
        }
    }

    /**
     * Received tasks get the unavailable icon, and all others get the enabled one.
     */
    fun setTaskIcon(taskIcon: ImageView, hadReceive: Boolean) {
        if (hadReceive) {
            taskIcon.setImageResource(R.drawable.ic_new_user_reward_unavailable)
        } else {
            taskIcon.setImageResource(R.drawable.ic_new_user_reward_enable)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
