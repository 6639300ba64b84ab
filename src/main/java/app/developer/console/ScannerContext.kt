/*
 * Holds an activity and a nullable scanner view for ActionDialogListener.
 */
package app.developer.console

import androidx.fragment.app.FragmentActivity
import me.dm7.barcodescanner.zxing.ZXingScannerView

class ScannerContext(val mActivity: FragmentActivity, val scannerView: ZXingScannerView?)
