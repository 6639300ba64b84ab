/*
 * Shows a sheet built from user_profile_avatar_guide_fragment, whose single button passes this
 * fragment to AvatarSelectClickListener. The style is set in onCreate, ahead of view creation. The
 * companion show method is the entry point and keeps one tagged instance per fragment manager.
 */
package app.profile.avatar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.base.sheet.BaseFragment
import com.bellenor.coudui.R
import kotlinx.android.synthetic.main.user_profile_avatar_guide_fragment.*
import app.util.ViewUtils
import com.obvovik.lanling.feature.profile.fragment.AvatarSelectClickListener

class AvatarDemoBottomSheetDialog : BaseFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(1, R.style.AvatarDemoBottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.user_profile_avatar_guide_fragment, container, false)
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        // The single-click wrapper keeps rapid repeated taps from opening the picker more than once.
        ViewUtils.singleClick(button, View.OnClickListener(AvatarSelectClickListener(this)))
    }

    companion object {
        /**
         * The class's simple name is used both to look up an existing instance and to show a new
         * one, so later lookups find it.
         */
        private val tag = AvatarDemoBottomSheetDialog::class.java.simpleName
        fun show(fragmentManager: FragmentManager) {
            // Reuses a fragment already registered under the tag and creates one only when none is
            // found or it is not a BaseFragment. Either way show is called with the same tag.
            var dialog = fragmentManager.findFragmentByTag(tag) as? BaseFragment
            if (dialog == null) {
                dialog = AvatarDemoBottomSheetDialog()
            }
            dialog.show(fragmentManager, tag)
        }
    }
}
