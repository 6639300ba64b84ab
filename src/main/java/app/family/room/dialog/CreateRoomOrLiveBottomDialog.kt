/*
 * Bottom sheet that offers chat room, live room and cancel choices, and passes this fragment to
 * the click action wired to each button. After the view is created it registers
 * CreateRoomDialogEventHandler, which closes the sheet when a join event carrying this instance's
 * requestTag reports success.
 */
package app.family.room.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.sheet.BaseFragment
import app.databinding.DialogCreateRoomOrLiveBottomBinding
import app.util.setClickListener as setClickAction
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.feature.family.fragment.room.CreateRoomOrLiveBottomDialogCreateRoomClick
import com.obvovik.lanling.feature.family.fragment.room.CreateRoomOrLiveBottomDialogLiveRoomClick
import com.obvovik.lanling.feature.family.fragment.room.CreateRoomOrLiveBottomDialogCloseClick

class CreateRoomOrLiveBottomDialog : BaseFragment() {
    lateinit var viewBinding: DialogCreateRoomOrLiveBottomBinding

    /**
     * A new object for each instance, compared against incoming events so that responses tagged by
     * another dialog instance are filtered out by the handler.
     */
    val requestTag = Any()

    companion object {
        val TAG = CreateRoomOrLiveBottomDialog::class.java.simpleName
    }

    override fun onDestroyViewSafely() {

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Clears the container's background so that only the inflated layout's own background
        // shows.
        val parent = view?.parent as View
        parent.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Passes false so the view is not attached here, because the fragment machinery attaches
        // the returned root itself.
        viewBinding = DialogCreateRoomOrLiveBottomBinding.inflate(layoutInflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        viewBinding.tvChatRoom.setClickAction(CreateRoomOrLiveBottomDialogCreateRoomClick(this))
        viewBinding.tvLiveRoom.setClickAction(CreateRoomOrLiveBottomDialogLiveRoomClick(this))
        viewBinding.tvCancel.setClickAction(CreateRoomOrLiveBottomDialogCloseClick(this))


        AppEventBus.bindContainerAndHandler(this, CreateRoomDialogEventHandler(this))
    }
}
