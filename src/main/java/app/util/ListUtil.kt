package app.util

import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

/**
 * List mapping and filtering helpers; null lists count as empty.
 */
object ListUtil {

    @JvmStatic
    fun <T, R> convertToList(list: Collection<T>?, mapper: Function<in T, out R>): List<R> = ViewUtils.mapList(list, mapper)

    @JvmStatic
    fun <T, R> convertToListWithIndex(list: Collection<T>?, mapper: BiFunction<in T, Int, out R>): List<R> =
        ViewUtils.mapIndexed(list, mapper)

    @JvmStatic
    fun <T, R> mapToSet(list: Collection<T>?, mapper: Function<in T, out R>): Set<R> = LinkedHashSet(ViewUtils.mapList(list, mapper))

    @JvmStatic
    fun <T> filterList(list: Collection<T>?, predicate: Predicate<in T>): List<T> = ViewUtils.filter(list, predicate)

    /** Maps each element, then keeps the mapped values the predicate accepts. */
    @JvmStatic
    fun <T, R> mapFilterList(list: Collection<T>?, mapper: Function<in T, out R>, predicate: Predicate<in R>): List<R> =
        ViewUtils.filter(ViewUtils.mapList(list, mapper), predicate)

    @JvmStatic
    fun <T> getLastItem(list: List<T>?): T? = if (list.isNullOrEmpty()) null else list[list.size - 1]

    @JvmStatic
    fun getColor(resId: Int): Int = ViewUtils.getColor(resId)
}
