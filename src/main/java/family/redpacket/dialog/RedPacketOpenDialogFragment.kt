/*
 * Shows a full-screen dialog with the result of opening a red packet: the user's avatar and name,
 * a message title, and a button whose text depends on the model's flag. show() adds at most one
 * instance under TAG. When one is already present, it logs the fragments found under this TAG and
 * under RedPacketDetailDialog.TAG and returns. Otherwise it packs the user, model and id into the
 * arguments, and onViewReady reads them back by the same keys. The button opens
 * RedPacketSendDialogFragment for the user's uid, and the detail text opens RedPacketDetailDialog
 * for the stored id.
 */
package family.redpacket.dialog

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.base.sheet.BaseDialogFragment
import app.image.AvatarBinder
import app.util.ViewUtils
import com.obvovik.base.model.User
import com.obvovik.lanling.feature.family.model.redpacket.RedPacketModel
import com.obvovik.lanling.log.AppLogClient
import com.bellenor.coudui.R
import kotlinx.android.synthetic.main.family_red_packet_open_dialog.*
import logging.LogEvent

class RedPacketOpenDialogFragment : BaseDialogFragment() {
    companion object {
        val TAG: String = RedPacketOpenDialogFragment::class.java.simpleName

        fun show(
            fragmentManager: FragmentManager,
            user: User,
            redPacketModel: RedPacketModel,
            redPacketId: String
        ) {
            // A second tap while the dialog is up does not stack a new one; it only records the
            // state of the fragment manager.
            if (fragmentManager.findFragmentByTag(
                    TAG
                ) != null
            ) {
                // 当前正在显示这个 Dialog，上报日志
                val logEvent = LogEvent("redPacketOpenDialogFragment")
                // Either value put into the log event can be null when no fragment is registered
                // under that tag in this manager.
                logEvent.put(
                    "openDialog",
                    fragmentManager.findFragmentByTag(TAG)
                )
                logEvent.put(
                    "dialog",
                    fragmentManager.findFragmentByTag(RedPacketDetailDialog.TAG)
                )
                AppLogClient.instance.addLog(logEvent)
                return
            }
            // The bundle keys set here must match the ones read in onViewReady and in the click
            // handlers below.
            val fragment = RedPacketOpenDialogFragment()
            val bundle = Bundle()
            bundle.putSerializable("user", user)
            bundle.putString("key_red_packet_id", redPacketId)
            bundle.putSerializable("key_red_packet_info", redPacketModel)
            fragment.arguments = bundle
            fragment.show(
                fragmentManager,
                TAG
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.family_red_packet_open_dialog, container, false)
    }

    override fun onViewReady(
        view: View,
        savedInstanceState: Bundle?
    ) {

        // When the user or the model is missing from the arguments, the views keep their layout
        // defaults, but the click listeners below are still installed.
        val user = arguments?.getSerializable("user") as? User
        if (user != null) {
            val model = arguments
                ?.getSerializable("key_red_packet_info") as? RedPacketModel
            if (model != null) {
                AvatarBinder.bindWithDefaults(
                    avatar,
                    user,
                    72,
                    borderWidth = 1,
                    borderColor = ViewUtils.getColor(R.color.red_packet_dialog_avatar_boarder)
                )
                // The name line is the prefix format string filled with user.remark.
                name.text =
                    getString(R.string.family_red_packet_name_prefix, user.remark)
                // flag 为 0、3 时：领取成功，放大显示金额；4：非家族成员
                if (model.flag != 0 && model.flag != 3) {
                    // Any flag other than 0 or 3 shows the message as plain text, with no enlarged
                    // amount.
                    title.text = model.message
                } else {
                    val message: String = model.message
                    val amount = model.amount.toString()
                    val ss = SpannableString(message)
                    // Enlarges the first occurrence of the amount's digits in the message, if any. For
                    // example, amount 50 in "got 50 coins" scales "50" to 1.5x.
                    val start = message.indexOf(amount)
                    // end is used only when start is not negative. For "got 50 coins" and amount
                    // 50, start is 4 and end is 6, so the span covers "50".
                    val end = start + amount.length
                    if (start >= 0) ss.setSpan(RelativeSizeSpan(1.5f),
                        start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    title.text = ss
                }
                // The detail link is hidden only for flag 4; every other flag shows it.
                detail_desc.visibility = if (model.flag == 4) View.GONE else View.VISIBLE
                // INVISIBLE keeps the button's space in the layout. Disabling it as well means a
                // click on the user's own dialog does nothing.
                button.visibility = if (user.isSelf) View.INVISIBLE else View.VISIBLE
                button.isEnabled = !user.isSelf
                // Picks the button label: 0 and 3 get the success text, 4 the not-member text, and
                // any other flag the send-red-packet text.
                when (model.flag) {
                    0,
                    3 -> {
                        button.text = getString(R.string.family_red_packet_open_dialog_button_success)
                    }
                    4 -> {
                        button.text = getString(R.string.family_red_packet_open_dialog_button_not_member)

                    }
                    else -> {
                        button.text = getString(R.string.family_red_packet_open_dialog_button_send_red_packet)
                    }
                }
            }
        }

        // Tapping the backdrop dismisses the dialog, the same as the close icon.
        ViewUtils.setDebouncingOnClickListener(root_bg) {
            dismiss()
        }

        ViewUtils.setDebouncingOnClickListener(close) {
            dismiss()
        }

        ViewUtils.setDebouncingOnClickListener(button) {
            // from has the form "open_dialog:<id>". For example, the id abc gives
            // "open_dialog:abc".
            val redPacketId = arguments!!.getString("key_red_packet_id")
            // The send dialog goes into the same fragment manager as this dialog, not into its
            // child manager.
            RedPacketSendDialogFragment.show(
                fragmentManager!!,
                user!!.uid,
                "open_dialog:$redPacketId"
            )
        }

        ViewUtils.setDebouncingOnClickListener(detail_desc) {
            // The detail dialog is placed in this fragment's child manager, so it is tied to this
            // dialog's lifecycle.
            RedPacketDetailDialog.show(
                childFragmentManager,
                arguments!!.getString("key_red_packet_id")
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set in onCreate, before the dialog window is built.
        setStyle(
            STYLE_NO_TITLE,
            R.style.DialogFullScreenDimStyle
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
