/*
 * Supplies the rich board list for the daily tab by fetching the board-list endpoint with "rich"
 * and "day", under the base fragment's lock.
 */
package app.board.rich

import app.font.HttpConfig
import com.obvovik.lanling.feature.board.data.BoardListViewData
import com.obvovik.lanling.feature.board.fragment.rich.BaseRichBoardFragment
import com.obvovik.lanling.feature.board.model.BoardItem
import app.list.ListData

class DailyBoardFragment : BaseRichBoardFragment() {
    override fun getBoardSource(): ListData<BoardItem, Any> = BoardListViewData(
            lock,
            HttpConfig.LANLING_GET_GODDESS_BOARD_LIST,
            "rich",
            "day")

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
