/*
 * Shows one family's member list: when the view is created it reads the family id and role from
 * the arguments, shows a spinner dialog and builds a FamilyMemberListData from them. It then wires
 * a two-type ListAdapter2 into the recycler view and passes it to a FamilyMemberListController. A
 * FamilyMemberEventHandler gets the same data object, controller, dialog and adapter, and is bound
 * to the context through AppEventBus before the controller starts. Subclasses supply the list
 * type, their event registration and the empty view.
 */
package com.obvovik.lanling.feature.family.fragment.manage

import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.base.sheet.BaseFragment
import app.family.viewholder.FamilyMemberViewHolder
import app.family.viewholder.MutedMemberItem
import app.family.model.MemberInfo
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.family.controller.FamilyMemberListController
import com.obvovik.lanling.feature.family.data.FamilyMemberListData
import com.obvovik.lanling.feature.family.fragment.setting.FamilyRole
import app.family.chat.listener.FamilyMemberEventHandler
import com.bellenor.coudui.R as CouduiR
import kotlin.jvm.internal.Ref

@Suppress("UNCHECKED_CAST")
abstract class BaseFamilyMemberListFragment : BaseFragment() {
    /**
     * Plain object handed to FamilyMemberListData as its lock; this class never synchronizes on it
     * itself.
     */
    private val lock: Any = Any()
    /**
     * Null when the fragment has no activity at first access, and since lazy caches its result, a
     * null dialog stays null for this fragment instance.
     */
    private val progressDialog: ProgressDialog? by lazy {
        activity?.let {
            ProgressDialog(it).apply {
                setMessage(it.getString(CouduiR.string.common_loading_please_wait))
                setProgressStyle(ProgressDialog.STYLE_SPINNER)
            }
        }
    }

    /**
     * Read twice per view creation, once for FamilyMemberListData and once for the event handler.
     */
    abstract fun getListType(): String

    /**
     * showEmptyView and registerEvents run before the argument checks, so subclasses are set up even when the
     * list never loads.
     */
    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        showEmptyView()
        registerEvents()

        // Returning here leaves the empty view shown and events registered, but creates no dialog
        // and loads nothing; the same holds when the role below is absent or not a FamilyRole.
        val familyId = arguments?.getString("family_id") ?: return
        val familyRole =
            arguments?.getSerializable("key_family_role") as? FamilyRole
                ?: return

        // Shown before any loading starts; the event handler receives this same instance, and
        // onDestroyView dismisses it.
        progressDialog?.show()
        val familyMemberListData =
            FamilyMemberListData(lock, familyId, familyRole, getListType())

        context?.let { context ->
            progressDialog?.let { progressDialog ->
                val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerview)
                val emptyLayout = requireView().findViewById<ConstraintLayout>(R.id.empty_layout)
                val emptyTip = requireView().findViewById<TextView>(R.id.empty_tip)
                val familyType = getListType()
                // Mutable holder passed only to the event handler, starting with no list.
                val ref = Ref.ObjectRef<ArrayList<MemberInfo>?>()
                ref.element = null
                val adapter = app.list.ListAdapter2<MemberInfo>()
                // register the list's view types
                adapter.registerViewHolder(0, null, FamilyMemberViewHolder::class.java, 9)
                adapter.registerViewHolder(1, null, MutedMemberItem::class.java, 9)
                recyclerView.adapter = adapter
                // The let block ends with this expression, and also returns the controller, so the
                // it on which start is called below is this controller, after the handler is
                // already bound.
                FamilyMemberListController(
                    context,
                    familyMemberListData,
                    adapter,
                    null,
                    recyclerView,
                    emptyLayout
                ).also {
                    // Registered with AppEventBus against this context, so it is bound before the
                    // controller's start call.
                    FamilyMemberEventHandler(
                        familyMemberListData,
                        it,
                        progressDialog,
                        emptyTip,
                        familyType,
                        adapter,
                        ref
                    ).also { AppEventBus.bindContainerAndHandler(context, it) }
                }
            }?.also {
                // start runs only when both context and dialog exist. The dialog needs an
                // activity, so a detached fragment loads nothing.
                it.start()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to the container; the fragment manager adds the returned
        // view.
        return inflater.inflate(CouduiR.layout.framily_manage_fragment, container, false)
    }

    override fun onDestroyView() {
        // Dismisses before super tears down the view; if the argument checks returned early, this
        // first access creates the dialog only to dismiss it.
        progressDialog?.dismiss()
        super.onDestroyView()
    }

    abstract fun registerEvents()

    abstract fun showEmptyView()
}
