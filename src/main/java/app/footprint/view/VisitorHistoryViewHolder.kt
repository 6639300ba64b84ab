/*
 * Binds a FootprintData into a visitor-history row whose look depends on whether the current user
 * is VIP, read from UserExtra on every bind and every click. VIP viewers see a sharp avatar, a
 * clear name and either a greet or a keep-chatting button. Other viewers get a blurred avatar and
 * name and no buttons. A card click opens the profile for VIP viewers, and otherwise enqueues a
 * privilege request. A button click sends a sollatix or opens the existing chat. Both listeners
 * send their requests under the holder's requestTag.
 */
package app.footprint.view

import android.graphics.BlurMaskFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.MaskFilterSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.sollatix.request.SollatixRequests
import app.font.ApiUrls
import app.footprint.model.FootprintData
import jp.wasabeef.glide.transformations.BlurTransformation
import app.ui.click.ThrottledClickListener
import app.permission.dialog.CollectionUtils

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.obvovik.base.app.App
import com.obvovik.base.event.UserDecorateIconUpdateEvent
import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.myprivilege.PrivilegeProductData
import com.obvovik.lanling.feature.user.model.UserExtra
import com.obvovik.lanling.feature.view.DecorationLayout
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.widget.UserSexAgeTextView
import com.bellenor.coudui.R

import app.display.DensityUtils
import app.list.BaseItemViewHolder

import app.util.ViewUtils

class VisitorHistoryViewHolder : BaseItemViewHolder<Any?>() {
    /**
     * Both listeners keep the holder so that their requests can use its requestTag.
     */
    private val cardClickListener = VisitorCardClickListener(this)
    private val greetClickListener = GreetClickListener(this)

    private lateinit var avatar: UserAvatarDraweeView
    private lateinit var avatarDecoration: DecorationLayout
    private lateinit var name: TextView
    private lateinit var ivVisitRank: ImageView
    private lateinit var age: UserSexAgeTextView
    private lateinit var time: TextView
    private lateinit var tvVisitTimes: TextView

    /**
     * 打招呼
     */
    private lateinit var llSollatix: LinearLayout
    /**
     * 继续聊
     */
    private lateinit var llKeepChatting: LinearLayout
    /**
     * 网络请求的标记
     */
    private val requestTag: Any = Any()

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val root = layoutInflater.inflate(R.layout.item_visitor_history, parent, false)
        avatar = root.findViewById(R.id.visitor_avatar)
        avatarDecoration = root.findViewById(R.id.avatar_decoration)
        name = root.findViewById(R.id.visitor_name)
        age = root.findViewById(R.id.age)
        time = root.findViewById(R.id.visitor_time)
        llKeepChatting = root.findViewById(R.id.llKeepChatting)
        llSollatix = root.findViewById(R.id.llSollatix)
        ivVisitRank = root.findViewById(R.id.iv_visit_rank)
        tvVisitTimes = root.findViewById(R.id.tv_visit_times)

        root.setOnClickListener(cardClickListener)

        return root
    }

    override fun showData(position: Int, data: Any?) {
        data as FootprintData
        val context = avatar.context

        // VIP status is read again on every bind, so a row bound after the status changes shows
        // the new look.
        val visitorEnabled = (UserExtra.getInstance().vipInfo?.isVip == true)
        // For non-VIP viewers, BlurTransformation(30, 3) runs before the RoundedCorners(8) step,
        // so the avatar is blurred first and then its corners are rounded.
        val transform = if (visitorEnabled) MultiTransformation(RoundedCorners(8)) else MultiTransformation(
            BlurTransformation(30, 3),
            RoundedCorners(8)
        )

        Glide.with(context)
            .load(data.user.avatar)
            .apply(RequestOptions.bitmapTransform(transform))
            .placeholder(R.drawable.user_default_icon)
            .error(R.drawable.user_default_icon)
            .into(avatar)

        val user: User = data.user
        // Tag key under which the decoration layout reads its user
        avatarDecoration.setTag(687865856, user)
        UserDecorateIconUpdateEvent(user).postSticky()
        name.text = user.name
        age.bindUser(user)
        time.text = StringBuilder().append(user.city).append("  ").append(user.county).append("  ")
            .append(data.updateTime).toString()

        // This root tag is the User that VisitorCardClickListener reads when the card is clicked.
        mCurrentView?.let { ViewUtils.setTag(it, data.user) }
        // The margin is changed on the existing params object, and both branches set it so that a
        // recycled row never keeps the other branch's value.
        val timeUpLayoutParams =
            (tvVisitTimes.layoutParams as ViewGroup.MarginLayoutParams)
        if (UserExtra.getInstance().vipInfo?.isVip == true) {
            // The buttons carry the whole FootprintData because GreetClickListener needs both its
            // chatId and its user.
            ViewUtils.setTag(llSollatix, data)
            ViewUtils.setTag(llKeepChatting, data)
            // Exactly one button is shown: an empty chatId means no conversation yet, so greet
            // appears; otherwise keep-chatting appears.
            if (TextUtils.isEmpty(data.chatId)) {
                llKeepChatting.visibility = View.GONE
                llSollatix.visibility = View.VISIBLE
            } else {
                llKeepChatting.visibility = View.VISIBLE
                llSollatix.visibility = View.GONE
            }
            llKeepChatting.setOnClickListener(greetClickListener)
            llSollatix.setOnClickListener(greetClickListener)


            timeUpLayoutParams.topMargin = DensityUtils.dpToPx(11f)
        } else {
            llKeepChatting.visibility = View.GONE
            llSollatix.visibility = View.GONE

            timeUpLayoutParams.topMargin = DensityUtils.dpToPx(30f)

            // BlurMaskFilter is not drawn under hardware acceleration, so the name view switches
            // to a software layer.
            name.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            val spannableString = SpannableString(name.text.toString())
            val blurMaskFilter = BlurMaskFilter(20f, BlurMaskFilter.Blur.NORMAL)
            // The span covers the whole name, from 0 to its length, with a blur radius of 20.
            spannableString.setSpan(MaskFilterSpan(blurMaskFilter), 0, spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            name.text = spannableString
        }
        // The badge appears only when hasRank is set and position is 0, 1 or 2; position becomes
        // the drawable's level, so position 1 selects level 1.
        if (data.hasRank && position <= 2){
            ivVisitRank.drawable.level = position
            ivVisitRank.visibility = View.VISIBLE
        }else{
            ivVisitRank.visibility = View.GONE
        }

        // When visitTimes is empty the text is cleared, so a recycled row does not keep a
        // previous row's count.
        if(data.visitTimes.isNotEmpty()){
            tvVisitTimes.text = ViewUtils.getString(R.string.visitor_how_time, data.visitTimes)
        }else{
            tvVisitTimes.text = ""
        }

    }

    class VisitorCardClickListener(private val holder: VisitorHistoryViewHolder) : ThrottledClickListener() {
        override fun onAcceptedClick(v: View) {
            val activity = App.getInstance().topActivity ?: return
            if (UserExtra.getInstance().vipInfo?.isVip == true) {
                // Without a User tag on the card, the click does nothing.
                val user = ViewUtils.getTag(v) as User? ?: return
                Router.getInstance().openUserProfile(activity, user, from = "visitor")
            } else {
                // For non-VIP viewers, the card click only enqueues this request, which expects a
                // PrivilegeProductData response.
                val request = JsonEventRequest(holder.requestTag, PrivilegeProductData::class.java)
                request.requestData.requestUrl = ApiUrls.USER_PRIVILEDGE_ACTIVE
                request.enqueue()
            }
        }
    }

    class GreetClickListener(private val holder: VisitorHistoryViewHolder) : ThrottledClickListener() {
        override fun onAcceptedClick(v: View) {
            // The buttons are tagged only on VIP binds; a missing tag ends the click.
            val data = ViewUtils.getTag(v) as FootprintData?
            if (data != null) {
                if (TextUtils.isEmpty(data.chatId)) {
                    // No chat yet, so a single-user sollatix request is sent under the
                    // "visitor_greet" source.
                    SollatixRequests.sendSollatix(holder.requestTag, CollectionUtils.asArrayList(data.user.uid), null, "visitor_greet")
                } else {
                    // An existing chat is opened by its chatId, with "visitor" as the source.
                    Router.getInstance().openChat("", data.chatId, "visitor")
                }
            }
        }
    }
}
