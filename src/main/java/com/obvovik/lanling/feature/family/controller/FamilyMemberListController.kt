/*
 * Drives the family member list through BaseListController and adds a Filter for searching
 * members. The filter scans a cached copy of the full network list. A member matches when the
 * nickname contains the query, ignoring case, or, failing that, when the first characters of its
 * tags, joined, contain the query. Publishing the results clears the shared list's paging info,
 * replaces its data with the matches, and posts a FamilyMemberListEvent under the list's request
 * tag so listeners can refresh. A single FuzzySearchRule is created lazily in the companion object
 * and shared.
 */
package com.obvovik.lanling.feature.family.controller

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.Filter

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.obvovik.lanling.event.family.FamilyMemberListEvent
import app.family.model.MemberInfo as FamilyMemberItem

import app.search.FuzzySearchRule
import app.ui.click.list.BaseListController
import app.list.ListAdapter
import app.list.ListData

import java.util.Locale

class FamilyMemberListController(
    context: Context,
    listData: ListData<FamilyMemberItem, Any>,
    adapter: ListAdapter<FamilyMemberItem>,
    rv: SwipeRefreshLayout?,
    smartList: RecyclerView?,
    emptyLayout: View
) : BaseListController<FamilyMemberItem, Any>(
    context,
    listData,
    adapter,
    rv,
    smartList,
    emptyLayout
) {

    /**
     * The filter always reads from originNetData, so that cache must hold the complete unfiltered
     * list; listData is the list it writes results into.
     */
    class FamilyMemberFilter  constructor(
        private val fuzzySearchFilter: FuzzySearchRule,
        //数据实例
        private val listData: ListData<FamilyMemberItem, out Any>,
        //原始网络数据缓存
        private val originNetData: ArrayList<FamilyMemberItem>
    ) : Filter() {
        override fun performFiltering(constraint: CharSequence): FilterResults {
            val results = FilterResults()
            val pagingList: MutableList<FamilyMemberItem>
            // An empty query passes the cache list itself through, not a copy, so every member is
            // shown.
            if (TextUtils.isEmpty(constraint)) {
                pagingList = originNetData
            } else {
                pagingList = arrayListOf<FamilyMemberItem>();
                for (item in originNetData) {
                    // 昵称包含关键字，或各标签首字拼接后包含关键字
                    var isSearch = false
                    val nickName = item.user.name
                    val tags = item.memberTags
                    var firstWord: StringBuilder? = null
                    // Both sides are lowercased with the default locale: nickname "Lanling"
                    // matches query "LAN".
                    if (nickName != null && nickName.lowercase(Locale.getDefault())
                            .contains(constraint.toString().lowercase(Locale.getDefault()))) {
                        isSearch = true
                    } else if (!tags.isNullOrEmpty()) {
                        for (tag in tags) {
                            // TextUtils.isEmpty also covers null tags, so the substring call below
                            // always has at least one character.
                            if (TextUtils.isEmpty(tag)) {
                                continue
                            }
                            if (firstWord == null) {
                                firstWord = StringBuilder(tag!!.substring(0, 1))
                            } else {
                                firstWord.append(tag!!.substring(0, 1))
                            }
                        }
                        // Tags ["Admin", "", "Vip"] give "AV", lowercased to "av"; the query "av"
                        // matches, while "va" does not.
                        isSearch = if (firstWord != null) {
                            firstWord.toString().lowercase(Locale.getDefault())
                                .contains(constraint.toString().lowercase(Locale.getDefault()))
                        } else {
                            // Only empty or null tags leave firstWord null, which means no match.
                            false
                        }
                    }
                    if (isSearch) {
                        pagingList.add(item)
                    }
                }
            }
            results.values = pagingList
            // values holds the matching list and count holds its size; publishResults reads only
            // values.
            results.count = pagingList.size
            return results;
        }

        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            val listPageInfo = listData.listPageInfo
            // Casts back to the list type stored in performFiltering; the null check below guards
            // the refill.
            val pagingList = results.values as MutableList<out FamilyMemberItem>

            //将分页信息重置
            listPageInfo.clear()
            // The existing dataList is cleared and refilled in place, so holders of that list see
            // the new contents.
            val infoList = listPageInfo.dataList
            infoList.clear()
            if (pagingList != null)
                infoList.addAll(pagingList)
            // Posted after the data is replaced, tagged with the list's request tag, so handlers
            // read the filtered list.
            FamilyMemberListEvent(listData.requestTag, true).post()
        }
    }

    /**
     * The companion keeps the Lazy object itself; callers read .value, which creates the rule on
     * first use and then shares it across all controllers.
     */
    companion object {
        //模糊查找规则实例
        val fuzzySearchRule = lazy { FuzzySearchRule() }
    }
}
