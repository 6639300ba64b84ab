/*
 * Turns collected permission results into one callback, run as an Rx completion action. With no
 * refused entry, including an empty list, onGranted runs. Otherwise only the first refused
 * permission counts: onRefused runs if its rationale flag is set, and onShowRationale receives its
 * name if not.
 */
package app.permission.request

import com.tbruyelle.rxpermissions2.Permission

internal class PermissionResultRunnable(private val permissions: ArrayList<Permission>,
                                        private val onGranted: (() -> Unit)?,
                                        private val onRefused: (() -> Unit)?,
                                        private val onShowRationale: ((String) -> Unit)?) : io.reactivex.functions.Action {

    override fun run() {
        // first permission whose granted flag is not set
        val firstPermission = permissions.firstOrNull { !it.granted }
        if (firstPermission == null) {
            onGranted?.invoke()
        } else {
            if (firstPermission.shouldShowRequestPermissionRationale) {
                onRefused?.invoke()
            } else {
                onShowRationale?.invoke(firstPermission.name)
            }
        }
    }

}
