/*
 * Behaves the same as ThrowableLogger: prints the throwable's stack trace and nothing more.
 */
package com.obvovik.lanling.feature.family.controller

import io.reactivex.functions.Consumer

object ThrowableLogger2 : Consumer<Throwable> {
  override fun accept(data: Throwable) {
    data.printStackTrace()
  }
}
