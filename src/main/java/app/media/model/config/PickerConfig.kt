package app.media.model.config

import app.core.media.matisse.internal.entity.CaptureStrategy
import com.obvovik.media.matisse.MimeType
import media.filter.BaseResult

/**
 * The settings of the picker now open. Matisse's builder fills them before the picker starts, and
 * the picker and MediaPathResolver read them.
 */
object PickerConfig {
    class Settings {
        var mimeTypes: Set<MimeType> = MimeType.ofAll()
        var mediaTypeExclusive = true
        var showPreview = true
        var themeId = 0
        var spanCount = 3
        var cropEnable = false
        var originalChecked = false
        var captureStrategy: CaptureStrategy? = null
        var countable = false
        var maxSelectable = 1
        var minSelectable = 1
        var thumbnailScale = 0.5f
        var imageEngine: Any? = null
        var filters: MutableList<BaseResult>? = null
    }

    @JvmStatic
    var settings = Settings()
        private set

    /** Starts a fresh set of settings for a new picker. */
    @JvmStatic
    fun reset(): Settings {
        settings = Settings()
        return settings
    }
}
