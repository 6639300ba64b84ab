/*
 * Shows a full-screen ZXing camera view and answers each decoded code with an action dialog.
 * Create builds the view and wraps it with the activity in a ScannerContext, resume attaches the
 * result handler and starts the camera, and pause stops it.
 */
package com.obvovik.lanling.feature.developer

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.base.sheet.ToolbarActivity
import app.developer.console.ActionDialogListener
import app.developer.console.ScannerContext
import com.google.zxing.Result
import me.dm7.barcodescanner.zxing.ZXingScannerView

class DevelopConsoleScanQrActivity : ToolbarActivity(), ZXingScannerView.ResultHandler {

    /**
     * Before create sets presenter, this does nothing; otherwise the raw result goes to
     * ActionDialogListener with a three-item dialog.
     */
    override fun handleResult(rawResult: Result?) {
        presenter?.also {
            AlertDialog.Builder(it.mActivity).setItems(arrayOf("", "", ""), ActionDialogListener(it, rawResult)).show()
        }
    }

    private var scanner: ZXingScannerView? = null

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        scanner = ZXingScannerView(this)
        setContentView(scanner)
        presenter = ScannerContext(this, scanner)
    }

    override fun onResumeSafelyAfterAppFinishInit(isFirstTimeResume: Boolean) {
        super.onResumeSafelyAfterAppFinishInit(isFirstTimeResume)
        presenter?.also {
            // The camera starts only if the presenter's activity can receive results; a null
            // scannerView skips each call.
            if (it.mActivity is ZXingScannerView.ResultHandler) {
                with(it) {
                    scannerView?.setResultHandler(this.mActivity as ZXingScannerView.ResultHandler)
                    scannerView?.setAutoFocus(true)

                    scannerView?.startCamera()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        presenter?.scannerView?.stopCamera()
    }

    private var presenter: ScannerContext? = null
}
