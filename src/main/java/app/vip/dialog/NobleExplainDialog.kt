/*
 * Explains one noble privilege in a full-screen dimmed dialog with a title, an icon image, a text
 * and a close icon. The companion show builds the dialog, copies the three strings into its fields
 * and shows it. onViewReady later reads those fields into the views and attaches
 * NobleExplainCloseListener to the close icon, which records the click and calls back into
 * notifyDismiss.
 */
package app.vip.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.base.sheet.BaseDialogFragment
import app.context.CommonHelper
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import com.facebook.drawee.view.SimpleDraweeView
import com.bellenor.coudui.R

class NobleExplainDialog : BaseDialogFragment() {

    /**
     * title, icon and content are read only once, when the view is ready, so they must be set
     * before showing, as the companion show does.
     */
    var title: String = ""
    var icon: String = ""
    var content: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_noble_explain, container, false)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // Not cancelable: back presses and outside taps do nothing, which leaves the close icon as
        // the way out.
        dialog?.setCancelable(false)
        requireView().findViewById<TextView>(R.id.tvTitle).apply {
            text = title
        }
        requireView().findViewById<TextView>(R.id.tvContent).apply {
            text = content
        }
        requireView().findViewById<SimpleDraweeView>(R.id.ivIcon).apply {
            AvatarBinder.bindAvatar(
                this, CommonHelper.buildFromBuilder(DraweeImageRequest.Builder(), icon, 248, 112)
            )
        }
        requireView().findViewById<ImageView>(R.id.ivClose).apply {
            setOnClickListener(NobleExplainCloseListener(this@NobleExplainDialog))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun show(
            fragmentManager: FragmentManager,
            title: String,
            icon: String,
            content: String
        ) {
            NobleExplainDialog().apply {
                this.title = title
                this.icon = icon
                this.content = content
            }.apply {
                // Shown under the tag "NobleExplainDialog", by which the fragment manager can look
                // it up.
                show(fragmentManager, "NobleExplainDialog")
            }
        }
    }
}
