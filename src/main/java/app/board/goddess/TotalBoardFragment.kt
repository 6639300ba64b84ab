/*
 * The all-time tab of the goddess board: its list data queries ApiUrls.GODDESS_BOARD_LIST with
 * "girl" and "all", tagged with this fragment's mLock.
 */
package app.board.goddess

import com.obvovik.lanling.feature.board.data.BoardListViewData
import com.obvovik.lanling.feature.board.fragment.goddess.BaseGoddessBoardFragment
import com.obvovik.lanling.feature.board.model.BoardItem
import app.font.ApiUrls
import app.list.ListData

class TotalBoardFragment : BaseGoddessBoardFragment() {

	override fun createViewData(): ListData<BoardItem, Any> {
		return BoardListViewData(
				mLock,
				ApiUrls.GODDESS_BOARD_LIST,
				"girl",
				"all"
		)
	}
}
