/*
 * BaseResult carrying a maximum count and a message for the incapable case.
 */
package media.mime

import com.obvovik.media.matisse.MimeType
import media.filter.BaseResult

class MimeTypeFilterError(
    types: Set<MimeType>,
    val maxCount: Int,
    val inCapableMessage: String
) : BaseResult()
