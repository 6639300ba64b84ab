/*
 * Supplies the total tab's list source: the shared board URL with the period key "all", tagged
 * with this fragment's requestTag.
 */
package feature.loveboard.ui

import app.font.ApiUrls
import app.list.ListData
import com.obvovik.lanling.feature.board.data.LoveBoardListViewData
import com.obvovik.lanling.feature.board.model.LoveBoardItem

class TotalLoveBoardFragment : LoveBoardFragmentBase() {
    override fun createListData(): ListData<LoveBoardItem, Any> {
        return LoveBoardListViewData(this.requestTag, ApiUrls.LOVE_BOARD_LIST_URL, "all")
    }
}
