package app.permission.request

import f.d0.a.a_2
import io.reactivex.functions.Consumer

/**
 * Appends each emitted item to the caller-owned list, in emission order.
 */
internal class PermissionCollector(private val list: ArrayList<a_2>) : Consumer<a_2> {

    override fun accept(permission: a_2) {
        list.add(permission)
    }

}
