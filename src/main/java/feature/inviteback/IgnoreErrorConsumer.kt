/*
 * Takes each value it is given, casts it to Throwable and discards it.
 */
package feature.inviteback

import io.reactivex.functions.Consumer

class IgnoreErrorConsumer<T> : Consumer<T> {
  override fun accept(t: T) {
    //ignore
    val ignored = t as Throwable
  }

  companion object {
    val INSTANCE = IgnoreErrorConsumer<Any>()
  }
}
