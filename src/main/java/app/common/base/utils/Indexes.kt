package app.common.base.utils

/** True when [index] points at an element of [list]; a null list has none. */
fun isValidIndex(list: List<*>?, index: Int): Boolean = list != null && index >= 0 && index < list.size
