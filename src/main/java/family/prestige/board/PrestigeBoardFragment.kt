/*
 * Shows a family prestige ranking for one period as a podium of three users above a scrolling
 * list. Once the view exists, it wires the podium avatars to open profiles and binds a top-three
 * handler. It then starts a presenter that loads the list for the family id in the arguments. The
 * presenter switches between the list and an empty hint through two runnables. Subclasses choose
 * only the period.
 */
package family.prestige.board

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.sheet.BaseFragment
import app.family.chat.listener.FamilyPrestigeEventHandler
import app.family.chat.listener.FamilyPrestigeListPresenter
import app.family.model.Period
import app.family.model.RankInfo
import app.family.viewholder.PrestigeBoardItem
import app.image.AvatarBinder
import app.list.ListAdapter2
import app.permission.dialog.CollectionUtils
import app.util.ViewUtils
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.family.data.PrestigeListData
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView

abstract class PrestigeBoardFragment : BaseFragment() {

    /**
     * A fresh object for each fragment instance; it goes into the request data and lets
     * Top3EventHandler drop events that belong to another board.
     */
    val requestTag = Any()

    override fun onViewCreatedSafelyAfterAppFinishInit(
        view: View,
        savedInstanceState: Bundle?
    ) {
        for (id in CollectionUtils.listOf(
            requireView().findViewById<View>(R.id.gold_avatar),
            requireView().findViewById<View>(R.id.silver_avatar),
            requireView().findViewById<View>(R.id.bronze_avatar)
        )) {
            id.setOnClickListener(RankingUserClickListener)
        }
        AppEventBus.bindContainerAndHandler(this, Top3EventHandler(this))
        // Without arguments, a family id or a context, setup stops here: click listeners and the
        // top-three handler are bound, but nothing loads.
        val arguments = arguments ?: return
        val familyId = arguments.getString("key_family_id") ?: return
        val data = PrestigeListData(requestTag, familyId, listType.name)
        val context: Context = context ?: return
        val recyclerView =
            requireView().findViewById<RecyclerView>(R.id.board_recyclerview)
        val listAdapter = ListAdapter2<RankInfo>()
        listAdapter.registerViewHolder(
            0,
            null,
            PrestigeBoardItem::class.java,
            20
        )
        recyclerView.adapter = listAdapter
        val presenter = FamilyPrestigeListPresenter(
            context,
            data,
            listAdapter,
            null,
            recyclerView
        )
        // This handler is bound to the fragment, so it is released along with this board.
        AppEventBus.bindContainerAndHandler(this, FamilyPrestigeEventHandler(data, presenter))
        // Both callbacks are set before start(), so they are in place when loading begins.
        presenter.onEmptyChanged = ShowEmptyHintRunnable(this, data)
        presenter.loadingVisibilityCallback = ShowBoardRunnable(this, data)
        presenter.start()
    }

    abstract val listType: Period

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(com.bellenor.coudui.R.layout.prestige_board_fragment, container, false)
    }

    fun bindRankItem(
        avatarDraweeView: UserAvatarDraweeView,
        nameView: UserNameTextView,
        indexView: TextView,
        rankInfo: RankInfo?
    ) {
        // A null entry leaves that podium slot unchanged.
        if (rankInfo == null) {
            return
        }
        AvatarBinder
            .bindAvatar(avatarDraweeView, rankInfo.avatarConfig)
        nameView.setUser(rankInfo.user)
        // For example, a countName of "Prestige" and a count of 120 give "Prestige:120".
        indexView.text = "" + rankInfo.countName + ":" + rankInfo.count
        // Stores the user on the avatar so RankingUserClickListener can open that profile.
        ViewUtils.setTag(avatarDraweeView, rankInfo.user)
    }

}
