/*
 * Binds one family row in a list. createView inflates the row layout, caches its child views in
 * lateinit fields and attaches two shared click listeners, so it must run before showData.
 * showData fills those views from a FamilyInfo and stores that item as the view tag on both the
 * row and its visit button. A click reads the tag back, so it always acts on the item bound last.
 * Both the row and the button post a FamilyVisitClickEvent carrying the family id.
 */
package app.family.viewholder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.family.model.FamilyInfo
import app.util.dpToPx
import app.util.getColorById
import app.helper.getViewTagValue
import app.util.setDebounceClickListener
import app.helper.setViewTagSafe
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import app.track.track
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.family.FamilyVisitClickEvent
import com.obvovik.lanling.feature.view.FamilyDecorationLayout
import com.airbnb.lottie.LottieAnimationView
import com.bellenor.coudui.R
import app.list.BaseItemViewHolder

class FamilyHolder : BaseItemViewHolder<FamilyInfo>() {

    private lateinit var familyAvatar: SimpleDraweeView
    private lateinit var familyDecoration: FamilyDecorationLayout
    private lateinit var familyName: TextView
    private lateinit var familyVisitButton: TextView
    private lateinit var familyLevelIcon: SimpleDraweeView
    private lateinit var voiceStatusLayout : ViewGroup
    private lateinit var voiceStatusLottie : LottieAnimationView
    private lateinit var llTags: LinearLayout
    /**
     * Both listeners are companion singletons shared by every holder, so they hold no item state
     * and rely on the view tags set in showData.
     */
    private val rootClickListener: View.OnClickListener = FamilyClickListener.ROOT_VISIT
    private val visitClickListener: View.OnClickListener = FamilyClickListener.VISIT

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val rootView = layoutInflater.inflate(R.layout.family_item, parent, false)
        familyAvatar = rootView.findViewById(id.family_avatar)
        familyDecoration = rootView.findViewById(id.family_avatar_decoration)
        familyName = rootView.findViewById(id.family_name)
        familyVisitButton = rootView.findViewById(id.family_visit_button)
        familyLevelIcon = rootView.findViewById(id.family_icon)
        voiceStatusLayout = rootView.findViewById(id.voice_status_layout)
        voiceStatusLottie = rootView.findViewById(id.voice_status_lottie)
        llTags = rootView.findViewById(id.llTags)
        // The button has its own listener, so a tap on it is handled there rather than by the
        // row's listener.
        familyVisitButton.setDebounceClickListener(visitClickListener)
        rootView.setDebounceClickListener(rootClickListener)
        return rootView
    }

    override fun showData(position: Int, itemData: FamilyInfo) {
        AvatarBinder.bindAvatar(familyAvatar, itemData.iconConfig)
        // An empty or null dress-up string hides the decoration, so a recycled row never keeps the
        // previous family's frame.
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
        voiceStatusLayout.visibility = if (itemData.family.voiceStatus) View.VISIBLE else View.GONE
        // Playing or cancelling on every bind stops a recycled row from continuing an animation
        // started for another family.
        if (itemData.family.voiceStatus) {
            voiceStatusLottie.playAnimation()
        } else {
            voiceStatusLottie.cancelAnimation()
        }

        // Tag views are created fresh on each bind. Clearing first stops a reused row from piling
        // up earlier tags, and an empty tags list leaves the row with no tags.
        llTags.removeAllViews()
        itemData.tags.forEach {
            val tagTextView = TextView(mCurrentView.context).apply {
                text = it.value
                textSize = 12f
                setTextColor(getColorById(R.color.colorOnPrimary))
                setBackgroundResource(R.drawable.shape_family_tags)
                setPadding(4.dpToPx().toInt(), 0, 4.dpToPx().toInt(), 0)
            }
            llTags.addView(tagTextView, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                // Each tag has 4 dp of horizontal padding and no vertical padding, and a 2 dp left
                // margin, so neighbouring tags sit 2 dp apart.
                leftMargin = 2.dpToPx().toInt()
            })
        }
        familyName.text = itemData.family.name
        // Tagging both views lets either listener recover this FamilyInfo at click time.
        familyVisitButton.setViewTagSafe(itemData)
        mCurrentView.setViewTagSafe(itemData)
    }

    /**
     * Kind 0 serves the row and kind 1 the button. The private constructor limits instances to the
     * two companion values.
     */
    private class FamilyClickListener private constructor(private val kind: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            when (kind) {
                0 -> {
                    v.track()
                    // A view with no FamilyInfo tag posts nothing.
                    val data = v.getViewTagValue<FamilyInfo>()
                    if (data != null) {
                        FamilyVisitClickEvent(data.family.id).post()
                    }
                }
                1 -> {
                    v.track()
                    v.getViewTagValue<FamilyInfo>()?.run {
                        FamilyVisitClickEvent(family.id).post()
                    }
                }
            }
        }

        companion object {
            val ROOT_VISIT = FamilyClickListener(0)
            val VISIT = FamilyClickListener(1)
        }
    }
}
