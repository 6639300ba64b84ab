package media.filter

import android.content.Context
import app.media.model.ValidationResult
import com.obvovik.media.matisse.internal.entity.Item

/**
 * A check the picker runs on each picked file. This base accepts every file; a subclass refuses
 * one by returning a ValidationResult.
 */
open class BaseResult {
    open fun filter(context: Context, item: Item): ValidationResult? = null
}
