/*
 * Binds the dialog's data property as a mutable property reference, so reads and writes go
 * straight through the given dialog's getter and setter.
 */
package com.obvovik.lanling.feature.newgirl

import app.chat.guide2.NewGirlRedPacketDialog
import com.obvovik.lanling.event.user.NewcomerGuideRedPacketPopEvent
import kotlin.jvm.internal.MutablePropertyReference0Impl

class NewGirlRedPacketDataReference(dialog: NewGirlRedPacketDialog) : MutablePropertyReference0Impl(dialog, NewGirlRedPacketDialog::class.java, "data", "getData()Lcom/obvovik/lanling/event/user/NewcomerGuideRedPacketPopEvent;", 0) {
    override fun get(): Any? {
        return (receiver as NewGirlRedPacketDialog).data
    }

    /**
     * The cast throws for null or for any value that is not a NewcomerGuideRedPacketPopEvent.
     */
    override fun set(value: Any?) {
        (receiver as NewGirlRedPacketDialog).data = value as NewcomerGuideRedPacketPopEvent
    }
}
