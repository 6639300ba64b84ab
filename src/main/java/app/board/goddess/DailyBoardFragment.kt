package app.board.goddess

import com.obvovik.lanling.feature.board.data.BoardListViewData
import com.obvovik.lanling.feature.board.fragment.goddess.BaseGoddessBoardFragment
import com.obvovik.lanling.feature.board.model.BoardItem
import app.font.ApiUrls
import m1.a.a.k.d.h

class DailyBoardFragment : BaseGoddessBoardFragment() {
	/**
	 * Daily goddess board: same list endpoint as the weekly and total boards, told apart only by
	 * "day".
	 */
	override fun createViewData(): h<BoardItem, Any> {
		return BoardListViewData(dataId, ApiUrls.GODDESS_BOARD_LIST, "girl", "day")
	}
}
