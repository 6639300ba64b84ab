package com.obvovik.lanling.feature.profile.fragment

import android.view.View
import app.profile.avatar.AvatarDemoBottomSheetDialog
import com.obvovik.lanling.media.selector.MediaSelector

/** 点击后打开媒体选择器，并关闭弹窗。 */
class AvatarSelectClickListener(
    private val owner: AvatarDemoBottomSheetDialog
) : (View) -> Unit {
    /**
     * The dialog closes right after the selector is called, without waiting for a result; cropping
     * is on and the result comes back with fromType 2 (avatar).
     */
    override fun invoke(v: View) {
        MediaSelector.instance.configureCrop(true, 2)
        owner.dismiss()
    }
}
