/*
 * Shows the intimacy rules for the user in toUid. It sizes a background image and sets up a
 * vertical list of IntimacyRules. It then registers an event handler and click listeners, and
 * issues a JSON request to the intimacy-rules URL tagged with this fragment's own requestOwner.
 * updateIntimacyView draws an IntimacyRulesEvent, the type that request is built for, into the
 * total-degree label, the list, the badge image and the tip icon. toUid is shared through the
 * companion object, so it has to be assigned before the request is built.
 */
package app.chat.dialog2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.sheet.BaseFragment
import app.chat.intimacy.IntimacyRulesHolder
import app.context.CommonHelper
import app.font.ApiUrls
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import app.util.ViewUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R
import com.obvovik.lanling.event.chat.intimacy.IntimacyRulesEvent
import com.obvovik.lanling.feature.chat.model.intimacy.IntimacyRules
import com.bellenor.coudui.R as CouduiR
import com.obvovik.lanling.feature.chat.fragment.IntimacyRulesBackClick
import com.obvovik.lanling.feature.chat.fragment.IntimacyTipShowClick
import app.list.ListAdapter2

class ChatIntimacyRulesFragment : BaseFragment() {

    /**
     * Must run while the fragment's view exists, since every lookup goes through requireView.
     */
    fun updateIntimacyView(event: IntimacyRulesEvent?) {
        (requireView().findViewById<View>(R.id.intimacy_num) as TextView).text = CommonHelper.newBuilderForView(
            requireView().findViewById<View>(R.id.intimacy_num) as TextView,
            "intimacy_num"
        )
            .append(
                event?.intimacyInfo?.totalNum
            )
            .append("°C").toString()
        adapter.setItems(event?.intimacyList)
        adapter.notifyDataSetChanged()
        // When several entries match the current level, each match scrolls again, so the last one
        // wins. For example, with levels 1, 2, 3 and a current level of 2, index 1 ends up at the
        // top with offset 0.
        event?.intimacyList?.forEachIndexed { index, intimacyRules ->
            if (event?.intimacyInfo?.level == intimacyRules.level) {
                requireView().findViewById<RecyclerView>(R.id.rules)?.scrollToPosition(index)
                (requireView().findViewById<RecyclerView>(R.id.rules)?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
                    index,
                    0
                )
            }
        }
        AvatarBinder.instance.bindAvatar(
            requireView().findViewById<View>(R.id.topIcon) as SimpleDraweeView?,
            CommonHelper.buildFromBuilder(
                DraweeImageRequest.Builder(),
                event?.intimacyInfo?.labelUrl.orEmpty(),
                80,
                72
            )
        )
        ViewUtils.setIntimacyTip(
            requireView().findViewById<View>(R.id.show_tip) as ImageView,
            event?.intimacyInfo
        )
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        AppEventBus.bindContainerAndHandler(this, IntimacyRulesHandler(this))
        ViewUtils.setClickListener(requireView().findViewById<View>(R.id.dismiss) as ImageView?, IntimacyRulesBackClick(this))
        ViewUtils.setClickListener(requireView().findViewById<View>(R.id.show_tip) as ImageView?, IntimacyTipShowClick(this))
        // requestOwner is a fresh object for each fragment instance and serves as both the request
        // tag and the request owner.
        val request = CommonHelper.newJsonEventRequestWithPair(requestOwner, "requestTag", toUid, "toUid", requestOwner, IntimacyRulesEvent::class.java)
        val requestData = request.requestData
        CommonHelper.setRequestUrlAndQuery(requestData, ApiUrls.INTIMACY_RULES, "toUid", toUid, request)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return layoutInflater.inflate(CouduiR.layout.fragment_intimacy_rules, container, false)
    }

    private val requestOwner = Any()

    companion object {
        // Read when the request is built; a lateinit that was never assigned throws on that read.
        lateinit var toUid: String
    }

    val adapter = ListAdapter2<IntimacyRules>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bgView = requireView().findViewById<ImageView>(CouduiR.id.bg)
        val m = bgView.imageMatrix
        // Horizontal scale is fixed at 1.5, while vertical scale is the screen width divided by
        // the drawable's intrinsic width. For example, a 1080-pixel screen and a 720-pixel
        // drawable give a vertical scale of 1.5.
        m.postScale(1.5f, resources.displayMetrics.widthPixels.toFloat() / bgView.drawable.intrinsicWidth.toFloat())
        bgView.imageMatrix = m
        requireView().findViewById<RecyclerView>(R.id.rules).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rules).setItemViewCacheSize(20)
        adapter.registerViewHolder(0, null, IntimacyRulesHolder::class.java, 20)
        requireView().findViewById<RecyclerView>(R.id.rules).adapter = adapter
    }
}
