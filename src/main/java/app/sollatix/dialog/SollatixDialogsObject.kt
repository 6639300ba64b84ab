package app.sollatix.dialog

/**
 * After a greeting the server may ask the user to verify and record a voice first: the calls
 * callers write on `SollatixDialogs` all show that dialog through showVerifyDialog (in
 * SollatixDialogs.kt), with the screen it came from and whether it may be closed.
 */
object SollatixDialogs {

    @JvmStatic
    fun getInstance(): SollatixDialogs = this

    fun showVerifyAndVoiceDialog(from: String, cancelable: Boolean) = showVerifyDialog(from, cancelable)

    fun showSollatixDialog(from: String, cancelable: Boolean) = showVerifyDialog(from, cancelable)

    fun show(from: String, cancelable: Boolean) = showVerifyDialog(from, cancelable)

    fun setFlag(from: String, cancelable: Boolean) = showVerifyDialog(from, cancelable)
}
