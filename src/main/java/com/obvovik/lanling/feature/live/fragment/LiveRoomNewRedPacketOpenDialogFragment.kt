/*
 * Shows a full-screen dimmed dialog with the reward title, description and button label taken from
 * a WatchLiveMission's red packet info. The mission travels through the fragment arguments as a
 * Serializable under "payload": show() writes it and the lazy mission property reads it. The close
 * control and the main button both do the same thing, calling notifyDismiss.
 */
package com.obvovik.lanling.feature.live.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import app.common.core.databinding.DialogLiveRoomNewRedPacketOpenBinding
import app.base.sheet.BaseDialogFragment
import app.util.ViewUtils
import com.obvovik.lanling.event.live.WatchLiveMission
import com.bellenor.coudui.R

class LiveRoomNewRedPacketOpenDialogFragment : BaseDialogFragment() {
    companion object {
        val TAG = LiveRoomNewRedPacketOpenDialogFragment::class.java.simpleName

        /** Shows the opened red packet of mission; the mission goes in as the "payload" argument. */
        fun show(fragmentManager: FragmentManager, mission: WatchLiveMission) {
            val fragment = LiveRoomNewRedPacketOpenDialogFragment()
            // The key must match the one read by the mission property.
            fragment.arguments = Bundle().apply { putSerializable("payload", mission) }
            fragment.show(fragmentManager, TAG)
        }
    }

    /**
     * Inflated without a parent on first access, and onCreateView returns this same root.
     */
    private val viewBinding by lazy { DialogLiveRoomNewRedPacketOpenBinding.bind(
        layoutInflater.inflate(R.layout.dialog_live_room_new_red_packet_open, null, false)) }
    /**
     * Throws if the fragment was created without arguments or without a "payload" entry.
     */
    private val mission by lazy { requireArguments().getSerializable("payload") as WatchLiveMission }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate because a DialogFragment style has to be set before its dialog is
        // built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return viewBinding.root
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        val redPackageInfo = mission.redPackageInfo
        viewBinding.title.text = redPackageInfo.rewardTitle
        viewBinding.tvRewardDesc.text = redPackageInfo.rewardDesc
        viewBinding.button.text = redPackageInfo.btnDesc

        ViewUtils.onClick(viewBinding.close) {
            notifyDismiss()
        }
        ViewUtils.onClick(viewBinding.button) {
            notifyDismiss()
        }
    }

    override fun onViewDestroyed() {

    }
}
