/*
 * Builds the main family screen: a four-tab pager of FamilyListFragment pages with an indicator, a
 * card for the user's own family, an activity banner, a create button and a family chest. Once the
 * view exists, it pads the view for the status bar, builds the tabs, wires the click handlers and
 * binds a FamilyEventHandler through AppEventBus. Every resume enqueues the my-family request,
 * tagged with requestTag and typed MainFamilyEvent. Only the first resume also requests the
 * recommend dialog. bindMyFamily turns a MainFamilyEvent into the banner, card and chest. The
 * progress, create-full dialog and requestFamilyAction methods are public entry points that act on
 * this fragment's views and lifecycle.
 */
package app.family.dialog

import android.app.ProgressDialog
import android.content.res.Resources
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import app.activity.banner.BannerController
import app.base.sheet.BaseFragment
import app.base.ui.TabPagerAdapter
import f.a.a.a.b.familychest.FamilyChest
import app.font.ApiUrls
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import app.permission.dialog.CollectionUtils
import app.tab.adapter.PrimaryTabScaleAdapter
import app.util.KvStore
import app.core.im.client.ChatroomApi
import shared.core.im.message.RoamMessageManager
import shared.core.im.model.roam.RoamMessageResult
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.base.remoteconfig.RemoteConfigClient
import com.obvovik.lanling.event.family.MainFamilyEvent
import com.obvovik.lanling.event.family.MainFamilyRecommendDialogEvent
import com.obvovik.lanling.feature.family.data.FamilyData
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.bellenor.coudui.R
import app.util.clickWithTrigger
import common.ext.formatString
import common.ext.httpNone
import common.ext.jsonToList
import common.ext.registerRx
import app.util.setViewData
import app.util.ViewUtils
import com.obvovik.lanling.feature.family.CreatePermissionClickListener
import com.obvovik.lanling.feature.family.model.Family
import com.obvovik.lanling.router.Router
import net.lucode.hackware.magicindicator.ViewPagerHelper as MagicIndicatorHelper
import `in`.srain.cube.request.JsonData
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.main_family_fragment.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class MainFamilyFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.main_family_fragment, container, false)
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        // Keep the content below the notch / status bar
        val notchDefaultHeight = Resources.getSystem().run {
            val identifier = getIdentifier("status_bar_height", "dimen", "android")
            // getIdentifier returns 0 when no such dimen exists, so the fallback height is then 0.
            if (identifier > 0) {
                getDimensionPixelSize(identifier)
            } else {
                0
            }
        }
        // A height stored under key_notch_height wins over the system value and is added to the
        // existing top padding, e.g. padding 8 px plus height 24 px gives 32 px.
        KvStore.MmkvFactory.getDefaultKv().getInt("key_notch_height", notchDefaultHeight).also { notchHeight ->
            this.view?.setPaddingRelative(0, (this.view?.paddingTop ?: 0) + notchHeight, 0, 0)
        }
        // These four titles match the four pages added below by position, so both lists must
        // change together.
        val titleList = CollectionUtils.listOf(
            getString(R.string.main_family_tab_all),
            getString(R.string.main_family_tab_day),
            getString(R.string.main_family_tab_week),
            getString(R.string.main_family_tab_footprint)
        )
        val fragmentList = ArrayList<BaseFragment>()
        fragmentList.add(FamilyListFragment.newInstance("all"))
        fragmentList.add(FamilyListFragment.newInstance("day"))
        fragmentList.add(FamilyListFragment.newInstance("week"))
        fragmentList.add(FamilyListFragment.newInstance("footprint"))
        val adapter = TabPagerAdapter(childFragmentManager, fragmentList, titleList)
        view_pager.adapter = adapter
        // A limit equal to the page count (4) keeps every page created while tabs are switched, so
        // no list is rebuilt on return.
        view_pager.offscreenPageLimit = fragmentList.size
        val pager = view_pager
        // The indicator is optional; when present, the navigator draws the titles and
        // MagicIndicatorHelper keeps it in step with pager scrolling.
        indicator?.let {
            val navigator = CommonNavigator(it.context)
            navigator.setAdjustMode(false)
            navigator.setAdapter(PrimaryTabScaleAdapter(titleList, pager))
            it.setNavigator(navigator)
            MagicIndicatorHelper.bind(it, pager)
        }
        // Opens on the first page, the "all" list.
        view_pager.currentItem = 0

        create_family?.clickWithTrigger {
            // The server decides whether the user may create a family; FamilyEventHandler opens the
            // create screen, shows the server's tip, or the verification dialog.
            CreatePermissionClickListener(this).invoke(it)
        }
        my_family_view.clickWithTrigger {
            // The click does nothing unless the card's tag is a Family.
            val myFamily = ViewUtils.getTag(it) as? Family ?: return@clickWithTrigger
            Router.getInstance().openFamily(myFamily.chatId, myFamily.id, "my-family")
        }
        // The handler is bound with this fragment as its container.
        AppEventBus.bindContainerAndHandler(
            this,
            FamilyEventHandler(this)
        )
    }

    override fun onResumeSafelyAfterAppFinishInit(isFirstTimeResume: Boolean) {
        super.onResumeSafelyAfterAppFinishInit(isFirstTimeResume)
        // The my-family card follows joins, creations and exits made on other screens.
        loadMyFamily(!isFirstTimeResume)
        // The recommend dialog is requested only once per fragment instance, on its first resume.
        if (isFirstTimeResume) {
            loadRecommendDialog()
        }
    }

    /**
     * Enqueues the my-family request under requestTag; its result class is MainFamilyEvent.
     */
    fun loadMyFamily(refresh: Boolean) {
        val request = JsonEventRequest(requestTag, MainFamilyEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.FAMILY_MAIN)
        request.enqueue()
    }

    fun loadRecommendDialog() {
        val request = JsonEventRequest(requestTag, MainFamilyRecommendDialogEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.FAMILY_MAIN_RECOMMEND_DIALOG)
        request.enqueue()
    }

    /**
     * Shared by both requests that this fragment enqueues.
     */
    val requestTag: Any = Any()
    /**
     * Built on the first bindMyFamily after a view is created, and released and cleared in
     * onDestroyView.
     */
    private var activityPanel: BannerController? = null
    /**
     * Created by the first showProgress call that passes the STARTED check, and reused afterwards.
     */
    private var progressDialog: ProgressDialog? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // The banner holds views from this view hierarchy, so it is released with the view; the
        // next bindMyFamily builds a new one for the new view.
        activityPanel?.release()
        activityPanel = null
        // Dismissing only a showing dialog avoids leaving a window attached to the destroyed view.
        progressDialog?.takeIf { it.isShowing }?.dismiss()
    }

    fun showProgress(msg: String) {
        // Shows only in STARTED or RESUMED; calls in any other state are dropped.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            if (progressDialog == null) {
                progressDialog = ProgressDialog(context).apply {
                    setMessage(msg)
                }
            }
            progressDialog?.show()
        }
    }

    fun hideProgress() {
        // The dialog is dismissed in any lifecycle state, so a dialog shown earlier is closed.
        progressDialog?.takeIf { it.isShowing }?.dismiss()
    }

    fun showCreateFullDialog() {
        // Shown on the child fragment manager, with FamilyVerifyAction holding this fragment.
        LanLingNormalDialog.show(
            childFragmentManager,
            R.string.action_tip,
            R.string.family_create_full_verify_dialog_message,
            R.string.action_cancel,
            R.string.family_create_full_verify_dialog_positive_button,
            FamilyVerifyAction(this)
        )
    }

    fun requestFamilyAction(
        condition: String, uid: Long, limitCost: Long
    ) {
        // subscribe takes next, error and complete callbacks, so FamilyOpenRunnable runs only on
        // completion and never after an error. No observeOn is applied, so the callbacks run on
        // whatever thread the emitter is called from.
        Observable.create<RoamMessageResult> { emitter ->
            RoamMessageManager.instance.fetchRoamMessages(condition, uid, limitCost, emitter)
        }
            .compose { httpNone(it) }
            .subscribeOn(Schedulers.io())
            .subscribe(
                ConversationHistoryConsumer(this, condition, limitCost),
                ErrorLogConsumer(this),
                FamilyOpenRunnable(
                    this,
                    condition
                )
            )
            .registerRx(this)
    }

    fun bindMyFamily(event: MainFamilyEvent) {
        // The activity list comes from the remote-config key features.activities.family and is
        // mapped with JsonDataMapper.
        val activityList = jsonToList(
            JsonData.create(
                RemoteConfigClient.getInstance().config.json.optString(
                    "features.activities.family",
                    ""
                )
            ), JsonDataMapper
        )
        // The first call for a view builds the banner on activities_view; later calls filter the
        // existing banner by permission with the fresh list. Either way it is refreshed below.
        val panel = activityPanel
        if (panel == null) {
            activityPanel = BannerController(
                layoutInflater.context, activities_view, activityList, "", null
            )
        } else {
            panel.filterByPermission(activityList)
        }
        activityPanel?.refresh()
        // A null or empty chatId hides both the card and the chest; any other value fills them.
        if (event.myFamily.chatId.isNullOrEmpty()) {
            my_family_layout?.visibility = View.GONE
            familyChest.visibility = View.GONE
        } else {
            my_family_layout?.visibility = View.VISIBLE
            AvatarBinder.bindAvatar(family_avatar, event.myFamily.myFamilyLoadParam)
            val familyDressUp = event.myFamily.familyDressUp
            // Without dress-up data the decoration view is left as it was.
            if (familyDressUp != null) {
                family_avatar_decoration.showDecoration(familyDressUp)
            }
            if (event.myFamily.medalIcon.isNullOrEmpty()) {
                ivMedalIcon.visibility = View.GONE
            } else {
                ivMedalIcon.visibility = View.VISIBLE
                // The medal is requested at 48 by 10, and the level icon below at 20 by 20.
                AvatarBinder.bindAvatar(
                    ivMedalIcon,
                    DraweeImageRequest.Builder().apply {
                        setSource(event.myFamily.medalIcon)
                        setWidth(48)
                        setHeight(10)
                    }.build()
                )
            }
            family_name?.text = event.myFamily.name
            AvatarBinder.bindAvatar(
                family_icon,
                DraweeImageRequest.Builder().apply {
                    setSource(event.myFamily.familyInfo.levelIcon)
                    setWidth(20)
                    setHeight(20)
                }.build()
            )
            family_owner?.text =
                formatString(R.string.owner_desc_prefix, event.myFamily.owner.name)
            my_family_view?.setViewData(event.myFamily)
            // The chest loads only in this branch, for the family's id, using the parent fragment
            // manager.
            FamilyChest.loadChestHome(
                familyChest,
                event.myFamily.id,
                parentFragmentManager
            )
        }
    }

}
