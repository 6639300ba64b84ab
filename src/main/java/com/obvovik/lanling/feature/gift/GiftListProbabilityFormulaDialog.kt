/*
 * Shows a dialog that lists luck gifts for a given type. The list is fetched with a
 * JsonEventRequest for LuckGiftListEvent after a LuckGiftListEventHandler has been bound to this
 * fragment. safeShow is the entry point: it passes the type through the arguments and checks the
 * static showing flag, which onDismiss resets, so only one copy opens at a time.
 */
package com.obvovik.lanling.feature.gift

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.gift.LuckGiftListEvent
import com.bellenor.coudui.R

import app.base.sheet.BaseDialogFragment
import app.databinding.DialogGiftListProbabilityFormulaBinding
import app.gift.dialog.chat.LuckGiftListEventHandler
import app.gift.luckchest.LuckChestGiftListAdapter
import app.font.ApiUrls
import app.util.ViewUtils
import androidx.fragment.app.FragmentManager

class GiftListProbabilityFormulaDialog : BaseDialogFragment() {
    val requestTag = Any()
    /**
     * Inflated once on first use, so every onCreateView call returns the same root view.
     */
    private val viewBinding: DialogGiftListProbabilityFormulaBinding by lazy {
        DialogGiftListProbabilityFormulaBinding.inflate(layoutInflater)
    }
    val adapter: LuckChestGiftListAdapter by lazy { LuckChestGiftListAdapter() }
    /**
     * Read lazily from the arguments; requireArguments throws if the dialog was created without
     * them, and safeShow avoids this by always setting "type".
     */
    private val type: String? by lazy {
        requireArguments().getString("type")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.parent as View).let { decorView ->
            decorView.setBackgroundColor(Color.TRANSPARENT)
            // Consume clicks on the container
            ViewUtils.click(decorView) { }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before the dialog is created, so the no-title full-screen style takes
        // effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.apply {
            rvGiftList.adapter = adapter
            ViewUtils.click(imgClose) {
                notifyDismiss()
            }
        }
        AppEventBus.bindContainerAndHandler(this, LuckGiftListEventHandler(this))
        val request = JsonEventRequest(requestTag, LuckGiftListEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.URL_LUCK_GIFT_LIST)
        // The type from the arguments is sent as the "type" query parameter.
        request.requestData.addQueryData("type", type)
        request.enqueue()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Clears the flag so the next safeShow call can open the dialog again.
        showing = false
    }

    companion object {
        @JvmField
        var showing = false

        /** Shows the list for [type] unless a copy is already showing. */
        fun safeShow(fragmentManager: FragmentManager, type: String) {
            // The flag is set before show, so a second call made before this dialog is dismissed
            // returns here.
            if (showing) return
            showing = true
            GiftListProbabilityFormulaDialog().apply {
                arguments = Bundle().apply { putString("type", type) }
            }.show(fragmentManager, GiftListProbabilityFormulaDialog::class.java.simpleName)
        }
    }
}
