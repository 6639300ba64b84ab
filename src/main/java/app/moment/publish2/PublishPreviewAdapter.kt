package app.moment.publish2

import app.moment.card.UserCardItem
import m1.a.a.k.d.h

/**
 * Declares no members of its own; all behaviour comes from h.
 */
class PublishPreviewAdapter : h<UserCardItem, Any>()
