/*
 * Shows a full-screen prize dialog built from a key and a JSON payload passed through the fragment
 * arguments. newInstance stores both as strings, and onViewReady parses them back. onViewReady
 * then formats the coin or cash text, fills the title and description, and decides whether the
 * do-not-remind row appears. Close and background taps dismiss the dialog. The checkbox image uses
 * PrizeNoRemindClickListener, and the label forwards to it through DoNotRemindClickListener.
 */
package app.prize.dialog

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import app.base.sheet.BaseDialogFragment
import app.util.ViewUtils
import com.obvovik.lanling.R as LanlingR
import com.bellenor.coudui.R
import `in`.srain.cube.request.JsonData

/**
 * @Description 领取奖励弹窗
 */
class PrizeDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * Simple class name, usable as the fragment tag when showing the dialog.
         */
        val TAG = PrizeDialogFragment::class.java.simpleName

        /** A dialog for the prize named key ("coinPrize", or a cash prize) whose data is jsonData. */
        @JvmStatic
        fun newInstance(key: String, jsonData: JsonData): PrizeDialogFragment {
            val fragment = PrizeDialogFragment()
            fragment.arguments = Bundle().apply {
                putString("key_prize_key", key)
                // Stored as text in the Bundle; onViewReady rebuilds it with JsonData.create.
                putString("key_prize_json_data", jsonData.toString())
            }
            return fragment
        }
    }
    /**
     * Holds the payload's "text" value after onViewReady has run; empty before then.
     */
    var text: String = ""



    override fun onViewReady(view: View, savedInstanceState: Bundle?) {


        // If the arguments, the key or the JSON string is missing, the texts stay as inflated, but
        // the click handlers below are still installed.
        arguments?.let {
            it.getString("key_prize_key")?.let { key ->
                arguments?.let { args ->
                    args.getString("key_prize_json_data")?.let { str ->
                        val json = JsonData.create(str)
                        // Only the exact key "coinPrize" picks the coin layout; any other key is
                        // treated as cash.
                        val isCoin = "coinPrize" == key
                        requireView().findViewById<TextView>(LanlingR.id.coin_desc)
                            .setCompoundDrawablesRelativeWithIntrinsicBounds(
                                if (isCoin) R.drawable.icon_coin_big else 0,
                                0, 0, 0
                            )
                        if (isCoin) {
                            // Shows the payload's amount inside the prize_coin_desc format, next
                            // to the large coin icon.
                            requireView().findViewById<TextView>(LanlingR.id.coin_desc).text =
                                getString(R.string.prize_coin_desc, json.optString("amount"))
                            requireView().findViewById<TextView>(LanlingR.id.coin_desc)
                                .setCompoundDrawablesRelativeWithIntrinsicBounds(
                                    R.drawable.icon_coin_big, 0, 0, 0
                                )
                        } else {
                            val cashDesc = getString(
                                R.string.prize_cash_desc,
                                json.optString("amount")
                            )
                            // Scales the cash text 1.5 times except for its last character, which
                            // is halved. For a six-character string, characters 0 to 4 are
                            // enlarged and character 5 is shrunk. An empty formatted string would
                            // give a start of -1, which setSpan rejects with an exception.
                            val ss = SpannableString(cashDesc)
                            ss.setSpan(
                                RelativeSizeSpan(1.5f),
                                0,
                                ss.length - 1,
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                            ss.setSpan(
                                RelativeSizeSpan(0.5f),
                                ss.length - 1,
                                ss.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            requireView().findViewById<TextView>(LanlingR.id.coin_desc).text = ss
                            // Cash prizes show no compound drawable.
                            requireView().findViewById<TextView>(LanlingR.id.coin_desc)
                                .setCompoundDrawablesRelativeWithIntrinsicBounds(
                                    0, 0, 0, 0
                                )
                        }
                        // The same "text" value is kept in the field and shown as the title.
                        text = json.optString("text")
                        requireView().findViewById<TextView>(LanlingR.id.title).text =
                            json.optString("text")
                        requireView().findViewById<TextView>(LanlingR.id.desc).text =
                            json.optString("desc")
                        val type = json.optString("type")
                        // The do-not-remind label and checkbox appear only when type equals the
                        // literal "sollatix"; any other or missing type hides both.
                        val isVisible = "sollatix" == type
                        requireView().findViewById<TextView>(LanlingR.id.do_not_remind_desc).visibility =
                            if (isVisible) View.VISIBLE else View.GONE
                        requireView().findViewById<ImageView>(LanlingR.id.do_not_remind_check_view).visibility =
                            if (isVisible) View.VISIBLE else View.GONE
                    }
                }
            }
        }
        //关闭
        ViewUtils.setThrottleClickListener(requireView().findViewById<ImageButton>(LanlingR.id.close)) {
            dismiss()
        }
        //背景点击事件
        ViewUtils.setThrottleClickListener(requireView().findViewById<ImageView>(LanlingR.id.background)) {
            dismiss()
        }
        //不再提醒的点击事件
        ViewUtils.setThrottleClickListener(requireView().findViewById<ImageView>(LanlingR.id.do_not_remind_check_view),
            com.obvovik.lanling.feature.prize.PrizeNoRemindClickListener(this))
        requireView().findViewById<TextView>(LanlingR.id.do_not_remind_desc)
            .setOnClickListener(DoNotRemindClickListener(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the no-title style with the full-screen dim theme.
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    /**
     * Inflates with the fragment's own layoutInflater, using container only for layout params
     * since attachToRoot is false.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = layoutInflater.inflate(R.layout.dialog_prize, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
