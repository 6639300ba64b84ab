/*
 * Full-screen dimmed dialog shown after a VIP purchase, with the tier icon taken from the "icon"
 * argument. A tap on the dialog's root view is passed to VipSuccessCloseClick.
 */
package app.vip.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.sheet.BaseDialogFragment
import app.context.CommonHelper
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import app.util.ViewUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.lanling.feature.vip.fragment.VipSuccessCloseClick
import com.bellenor.coudui.R

class VipSuccessDialog :
    BaseDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(1, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.vip_buy_success_dialog, container, false)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        val arguments = arguments
        // With no arguments or no "icon" string, the image view is left as the layout defines it.
        if (arguments != null) {
            val icon = arguments.getString("icon")
            if (icon != null) {
                val iv_vip_icon = requireView().findViewById<SimpleDraweeView>(
                    R.id.vip_icon
                )
                val builder =
                    DraweeImageRequest.Builder()
                // Set only in this request; the privilege dialog's builder leaves this flag
                // unchanged.
                builder.emptyOnError = true
                AvatarBinder.bindAvatar(
                    iv_vip_icon,
                    CommonHelper.buildFromBuilder(builder, icon, 160, 120)
                )
            }
        }
        // The listener goes on the root view, so any tap that no child consumes reaches
        // VipSuccessCloseClick.
        getView()?.let {
            ViewUtils.setSafeClickListener(
                it,
                VipSuccessCloseClick(this)
            )
        }
    }

    companion object {

        /**
         * The class's simple name, "VipSuccessDialog".
         */
        @JvmField
        val TAG = VipSuccessDialog::class.java.simpleName

        /**
         * Declared as a val holding null, so it is null every time it is read.
         */
        @JvmField
        val NULL_INSTANCE: VipSuccessDialog? = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
