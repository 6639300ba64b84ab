/*
 * Keeps one family member list in step with EventBus events on the main thread. It works on two
 * lists: the visible dataList inside listData, and originDataList, an unfiltered copy in a Ref
 * that OriginNetFamilyMemberListEvent fills. Searches rebuild the visible list from that copy and
 * do nothing before it exists.
 */
package app.family.chat.listener

import android.app.ProgressDialog
import android.widget.TextView
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.family.FamilyAppointEvent
import com.obvovik.lanling.event.family.FamilyKickOutEvent
import com.obvovik.lanling.event.family.FamilyMemberListEvent
import com.obvovik.lanling.event.family.FamilyMemberManageClickEvent
import com.obvovik.lanling.event.family.OriginNetFamilyMemberListEvent
import com.obvovik.lanling.event.family.SearchKeyWordEvent
import com.obvovik.lanling.feature.family.controller.FamilyMemberListController
import com.obvovik.lanling.feature.family.data.FamilyData
import com.obvovik.lanling.feature.family.data.FamilyMemberListData
import com.obvovik.lanling.feature.family.fragment.setting.FamilyRole
import com.obvovik.lanling.feature.family.model.FamilyMemberListType
import com.bellenor.coudui.R
import app.family.model.MemberInfo
import app.ui.common.UserData
import app.list.ListAdapter2
import app.list.ListData
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FamilyMemberEventHandler(
    val listData: ListData<MemberInfo, out Any>,
    val controller: FamilyMemberListController,
    val progressDialog: ProgressDialog,
    val emptyHintView: TextView,
    val listType: String?,
    val adapter: ListAdapter2<MemberInfo>,
    val originDataList: Ref.ObjectRef<ArrayList<MemberInfo>?>
) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyMemberListEvent) {
        // Pages for other request tags are skipped. Otherwise the controller takes the page before
        // the loading indicator and the dialog are closed.
        if (!event.isFromThisRequestTag(listData.requestTag)) {
            return
        }
        controller.onListEvent(event)
        controller.hideLoading()
        progressDialog.dismiss()
        // isSearch is compared with true, so null counts as no search. Otherwise listType picks
        // the hint, and an unknown or null listType keeps the old one.
        if (event.isSearch == true) {
            emptyHintView.setText(R.string.family_member_search_list_empty)
        } else when (listType) {
            FamilyMemberListType.TYPE_ALL.type -> {
                emptyHintView.setText(R.string.family_member_all_list_empty)
            }
            FamilyMemberListType.TYPE_BOY.type -> {
                emptyHintView.setText(R.string.family_member_boy_list_empty)
            }
            FamilyMemberListType.TYPE_GIRL.type -> {
                emptyHintView.setText(R.string.family_member_girl_list_empty)
            }
            FamilyMemberListType.TYPE_GUEST.type -> {
                emptyHintView.setText(R.string.family_member_guest_list_empty)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyMemberManageClickEvent) {
        // Every item in the visible page list takes the event's checked state, and then the whole
        // adapter is redrawn.
        val iterator = listData.listPageInfo.dataList.iterator()
        while (iterator.hasNext()) {
            iterator.next().selected = event.checked
        }
        adapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyKickOutEvent) {
        if (!event.result) {
            return
        }
        if ((listData as? FamilyMemberListData)?.familyId != event.familyId) {
            return
        }
        val iterator = (listData as FamilyMemberListData).listPageInfo.dataList.iterator()
        // i runs one ahead of the current item's index
        var i = 0;
        // Only the first matching member is removed, and the loop stops at once because the list
        // has just been changed under its live iterator.
        while (iterator.hasNext()) {
            i++;
            val item = iterator.next()
            // For example, a match on the third item leaves i at 3, so --i removes index 2.
            if (item.user.uid == event.uid) {
                (listData as FamilyMemberListData).listPageInfo.dataList.removeAt(--i)
                // The member is removed from the unfiltered copy by uid, since a search may have
                // filtered the visible list.
                originDataList.element?.removeAll { it.user.uid == event.uid };
                adapter.notifyDataSetChanged()
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyAppointEvent) {
        if (!event.result) {
            return
        }

        if ((listData as? FamilyMemberListData)?.familyId != event.familyId) {
            return
        }
        // Unlike kick-out, this loop does not stop at a match: every item with the event's uid
        // takes the new role and is redrawn at i - 1.
        val iterator = (listData as FamilyMemberListData).listPageInfo.dataList.iterator()
        var i = 0;
        while (iterator.hasNext()) {
            i++;
            val item = iterator.next()
            if (item.user.uid == event.uid) {
                item.role = event.role
                adapter.updateItem(i - 1, item)
            }

            // With FamilyData.lock as the request tag, the current user's row is also set to
            // MEMBER. Because this check runs after the uid check, MEMBER wins if the current user
            // is the appointee.
            if (event.isFromThisRequestTag(FamilyData.lock) && item.user.uid == UserData.getInstance().userId) {
                item.role = FamilyRole.MEMBER.roleName
                adapter.updateItem(i - 1, item);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OriginNetFamilyMemberListEvent) {
        // A copy for another request tag is ignored, and a matching one replaces the earlier copy.
        if (event.requestTag == listData.requestTag) {
            originDataList.element = event.originFamilyDataList
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SearchKeyWordEvent) {
        // An empty keyword clears the paging state and rows and puts the unfiltered copy back. It
        // then posts FamilyMemberListEvent with this tag so that the first handler redraws the
        // list.
        if (event.keyword == "") {
            listData.listPageInfo.clear()
            listData.listPageInfo.dataList.clear()
            originDataList.element?.let {
                listData.listPageInfo.dataList.addAll(it)
            }
            FamilyMemberListEvent(listData.requestTag).post()
        } else {
            // Any other keyword filters the unfiltered copy into listData using the controller's
            // fuzzy search rule.
            originDataList.element?.let {
                FamilyMemberListController.FamilyMemberFilter(
                    FamilyMemberListController.fuzzySearchRule.value,
                    listData,
                    it
                ).filter(event.keyword);
            }

        }
    }
}
