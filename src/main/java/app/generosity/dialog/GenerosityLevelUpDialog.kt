/*
 * Full-screen dialog fragment that shows generosity level data (message, avatar and large level
 * icon) read from a GenerosityLevel stored in its arguments under "key_generosity_new_level". When
 * it becomes visible it records the time and logs a show event. On dismissal it logs a close event
 * carrying how many whole seconds it was up. The close button's CloseClickListener routes taps
 * back to this dialog through notifyDismiss.
 */
package app.generosity.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.util.ViewUtils
import app.base.sheet.BaseDialogFragment
import app.image.AvatarBinder
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.generosity.GenerosityLevel
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.bellenor.coudui.R as AppR

class GenerosityLevelUpDialog : BaseDialogFragment() {
  companion object {
    /**
     * Returns the same fixed tag string for every instance.
     */
    @JvmStatic
    fun getDialogTag(): String {
      return "javaClass"
    }
  }

  /**
   * Wall-clock milliseconds of the most recent show. It stays 0 until the dialog first becomes
   * visible, and onDismiss treats 0 as never shown.
   */
  private var shownAt = 0L

  /**
   * Only the visible transition is handled; hiding leaves shownAt unchanged, so a later dismiss
   * measures from the latest show.
   */
  override fun onVisibilityChanged(visible: Boolean) {
    if (visible) {
      shownAt = System.currentTimeMillis()
      ViewUtils.logEvent(ViewUtils.newEvent("generosity_push_dialog_show"))
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // No title bar, with the full-screen dim style from the shared resources.
    setStyle(DialogFragment.STYLE_NO_TITLE, AppR.style.DialogFullScreenDimStyle)
  }


  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(
      AppR.layout.generosity_level_up_dialog,
      container,
      false
    )
  }

  /**
   * If arguments are missing or hold no GenerosityLevel under the key, the layout's default views
   * stay untouched.
   */
  override fun onViewReady(view: View, savedInstanceState: Bundle?) {
    arguments?.also {
      val level = it.getSerializable("key_generosity_new_level")
      if (level is GenerosityLevel) {
        // The message view is filled only when the level has non-empty text and the layout
        // contains that view.
        if (!TextUtils.isEmpty(level.message) && this.view?.findViewById<TextView>(R.id.message) != null) {
          val tvMessage = this.view!!.findViewById<TextView>(R.id.message)
          tvMessage.text = level.message
        }
        AvatarBinder.bindAvatar(this.view?.findViewById<UserAvatarDraweeView>(R.id.avatar), level.avatarLoadParam)
        AvatarBinder.bindAvatar(this.view?.findViewById<SimpleDraweeView>(R.id.generosity_level_icon),
          level.levelBigIconLoadParam
        )
      }
    }
    // The close button is wired whether or not a level argument was present.
    this.view!!.findViewById<ImageButton>(R.id.close).setOnClickListener(CloseClickListener(this))
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)
    val now = System.currentTimeMillis()
    // Seconds since the dialog last became visible, or 0 if it was never shown.
    val visibleDuration = if (shownAt > 0L) (now - shownAt) / 1000 else 0L

    val builder = ViewUtils.newEvent("generosity_push_dialog_close")
    // Example: shown at 10,000 ms and dismissed at 12,500 ms gives 2, because integer division
    // truncates.
    ViewUtils.putParam(builder, "present_time", visibleDuration)
    ViewUtils.logEvent(builder)
  }
}
