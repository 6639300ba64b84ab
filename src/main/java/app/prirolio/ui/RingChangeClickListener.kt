/*
 * Handles a tap on the ring button of MyRingDressFragment by finding the selected ring through the
 * list's adapter. If that item already has a ring, a confirmation dialog offers to replace it
 * through RingChangeConfirmCallback. Otherwise, the item's proposeUrl is opened as a deep link.
 */
package app.prirolio.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.deeplink.DeepLinkManager
import app.track.ClickTracker
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.prirolio.bean.MyRingDressBean
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog

class RingChangeClickListener(private val fragment: MyRingDressFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        ClickTracker.track(v)

        val ringList = fragment.requireView().findViewById<RecyclerView>(R.id.rv_dress_list)

        val adapter = ringList.adapter
        adapter?.let { ringAdapter ->
            if (ringAdapter is app.list.ListAdapter2<*>) {
                // Nothing happens unless the adapter is a ListAdapter2 whose item list is not
                // null.
                ringAdapter.items?.let { ringItemList ->
                    (ringItemList[0] as MyRingDressBean?)?.let { firstItem  ->
                        val selectedItem = ringItemList[firstItem.selectPosition] as MyRingDressBean
                        if(selectedItem.hasRing){
                            val ringId = selectedItem.ringId

                            // The callback gets this ringId so that confirming the dialog can send
                            // the replacement request.
                            LanLingNormalDialog.show(
                                fragment.parentFragmentManager, "是否替换当前戒指",
                                "替换戒指对方将获得积分和魅力值，同时原有戒指将保留，请在个人主页，点击官宣头像更换",
                                "再想想", "确认替换", RingChangeConfirmCallback(fragment, ringId)
                            )
                        } else{
                            // Opening the deep link needs the activity, so a detached fragment
                            // ignores the tap.
                            fragment.activity?.let { activity ->
                                DeepLinkManager.getInstance().openUrl(activity, selectedItem.proposeUrl)
                            }
                        }
                    }
                }
            }
        }
    }
}
