/*
 * Handles three main-thread events for the family member list. A member click either posts a chat
 * @-mention and closes the list or opens that member's profile, depending on the activity's
 * actionType. A successful appoint result drops the activity out of managing mode as a plain
 * member and rebuilds its options menu. A remaining-@ count refreshes the counter label and sets
 * the at-all row's visibility and tag.
 */
package app.family.handler

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.chat.ChatUserAtEvent
import com.obvovik.lanling.event.family.FamilyAppointEvent
import com.obvovik.lanling.event.family.FamilyAtUserNumberEvent
import com.obvovik.lanling.event.family.FamilyMemberClickEvent
import com.obvovik.lanling.event.family.FamilyMemberManageClickEvent
import com.obvovik.lanling.feature.family.activity.FamilyMemberListActivity
import com.obvovik.lanling.feature.family.data.FamilyData
import com.obvovik.lanling.feature.family.fragment.setting.FamilyRole
import com.obvovik.lanling.router.Router
import org.greenrobot.eventbus.Subscribe
import app.util.ViewUtils
import android.widget.LinearLayout
import android.widget.TextView
import org.greenrobot.eventbus.ThreadMode

class FamilyMemberListEventHandler(private val activity: FamilyMemberListActivity):
    SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyMemberClickEvent){
        // 0: pick a member to @ in chat, 1: open the member's profile
        when (activity.actionType) {
            0 -> {
                ChatUserAtEvent(event.user, false).post()
                activity.finish()
            }
            1 -> {
                Router.getInstance().openUserProfile(activity, event.user)
            }
            else -> { }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyAppointEvent) {
        // Acts only when the tag matches FamilyData.lock and the result is true. A failed or
        // foreign appoint event leaves the managing state and role unchanged.
        if (event.isFromThisRequestTag(FamilyData.lock) && event.result) {
            activity.isManaging = false
            activity.role = FamilyRole.MEMBER
            activity.invalidateOptionsMenu()
            // Posts manage mode as off to any FamilyMemberManageClickEvent subscribers once the
            // local state and menu are reset.
            FamilyMemberManageClickEvent(false).post()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyAtUserNumberEvent) {
        val tvAtNumber: TextView = activity.findViewById(R.id.tvAtNumber)
        // For example, a remainNum of 3 shows "今日剩余 3 次", meaning three uses left today.
        tvAtNumber.text = StringBuilder().append("今日剩余 ").append(event.remainNum).append(" 次").toString()
        ViewUtils.setVisibilityByCount(activity.findViewById<LinearLayout>(R.id.llAtAllUser), event.remainNum)
        // the at-all row's click reads the count from its tag
        ViewUtils.setTag(activity.findViewById<LinearLayout>(R.id.llAtAllUser), event.remainNum)
    }
}
