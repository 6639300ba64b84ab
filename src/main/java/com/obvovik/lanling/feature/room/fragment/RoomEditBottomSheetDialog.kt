/*
 * Full-screen room menu driven by the SelfInfo and roomId read from the arguments in onCreate. The
 * setting and mode entries appear only for the "owner" role. Setting opens
 * RoomModeEditBottomSheetDialog as a child dialog, and mode routes to the room profile editor.
 * Windowize sends a back press to a RoomActivity, and exit finishes the current activity and opens
 * the room list. Every action except setting dismisses this dialog first, and a click on the root
 * also dismisses it.
 */
package com.obvovik.lanling.feature.room.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.sheet.BaseDialogFragment
import app.databinding.RoomEditBinding
import com.obvovik.base.app.App
import com.obvovik.lanling.feature.room.activity.RoomActivity
import com.obvovik.lanling.feature.room.model.SelfInfo
import com.obvovik.lanling.router.Router
import com.bellenor.coudui.R
import app.util.setOnClickDebounceListener as touchOutSideCross

class RoomEditBottomSheetDialog : BaseDialogFragment() {

    private val viewBinding: RoomEditBinding by lazy {
        RoomEditBinding.inflate(layoutInflater)
    }

    private var selfInfo: SelfInfo? = null
    private var roomId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(1, R.style.DialogFullScreenDimStyle)
        // getSerializable gives null when the key is missing, and the nullable cast lets that
        // through; a stored value of another type would throw.
        selfInfo = arguments?.getSerializable("selfInfo") as SelfInfo?
        roomId = arguments?.getString("roomId")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null selfInfo or any role other than "owner" hides both owner-only entries.
        if (selfInfo?.role == "owner") {
            viewBinding.setting.visibility = View.VISIBLE
            viewBinding.mode.visibility = View.VISIBLE
        } else {
            viewBinding.setting.visibility = View.GONE
            viewBinding.mode.visibility = View.GONE
        }

        viewBinding.root.touchOutSideCross {
            notifyDismiss()
        }

        // Shows the child dialog without dismissing this one, and only when roomId is known. Using
        // the child manager ties the child's lifetime to this dialog.
        viewBinding.setting.touchOutSideCross {
            roomId?.let { id ->
                val fragment = RoomModeEditBottomSheetDialog().apply {
                    arguments = Bundle().apply {
                        putString("roomId", id)
                    }
                }
                fragment.show(
                    this@RoomEditBottomSheetDialog.childFragmentManager,
                    this@RoomEditBottomSheetDialog::class.java.simpleName
                )
            }
        }

        viewBinding.mode.touchOutSideCross {
            // The activity is captured before dismissing, so the routing below uses whichever
            // activity App reported when the tap happened.
            val activity = App.getInstance().activity
            notifyDismiss()
            if (activity != null) {
                roomId?.let {
                    Router.getInstance().openRoomProfileEdit(activity, it)
                }
            }
        }

        viewBinding.windowize.touchOutSideCross {
            val activity = App.getInstance().activity
            notifyDismiss()
            // Only a RoomActivity receives the back press; any other activity just sees this
            // dialog close.
            if (activity is RoomActivity) {
                activity.onBackPressed()
            }
        }

        viewBinding.exit.touchOutSideCross {
            val activity = App.getInstance().activity
            notifyDismiss()
            // Finishes the current activity, then opens the room list with "close", using the
            // finishing activity as the context.
            activity?.apply {
                finish()
                Router.getInstance().openRoomList(this, "close")
            }
        }
    }

    override fun onViewDestroyed() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
