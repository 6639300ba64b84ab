/*
 * Maps each incoming string to a newly inflated flipper item view and returns that view cast to R.
 * The string's text is set through LinkTextHelper. Inflation uses the application context and no
 * parent, so no parent layout params are applied.
 */
package feature.inviteback

import android.view.LayoutInflater
import android.widget.TextView
import app.media.LinkTextHelper
import app.util.ViewUtils
import io.reactivex.functions.Function

class InviteFlipViewCreator<T, R> : Function<T, R> {

  companion object {
    val INSTANCE = InviteFlipViewCreator<Any, Any>()
  }

  override fun apply(t: T): R {
    val text = t as String
    val view = LayoutInflater.from(ViewUtils.appContext())
        .inflate(com.bellenor.coudui.R.layout.invite_ontv_item, null, false)
    val flipText = view.findViewById<TextView>(com.obvovik.lanling.R.id.invite_flip_text)
    LinkTextHelper.instance.setLinkText(flipText, text, 0)
    @Suppress("UNCHECKED_CAST")
    return view as R
  }
}
