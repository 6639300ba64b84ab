/*
 * Shows a live-room settings panel whose buttons post LiveOperateEvent codes. The companion's
 * show() puts an optional mask state into the arguments bundle. onViewCreated reads that state
 * back to decide whether the mask cover controls appear and which action they offer. The beauty
 * and mask taps post their event and then call dismissDialog, while a camera switch only posts its
 * event.
 */
package com.obvovik.lanling.feature.live.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.base.sheet.BaseFragment
import app.shared.core.databinding.LiveSettingDialogBinding
import app.live.listener.FunctionClickListener
import app.live.listener.LambdaClickListener
import app.util.lazyFast as fastLazy
import com.obvovik.lanling.event.live.LiveOperateEvent
import com.bellenor.coudui.R
import kotlinx.android.synthetic.main.live_setting_dialog.*

class LiveSettingFragment : BaseFragment() {
    // Inflated lazily on first access, so each fragment instance creates one binding and
    // onCreateView returns that same root.
    private val viewBinding by fastLazy {
        LiveSettingDialogBinding.inflate(layoutInflater)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Clear the background of the container hosting this dialog
        (view?.parent as View).setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return viewBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The icon and its label share this listener, so a tap on either posts event 5 and then
        // closes the dialog.
        val beautyClickListener: (view: View) -> Unit = {
            LiveOperateEvent(5).post()
            dismissDialog()
        }
        // Unlike the beauty action, this leaves the dialog open.
        val switchCameraClickListener: (view: View) -> Unit = {
            LiveOperateEvent(4).post()
        }
        viewBinding.btnBeautyEffect.setOnClickListener(FunctionClickListener(beautyClickListener))
        viewBinding.textBeautyEffect.setOnClickListener(FunctionClickListener(beautyClickListener))
        viewBinding.btnSwitchCamera.setOnClickListener(FunctionClickListener(switchCameraClickListener))
        viewBinding.textSwitchCamera.setOnClickListener(FunctionClickListener(switchCameraClickListener))

        // The mask cover controls are shown only when a mask state was passed in
        var maskSwitch: Boolean? = null
        // containsKey is needed because getBoolean returns false for a missing key, which would
        // show the toggle when no state was given. show() omits the key for null.
        arguments?.let { bundle ->
            if (bundle.containsKey("maskSwitch")) {
                maskSwitch = bundle.getBoolean("maskSwitch")
            }
        }
        group_mask_cover.visibility =
            if (maskSwitch == null) View.GONE else View.VISIBLE
        maskSwitch?.let {
            // The current state picks the opposite action: true shows the close-cover text and
            // icon.
            if (it) {
                text_mask_cover.setText(R.string.room_setting_close_mask_cover)
                btn_mask_cover.setBackgroundResource(R.drawable.live_room_close_mask_cover_icon)
            } else {
                text_mask_cover.setText(R.string.room_setting_open_mask_cover)
                btn_mask_cover.setBackgroundResource(R.drawable.live_room_open_mask_cover_icon)
            }
            // Copied because inside the click lambda, "it" refers to the clicked view.
            val switchOn = it
            // Posts the inverted state under the same key (true becomes false), then closes the
            // dialog.
            val clickListener: (view: View) -> Unit = {
                val bundle = Bundle()
                bundle.putBoolean("maskSwitch", !switchOn)
                LiveOperateEvent(9, bundle).post()
                dismissDialog()
            }
            text_mask_cover.setOnClickListener(
                LambdaClickListener(clickListener)
            )
            btn_mask_cover.setOnClickListener(
                LambdaClickListener(clickListener)
            )
        }
    }

    companion object {
        /**
         * Registers the dialog under the class's simple name as its tag.
         */
        fun show(fm: FragmentManager, maskSwitch: Boolean?) {
            val bundle = Bundle()
            val fragment = LiveSettingFragment()
            maskSwitch?.let {
                bundle.putBoolean("maskSwitch", it)
            }
            fragment.arguments = bundle
            fragment.show(fm, LiveSettingFragment::class.java.simpleName)
        }
    }
}
