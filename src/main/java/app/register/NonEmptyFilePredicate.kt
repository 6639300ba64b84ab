/*
 * Rx filter passing only non-null File values with a non-empty path; other types fail the cast.
 */
package app.register

import android.text.TextUtils
import io.reactivex.functions.Predicate
import java.io.File

object NonEmptyFilePredicate : Predicate<Any> {
    override fun test(value: Any): Boolean {
        val file = value as File?
        return file != null && !TextUtils.isEmpty(file.path)
    }

}
