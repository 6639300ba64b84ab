/*
 * Shows the result of opening a red packet as a full-screen dim dialog. show puts the user, the
 * packet id and the TorviLinOpenResultEvent into the arguments, and onViewReady reads them back to
 * fill the avatar, name, message, detail link and button according to the event's flag. If a
 * fragment with this TAG is already attached, show only logs it and returns. Closing through the
 * close button also finishes the hosting activity.
 */
package app.feature.redpacket

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.emoji.widget.EmojiTextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.base.sheet.BaseDialogFragment
import family.redpacket.dialog.RedPacketDetailDialog
import app.image.AvatarBinder
import com.obvovik.base.model.User
import com.obvovik.lanling.R
import com.obvovik.lanling.event.torvilin.TorviLinOpenResultEvent
import com.obvovik.lanling.log.AppLogClient
import com.obvovik.lanling.view.UserAvatarDraweeView
import app.display.DensityUtils
import logging.LogEvent
import ui.extension.onThrottleClick

class RedPacketOpenDialogFragment : BaseDialogFragment() {

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // Without both a user and an event in the arguments, the content views keep their layout
        // defaults, but the click handlers below are still set.
        val user = arguments?.getSerializable("user") as? User
        if (user != null) {
            val info = arguments?.getSerializable("key_red_packet_info") as? TorviLinOpenResultEvent
            if (info != null) {
                AvatarBinder.bindWithDefaults(requireView().findViewById<UserAvatarDraweeView>(R.id.avatar), user, 72, borderWidth = 1, borderColor = com.bellenor.coudui.R.color.red_packet_dialog_avatar_boarder)

                requireView().findViewById<EmojiTextView>(R.id.name).text = getString(com.bellenor.coudui.R.string.family_red_packet_name_prefix, user.name)

                val tvAmount = requireView().findViewById<TextView>(R.id.title)
                val flag = info.flag

                // For flags 3 and 0 the message may contain the amount as text. indexOf returns
                // -1 when it does not, and no span is set then. The amount is drawn 1.5 times
                // larger, e.g. amount 20 in "You got 20 coins" spans 8 to 10.
                if (flag == 3 || flag == 0) {
                    val amountOnString = info.amount.toString()
                    val text = info.message!!
                    val start = text.indexOf(amountOnString)
                    val end = start + amountOnString.length
                    val builder = SpannableString(text)
                    if (start >= 0) builder.setSpan((RelativeSizeSpan(1.5f)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    tvAmount.text = builder
                    // Sizes are given in pixels converted from dp, so the 28dp amount text and the
                    // 16dp plain message scale with screen density.
                    tvAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(28f).toFloat())
                }else {
                    tvAmount.text = info.message
                    tvAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(16f).toFloat())
                }

                val detailDesc = requireView().findViewById<TextView>(R.id.detail_desc)
                detailDesc.visibility = when {
                    // For flags other than 0, 2 and 3 the detail link is invisible but still takes
                    // up its space.
                    flag == 3 || flag == 2 || flag == 0 -> View.VISIBLE
                    else -> View.INVISIBLE
                }

                val button = requireView().findViewById<Button>(R.id.button)
                // The when below sets visibility in every branch, so only isEnabled from these
                // lines lasts: the button is disabled for the user's own packet.
                button.visibility = if (user.isSelf) View.INVISIBLE else View.VISIBLE
                button.isEnabled = !user.isSelf
                // The button shows, with the success text, only when the user is not self and flag
                // is 0 or 3; otherwise it is GONE.
                when {
                    user.isSelf -> button.visibility = View.GONE
                    flag == 0 || flag == 3 -> {
                        button.text = getString(com.bellenor.coudui.R.string.family_red_packet_open_dialog_button_success)
                        button.visibility = View.VISIBLE
                    }
                    else -> button.visibility = View.GONE
                }
            }
        }

        // Dismisses with state loss allowed and then finishes the hosting activity, if there is
        // one.
        requireView().findViewById<ImageButton>(R.id.close).onThrottleClick {
            dismissAllowingStateLoss()
            activity?.finish()
        }
        requireView().findViewById<Button>(R.id.button).onThrottleClick { dismissAllowingStateLoss() }
        // Opens the detail dialog on the parent fragment manager, using the packet id from the
        // arguments, which may be null.
        requireView().findViewById<TextView>(R.id.detail_desc).onThrottleClick {
            //跳转到红包页面 dialog.
            RedPacketDetailDialog.show(parentFragmentManager, arguments?.getString("key_red_packet_id"))
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, com.bellenor.coudui.R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.bellenor.coudui.R.layout.new_red_packet_open_dialog, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object {
        /**
         * TAG is used both to show the dialog and to detect one that is already attached.
         */
        @JvmField
        val TAG = RedPacketOpenDialogFragment::class.java.simpleName


        @JvmStatic
        fun show(fragmentManager: FragmentManager, user: User, event: TorviLinOpenResultEvent?, redPacketId: String) {
            //弹窗已存在时只记录日志，不重复弹出
            if (fragmentManager.findFragmentByTag(TAG) != null) {
                // The log records the attached dialog and whatever is found under
                // RedPacketDetailDialog.TAG, which may be null.
                val logEvent = LogEvent("redPacketOpenDialogFragment")
                logEvent.add("openDialog", fragmentManager.findFragmentByTag(TAG))
                logEvent.add("dialog", fragmentManager.findFragmentByTag(RedPacketDetailDialog.TAG))
                AppLogClient.instance.addLog(logEvent)
                return
            }
            // event may be null; onViewReady then finds no info and fills no content views.
            val args = Bundle().apply {
                putSerializable("user", user)
                putString("key_red_packet_id", redPacketId)
                putSerializable("key_red_packet_info", event)
            }
            RedPacketOpenDialogFragment().apply {
                this.arguments = args
            }.show(fragmentManager, TAG)
        }
    }

}
