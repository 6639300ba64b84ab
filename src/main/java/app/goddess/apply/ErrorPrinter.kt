/*
 * RxJava error consumer that only prints the stack trace of each error.
 */
package app.goddess.apply

import io.reactivex.functions.Consumer

/**
 * 统一的异常打印类
 */
object ErrorPrinter : Consumer<Throwable> {
  override fun accept(t: Throwable) {
    t.printStackTrace()
  }
}
