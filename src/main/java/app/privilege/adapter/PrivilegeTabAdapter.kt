/*
 * Supplies ViewPager2 pages, one PrivilegeExplainFragment per PrivilegeBean. The pages are hosted
 * in the given fragment's child fragment manager and follow its lifecycle. The page count is read
 * from dataList's current size.
 */
package app.privilege.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.privilege.explain.PrivilegeExplainFragment
import com.obvovik.lanling.event.myprivilege.data.bean.PrivilegeBean

class PrivilegeTabAdapter(fragment: Fragment, dataList: MutableList<PrivilegeBean>) : FragmentStateAdapter(fragment.childFragmentManager, fragment.lifecycle) {

    val dataList = dataList

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun createFragment(position: Int): Fragment {
        val privilege = dataList[position]
        return PrivilegeExplainFragment(privilege)
    }
}
