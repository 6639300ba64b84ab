/*
 * Shows a web page in a full-screen fragment, taking the address from the "url" argument. On view
 * creation it configures the WebView (JavaScript, DOM storage, pinch zoom, fit-to-width layout,
 * caching, a database and geolocation under the activity's private directories), then loads the
 * page. It also wires the close button and binds the fragment to the event bus with a
 * RoomUserPanelHandler. The lazily inflated binding serves as the fragment's view, and once the
 * activity is created the container around it is made transparent.
 */
package com.obvovik.lanling.feature.family.chest

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings

import com.obvovik.base.event.AppEventBus

import app.base.sheet.BaseFragment
import app.databinding.FamilyChestRuleDialogBinding
import app.family.chest.FamilyChestRuleClickListener
import app.family.chest.RoomUserPanelHandler

class FamilyChestRuleDialog : BaseFragment() {

    /**
     * Inflated with layoutInflater on first access and kept for this fragment instance, so
     * onCreateView and the setup code share one binding.
     */
    private val binding: FamilyChestRuleDialogBinding by lazy { FamilyChestRuleDialogBinding.inflate(layoutInflater) }
    val viewBinding: FamilyChestRuleDialogBinding
        get() = binding

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        // Null when the fragment has no arguments or the "url" key is absent; passed to loadUrl
        // unchanged.
        val url = arguments?.getString("url")

        val settings: WebSettings =viewBinding.web.settings
        settings.javaScriptEnabled=true
        settings.domStorageEnabled=true
        settings.builtInZoomControls=true
        // Built-in zoom stays on while the on-screen zoom buttons are hidden, leaving pinch
        // gestures as the way to zoom.
        settings.displayZoomControls=false
        settings.useWideViewPort=true
        // Together with the wide viewport, the page is laid out at its own viewport width and
        // zoomed out to fit the screen.
        settings.loadWithOverviewMode=true
        settings.setAppCacheEnabled(true)
        // getDir creates the directory if needed; the path is null when the fragment is not
        // attached to an activity.
        settings.setAppCachePath(activity?.getDir("cache", Context.MODE_PRIVATE)?.path)
        settings.allowFileAccess = true
        settings.cacheMode=WebSettings.LOAD_DEFAULT
        settings.databaseEnabled = true
        // This private directory's path becomes the geolocation database path below.
        val dir =activity?.getDir("database", Context.MODE_PRIVATE)
        val path = dir?.path
        settings.setGeolocationEnabled(true)
        settings.setGeolocationDatabasePath(path)

        viewBinding.web.loadUrl(url)
        viewBinding.web.isNestedScrollingEnabled=false

        viewBinding.imgClose.setOnClickListener(FamilyChestRuleClickListener(this))
        AppEventBus.bindContainerAndHandler(this, RoomUserPanelHandler())
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Runs after the view is created, so the root view exists; the code expects it to already
        // have a parent here.
        super.onActivityCreated(savedInstanceState)
        // 使外层容器背景透明
        (view?.parent as View).setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return viewBinding.root
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }



}
