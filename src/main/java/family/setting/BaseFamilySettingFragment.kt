/*
 * Shows a family's settings screen trimmed to the viewer's role, which each subclass fixes through
 * getRole. On view creation it reads the setting and the join-request count from the arguments,
 * fills the badge and switches, hides the rows the role may not use, and then binds
 * FamilySettingEventHandler and the listeners. Later FamilySettingEvent answers reach the switches
 * through updateSwitches, the same method that sets their first state.
 */
package family.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import app.async.AsyncExecutor
import app.util.ViewUtils
import lib.base.core.callback.ConditionSupplier
import lib.base.core.callback.ResultConsumer
import app.base.sheet.BaseFragment
import app.conversation.db.ConversationByIdQuery
import app.db.entity.ConversationEntity
import app.permission.dialog.CollectionUtils
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.family.fragment.setting.ApprovalLayoutListener
import com.obvovik.lanling.feature.family.fragment.setting.FamilyRole
import com.obvovik.lanling.feature.family.fragment.setting.LeaveLayoutListener
import com.obvovik.lanling.feature.family.fragment.setting.MuteMemberListListener
import com.obvovik.lanling.feature.family.model.FamilySetting
import com.obvovik.lanling.widget.textview.RemindDot
import unnamed.FamilySwitchListener

abstract class BaseFamilySettingFragment : BaseFragment() {
    val lock: Any = Any()

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        // Null when there are no arguments, the key is absent or the value is not a FamilySetting.
        // count is null only when there are no arguments, since getInt gives 0 for a missing key.
        // Either null skips the badge, the switches and the role hiding.
        val setting = arguments?.getSerializable("key_family_setting") as? FamilySetting
        val args = arguments
        val count = args?.getInt("key_join_family_tip_count")
        if (setting != null && count != null) {
            val countTV = requireView().findViewById<RemindDot>(R.id.family_request_count)
            if (count > 0) {
                countTV?.visibility = View.VISIBLE
                // A count of 5 shows "5", 150 shows "99+", and zero or less hides the badge.
                countTV?.text = if (count > 99) "99+" else "$count"
            } else {
                countTV?.visibility = View.GONE
            }
            // Runs before the checked-change listeners are attached below, so the guest-mode and
            // auto-approval states set here do not reach FamilySwitchListener.
            updateSwitches(setting)

            val guestNeed = CollectionUtils.listOf<View>(
                    requireView().findViewById(R.id.auto_approval_layout),
                    requireView().findViewById(R.id.approval_layout),
                    requireView().findViewById(R.id.mute_member_list_layout),
                    requireView().findViewById(R.id.guest_mode_layout)
            )

            // auto_approval_layout is in both lists, so every role except the owner loses it.
            val memberNeed = CollectionUtils.listOf<View>(
                    requireView().findViewById(R.id.auto_approval_layout),
                    requireView().findViewById(R.id.no_disturb_layout),
                    requireView().findViewById(R.id.leave_layout),
                    requireView().findViewById(R.id.setting_title_layout)
            )

            // Hide the settings the current role may not use
            val role = getRole()
            // Example: a co-owner loses only the auto-approval row, a member loses the four
            // guestNeed rows, and any other role loses both lists.
            when {
               role.isOwner() -> {}
               role.isCoOwner() -> requireView().findViewById<View>(R.id.auto_approval_layout).visibility = View.GONE
               role.isMember() -> for (v in guestNeed) {  v.visibility = View.GONE }
               else -> {
                   for (v in guestNeed) { v.visibility = View.GONE }
                   for (v in memberNeed) {  v.visibility = View.GONE }
               }
            }
        }


        // Binds the handler to this fragment so the answers to the switches' requests
        // (FamilySettingEvent) refresh the switches.
        AppEventBus.bindContainerAndHandler(this, FamilySettingEventHandler(this))
        requireView().findViewById<View>(R.id.approval_layout)?.let {
            ViewUtils.setOnClick(it, ApprovalLayoutListener(this))
        }
        requireView().findViewById<View>(R.id.mute_member_list_layout)?.let {
            ViewUtils.setOnClick(it, MuteMemberListListener(this))
        }
        requireView().findViewById<View>(R.id.leave_layout)?.let {
            ViewUtils.setOnClick(it, LeaveLayoutListener(this))
        }
        requireView().findViewById<SwitchCompat>(R.id.family_no_disturb_switch)?.apply {
            // The three switches share FamilySwitchListener and differ only in the first argument,
            // 0, 1 or 2. These bindings run even when the arguments are missing.
            setOnCheckedChangeListener(FamilySwitchListener(0, this@BaseFamilySettingFragment))
        }
        requireView().findViewById<SwitchCompat>(R.id.guest_mode_switch)?.apply {
            setOnCheckedChangeListener(FamilySwitchListener(1, this@BaseFamilySettingFragment))
        }
        requireView().findViewById<SwitchCompat>(R.id.family_auto_approval_switch)?.apply {
            setOnCheckedChangeListener(FamilySwitchListener(2, this@BaseFamilySettingFragment))
        }
    }

    /**
     * Sets guest mode and auto-approval at once from setting, then loads the mute state from the
     * stored conversation through AsyncExecutor. FamilySettingEventHandler calls it again for each
     * FamilySettingEvent.
     */
    fun updateSwitches(setting: FamilySetting) {
        val noDisturbSwitch = requireView().findViewById<SwitchCompat>(R.id.guest_mode_switch)
        noDisturbSwitch?.isChecked = setting.guestAccessible

        val autoApprovalSwitch = requireView().findViewById<SwitchCompat>(R.id.family_auto_approval_switch)
        autoApprovalSwitch.isChecked = setting.autoProcessApply

        // Without a chat_id argument the mute switch is left as it is. The callback looks the
        // switch up through view?, so an answer that arrives after the view is gone changes
        // nothing.
        arguments?.getString("chat_id")?.let {
            AsyncExecutor.queryForAccept(ConversationSupplier(it), ResultConsumer<ConversationEntity> { conversationEntity ->
                val muteSwitch = view?.findViewById<SwitchCompat>(R.id.family_no_disturb_switch)
                muteSwitch?.isChecked = conversationEntity.isMuted
            })
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(com.bellenor.coudui.R.layout.family_setting_base_fragment, container, false)
    }

    // Loads the conversation, falling back to an empty entity
    class ConversationSupplier(private val chatId: String) : ConditionSupplier<Any?> {

        /**
         * Never returns null, so the consumer in updateSwitches reads isMuted without a check.
         */
        override fun get(): Any {
            return ViewUtils.executeQuery(ConversationByIdQuery(chatId)) ?: ConversationEntity()
        }
    }

    /**
     * Decides which rows onViewCreatedSafelyAfterAppFinishInit hides.
     */
    abstract fun getRole(): FamilyRole
}
