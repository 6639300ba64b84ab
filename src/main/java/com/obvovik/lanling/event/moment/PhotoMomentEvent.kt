/*
 * Pairs a request tag with the UserCardItem moment it concerns.
 */
package com.obvovik.lanling.event.moment

import app.moment.card.UserCardItem
import com.obvovik.base.event.EventWithRequestTag

class PhotoMomentEvent(val requestTag: Any, val moment: UserCardItem) : EventWithRequestTag(requestTag)
