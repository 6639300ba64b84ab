/*
 * Shows a weekly ranking screen with two toggles, week (current or previous) and board (star or
 * rich). Their combination picks one of four list fragments and sets the parameters of two network
 * requests. Each tab click updates the tab images and the weekType/boardType state, then calls
 * initData, which swaps the fragment and enqueues both requests. The activity also registers
 * itself on the app event bus with a WeekStarBoardActivityHandler.
 */
package com.obvovik.lanling.feature.board

import android.os.Bundle
import app.base.sheet.ToolbarActivity
import app.board.WeekStarBoardActivityHandler
import app.databinding.WeekStarBoardBinding
import app.font.ApiUrls
import app.util.setOnClickDebounceListener as setOnDebounceClickListener
import app.util.createLazy as creatingLazy
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.board.WeekStarBoardGiftEvent
import com.obvovik.lanling.event.board.WeekStarUserBoardEvent
import com.obvovik.lanling.feature.board.fragment.weekstar.WeekStarListFragment
import com.obvovik.lanling.router.Router
import com.bellenor.coudui.R

class WeekStarBoardActivity: ToolbarActivity() {

    /**
     * Inflated lazily on first access; setContentView in onCreateSafelyAfterAppFinishInit is that
     * first access, so the listeners set afterwards act on the views on screen.
     */
    val viewBinding by creatingLazy { WeekStarBoardBinding.inflate(layoutInflater) }

    /**
     * There is one fragment for each week/board pair. Each is built the first time its pair is
     * selected and reused after that, so switching back to a pair shows the same instance again.
     */
    private val nowWeekStarFragment by creatingLazy { WeekStarListFragment.newInstance(NOW_WEEK, STAR) }

    private val lastWeekStarFragment by creatingLazy { WeekStarListFragment.newInstance(ONE_WEEK, STAR) }

    private val nowWeekStarRichFragment by creatingLazy { WeekStarListFragment.newInstance(NOW_WEEK, RICH) }

    private val lastWeekStarRichFragment by creatingLazy { WeekStarListFragment.newInstance(ONE_WEEK, RICH) }

    /**
     * initData reads this state; both fields default to the current week's star board, which the
     * first initData call in onCreate shows.
     */
    var weekType = NOW_WEEK

    var boardType = STAR

    /**
     * Nothing in this class assigns it; while it is null the rule button does nothing.
     */
    var ruleImageUrl: String? = null

    val lock = Any()

    /**
     * Exactly one branch matches as long as both fields hold companion constants; for example
     * weekType ONE_WEEK with boardType RICH shows lastWeekStarRichFragment. Both requests are
     * enqueued on every call, including a later tap on the tab that is already selected.
     */
    fun initData() {
        when {
            weekType == NOW_WEEK && boardType == STAR -> {
                showFragment(nowWeekStarFragment)
            }

            weekType == ONE_WEEK && boardType == STAR -> {
                showFragment(lastWeekStarFragment)
            }

            weekType == NOW_WEEK && boardType == RICH -> {
                showFragment(nowWeekStarRichFragment)
            }

            weekType == ONE_WEEK && boardType == RICH -> {
                showFragment(lastWeekStarRichFragment)
            }
        }

        // Current user's position on the selected board
        JsonEventRequest(lock, WeekStarUserBoardEvent::class.java).apply {
            requestData.apply {
                requestUrl = ApiUrls.WEEK_STAR_USER_BOARD
                addQueryData("time", weekType)
                addQueryData("boardType", boardType)
            }
            enqueue()
        }

        // Gift of the selected week
        JsonEventRequest(lock, WeekStarBoardGiftEvent::class.java).apply {
            requestData.apply {
                requestUrl = ApiUrls.WEEK_STAR_BOARD_GIFT
                // Only the week is sent, so switching between the star and rich boards requests
                // the same gift data again.
                addQueryData("time", weekType)
            }
            enqueue()
        }
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(viewBinding.root)
        initToolbar()
        setTitle(getString(R.string.week_star_board))
        viewBinding.imgNowWeekStarTab.setOnDebounceClickListener {
            viewBinding.imgNowWeekStarTab.setImageResource(R.drawable.now_week_star_pop_ic)
            viewBinding.imgLastWeekStarTab.setImageResource(R.drawable.last_week_star_drop_ic)
            // State is set before initData because initData reads it to pick the fragment and the
            // request parameters.
            weekType = NOW_WEEK
            viewBinding.tvTime.text = "本周周星礼物"
            initData()
        }
        viewBinding.imgLastWeekStarTab.setOnDebounceClickListener {
            viewBinding.imgNowWeekStarTab.setImageResource(R.drawable.now_week_star_drop_ic)
            viewBinding.imgLastWeekStarTab.setImageResource(R.drawable.last_week_star_pop_ic)
            weekType = ONE_WEEK
            viewBinding.tvTime.text = "上周周星礼物"
            initData()
        }
        viewBinding.imgWeekStarBoard.setOnDebounceClickListener {
            viewBinding.imgWeekStarBoard.setImageResource(R.drawable.week_star_board_pop)
            viewBinding.imgRicherBoard.setImageResource(R.drawable.richer_board_drop_ic)
            boardType = STAR
            initData()
        }
        viewBinding.imgRicherBoard.setOnDebounceClickListener {
            viewBinding.imgWeekStarBoard.setImageResource(R.drawable.week_star_board_drop)
            viewBinding.imgRicherBoard.setImageResource(R.drawable.richer_board_pop_ic)
            boardType = RICH
            initData()
        }
        viewBinding.imgRule.setOnDebounceClickListener {
            val ruleUrl = ruleImageUrl ?: return@setOnDebounceClickListener
            Router.instance.goToWeekStarBoardRule(this, ruleUrl)
        }
        initData()
        AppEventBus.bindContainerAndHandler(this, WeekStarBoardActivityHandler(this))
    }

    /**
     * replace removes whatever fragment is in flWeekStarList, so only the selected list stays
     * attached; commit schedules the transaction instead of running it at once.
     */
    private fun showFragment(fragment: WeekStarListFragment) {
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.flWeekStarList, fragment)
            commit()
        }
    }

    companion object {
        private const val NOW_WEEK = "nowWeek"

        private const val ONE_WEEK = "oneWeek"

        private const val STAR = "star"

        private const val RICH = "rich"
    }
}
