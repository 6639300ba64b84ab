/*
 * Base view holder limited to MediaItemBase items of the publish media list.
 */
package app.moment.publish

import app.list.BaseItemViewHolder
import com.obvovik.lanling.feature.moment.datamodel.publish.MediaItemBase

abstract class MediaItemHolder<T : MediaItemBase> : BaseItemViewHolder<T>()
