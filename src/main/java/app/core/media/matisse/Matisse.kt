package app.core.media.matisse

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import app.core.media.matisse.internal.entity.CaptureStrategy
import app.core.media.matisse.ui.MatisseActivity
import app.image.ImageLoader
import app.media.model.config.PickerConfig
import com.obvovik.media.matisse.MimeType
import com.obvovik.media.matisse.internal.entity.SelectionResult
import media.filter.BaseResult

/**
 * Entry of the media picker: `Matisse.from(activity).choose(types)...forResult(code)` opens
 * [MatisseActivity], which answers with a [SelectionResult] under "extra_result_selection" and the
 * original-image state under "checkState".
 */
class Matisse private constructor(private val activity: Activity?, private val fragment: Fragment?) {

    /** Offers only files of [mimeTypes]; [mediaTypeExclusive] keeps images and videos from being mixed. */
    @JvmOverloads
    fun choose(mimeTypes: Set<MimeType>, mediaTypeExclusive: Boolean = true): SelectionCreator {
        val settings = PickerConfig.reset()
        settings.mimeTypes = mimeTypes
        settings.mediaTypeExclusive = mediaTypeExclusive
        return SelectionCreator(this)
    }

    internal fun startForResult(requestCode: Int) {
        val host = activity ?: fragment?.activity ?: return
        val intent = Intent(host, MatisseActivity::class.java)
        if (fragment != null) fragment.startActivityForResult(intent, requestCode)
        else host.startActivityForResult(intent, requestCode)
    }

    /** Builds the picker's settings; each call returns this creator. */
    class SelectionCreator internal constructor(private val matisse: Matisse) {
        private val settings = PickerConfig.settings

        fun showPreview(show: Boolean) = apply { settings.showPreview = show }
        fun theme(themeId: Int) = apply { settings.themeId = themeId }
        fun spanCount(count: Int) = apply { settings.spanCount = count }
        fun cropEnable(enable: Boolean) = apply { settings.cropEnable = enable }
        /** Whether the "original image" box starts checked. */
        fun cropOriginal(checked: Boolean) = apply { settings.originalChecked = checked }
        fun captureStrategy(strategy: CaptureStrategy) = apply { settings.captureStrategy = strategy }
        fun countable(countable: Boolean) = apply { settings.countable = countable }
        fun maxSelectable(max: Int) = apply {
            require(max >= 1) { "maxSelectable must be greater than or equal to one" }
            settings.maxSelectable = max
        }
        fun minimumSelection(min: Int) = apply { settings.minSelectable = min }
        fun thumbnailScale(scale: Float) = apply {
            require(scale > 0f && scale <= 1f) { "Thumbnail scale must be between (0.0, 1.0]" }
            settings.thumbnailScale = scale
        }
        fun imageEngine(engine: ImageLoader) = apply { settings.imageEngine = engine }
        fun addFilter(filter: BaseResult) = apply {
            val filters = settings.filters ?: ArrayList<BaseResult>().also { settings.filters = it }
            filters.add(filter)
        }

        /** Opens the picker; the caller's onActivityResult gets [requestCode]. */
        fun forResult(requestCode: Int) = matisse.startForResult(requestCode)
    }

    companion object {
        /** Asks for a runtime permission (the camera) before the runnable goes on; set by the app. */
        @JvmStatic
        var permissionRequester: ((Activity, Runnable) -> Unit)? = null
            private set

        @JvmStatic
        fun from(activity: Activity): Matisse = Matisse(activity, null)

        @JvmStatic
        fun from(fragment: Fragment): Matisse = Matisse(null, fragment)

        @JvmStatic
        fun setPermissionRequester(requester: (Activity, Runnable) -> Unit) {
            permissionRequester = requester
        }

        /** The selection a picker result carries, or null for none. */
        @JvmStatic
        fun obtainResult(data: Intent?): SelectionResult? = data?.getParcelableExtra(MatisseActivity.EXTRA_RESULT_SELECTION)
    }
}
