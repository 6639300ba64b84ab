/*
 * RxJava Function that casts each input to UrlImageItem and returns its url, which turns image
 * items into URLs; instance is shared.
 */
package com.obvovik.lanling.feature.profile.activity

import app.profile.model.UrlImageItem
import io.reactivex.functions.Function

class ProfileItemValueMapper<T, R> : Function<T, R> {

    companion object {
        @JvmField
        val instance = ProfileItemValueMapper<Any, Any>()
    }
    override fun apply(t: T): R {
        return (t as UrlImageItem).url as R
    }


}
