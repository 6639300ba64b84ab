/*
 * Loads an avatar decoration into a DecorationLazyLayout. When staticMode is false, it shows the
 * static view, hides the guard view and binds a 90×90 image into the static view. The image URL
 * comes from the remote-config map entry keyed by resource. In every other case it needs AnimCache
 * to hold info for the resource. It then loads the SVGA file off the main thread and hands the
 * result to GuardSvgaConsumer, which plays it. The layout's loadDisposable is shared with that
 * consumer.
 */
package app.gift.numpicker

import android.view.View
import app.config.AnimCache
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import app.util.ViewUtils
import com.obvovik.base.remoteconfig.RemoteConfigClient
import com.obvovik.lanling.feature.view.DecorationLazyLayout
import `in`.srain.cube.request.JsonData

class DecorationLoadTask(val layout: DecorationLazyLayout, private val resource: String) : Runnable {

    override fun run() {
        if (layout.staticMode == false) {
            layout.staticView?.let { view -> view.visibility = View.VISIBLE }
            layout.guardView?.let { view -> view.visibility = View.GONE }
            // The config is read and parsed on every run. A missing or non-object entry for
            // resource skips the bind, and the static view stays visible.
            val config = RemoteConfigClient.getInstance().config.data.optString("avatar.decoration.map")
            val infoMap = JsonData.create(config).optMapOrNew()
            infoMap.optJSONObject(resource)?.let {
                AvatarBinder.bindAvatar(
                        layout.staticView,
                        DraweeImageRequest.Builder()
                                .setSource(it.optString("avatar_decoration_url"))
                                .setWidth(90)
                                .setHeight(90)
                                .build()
                )
            }
            return
        }
        val cache = AnimCache.factory
        val resId = cache.getInfo(resource)
        // Without cached info for the resource there is nothing to animate, so the guard view is
        // hidden rather than left showing stale content.
        if (resId == null) {
            layout.guardView?.let { view -> view.visibility = View.GONE }
            return
        }

        // A live subscription means a load is already running, so no second one is started.
        // GuardSvgaConsumer disposes it on success, which lets a later run load again. Errors are
        // only printed.
        if (layout.loadDisposable == null || layout.loadDisposable!!.isDisposed) {
            layout.loadDisposable = AnimCache.loadSvgaFromFile(resource)
                    .compose { upstream -> ViewUtils.applySchedulers(upstream) }
                    .subscribe(GuardSvgaConsumer(layout),
                            ValueConsumer<Throwable> { it?.printStackTrace() }
                    )
        }
    }
}
