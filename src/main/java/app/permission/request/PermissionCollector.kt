package app.permission.request

import f.d0.a.a_2
import v1.b.e0.g

/**
 * Appends each emitted item to the caller-owned list, in emission order.
 */
internal class PermissionCollector(private val list: ArrayList<a_2>) : g<a_2> {

    override fun accept(permission: a_2) {
        list.add(permission)
    }

}
