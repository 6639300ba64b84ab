package app.generosity.dialog

import android.view.View

class CloseClickListener(private val dialog: GenerosityLevelUpDialog) : View.OnClickListener {
  override fun onClick(v: View?) {
    // Passes the clicked view to a.a before dismissing the dialog.
    f.k.a.k.a_2.a(v)

    dialog.notifyDismiss()
  }
}
