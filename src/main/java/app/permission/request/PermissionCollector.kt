/*
 * Appends each emitted permission result to the caller's list for a later combined check.
 */
package app.permission.request

import com.tbruyelle.rxpermissions2.Permission
import io.reactivex.functions.Consumer

internal class PermissionCollector(private val list: ArrayList<Permission>) : Consumer<Permission> {

    override fun accept(permission: Permission) {
        list.add(permission)
    }

}
