/*
 * Shows a small, undimmed, wrap-content dialog that closes itself 1.5 seconds after its view
 * exists. show() adds the fragment with a transaction that tolerates saved state, and falls back
 * to the standard DialogFragment.show when that fails. The dismiss runnable is posted on the
 * fragment's own view and removed in onDestroyView, so the timer never outlives the view.
 */
package app.chat.audio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.base.sheet.BaseDialogFragment
import com.bellenor.coudui.R

class ChatAudioRemindDialog : BaseDialogFragment() {
  companion object {
    // Taken from the companion object's class; used as the fragment tag.
    val simpleName: String = ChatAudioRemindDialog.javaClass.simpleName
  }
  override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, savedInstanceState: android.os.Bundle?): View =
      inflater.inflate(R.layout.chat_audio_remind_dialog, group, false)

  override fun onStart() {
    super.onStart()
    // The dialog and its window exist once super.onStart() has run, which is why sizing happens
    // here rather than in onCreateView.
    val params = dialog!!.window!!.attributes
    params.dimAmount = 0f
    params.width = ViewGroup.LayoutParams.WRAP_CONTENT
    params.height = ViewGroup.LayoutParams.WRAP_CONTENT
    // The edited attributes are assigned back so the window applies the new dim and size.
    dialog?.window?.attributes = params
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    scheduleAutoDismiss()
  }

  fun show(manager: FragmentManager) {
    try {
      // Set the fragment's dismissed/shown flags through reflection, then add it without
      // failing when the state is already saved.
      val field = DialogFragment::class.java.getDeclaredField("m")
      field.setAccessible(true)
      field.set(this, false)
      val fieldShow = DialogFragment::class.java.getDeclaredField("n")
      fieldShow.setAccessible(true)
      fieldShow.set(this, true)
      val ft = manager.beginTransaction()
      ft.add(this, simpleName)
      // commitAllowingStateLoss lets the add go through after the host has saved its state, where
      // a plain commit would throw.
      ft.commitAllowingStateLoss()
    } catch (e: Exception) {
      // Any failure above, whether reflection or transaction, ends in the normal show path with
      // the same tag.
      super.show(manager, simpleName)
    } finally {
      // The commit is not run at once, so the view usually does not exist yet and this call posts
      // nothing; onViewCreated schedules the dismiss in that case.
      scheduleAutoDismiss()
    }
  }

  fun scheduleAutoDismiss() {
    // Dismiss the dialog automatically after a short delay.
    val view = view

    // Nothing is posted while the fragment has no view.
    view?.postDelayed(dismissRunnable, 1500)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    val view = view
    if (view != null) {
      // Stops a pending dismiss from running against a fragment whose view is already gone.
      view.removeCallbacks(dismissRunnable)
    }
  }

  /**
   * One shared instance, so removeCallbacks matches exactly the runnable that postDelayed queued.
   */
  private val dismissRunnable = Runnable { dismiss() }
}
