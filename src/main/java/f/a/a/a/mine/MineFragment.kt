/*
 * Hosts the mine screen in a full-size status layout and creates its content and controller on the
 * first resume that has an activity. Every resume then asks the controller to load remote data.
 */
package f.a.a.a.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obvovik.lanling.feature.view.StatusLayout
import com.bellenor.coudui.R
import app.base.sheet.BaseFragment
import app.core.ToastHelper
import app.mine.controller.MainMineViewController
import app.support.common.util.AppContext

class MineFragment : BaseFragment() {
    private lateinit var mRootView: StatusLayout
    private var contentView: View? = null
    private var presenter: MainMineViewController? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mRootView = StatusLayout(AppContext.getContext())
        mRootView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return mRootView
    }

    override fun onResume() {
        super.onResume()
        // Without an activity only a toast is shown, but a controller from an earlier resume still
        // reloads below.
        if (activity == null) {
            ToastHelper.getInstance().showToast(R.string.main_root_fragment_error)
        } else {
            // The null checks make content and controller creation happen once per fragment
            // instance across repeated resumes.
            if (contentView == null) {
                contentView = mRootView.showContent(LayoutInflater.from(activity), R.layout.main_mine_fragment)
            }
            if (presenter == null) {
                presenter = MainMineViewController(this)
            }
        }
        presenter?.loadRemoteData()
    }
}
