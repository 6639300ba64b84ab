/*
 * Builds and runs a runtime permission request for a FragmentActivity. Fluent setters store the
 * permission list, the callbacks and the dialog flag, and then request() reads them. request()
 * first drops any permission that is already granted. If none remain, it calls the granted
 * callback at once. Otherwise it asks the system through RxPermissions, and by default shows a
 * non-cancelable explanation dialog first, filled from the Permission object.
 */
package com.obvovik.lanling.feature.permission

import android.widget.Button
import android.widget.TextView
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.permission.request.ErrorAction
import app.permission.request.PermissionCollector
import app.permission.request.PermissionResultRunnable
import app.dialog.fragment.ActionDialogFragment
import app.util.bindLifecycle
import app.util.setClickListener
import com.tbruyelle.rxpermissions2.RxPermissions
import com.obvovik.lanling.R

class Task(val activity: FragmentActivity, val permission: Permission) {
    /**
     * Keeps insertion order and does not drop duplicates. Permissions added after request() has
     * run are not part of that request.
     */
    val permissions: MutableList<String> by lazy {
        arrayListOf<String>()
    }
    var addPermissionsAction: (() -> Unit)? = null
    var deniedAction: (() -> Unit)? = null
    var holdDoNotAskAgainAction: ((String) -> Unit)? = null
    /**
     * When true, request() shows the explanation dialog before the system prompt. When false, it
     * goes straight to the system prompt.
     */
    var useDialog: Boolean = true

    /**
     * Appends to the list and returns this so calls can be chained, as the other setters do.
     */
    fun addPermissions(vararg list: String): Task {
        permissions.addAll(list)
        return this
    }

    fun onGranted(grantedAction: () -> Unit): Task {
        addPermissionsAction = grantedAction
        return this
    }

    fun onDenied(deniedAction: () -> Unit): Task {
        this.deniedAction = deniedAction
        return this
    }

    /**
     * Asks the system whether this activity currently holds the given permission.
     */
    private fun hasPermission(permission: String): Boolean =
            ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    /**
     * The callback takes a permission name and is passed on as the rationale handler of the result
     * runnable.
     */
    fun onHoldDoNotAskAgain(holdDoNotAskAgainPermission: (String) -> Unit): Task {
        holdDoNotAskAgainAction = holdDoNotAskAgainPermission
        return this
    }

    fun request() {
        // Copies the settings into locals so the lambdas below keep the values as they are now.
        // Setter calls made later do not change a request that is already running.
        val activity = activity
        val permissions = permissions
        val useDialog = useDialog
        val addPermissionsAction = addPermissionsAction
        val deniedAction = deniedAction
        val holdDoNotAskAgainAction = holdDoNotAskAgainAction

        // Only missing permissions are requested. An empty permissions list also leaves this
        // empty, so the granted action runs right away.
        val unGrantedPermissions = permissions.filter { !hasPermission(it) }
        // describes the caller of this request
        val caller = "-->" + Thread.currentThread().stackTrace[4]

        if (unGrantedPermissions.isEmpty()) {
            // in-case where the permissions can be called directly
            addPermissionsAction?.invoke()
        } else {
            if (useDialog) {
                val dialog = ActionDialogFragment().apply {
                    whenViewReady {
                        it.findViewById<TextView>(R.id.head1).text = permission.title
                        it.findViewById<TextView>(R.id.content).text = permission.content
                        val positiveButton = it.findViewById<Button>(R.id.buttonPositive)
                        positiveButton.text = "允许"
                        positiveButton.setClickListener {
                            val collectedPermissions = arrayListOf<com.tbruyelle.rxpermissions2.Permission>()
                            // Each item that requestEach emits is one Permission result. The
                            // collector gathers them, an error calls the denied action, and on
                            // completion the runnable receives the full list.
                            RxPermissions(activity).requestEach(*unGrantedPermissions.toTypedArray())
                                    .subscribe(
                                            PermissionCollector(collectedPermissions),
                                            ErrorAction(deniedAction),
                                            PermissionResultRunnable(collectedPermissions,
                                                    onGranted = addPermissionsAction,
                                                    onRefused = deniedAction,
                                                    onShowRationale = holdDoNotAskAgainAction)
                                    )
                                    .bindLifecycle(activity.lifecycle)
                            // The dialog closes as soon as the request starts, not when the result
                            // arrives.
                            dismiss()
                        }
                        val negativeButton = it.findViewById<Button>(R.id.buttonNegative)
                        negativeButton.text = "不允许"
                        negativeButton.setClickListener {
                            deniedAction?.invoke()
                            dismiss()
                        }
                    }
                }
                // Back presses and outside touches cannot close the dialog, so it ends only
                // through one of its two buttons.
                dialog.isCancelable = false
                dialog.show(activity.supportFragmentManager, null)
            } else {
                // The same request as the dialog's positive button, made without asking the user
                // first.
                val collectedPermissions = arrayListOf<com.tbruyelle.rxpermissions2.Permission>()
                RxPermissions(activity).requestEach(*unGrantedPermissions.toTypedArray())
                        .subscribe(
                                PermissionCollector(collectedPermissions),
                                ErrorAction(deniedAction),
                                PermissionResultRunnable(collectedPermissions,
                                        onGranted = addPermissionsAction,
                                        onRefused = deniedAction,
                                        onShowRationale = holdDoNotAskAgainAction)
                        )
                        .bindLifecycle(activity.lifecycle)
            }


        }

    }
}
