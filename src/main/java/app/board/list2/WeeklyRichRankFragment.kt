/*
 * Rank board of kind "rich" over one week; the data source and getTimeType both say "week", so
 * both requests made by the base class cover that period.
 */
package app.board.list2

import com.obvovik.lanling.feature.board.data.BoardListViewData
import com.obvovik.lanling.feature.board.model.BoardItem
import app.font.ApiUrls
import app.list.ListData

class WeeklyRichRankFragment : BaseRankFragment() {

    override fun createDataSource(): ListData<BoardItem, Any> {
        return BoardListViewData(requestTag, ApiUrls.LANLING_GET_ROOM_BOARD_LIST, "rich", "week", roomId)
    }

    override fun getTimeType(): String {
        return "week"
    }
}
