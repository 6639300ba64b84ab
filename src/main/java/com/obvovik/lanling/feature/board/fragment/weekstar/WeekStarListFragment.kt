/*
 * Shows one weekly star ranking board: a fragment built with a time and a board type, whose view
 * holds three highlighted top slots above a scrolling list. The view tree is inflated once by a
 * lazy binding that looks up every required view and throws if one is missing. Once the app has
 * finished initialising, the fragment registers two handlers on AppEventBus under itself, one for
 * the top three and one for list results. It then builds a WeekStarBoardListViewData request, a
 * list adapter with a spacer header and a WeekStarBoardController, and starts the controller.
 * displayTopUser fills one top slot from a board entry, choosing a voice-room badge, a live-room
 * badge or none, along with the matching source tag.
 */
package com.obvovik.lanling.feature.board.fragment.weekstar

import android.os.Bundle
import android.taobao.windvane.util.DPUtil
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import app.util.ViewUtils
import app.core.ToastHelper
import app.databinding.UserCardGridBinding
import app.board.weekstar.WeekStarItemClickListener
import app.board.weekstar.WeekStarTop3Handler
import app.board.item.WeekStarHolder
import app.board.list.WeekStarBoardController
import app.board.list.WeekStarBoardListEventHandler
import app.image.AvatarBinder
import app.font.HttpConfig
import app.base.sheet.BaseFragment
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.feature.board.data.WeekStarBoardListViewData
import com.obvovik.lanling.feature.board.model.WeekStarBoardItem
import com.obvovik.lanling.feature.room.data.RoomData
import com.obvovik.lanling.feature.view.DecorationLayout
import com.airbnb.lottie.LottieAnimationView
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.bellenor.coudui.R
import app.list.ListAdapter
import app.list.ListAdapter2

/**
 * Must be created through newInstance, because time and boardType are read back from the arguments
 * with non-null assertions.
 */
class WeekStarListFragment : BaseFragment() {

    companion object {

        /**
         * Both values go into the arguments Bundle under the keys "time" and "boardType", which
         * the lazy properties below read back; unlike constructor parameters, arguments survive
         * the system re-creating the fragment.
         */
        fun newInstance(time: String, boardType: String): WeekStarListFragment {
            val args = Bundle()
            val fragment = WeekStarListFragment()
            args.putString("time", time)
            args.putString("boardType", boardType)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Resolved on first access, not at construction: requireArguments() throws
     * IllegalStateException if no Bundle was set, and !! throws if the key is absent or null.
     */
    private val time by lazy {
        requireArguments().getString("time")!!
    }
    /**
     * Same rule as time; both are first read when the request data is built after the view is
     * created.
     */
    private val boardType by lazy {
        requireArguments().getString("boardType")!!
    }

    /**
     * A fresh Any() per fragment instance; with no equals override it matches only itself, and it
     * is handed to WeekStarBoardListViewData as the first argument.
     */
    val requestTag = Any()

    /**
     * Inflates with no parent and attachToRoot false, so the root's layout_ attributes are not
     * resolved against a container; each findViewById result is checked and a missing ID fails
     * fast with an NPE naming the view, and the root must be a LinearLayout or the cast throws
     * ClassCastException.
     */
    private val viewBindingLazy = lazy {
        val contentView = layoutInflater.inflate(R.layout.fragment_week_star_board, null, false)
        val boardTop1Background: ImageView = contentView.findViewById(R.id.board_top1_background)
            ?: throw NullPointerException("Missing required view with ID: boardTop1Background")
        val boardTop2Background: ImageView = contentView.findViewById(R.id.board_top2_background)
            ?: throw NullPointerException("Missing required view with ID: boardTop2Background")
        val boardTop3Background: ImageView = contentView.findViewById(R.id.board_top3_background)
            ?: throw NullPointerException("Missing required view with ID: boardTop3Background")
        val bronzeAvatar: UserAvatarDraweeView = contentView.findViewById(R.id.bronze_avatar)
            ?: throw NullPointerException("Missing required view with ID: bronzeAvatar")
        val bronzeCrown: ImageView = contentView.findViewById(R.id.bronze_crown)
            ?: throw NullPointerException("Missing required view with ID: bronzeCrown")
        val bronzeDecoration: DecorationLayout = contentView.findViewById(R.id.bronze_decoration)
            ?: throw NullPointerException("Missing required view with ID: bronzeDecoration")
        val bronzeIndex: TextView = contentView.findViewById(R.id.bronze_index)
            ?: throw NullPointerException("Missing required view with ID: bronzeIndex")
        val bronzeName: TextView = contentView.findViewById(R.id.bronze_name)
            ?: throw NullPointerException("Missing required view with ID: bronzeName")
        val bronzeLantaRenAnim: LottieAnimationView = contentView.findViewById(R.id.bronze_voice_room_anim)
            ?: throw NullPointerException("Missing required view with ID: bronzeLantaRenAnim")
        val bronzeLantaRenBg: ImageView = contentView.findViewById(R.id.bronze_voice_room_bg)
            ?: throw NullPointerException("Missing required view with ID: bronzeLantaRenBg")
        val bronzeLantaRenText: TextView = contentView.findViewById(R.id.bronze_voice_room_text)
            ?: throw NullPointerException("Missing required view with ID: bronzeLantaRenText")
        val emptyView: ImageView = contentView.findViewById(R.id.empty_view)
            ?: throw NullPointerException("Missing required view with ID: emptyView")
        val goldAvatar: UserAvatarDraweeView = contentView.findViewById(R.id.gold_avatar)
            ?: throw NullPointerException("Missing required view with ID: goldAvatar")
        val goldCrown: ImageView = contentView.findViewById(R.id.gold_crown)
            ?: throw NullPointerException("Missing required view with ID: goldCrown")
        val goldDecoration: DecorationLayout = contentView.findViewById(R.id.gold_decoration)
            ?: throw NullPointerException("Missing required view with ID: goldDecoration")
        val goldIndex: TextView = contentView.findViewById(R.id.gold_index)
            ?: throw NullPointerException("Missing required view with ID: goldIndex")
        val goldName: TextView = contentView.findViewById(R.id.gold_name)
            ?: throw NullPointerException("Missing required view with ID: goldName")
        val goldLantaRenAnim: LottieAnimationView = contentView.findViewById(R.id.gold_voice_room_anim)
            ?: throw NullPointerException("Missing required view with ID: goldLantaRenAnim")
        val goldLantaRenBg: ImageView = contentView.findViewById(R.id.gold_voice_room_bg)
            ?: throw NullPointerException("Missing required view with ID: goldLantaRenBg")
        val goldLantaRenText: TextView = contentView.findViewById(R.id.gold_voice_room_text)
            ?: throw NullPointerException("Missing required view with ID: goldLantaRenText")
        val groupBronzeVoice: View = contentView.findViewById(R.id.groupBronzeVoice)
            ?: throw NullPointerException("Missing required view with ID: groupBronzeVoice")
        val groupGoldVoice: View = contentView.findViewById(R.id.groupGoldVoice)
            ?: throw NullPointerException("Missing required view with ID: groupGoldVoice")
        val groupSliverVoice: View = contentView.findViewById(R.id.groupSliverVoice)
            ?: throw NullPointerException("Missing required view with ID: groupSliverVoice")
        val layoutEmpty: ConstraintLayout = contentView.findViewById(R.id.layout_empty)
            ?: throw NullPointerException("Missing required view with ID: layoutEmpty")
        val silverAvatar: UserAvatarDraweeView = contentView.findViewById(R.id.silver_avatar)
            ?: throw NullPointerException("Missing required view with ID: silverAvatar")
        val silverCrown: ImageView = contentView.findViewById(R.id.silver_crown)
            ?: throw NullPointerException("Missing required view with ID: silverCrown")
        val silverDecoration: DecorationLayout = contentView.findViewById(R.id.silver_decoration)
            ?: throw NullPointerException("Missing required view with ID: silverDecoration")
        val silverIndex: TextView = contentView.findViewById(R.id.silver_index)
            ?: throw NullPointerException("Missing required view with ID: silverIndex")
        val silverName: TextView = contentView.findViewById(R.id.silver_name)
            ?: throw NullPointerException("Missing required view with ID: silverName")
        val silverLantaRenAnim: LottieAnimationView = contentView.findViewById(R.id.silver_voice_room_anim)
            ?: throw NullPointerException("Missing required view with ID: silverLantaRenAnim")
        val silverLantaRenBg: ImageView = contentView.findViewById(R.id.silver_voice_room_bg)
            ?: throw NullPointerException("Missing required view with ID: silverLantaRenBg")
        val silverLantaRenText: TextView = contentView.findViewById(R.id.silver_voice_room_text)
            ?: throw NullPointerException("Missing required view with ID: silverLantaRenText")
        val weekStarBoardRecyclerview: RecyclerView = contentView.findViewById(R.id.week_star_board_recyclerview)
            ?: throw NullPointerException("Missing required view with ID: weekStarBoardRecyclerview")
        return@lazy UserCardGridBinding(
            contentView as LinearLayout, boardTop1Background, boardTop2Background,
            boardTop3Background, bronzeAvatar, bronzeCrown, bronzeDecoration,
            bronzeIndex, bronzeName, bronzeLantaRenAnim, bronzeLantaRenBg,
            bronzeLantaRenText, emptyView, goldAvatar, goldCrown, goldDecoration,
            goldIndex, goldName, goldLantaRenAnim, goldLantaRenBg, goldLantaRenText,
            groupBronzeVoice, groupGoldVoice, groupSliverVoice, layoutEmpty, silverAvatar,
            silverCrown, silverDecoration, silverIndex, silverName, silverLantaRenAnim,
            silverLantaRenBg, silverLantaRenText, weekStarBoardRecyclerview
        )
    }
    /**
     * Delegating to the lazy means the layout is inflated on the first read, normally in
     * onCreateView, and that same instance is kept for the fragment object's whole life.
     */
    val viewBinding: UserCardGridBinding by viewBindingLazy

    @JvmField
    var adapter: WeekStarBoardController? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Returns the cached root, so a second onCreateView on the same fragment object hands back
        // the view tree built the first time.
        return viewBinding.root
    }

    /**
     * Only defers to the base class; neither the cached binding nor the controller in adapter is
     * released here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        // All three top avatars share the one WeekStarItemClickListener object, so it is told
        // apart by the view it receives, such as the entry that displayTopUser stores on each
        // avatar.
        for (topAvatar in listOf(viewBinding.centerAvatar, viewBinding.rightAvatar, viewBinding.leftAvatar)) {
            topAvatar.setOnClickListener(WeekStarItemClickListener)
        }
        // Bound to the fragment before the list loads (the top three are posted once). This
        // handler is expected to call displayTopUser with the top three entries.
        AppEventBus.bindContainerAndHandler(this, WeekStarTop3Handler(this))
        // The list is wired up only when the fragment is attached to a context.
        context?.let {
            // Carries the request tag, the endpoint constant from HttpConfig, and the fragment's
            // time and boardType; the same object is given to both the controller and the list
            // event handler.
            val data = WeekStarBoardListViewData(requestTag, HttpConfig.LANLING_GET_WEEK_STAR_BOARD_LIST, time, boardType)
            val listView = viewBinding.rightList
            val contentLayout = viewBinding.contentLayout
            // Declared as ListAdapter but built as ListAdapter2; only the ListAdapter API is used
            // below.
            val listAdapter: ListAdapter<WeekStarBoardItem> = ListAdapter2()
            // Blank 64dp header above the list entries
            val skipView = View(it)
            skipView.layoutParams =
                ViewGroup.LayoutParams(0, DPUtil.dip2px(64f))
            listAdapter.addHeaderView(skipView)
            listAdapter.registerViewHolder(0, null, WeekStarHolder::class.java, 20)

            val adapter = WeekStarBoardController(it, data, listAdapter, null, listView)
            // The event handler is bound to the fragment, like the top-three handler above. It is
            // the piece that reacts to list results, updating listView, the empty layout and the
            // controller.
            AppEventBus.bindContainerAndHandler(this, WeekStarBoardListEventHandler(data, listView, contentLayout, adapter))
            // Stored before start(), and started only after the list handler is bound, so anything
            // the controller posts once running already has a receiver and the field is non-null
            // by then.
            this.adapter = adapter
            adapter.start()
        }
    }

    /**
     * 展示top3用户信息
     */
    fun displayTopUser(
        item: WeekStarBoardItem, avatar: UserAvatarDraweeView,
        nameTextView: TextView, rankTextView: TextView, lantaRenStatusContainer: View,
        lantaRenStatusIcon: ImageView, lantaRenStatusText: TextView
    ) {
        // Shown on every call whatever the room status; the name and rank text themselves are
        // filled at the end.
        rankTextView.visibility = View.VISIBLE
        // item.loadParam goes straight to AvatarBinder; this method does not inspect it.
        AvatarBinder.bindAvatar(avatar, item.loadParam)

        // Assigned exactly once in each branch below, as a val with deferred initialisation
        // requires; the value later feeds both the room-status request and the avatar's from tag.
        val fromPage: String;

        // lantaRenOpen is tested first, so an entry with both flags true gets the voice badge:
        // lantaRenOpen=true with liveRoomOpen=true yields "ranking_list_attraction" and
        // icon_avatar_voice_room_ing, while lantaRenOpen=false with liveRoomOpen=true yields
        // "list" and the live icon.
        if (item.lantaRenOpen) {
            fromPage = "ranking_list_attraction"
            lantaRenStatusContainer.visibility = View.VISIBLE
            lantaRenStatusIcon.setImageResource(R.drawable.icon_avatar_voice_room_ing)
            lantaRenStatusText.text = "语音中"
            // Clicks are debounced by ViewUtils; each click issues a new RoomData request with a
            // fresh Any() tag, the entry's uid and fromPage, plus a Runnable that shows the
            // "房间暂时无法进入哦～" toast whenever RoomData calls it.
            ViewUtils.debouncedOnClickListener(lantaRenStatusContainer) {
                RoomData.getUserLantaRenStatus(
                    Any(), item.user.uid,
                    fromPage, Runnable {
                        ToastHelper.getInstance().showToast(
                            "房间暂时无法进入哦～", true
                        )
                    }
                )
            }
        } else if (item.liveRoomOpen) {
            fromPage = "list"
            lantaRenStatusContainer.visibility = View.VISIBLE
            lantaRenStatusIcon.setImageResource(R.drawable.icon_avatar_live_room_ing)
            lantaRenStatusText.text = "直播中"
            ViewUtils.debouncedOnClickListener(lantaRenStatusContainer) {
                // A live room goes through the same getUserLantaRenStatus call as a voice room,
                // with only fromPage different.
                RoomData.getUserLantaRenStatus(
                    Any(), item.user.uid,
                    fromPage, Runnable {
                        ToastHelper.getInstance().showToast(
                            "房间暂时无法进入哦～", true
                        )
                    }
                )
            }
        } else {
            // With neither room open the badge is GONE, yet fromPage still takes
            // "ranking_list_attraction", which then reaches the avatar's from tag.
            fromPage = "ranking_list_attraction"
            lantaRenStatusContainer.visibility = View.GONE
        }

        nameTextView.text = item.user.name
        // indexNum is shown exactly as the entry supplies it; no formatting or numbering is done
        // here.
        rankTextView.text = item.indexNum

        // Stores the entry on the avatar view itself, so code that holds only the view, such as
        // the shared click listener, can reach the entry it shows.
        ViewUtils.setItemTag(avatar, item)

        // 100 is passed through unchanged; fromPage is the value picked in the branches above, so
        // a live-room entry tags its avatar with "list" and every other entry with
        // "ranking_list_attraction".
        ViewUtils.setFromTag(avatar, 100, fromPage)
    }
}
