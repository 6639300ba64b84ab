package app.privilege.explain

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.base.sheet.BaseFragment
import com.bellenor.coudui.R
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.lanling.event.myprivilege.data.bean.PrivilegeBean

/**
 * One page of the privilege pager: shows the privilege's icon, title and description.
 */
class PrivilegeExplainFragment(private val privilege: PrivilegeBean) : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.privilege_explain_fragment, container, false)
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        view.findViewById<SimpleDraweeView>(R.id.privilege_icon).setImageURI(privilege.icon)
        view.findViewById<TextView>(R.id.privilege_title).text = privilege.title
        view.findViewById<TextView>(R.id.privilege_desc).text = privilege.desc
    }
}
