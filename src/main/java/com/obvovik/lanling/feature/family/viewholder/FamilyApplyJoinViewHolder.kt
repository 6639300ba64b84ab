/*
 * Renders one row of a family join request list and turns its agree and ignore taps into posted
 * click events. createView inflates the row, keeps its child views and attaches the two shared
 * listeners; showData fills in the user details and either the action buttons or a status text.
 * Each bind stores the item as a tag on both buttons, so a reused row acts on the item it
 * currently shows.
 */
package com.obvovik.lanling.feature.family.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.event.family.action.FamilyApplyJoinClickEvent
import com.obvovik.lanling.feature.family.model.FamilyApplyJoinItem
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.bellenor.coudui.R

import app.image.AvatarBinder
import app.util.getDrawableById
import app.util.getViewTag
import app.util.setOnViewClickListener
import app.util.setViewTag

import app.list.BaseItemViewHolder

class FamilyApplyJoinViewHolder : BaseItemViewHolder<FamilyApplyJoinItem>() {

    lateinit var avatarView: UserAvatarDraweeView
    lateinit var nameView: UserNameTextView
    lateinit var sexAndAgeView: TextView
    lateinit var verifyIconView: ImageView
    lateinit var ignoreButton: TextView
    lateinit var agreeButton: TextView
    lateinit var statusView: TextView

    /**
     * Runs once per row view, so the listeners are attached here; they hold no item and read it
     * from the tag at click time.
     */
    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.family_apply_join_list_item, parent, false)
        avatarView = view.findViewById(R.id.avatar)
        nameView = view.findViewById(R.id.name)
        sexAndAgeView = view.findViewById(R.id.sex_and_age)
        verifyIconView = view.findViewById(R.id.verify_icon)
        ignoreButton = view.findViewById(R.id.ignore_button)
        agreeButton = view.findViewById(R.id.agree)
        statusView = view.findViewById(R.id.status)
        agreeButton.setOnViewClickListener(onAgreeButtonClickListener)
        ignoreButton.setOnViewClickListener(onIgnoreButtonClickListener)

        return view
    }

    override fun showData(position: Int, itemData: FamilyApplyJoinItem) {
        AvatarBinder.bindWithDefaults(mCurrentView.findViewById<UserAvatarDraweeView>(LanlingR.id.avatar), itemData.user, 56)
        mCurrentView.findViewById<UserNameTextView>(LanlingR.id.name).setUser(itemData.user)
        // The text shows only the age number; the sex is shown by the drawable and background
        // chosen below.
        mCurrentView.findViewById<TextView>(LanlingR.id.sex_and_age).text = itemData.user.age.toString()
        // Any user whose isMale is false gets the female icon and background.
        mCurrentView.findViewById<TextView>(LanlingR.id.sex_and_age).setCompoundDrawablesRelativeWithIntrinsicBounds(if (itemData.user.isMale) R.drawable.user_sex_male_icon else R.drawable.user_sex_female_icon, 0, 0, 0)
        mCurrentView.findViewById<TextView>(LanlingR.id.sex_and_age).background = getDrawableById(if (itemData.user.isMale) R.drawable.user_sex_male_background_shape else R.drawable.user_sex_female_background_shape)

        // The badge shows only when verify is exactly "success"; any other value, null included,
        // hides it.
        mCurrentView.findViewById<ImageView>(LanlingR.id.verify_icon).visibility = if (itemData.verify == "success") View.VISIBLE else View.GONE

        // Only a request with status "examining" gets both buttons; every other status hides them
        // and shows statusStr instead.
        if (itemData.status == "examining") {
            ignoreButton.visibility = View.VISIBLE
            agreeButton.visibility = View.VISIBLE
            statusView.visibility = View.GONE
        } else {
            statusView.visibility = View.VISIBLE
            statusView.text = itemData.statusStr
            ignoreButton.visibility = View.GONE
            agreeButton.visibility = View.GONE
        }

        // The shared click actions read the bound item back from the button's tag
        ignoreButton.setViewTag(itemData)
        agreeButton.setViewTag(itemData)
    }

    /**
     * A tap on a view with no item tag posts nothing; otherwise it posts a click event with action
     * "agree".
     */
    val onAgreeButtonClickListener: (View) -> Unit = { v: View ->
        (v.getViewTag() as FamilyApplyJoinItem?)?.let { FamilyApplyJoinClickEvent("agree", it).post() }
    }

    /**
     * Same as agree except for the "ignore" action string, which is what tells the two taps apart.
     */
    val onIgnoreButtonClickListener: (View) -> Unit = { v: View ->
        (v.getViewTag() as FamilyApplyJoinItem?)?.let { FamilyApplyJoinClickEvent("ignore", it).post() }
    }
}
