/*
 * Shared base for the daily, weekly and total love board tabs. It inflates the board layout,
 * builds the list from the subclass's createListData and starts loading it. LoveBoardTop3Handler
 * later fills the gold, silver and bronze slots through bindRankItem. bindRankItem writes tags
 * onto each avatar that AvatarClickListener reads back on click, so the tag keys used in both
 * files must stay the same.
 */
package feature.loveboard.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.sheet.BaseFragment
import app.board.item.LoveBoardHolder
import app.board.list.LoveBoardController
import app.board.list.LoveBoardEventHandler
import app.image.AvatarBinder
import app.list.ListAdapter2
import app.list.ListAdapter
import app.list.ListData
import app.permission.dialog.CollectionUtils
import app.util.ViewUtils
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.feature.board.model.LoveBoardItem
import com.airbnb.lottie.LottieAnimationView
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.bellenor.coudui.R
import kotlinx.android.synthetic.main.fragment_love_board.*

abstract class LoveBoardFragmentBase : BaseFragment() {

    // One object per fragment instance. It is passed into the list data and compared by
    // LoveBoardTop3Handler, so events that belong to another tab's request are ignored.
    val requestTag: Any = Any()
    // Assigned only when a context is present and the list is built; otherwise it stays null.
    var controller: LoveBoardController? = null

    // Binds one podium slot. Each side picks its label and its tag-100 value in priority order:
    // voice room open, then live room open, then neither. Example: voice room closed but live room
    // open shows the live label and keeps "list". With neither open, the label is hidden and the
    // value becomes "ranking_list_intimacy".
    fun bindRankItem(item: LoveBoardItem,
                     maleAvatarDraweeView: UserAvatarDraweeView,
                     femaleAvatarDraweeView: UserAvatarDraweeView,
                     maleAndFemale: TextView,
                     indexText: TextView,
                     lottieMale: LottieAnimationView,
                     lottieFemale: LottieAnimationView) {
        AvatarBinder.bindAvatar(maleAvatarDraweeView, item.maleLoadParam)
        AvatarBinder.bindAvatar(femaleAvatarDraweeView, item.femaleLoadParam)
        var maleTrack = "list"
        var femaleTrack = "list"
        if (item.maleLantaRenOpen) {
            lottieMale.visibility = View.VISIBLE
            lottieMale.setAnimation("airbnb_loader/voice_room_enter_text_label.json")
            maleTrack = "ranking_list_intimacy"

        } else if (item.maleLiveRoomOpen) {
            lottieMale.visibility = View.VISIBLE
            lottieMale.setAnimation("airbnb_loader/live_room_enter_text_label.json")
        } else {
            lottieMale.visibility = View.GONE
            maleTrack = "ranking_list_intimacy"
        }
        if (item.femaleLantaRenOpen) {
            lottieFemale.visibility = View.VISIBLE
            lottieFemale.setAnimation("airbnb_loader/voice_room_enter_text_label.json")
            femaleTrack = "ranking_list_intimacy"
        } else if (item.femaleLiveRoomOpen) {
            lottieFemale.visibility = View.VISIBLE
            lottieFemale.setAnimation("airbnb_loader/live_room_enter_text_label.json")
        } else {
            lottieFemale.visibility = View.GONE
            femaleTrack = "ranking_list_intimacy"
        }
        maleAndFemale.text = item.loverDisplayName
        indexText.setText(item.index)
        // tag 100 keeps the value handed to the router when the avatar is clicked
        ViewUtils.setTag(maleAvatarDraweeView, item.maleUser)
        ViewUtils.setTag(maleAvatarDraweeView, 100, maleTrack)
        // The female avatar gets the same pair of tags, carrying its own value chosen above.
        ViewUtils.setTag(femaleAvatarDraweeView, item.femaleUser)
        ViewUtils.setTag(femaleAvatarDraweeView, 100, femaleTrack)
    }

    // Called on each view creation. Each subclass returns a list source for its own period, tagged
    // with requestTag.
    abstract fun createListData(): ListData<LoveBoardItem, Any>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_love_board, container, false)
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        // Bound to this fragment, so the top-three event is handled for this fragment's views
        // only; bound before the load starts, as the event is posted once.
        AppEventBus.bindContainerAndHandler(this, LoveBoardTop3Handler(this))
        // Without a context the list is never built or loaded, yet the avatar clicks are still
        // set up below.
        val context = context
        if (context != null) {
            val listData = createListData()
            val recyclerView: RecyclerView = board_recyclerview
            val emptyHintLayout = board_empty_hint_layout
            val adapter: ListAdapter<LoveBoardItem> = ListAdapter2<LoveBoardItem>()
            adapter.registerViewHolder(0, null, LoveBoardHolder::class.java, 20)
            val controller = LoveBoardController(context, listData, adapter, null, recyclerView)
            // Bound before start() below, so it is already registered when the first load's events
            // arrive.
            AppEventBus.bindContainerAndHandler(this, LoveBoardEventHandler(listData, recyclerView, emptyHintLayout, controller))
            this.controller = controller
            // Loading begins only after both handlers are bound and the controller field is set.
            controller.start()
        }
        // All six podium avatars share the one listener object. Which user a click opens depends
        // only on the tags bindRankItem last wrote to that view.
        for (v in CollectionUtils.listOf<UserAvatarDraweeView>(gold_male_avatar,
                gold_female_avatar,
                silver_male_avatar,
                silver_female_avatar,
                bronze_male_avatar,
                bronze_female_avatar)) {
            v.setOnClickListener(AvatarClickListener)
        }
    }
}
