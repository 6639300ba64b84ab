/*
 * Shows a non-cancelable, full-screen turntable dialog. Tapping the background loads an SVGA
 * animation through AnimCache, and GiftTurntableLoadConsumer plays it once it arrives. When the
 * animation finishes, GiftTurntableSvgaCallback opens ReceiveNewUserGiftDialog, dismisses this
 * dialog and sends the draw request tagged with requestTag. The pending load is kept in
 * loadDisposable and is disposed on dismiss or before the next load starts.
 */
package app.gift.dialog.chat.lottery

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import app.base.sheet.BaseDialogFragment
import app.config.AnimCache
import app.track.ClickTracker
import app.util.ViewUtils
import com.opensource.svgaplayer.SVGAImageView
import com.bellenor.coudui.R
import io.reactivex.disposables.Disposable

class GiftTurntableDialog : BaseDialogFragment() {
    private var loadDisposable: Disposable? = null
    /**
     * Tag for the draw request that GiftTurntableSvgaCallback sends when the animation ends.
     */
    val requestTag = Object()
    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // Back presses and outside taps do not close the dialog. It closes only through the close
        // button or after the animation finishes.
        dialog?.setCancelable(false);
        view.findViewById<ImageView>(R.id.ivBg).setOnClickListener {
            ClickTracker.trackClick(it)
            loadAnimation(this)
            ViewUtils.track(ViewUtils.eventName("gift_discount_lottery_draw_click"))
        }
        view.findViewById<ImageView>(R.id.close).setOnClickListener {
            ClickTracker.trackClick(it)
            notifyDismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The DialogFragment style has to be set here, before the dialog is created, or it has no
        // effect.
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
        ViewUtils.track(ViewUtils.eventName("gift_discount_lottery_draw_popup"))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Disposing stops the load consumer from later calling requireView on a dismissed dialog,
        // which would throw.
        loadDisposable?.dispose()
    }

    override fun onViewDestroyed() {
    }

    companion object {
        @JvmStatic
        fun loadAnimation(dialog: GiftTurntableDialog) {
            // Each tap disposes the previous load before starting a new one, so the stored
            // Disposable is the only pending load and is disposed on dismiss.
            dialog.loadDisposable?.dispose()
            dialog.loadDisposable = AnimCache.loadSvga("ic_gift_turntable.svga")
                .compose { ViewUtils.applyTransform(it) }
                .subscribe(GiftTurntableLoadConsumer(dialog), ErrorLogConsumer.instance)
            // The finish callback is attached on every tap. It drives the follow-up dialog and the
            // draw request.
            dialog.requireView().findViewById<SVGAImageView>(R.id.svga_animation_view)
                .callback = GiftTurntableSvgaCallback(dialog)
        }

        @JvmStatic
        fun show(fragmentManager: FragmentManager) {
            GiftTurntableDialog().show(fragmentManager, "GiftTurntableDialog")
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_gift_turntable, container, false)
    }
}
