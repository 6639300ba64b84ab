/*
 * Lets the user pick a world or a family speaker, see its description, price and struck-through
 * original price, and send a message with it. View creation looks up the views, attaches the tab
 * and send click listeners, and parses the speaker prices from the remote config. It then selects
 * the world speaker and finally binds SpeakerEventHandler, which reacts to send results tagged
 * with lock. Every view field stays null until onViewCreatedSafelyAfterAppFinishInit runs.
 */
package family.speaker

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.emoji.widget.EmojiEditText
import androidx.fragment.app.DialogFragment
import app.base.sheet.BaseFragment
import app.util.ViewUtils
import app.family.speaker.SpeakerInfo
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.remoteconfig.RemoteConfigClient
import com.obvovik.lanling.feature.family.fragment.speaker.FamilySpeakerClickListener
import com.obvovik.lanling.feature.family.fragment.speaker.SendClickListener
import com.obvovik.lanling.feature.family.fragment.speaker.WorldSpeakerClickListener
import com.bellenor.coudui.R
import `in`.srain.cube.request.JsonData

class SpeakerBottomDialogFragment : BaseFragment() {
    /**
     * Parsed from the remote config before the first selectSpeaker call, which reads its prices.
     */
    var speakerConfig: SpeakerInfo? = null
    /**
     * Holds the last id passed to selectSpeaker: "worldSpeaker" when the dialog opens, or whatever
     * a click listener passes later.
     */
    var currentSpeakerType: String? = null

    var worldSpeakerView: TextView? = null
    var familySpeakerView: TextView? = null
    var speakerDescView: TextView? = null

    var priceView: TextView? = null
    var originalPriceView: TextView? = null

    var editText: EmojiEditText? = null
    var sendButton: Button? = null

    /**
     * Request tag object. SpeakerEventHandler drops any AddSpeakerEvent that is not tagged with
     * this exact instance.
     */
    val lock: Any = Any()

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        worldSpeakerView = requireView().findViewById(com.obvovik.lanling.R.id.world_speaker)
        familySpeakerView = requireView().findViewById(com.obvovik.lanling.R.id.family_speaker)

        priceView = requireView().findViewById(com.obvovik.lanling.R.id.price_text_view)
        originalPriceView = requireView().findViewById(com.obvovik.lanling.R.id.origin_price_text_view)

        speakerDescView = requireView().findViewById(com.obvovik.lanling.R.id.speaker_desc)

        editText = requireView().findViewById(com.obvovik.lanling.R.id.edit_text)
        sendButton = requireView().findViewById(com.obvovik.lanling.R.id.send_button)

        worldSpeakerView?.let {
            ViewUtils.setOnClick(it, WorldSpeakerClickListener(this))
        }
        familySpeakerView?.let {
            ViewUtils.setOnClick(it, FamilySpeakerClickListener(this))
        }
        sendButton?.let {
            ViewUtils.setOnClick(it, SendClickListener(this))
        }

        // optString falls back to an empty string when the key is absent. This parse must stay
        // before selectSpeaker, or the first prices would be read from a null config.
        speakerConfig = SpeakerInfo(JsonData.create(RemoteConfigClient.getInstance().config.json.optString("familySpeakerConfig", "")))

        selectSpeaker("worldSpeaker")

        AppEventBus.bindContainerAndHandler(this, SpeakerEventHandler(this))
    }

    /**
     * Example: "familySpeaker" selects and bolds the family tab, un-bolds the world tab and shows
     * the family description and prices. An id that matches neither branch clears both selections
     * but leaves the texts and typefaces as they were.
     */
    fun selectSpeaker(id: String) {
        currentSpeakerType = id
        worldSpeakerView?.isSelected = (id == "worldSpeaker")
        familySpeakerView?.isSelected = (id == "familySpeaker")

        when(id) {
             "worldSpeaker" -> {
                 speakerDescView?.text = getString(R.string.chat_speaker_dialog_world_speaker_desc)
                 familySpeakerView?.typeface = Typeface.DEFAULT
                 worldSpeakerView?.typeface = Typeface.DEFAULT_BOLD
                 priceView?.text = getString(R.string.chat_speaker_price_desc, speakerConfig?.worldSpeaker?.price)
                 originalPriceView?.let {
                     it.text = strikethroughPrice(speakerConfig?.worldSpeaker?.originPrice)
                 }
             }
            "familySpeaker" -> {
                speakerDescView?.text = getString(R.string.chat_speaker_dialog_family_speaker_desc)
                familySpeakerView?.typeface = Typeface.DEFAULT_BOLD
                worldSpeakerView?.typeface = Typeface.DEFAULT
                priceView?.text = getString(R.string.chat_speaker_price_desc, speakerConfig?.familySpeaker?.price)
                originalPriceView?.let {
                    it.text = strikethroughPrice(speakerConfig?.familySpeaker?.originPrice)
                }
            }
        }
    }

    /**
     * Formats the origin-price string and strikes through only the first place the price text
     * occurs. If the result were "Was 120" with value "120", the span would cover indices 4 to 7.
     * A null value gives an empty string.
     */
    fun strikethroughPrice(value: String?): SpannableString {
        return value?.let {
            val spannableString = SpannableString(getString(R.string.chat_speaker_origin_price_desc, it))
            val start = spannableString.indexOf(it)
            val end = start + it.length
            val span = StrikethroughSpan()
            spannableString.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            spannableString
        } ?: SpannableString("")
    }

    /**
     * Makes the container that holds the fragment's view transparent, so only the inflated layout
     * paints a background.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.parent as View).setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.chat_speaker_more_dialog, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Asks for no title and the full-screen dim style before any view is created.
        this.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    companion object {
        /**
         * Exposes TAG to Java callers as a static field.
         */
        @JvmField
        val TAG = SpeakerBottomDialogFragment::class.java.simpleName
    }
}
