/*
 * Shows the new-user task list as a full-screen dialog. When the view is ready, it sets up a
 * five-column grid, makes both the close icon and the button dismiss the dialog, binds a
 * NewUserTaskEventHandler on the event bus and requests the task list. The handler dismisses the
 * dialog on failure; otherwise it calls updateTaskList, which fills in the button and the grid.
 */
package app.newuser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.sheet.BaseDialogFragment
import app.font.ApiUrls
import app.newuser.task.NewUserTaskHolder
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.base.view.list.SafeGridLayoutManager
import com.obvovik.lanling.event.newuser.NewUserTaskItem
import com.obvovik.lanling.event.newuser.NewUserTaskListEvent
import com.bellenor.coudui.R
import kotlinx.android.synthetic.main.dialog_new_user_task.*
import lib.ui.ext.loadImage
import app.list.ListAdapter2

//引导界面
class NewUserTaskDialog : BaseDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(1, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_new_user_task, container, false)
    }

    /**
     * Not private, so the companion's updateTaskList can fill it from the handler.
     */
    val adapter = ListAdapter2<NewUserTaskItem>()

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        ivTaskList.layoutManager = SafeGridLayoutManager(context, 5)
        adapter.registerViewHolder(0, null, NewUserTaskHolder::class.java, 5)
        ivTaskList.adapter = adapter

        close.setOnClickListener {
            notifyDismiss()
        }

        tvBtn.setOnClickListener {
            notifyDismiss()
        }


        // Must be bound before the request is enqueued, so that the reply has a receiver.
        AppEventBus.bindContainerAndHandler(
            this, NewUserTaskEventHandler(this))

        JsonEventRequest(Any(), NewUserTaskListEvent::class.java).apply {
            // Failures are posted as well, so the handler can dismiss the dialog instead of
            // leaving the grid empty.
            setPostEventWhenFail(true)
            requestData.setRequestUrl(ApiUrls.NEW_USER_TASK_LIST)
        }.enqueue()
    }


    companion object {
        fun updateTaskList(dialog: NewUserTaskDialog, event: NewUserTaskListEvent) {
            // The button's text and its image both come from the reply.
            dialog.tvBtn.text = event.nextMissionDesc
            dialog.tvBtn.loadImage(event.url)

            dialog.adapter.setItems(event.missionList)
            dialog.adapter.notifyDataSetChanged()
        }
    }
}
