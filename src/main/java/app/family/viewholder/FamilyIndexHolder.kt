/*
 * Binds one family row in a ranked list. It follows the same create-then-bind flow as the plain
 * family row, and adds a rank number coloured by position and tags built from member count and
 * prestige. It also hides the visit button for families already joined. Both listeners read the
 * FamilyInfo that showData stores as the view tag. A row tap opens the family profile from the top
 * activity using the chat id, while a button tap posts FamilyVisitClickEvent with the family id.
 */
package app.family.viewholder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.obvovik.base.app.App
import app.family.model.FamilyInfo
import app.util.dpToPx
import app.util.getColorById
import app.helper.getViewTagValue
import app.util.setDebounceClickListener
import app.helper.setViewTagSafe
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import app.permission.dialog.CollectionUtils
import app.track.track
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.family.FamilyVisitClickEvent
import com.obvovik.lanling.feature.view.FamilyDecorationLayout
import com.obvovik.lanling.router.Router
import com.airbnb.lottie.LottieAnimationView
import com.bellenor.coudui.R
import app.list.BaseItemViewHolder

class FamilyIndexHolder : BaseItemViewHolder<FamilyInfo>() {

    private lateinit var familyAvatar: SimpleDraweeView
    private lateinit var familyDecoration: FamilyDecorationLayout
    private lateinit var positionView: TextView
    private lateinit var familyName: TextView
    private lateinit var familyVisitButton: TextView
    private lateinit var familyLevelIcon: SimpleDraweeView
    private lateinit var voiceStatusLayout : ViewGroup
    private lateinit var voiceStatusLottie : LottieAnimationView
    private lateinit var llTags: LinearLayout
    /**
     * These are companion singletons shared by every holder, and they pick their action by kind
     * alone.
     */
    private val rootClickListener: View.OnClickListener = FamilyIndexClickListener.OPEN_CHAT
    private val visitClickListener: View.OnClickListener = FamilyIndexClickListener.VISIT

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val rootView = layoutInflater.inflate(R.layout.family_with_index_item, parent, false)
        familyAvatar = rootView.findViewById(id.family_avatar)
        familyDecoration = rootView.findViewById(id.family_avatar_decoration)
        positionView = rootView.findViewById(id.position)
        familyName = rootView.findViewById(id.family_name)
        familyVisitButton = rootView.findViewById(id.family_visit_button)
        familyLevelIcon = rootView.findViewById(id.family_icon)
        voiceStatusLayout = rootView.findViewById(id.voice_status_layout)
        voiceStatusLottie = rootView.findViewById(id.voice_status_lottie)
        llTags = rootView.findViewById(id.llTags)
        familyVisitButton.setOnClickListener(visitClickListener)
        rootView.setDebounceClickListener(rootClickListener)
        return rootView
    }

    override fun showData(position: Int, itemData: FamilyInfo) {
        AvatarBinder.bindAvatar(familyAvatar, itemData.iconConfig)
        if (TextUtils.isEmpty(itemData.family.familyDressUp)) {
            familyDecoration.visibility = View.GONE
        } else {
            familyDecoration.visibility = View.VISIBLE
            familyDecoration.showDecoration(itemData.family.familyDressUp)
        }
        AvatarBinder.bindAvatar(familyLevelIcon, DraweeImageRequest.Builder().run {
            url = itemData.family.familyInfo.levelIcon
            width = 20
            height = 20
            build()
        })
        // Position is zero-based, so position 0 shows "1" and position 4 shows "5".
        positionView.text = (position + 1).toString()
        // The first three positions each get their own colour, and every later position shares
        // main_family_position_other. Because the colour is reset on every bind, a row recycled to
        // a new position is recoloured.
        positionView.setTextColor(getColorById(when (position) {
            0 -> R.color.main_family_position_1
            1 -> R.color.main_family_position_2
            2 -> R.color.main_family_position_3
            else -> R.color.main_family_position_other
        }))
        voiceStatusLayout.visibility = if (itemData.family.voiceStatus) View.VISIBLE else View.GONE
        if (itemData.family.voiceStatus) {
            voiceStatusLottie.playAnimation()
        } else {
            voiceStatusLottie.cancelAnimation()
        }
        familyName.text = itemData.family.name
        // Joined families get no visible visit button, but the button is still tagged with the
        // item.
        familyVisitButton.visibility = if (itemData.joined) View.GONE else View.VISIBLE
        familyVisitButton.setViewTagSafe(itemData)
        mCurrentView.setViewTagSafe(itemData)

        // 标签
        val list = CollectionUtils.listOf("${itemData.family.memberNum}人",
            itemData.family.familyInfo.currentPrestigeWan)
        // The tags are always this pair: member count with the suffix 人 (12 members gives "12人"),
        // then currentPrestigeWan as given. Clearing first stops a reused row from keeping the
        // previous family's tags.
        llTags.removeAllViews()
        list.forEach {
            val tagTextView = TextView(mCurrentView.context).apply {
                text = it
                textSize = 12f
                setTextColor(getColorById(R.color.colorOnPrimary))
                setBackgroundResource(R.drawable.shape_family_tags)
                setPadding(4.dpToPx().toInt(), 0, 4.dpToPx().toInt(), 0)
            }
            // Each tag is wrapped to its content with a 2 dp left margin, matching the 4 dp
            // horizontal padding set above.
            llTags.addView(tagTextView, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                leftMargin = 2.dpToPx().toInt()
            })
        }
    }

    private class FamilyIndexClickListener private constructor(private val kind: Int) :
        View.OnClickListener {

        override fun onClick(v: View) {
            when (kind) {
                0 -> {
                    v.track()
                    val data = v.getViewTagValue<FamilyInfo>()
                    if (data != null) {
                        // Nothing opens when the view has no tag or there is no top activity. The
                        // profile is looked up by chatId, not the family id used by the visit
                        // path, with "family_hall" as the source string.
                        App.getInstance().topActivity?.let {
                            Router.getInstance().openFamilyProfile(it, data.family.chatId, "family_hall")
                        }
                    }
                }
                1 -> {
                    v.track()
                    // This path posts the same visit event as the plain family row's button.
                    v.getViewTagValue<FamilyInfo>()?.run {
                        FamilyVisitClickEvent(family.id).post()
                    }
                }
            }
        }

        companion object {
            val OPEN_CHAT = FamilyIndexClickListener(0)
            val VISIT = FamilyIndexClickListener(1)
        }
    }
}
