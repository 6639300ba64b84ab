/*
 * Builds a single chat item from one app message through the factory and casts it to the generic
 * type.
 */
package app.live.listener

import app.buffer.AppMessage
import app.chat.message.item.ChatItemFactory
import lib.base.core.callback.ConditionSupplier

class ChatRoomItemProvider<T>(
	val source: AppMessage
) : ConditionSupplier<T> {

	override fun get(): T {
		return ChatItemFactory.create(source, true) as T
	}
}
