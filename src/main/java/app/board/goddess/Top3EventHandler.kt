/*
 * Fills the gold, silver and bronze podium spots of a goddess board fragment from a
 * BoardTop3Event, delivered by EventBus on the main thread. Events for which
 * isNotFromThisRequestTag(mLock) holds are dropped, so a fragment acts only on results for its own
 * request.
 */
package app.board.goddess

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.board.BoardTop3Event
import com.obvovik.lanling.feature.board.fragment.goddess.BaseGoddessBoardFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class Top3EventHandler(private val fragment: BaseGoddessBoardFragment) : SimpleEventHandler() {

	/**
	 * 更新榜单数据
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onEvent(event: BoardTop3Event) {
		if (event.isNotFromThisRequestTag(fragment.mLock)) return

		// Only indexes 0 to 2 are placed. A shorter list leaves the spots it does not reach
		// unchanged, and any entries past the third are skipped.
		event.list.forEachIndexed { i, item ->
			when (i) {
				0 -> {
					fragment.displayTopUser(
							item,
							fragment.requireView().findViewById(R.id.gold_avatar),
							fragment.requireView().findViewById(R.id.gold_name),
							fragment.requireView().findViewById(R.id.gold_index),
							fragment.requireView().findViewById(R.id.gold_voice_room_anim))
				}
				1 -> {
					fragment.displayTopUser(
							item,
							fragment.requireView().findViewById(R.id.silver_avatar),
							fragment.requireView().findViewById(R.id.silver_name),
							fragment.requireView().findViewById(R.id.silver_index),
							fragment.requireView().findViewById(R.id.silver_voice_room_anim))
				}
				2 -> {
					fragment.displayTopUser(
							item,
							fragment.requireView().findViewById(R.id.bronze_avatar),
							fragment.requireView().findViewById(R.id.bronze_name),
							fragment.requireView().findViewById(R.id.bronze_index),
							fragment.requireView().findViewById(R.id.bronze_voice_room_anim))
				}
			}
		}
	}
}
