package app.privilege.explain

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import app.base.sheet.BaseFragment
import com.bellenor.coudui.R
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.lanling.event.myprivilege.data.bean.PrivilegeBean

/**
 * One page of the privilege pager: shows the privilege's icon, title and description.
 */
class PrivilegeExplainFragment() : BaseFragment() {

    // The privilege goes in the arguments, so a page the system recreates reads it again.
    constructor(privilege: PrivilegeBean) : this() {
        arguments = bundleOf("privilege" to privilege)
    }

    private val privilege by lazy { requireArguments().getSerializable("privilege") as PrivilegeBean }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.privilege_explain_fragment, container, false)
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        view.findViewById<SimpleDraweeView>(R.id.privilege_icon).setImageURI(privilege.icon)
        view.findViewById<TextView>(R.id.privilege_title).text = privilege.title
        view.findViewById<TextView>(R.id.privilege_desc).text = privilege.desc
    }
}
