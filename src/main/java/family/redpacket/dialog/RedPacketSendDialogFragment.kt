/*
 * Collects one red packet from the user, either a normal one or a password one, each with its own
 * amount field, plus a share count and a title. It validates these and sends them as a
 * SendRedPacketEvent request. On view ready it binds RedPacketSendEventHandler and requests prompt
 * texts, and both requests are tagged with the same lock object. The handler uses that tag to
 * accept only responses meant for this instance. Those prompts become field hints, which the send
 * handler then uses as fallback values. The send button stays disabled from submit until the
 * handler sees a send result or an error.
 */
package family.redpacket.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import app.base.sheet.BaseDialogFragment
import app.context.CommonHelper
import app.font.ApiUrls
import app.util.ViewUtils
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.event.family.redpacket.RedPacketBasicPromptEvent
import com.obvovik.lanling.event.family.redpacket.SendRedPacketEvent
import com.bellenor.coudui.R
import kotlinx.android.synthetic.main.family_red_packet_send_dialog.*

class RedPacketSendDialogFragment : BaseDialogFragment() {
    companion object {
        val TAG: String = RedPacketSendDialogFragment::class.java.simpleName

        fun show(
            fragmentManager: FragmentManager,
            otherId: String,
            from: String
        ) {
            val fragment = RedPacketSendDialogFragment()
            val bundle = Bundle()
            bundle.putString("key_red_packet_other_id", otherId)
            bundle.putString("from", from)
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
        return inflater.inflate(R.layout.family_red_packet_send_dialog, container, false)
    }

    // This per-instance object is the request tag the event handler matches against. Replacing it
    // would stop responses from reaching this dialog.
    val lock: Any = Any()

    override fun onViewReady(
        view: View,
        savedInstanceState: Bundle?
    ) {

        ViewUtils.setDebouncingOnClickListener(root_bg) {
            dismiss()
        }

        ViewUtils.setDebouncingOnClickListener(close) {
            dismiss()
        }

        ViewUtils.setDebouncingOnClickListener(send_button) {
            // An empty field yields "". A negative amount shows a toast and stops the click.
            var amountText = requireView().findViewById<EditText>(R.id.coin_amount_edit_text).run {
                if (!this.text.isNullOrEmpty()) {
                    if (Integer.parseInt(this.text.toString()) < 0) {
                        Toast.makeText(requireContext(), "请设置合适普通红包数额~", Toast.LENGTH_SHORT).show()
                        return@setDebouncingOnClickListener
                    }
                    this.text.toString()
                } else ""
            }


            // A password packet needs at least 100: 99 is rejected and 100 passes. An empty field
            // yields "".
            var amountTextPass = requireView().findViewById<EditText>(R.id.coin_amount_edit_text_pass).run {
                if (!this.text.isNullOrEmpty()) {
                    if (Integer.parseInt(this.text.toString()) < 100) {
                        Toast.makeText(requireContext(), "请设置合适口令红包数额~", Toast.LENGTH_SHORT).show()
                        return@setDebouncingOnClickListener
                    }
                    this.text.toString()
                } else ""
            }


            // Exactly one of the two amount fields must be filled. Both empty and both filled are
            // each rejected with their own toast.
            if (amountText.isNullOrEmpty() && amountTextPass.isNullOrEmpty()) {
                Toast.makeText(requireContext(), "请设置相关红包数额~", Toast.LENGTH_SHORT).show()
                return@setDebouncingOnClickListener
            }

            if (!amountText.isNullOrEmpty() && !amountTextPass.isNullOrEmpty()) {
                Toast.makeText(requireContext(), "一次只允许发送一个红包~", Toast.LENGTH_SHORT).show()
                return@setDebouncingOnClickListener
            }

            // The packet counts as a password packet when the normal amount field is the empty
            // one.
            var isPasswordRedPacket = amountText.isNullOrEmpty()
            var amount = 0

            if (isPasswordRedPacket) {
                amount = Integer.valueOf(amountTextPass)
            } else {
                amount = Integer.valueOf(amountText)
            }


            // The limit is exclusive, so 99999 itself is rejected and 99998 is the largest
            // accepted amount.
            if (amount >= 99999) {
                Toast.makeText(requireContext(), "单个红包数额不能超过99999", Toast.LENGTH_SHORT).show()
                return@setDebouncingOnClickListener
            }

            // An empty count field falls back to its hint, but only when the prompt response has
            // replaced the default hint resource. Otherwise the count is "" and fails the check
            // below.
            val amountDesc = requireView().findViewById<EditText>(R.id.amount_edit_text).run {
                if (!this.text.isNullOrEmpty()) {
                    this.text.toString()
                } else if (this.hint != this.context.getString(R.string.red_packet_hint_dialog_edit_text_hint_amount_1)) {
                    this.hint.toString()
                } else ""
            }
            // The title follows the same rule: typed text first, then a server-provided hint, and
            // otherwise "".
            val message = requireView().findViewById<EditText>(R.id.title_edit_text).run {
                if (!this.text.isNullOrEmpty()) {
                    this.text.toString()
                } else if (this.hint != this.context.getString(R.string.red_packet_hint_dialog_edit_text_hint_message_1)) {
                    this.hint.toString()
                } else ""
            }

            if (amountDesc.isNullOrEmpty()) {
                Toast.makeText(requireContext(), "请设置红包数量~", Toast.LENGTH_SHORT).show()
                return@setDebouncingOnClickListener
            }

            // The count must be between 1 and 5: 0 fails here and 6 fails the next check.
            if (amountDesc.toInt() <= 0) {
                Toast.makeText(requireContext(), "请设置合适的红包数量~", Toast.LENGTH_SHORT).show()
                return@setDebouncingOnClickListener
            }

            if (amountDesc.toInt() > 5) {
                Toast.makeText(requireContext(), "红包最多可分5份~", Toast.LENGTH_SHORT).show()
                return@setDebouncingOnClickListener
            }


            if (message.isNullOrEmpty()) {
                Toast.makeText(requireContext(), "请填写红包标题~", Toast.LENGTH_SHORT).show()
                return@setDebouncingOnClickListener
            }

            // Disabling the button blocks repeat sends. RedPacketSendEventHandler turns it back on
            // when a send result or an error for this lock arrives.
            send_button.isEnabled = false
            // amountTextPass is non-empty only for a password packet, so it also tells the request
            // which kind of packet this is.
            SendRedPacketEvent.getRequest(
                lock,
                requireArguments().getString("key_red_packet_other_id")!!,
                amount,
                amountDesc,
                message,
                amountTextPass,
                requireArguments().getString("from")!!
            ).enqueue()

        }

        // The handler is bound before the prompt request is enqueued, so the response has a
        // receiver when it arrives.
        AppEventBus.bindContainerAndHandler(this, RedPacketSendEventHandler(this))
        CommonHelper.newJsonEventRequest(
            lock,
            "requestTag",
            lock,
            RedPacketBasicPromptEvent::class.java
        ).apply {
            // The request URL must be set before enqueue for the prompt request to reach the
            // prompt endpoint.
            requestData.requestUrl = ApiUrls.redPacketBasicPrompt
        }.enqueue()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the title-less, full-screen dim style during onCreate, before the dialog is
        // created.
        setStyle(
            STYLE_NO_TITLE,
            R.style.DialogFullScreenDimStyle
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
