/*
 * Shows a non-cancelable official announcement dialog whose single image comes from a
 * MainFamilyRecommendDialogEvent stored in the arguments as JSON. Tapping the image opens the
 * event's officialPropagandaUrl through DeepLinkManager, logs family_Pop and dismisses. The close
 * button only dismisses, without logging. Both paths go through AnnounceClickListener, chosen by
 * an action code.
 */
package app.family.dialog2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import app.analytics.EventLogger
import app.base.sheet.BaseDialogFragment
import app.deeplink.DeepLinkManager
import app.image.AvatarBinder
import app.track.ClickTracker
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.family.MainFamilyRecommendDialogEvent
import com.bellenor.coudui.R
import `in`.srain.cube.request.JsonData
import app.analytics.Analytics

class MainFamilyOfficialAnnounceDialog() : BaseDialogFragment() {

    // The event goes in the arguments as JSON, so a dialog the system recreates reads it again.
    constructor(event: MainFamilyRecommendDialogEvent) : this() {
        arguments = bundleOf("event" to event.jsonData.toString())
    }

    /**
     * Parsed lazily on first use; requireArguments throws when no arguments were set.
     */
    val event by lazy { MainFamilyRecommendDialogEvent(Any(), JsonData.create(requireArguments().getString("event"))) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NO_TITLE,
            R.style.DialogFullScreenDimStyle
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.main_family_official_announce_dialog, container, false)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // Cancel is off, so the image and the close button are the only ways to dismiss.
        dialog?.setCancelable(false)
        // findViewById takes its view type from bindAvatar's parameter, and the same image view
        // gets the click listener on the next line.
        AvatarBinder.bindAvatar(requireView().findViewById(R.id.ivImage), event.getOfficialPropagandaLoadParam())
        requireView().findViewById<SimpleDraweeView>(R.id.ivImage).setOnClickListener(AnnounceClickListener(1, this))
        requireView().findViewById<ImageView>(R.id.close).setOnClickListener(AnnounceClickListener(2, this))
    }

    /**
     * The codes used here are 1 for the image and 2 for close; any other value throws
     * NullPointerException on click.
     */
    private class AnnounceClickListener(private val action: Int, private val dialog: MainFamilyOfficialAnnounceDialog) :
        View.OnClickListener {
        override fun onClick(v: View) {
            when (action) {
                1 -> {
                    ClickTracker.trackClick(v)
                    // With no context, for example when the fragment is detached, the link is
                    // skipped but the log and the dismiss still run.
                    dialog.context?.let { context ->
                        DeepLinkManager.getInstance().openUrl(
                            context,
                            dialog.event.officialPropagandaUrl
                        )
                    }
                    trackPopAndDismiss(dialog)
                    dialog.notifyDismiss()
                }
                2 -> {
                    ClickTracker.trackClick(v)
                    dialog.notifyDismiss()
                }
                else -> {
                    throw NullPointerException()
                }
            }
        }
    }

    companion object {

        /**
         * Logs family_Pop with from set to family_list and then flushes; dismissing is left to the
         * caller.
         */
        private fun trackPopAndDismiss(dialog: MainFamilyOfficialAnnounceDialog) {
            val bundle = bundleOf("from" to "family_list")
            (Analytics.getInstance().tracker as EventLogger?)?.logEvent("family_Pop", bundle)
            Analytics.getInstance().flush()
        }
    }
}
