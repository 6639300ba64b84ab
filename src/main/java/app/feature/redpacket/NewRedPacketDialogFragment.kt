/*
 * Full-screen dialog for one red packet from a TorviLin check: it shows the sender, title and coin
 * amount, runs an mm:ss countdown until canGrabTimestamp, and sends an open request when the
 * button is tapped. The user, check result, flag and room id come from arguments.
 * TorviLinEventHandler is bound to the event bus in onViewReady and receives the open result or
 * error for this instance's requestTag. It then calls showOpenResult, which dismisses this dialog
 * and shows RedPacketOpenDialogFragment. CountdownConsumer reads resultEvent and
 * countdownDisposable every second, and onDestroyView disposes the countdown and removes the
 * packet id from openingRedPacketIds.
 */
package app.feature.redpacket

import android.content.Context
import android.os.Bundle
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.emoji.widget.EmojiTextView
import app.base.sheet.BaseDialogFragment
import app.image.AvatarBinder
import app.util.android.ext.getStringFormatted
import app.util.setDebounceClickListener
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.model.User
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.event.torvilin.TorviLinCheckResultEvent
import com.obvovik.lanling.event.torvilin.TorviLinOpenResultEvent
import com.airbnb.lottie.LottieAnimationView
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.bellenor.coudui.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class NewRedPacketDialogFragment : BaseDialogFragment() {

    /**
     * A per-instance identity. TorviLinEventHandler ignores open results and errors that carry
     * other tags.
     */
    val requestTag = Any()

    /**
     * Set when the open button is tapped; TorviLinEventHandler subtracts it from the result's
     * arrival time and resets it to 0 on an error.
     */
    var lastOpenRequestTime: Long = 0

    lateinit var user: User
        private set

    /**
     * Assigned in onViewReady from arguments; reading it before then throws, which is why
     * onDestroyView checks isInitialized.
     */
    lateinit var resultEvent: TorviLinCheckResultEvent
        private set

    /**
     * Handle for the one-second countdown; it is disposed before a restart, by CountdownConsumer
     * when time runs out, and in onDestroyView.
     */
    var countdownDisposable: Disposable? = null

    /**
     * A value of 7 swaps the Lottie open animation for a static drawable.
     */
    var redPacketFlag: Int? = null
        private set

    var roomId: String? = null
        private set

    var vibrator: Vibrator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.new_red_packet_dialog, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        countdownDisposable?.dispose()
        // resultEvent stays unset when onViewReady returned early, so the guard avoids an
        // UninitializedPropertyAccessException.
        if (::resultEvent.isInitialized) {
            openingRedPacketIds.remove(resultEvent.redPacketId)
        }
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // Each missing or mistyped argument returns early, leaving the layout unbound and no event
        // handler attached.
        val user = arguments?.getSerializable("user") as? User ?: return
        this.user = user
        val checkResultEvent = arguments?.getSerializable("checkResultEvent") as? TorviLinCheckResultEvent ?: return
        this.resultEvent = checkResultEvent

        // getInt yields 0 for an absent key, so this returns only when arguments itself is null.
        redPacketFlag = arguments?.run { getInt("key_red_packet_flag") } ?: return

        roomId = arguments?.getString("key_room_id") ?: return

        requireView().apply {
            (findViewById<View>(LanlingR.id.avatar) as UserAvatarDraweeView).run {
                AvatarBinder.bindWithDefaults(this,
                    user,
                    avatarSize = 72,
                    borderWidth = 1,
                    borderColor = R.color.red_packet_dialog_avatar_boarder)
            }
            (findViewById<View>(LanlingR.id.name) as EmojiTextView).text =
                getString(R.string.family_red_packet_name_prefix, user.getName())
            (findViewById<View>(LanlingR.id.title) as TextView).text = checkResultEvent.redPacketTitle


            if (redPacketFlag != 7) {
                (findViewById<View>(LanlingR.id.open_button) as LottieAnimationView).setAnimation("airbnb_loader/new_red_package_dialog_open_button.json")
            } else {
                findViewById<LottieAnimationView>(LanlingR.id.open_button).setImageResource(R.drawable.red_paper_focus_anchor_icon)
            }
            (findViewById<View>(LanlingR.id.tv_red_paper_money) as TextView).text =
                getStringFormatted(R.string.red_paper_total_money,
                    checkResultEvent.coinAmount.toString())

            // UTC keeps the zone offset out of the formatted remaining millis; only minutes and
            // seconds print, so 3,700,000 ms shows as 01:40.
            val simpleDateFormat = SimpleDateFormat("mm:ss").apply { timeZone = TimeZone.getTimeZone("UTC") }
            if (checkResultEvent.canGrabTimestamp - System.currentTimeMillis() > 0) {
                findViewById<View>(LanlingR.id.tv_red_paper_money).visibility = View.VISIBLE
                countdownDisposable?.dispose()
                // The label is set here so it is not blank during the first second before the
                // interval's first tick.
                val x = checkResultEvent.canGrabTimestamp - System.currentTimeMillis()
                (findViewById<View>(LanlingR.id.tv_red_paper_timer) as TextView).text =
                    getStringFormatted(R.string.red_paper_count_timer, simpleDateFormat.format(x))
                // Observable.interval emits on a background scheduler, so ticks are moved to the
                // main thread before CountdownConsumer touches views.
                countdownDisposable = Observable
                    .interval(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(CountdownConsumer(this@NewRedPacketDialogFragment, simpleDateFormat))
            } else {
                countdownDisposable?.dispose()
                findViewById<View>(LanlingR.id.tv_red_paper_timer).visibility = View.INVISIBLE
            }

            this@NewRedPacketDialogFragment.context?.let {
                vibrator = it.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            }

            findViewById<LottieAnimationView>(LanlingR.id.open_button).setDebounceClickListener {
                (it as? LottieAnimationView)?.run {
                    // The tap time is recorded so TorviLinEventHandler can measure how long the
                    // open animation has run.
                    lastOpenRequestTime = System.currentTimeMillis()

                    // requestTag is passed along, and TorviLinEventHandler only accepts results
                    // carrying this tag.
                    RedPacketAPI.Builder().redpacketOpen(resultEvent.redPacketId, requestTag).enqueue()


                    // Disabling the button stops repeat opens while the request is pending; the
                    // error handler re-enables it.
                    isEnabled = false
                }
            }

            findViewById<ImageButton>(LanlingR.id.close).setDebounceClickListener {
                notifyDismiss()
            }

            AppEventBus.bindContainerAndHandler(this@NewRedPacketDialogFragment, TorviLinEventHandler(this@NewRedPacketDialogFragment))
        }
    }

    companion object RedPacketCheckDialogCompanion {
        val TAG = RedPacketCheckDialogCompanion::class.java.simpleName
        val className: String = NewRedPacketDialogFragment::class.java.simpleName

        /**
         * Shared by all instances; onDestroyView removes this packet's id.
         */
        @JvmField
        var openingRedPacketIds = ArrayList<String>()

        // shortest time the open animation runs before the result is shown
        @JvmField
        val minGrabIntervalMillis = 667

        /**
         * Called by TorviLinEventHandler once at least minGrabIntervalMillis has passed since the
         * tap; the open dialog is shown only if the fragment still has an activity.
         */
        fun showOpenResult(fragment: NewRedPacketDialogFragment, event: TorviLinOpenResultEvent) {
            fragment.notifyDismiss()
            fragment.activity?.apply {
                RedPacketOpenDialogFragment.show(supportFragmentManager,
                    fragment.user,
                    event,
                    fragment.resultEvent.redPacketId)
            }
        }
    }
}
