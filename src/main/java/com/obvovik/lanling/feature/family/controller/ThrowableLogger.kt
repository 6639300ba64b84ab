/*
 * RxJava error consumer that only prints the throwable's stack trace.
 */
package com.obvovik.lanling.feature.family.controller

import io.reactivex.functions.Consumer

object ThrowableLogger : Consumer<Throwable> {
  override fun accept(data: Throwable) {
    data.printStackTrace()
  }
}
