/*
 * Shows a user's age as a small pill whose text color, leading icon and background drawable each
 * come from a male or female pair. The constructor reads all six values from XML attributes,
 * falling back to library defaults, then fixes text size, padding and centering. In the layout
 * editor it binds a sample user so the preview has content. bindUser picks the pair that matches
 * user.isMale and can be called again when the view is reused.
 */
package com.obvovik.lanling.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.obvovik.base.model.User
import com.obvovik.lanling.R.styleable
import com.bellenor.coudui.R
import app.util.ViewUtils
import `in`.srain.cube.request.JsonData

class UserSexAgeTextView : AppCompatTextView {
    /**
     * These initial values are always replaced, because the one-argument constructor delegates to
     * the two-argument one, which reads the attributes.
     */
    private var maleTextColor = Color.RED
    private var femaleTextColor = Color.BLUE

    private var maleBkgRes = R.drawable.user_sex_male_background_shape
    private var femaleBkgRes = R.drawable.user_sex_female_background_shape

    private var maleIconRes = R.drawable.user_sex_male_icon
    private var femaleIconRes = R.drawable.user_sex_female_icon

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val ta = context.obtainStyledAttributes(attrs, styleable.UserSexAgeTextView)
        maleTextColor = ta.getColor(styleable.UserSexAgeTextView_maleTextColor, ViewUtils.getColor(R.color.user_sex_male))
        femaleTextColor = ta.getColor(styleable.UserSexAgeTextView_femaleTextColor, ViewUtils.getColor(R.color.user_sex_female))

        maleBkgRes = ta.getResourceId(styleable.UserSexAgeTextView_maleBackground, R.drawable.user_sex_male_background_shape)
        femaleBkgRes = ta.getResourceId(styleable.UserSexAgeTextView_femaleBackground, R.drawable.user_sex_female_background_shape)

        maleIconRes = ta.getResourceId(styleable.UserSexAgeTextView_maleIcon, R.drawable.user_sex_male_icon)
        femaleIconRes = ta.getResourceId(styleable.UserSexAgeTextView_femaleIcon, R.drawable.user_sex_female_icon)
        // Recycling must come after every read, since the TypedArray cannot be used once recycled.
        ta.recycle()

        textSize = 12f
        setPadding(ViewUtils.dpToPx(2).toInt(), 0, ViewUtils.dpToPx(4).toInt(), 0)
        gravity = Gravity.CENTER
        compoundDrawablePadding = ViewUtils.dpToPx(2).toInt()

        // True only when rendered by the layout editor, so the sample user never appears at
        // runtime.
        if (isInEditMode()) {
            //仅仅预览模式显示
            val userJson = JsonData.newMap()
            userJson.put("id", "13331")
            userJson.put("sex", "WOMAN")
            userJson.put("age", "32")

            val user = User.fromJson(userJson)
            bindUser(user)
        }
    }

    fun bindUser(user: User, age: String = "") {
        setTextColor(if (user.isMale) maleTextColor else femaleTextColor)
        // The relative variant puts the icon on the start side, which is the right side in RTL
        // layouts; 0 means no drawable for top, end and bottom.
        setCompoundDrawablesRelativeWithIntrinsicBounds(if (user.isMale) maleIconRes else femaleIconRes, 0, 0, 0)
        // The age argument is only a fallback: with user.age "32" the view shows "32" whatever is
        // passed, and with an empty user.age and the default argument the text is blank.
        text = if (user.age.isNullOrEmpty()) age else user.age
        setBackgroundResource(if (user.isMale) maleBkgRes else femaleBkgRes)
    }
}
