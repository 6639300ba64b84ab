/*
 * Abstract ListData base binding UserCardItem to untyped publish media items.
 */
package app.moment.publish2

import app.moment.card.UserCardItem
import app.list.ListData

abstract class PublishMediaAdapter : ListData<UserCardItem, Any>()
