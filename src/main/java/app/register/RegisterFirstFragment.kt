/*
 * Drives the first registration step, where the user supplies sex, nickname, birthday and avatar;
 * the next button unlocks only when all four are present. On view creation it wires the click
 * listeners and prefills the name and avatar from the launching intent according to login type.
 * For phone logins that are not type A it also preselects MAN with its default birthday and fires
 * random-profile requests. Each resume re-attaches the nickname watcher and asks for location
 * permission, and fetchLocation leads through LocationCallback to an address lookup. The
 * random-profile, address and profile-update requests all receive lock, and submitRegister posts
 * the collected fields with the stored address.
 */
package app.register

import com.obvovik.lanling.feature.permission.Task
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.TextView
import androidx.emoji.widget.EmojiEditText
import app.analytics.EventLogger
import app.base.sheet.BaseFragment
import app.base.ui.DatePickerDialogBuilder
import app.base.ui.SimpleTextWatcher
import app.analytics.Analytics
import app.context.CommonHelper
import app.core.ToastHelper
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import location.LocationHelper
import app.permission.dialog.CollectionUtils
import app.register.request.RandomProfileRequests
import app.register.request.RegisterDataCache
import app.user.profile.request.ProfileUpdateRequests
import app.util.ViewUtils
import cn.net.shoot.sharetracesdk.ShareTrace
import com.facebook.drawee.view.SimpleDraweeView
import com.ishumei.smantifraud.SmAntiFraud
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R
import com.obvovik.lanling.event.location.AddressEvent
import com.obvovik.lanling.feature.permission.Permission
import com.obvovik.lanling.feature.register.fragment.RegisterFirstAvatarClickListener as InitBindAvatarClick
import com.obvovik.lanling.feature.register.fragment.RegisterFirstLeaveClickListener as InitBindBackClick
import com.obvovik.lanling.feature.register.fragment.RegisterFirstBirthdayClickListener as InitBindBirthdayClick
import com.obvovik.lanling.feature.register.fragment.RegisterFirstWomanClickListener as InitBindFemaleClick
import com.obvovik.lanling.feature.register.fragment.RegisterFirstManClickListener as InitBindMaleClick
import com.obvovik.lanling.feature.register.fragment.RegisterFirstInviteClickListener as InitBindNextClick
import com.obvovik.lanling.feature.register.fragment.RegisterFirstRandomNameClickListener as InitBindRandomNameClick
import com.obvovik.lanling.feature.register.fragment.RegisterFirstLocationDeniedAction as LocationPermissionDenied
import com.obvovik.lanling.feature.register.fragment.RegisterFirstLocationGrantedAction as LocationPermissionGranted
import com.obvovik.lanling.feature.register.fragment.RegisterFirstLocationResultListener as LocationPermissionHeld
import io.reactivex.Single
import java.io.File
import java.util.Date

/**
 * 注册 Slide 1
 */
class RegisterFirstFragment : BaseFragment() {

    /**
     * Handed to the address, random-profile and profile-update requests so they share one owner
     * object; it holds no state itself.
     */
    val lock: Any = Any()

    // 监听 昵称 输入，判断下一步按钮可用性
    private val nameWatcher: InputChangeWatcher = InputChangeWatcher()

    // 登录方式
    private var loginType = ""

    //防止选性别toast重复弹出
    private var sexToastShown = false

    // 微信登录时是否请求随机昵称
    var wechatFlag = false

    // 头像地址是否已请求上传（上传成功后保存在 avatarUrl 中）
    var avatarUploaded = false
    var birthdaySet = false //防止重复设置生日

    /**
     * Created on view creation if still null; isTypeA() and registerData decide whether the
     * phone-login defaults (male, default birthday, random profile) apply.
     */
    private var loginInfo: RegisterDataCache? = null
    /**
     * Guards the enter-page analytics event so it is logged only the first time the fragment
     * becomes visible.
     */
    private var hasInitialized = false

    // 头像远程地址
    var avatarUrl = "https://cdn.example/prod/icon/head/headpic1.png"

    private val manDefaultBirthday = 473356800000L // 1985 年 1 月 1 日 00:00:00（UTC+8）
    private val womanDefaultBirthday = 883584000000L // 1998 年 01 月 01 日 00:00:00（UTC+8）

    var presenter: DatePickerDialogBuilder? = null

    /**
     * Listeners are attached first, then the intent extras set loginType, which the name, avatar
     * and phone-login branches below all read.
     */
    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<ImageButton?>(R.id.back)?.also {
            ViewUtils.setOnClick(it, InitBindBackClick(this))
        }
        requireView().findViewById<ImageButton>(R.id.back).apply {
            isFocusable = false
        }
        requireView().findViewById<SimpleDraweeView?>(R.id.avatar)?.also {
            ViewUtils.setOnClick(it, InitBindAvatarClick)
        }
        requireView().findViewById<RadioButton?>(R.id.sex_male)?.also {
            ViewUtils.setOnClick(it, InitBindMaleClick(this))
        }
        requireView().findViewById<RadioButton?>(R.id.sex_female)?.also {
            ViewUtils.setOnClick(it, InitBindFemaleClick(this))
        }
        requireView().findViewById<TextView?>(R.id.name_random_button)?.also {
            ViewUtils.setOnClick(it, InitBindRandomNameClick(this))
        }
        requireView().findViewById<TextView?>(R.id.birthday_edit_text)?.also {
            ViewUtils.setOnClick(it, InitBindBirthdayClick(this))
        }
        requireView().findViewById<Button?>(R.id.next)?.also {
            ViewUtils.setOnClick(it, InitBindNextClick(this))
        }

        AppEventBus.bindContainerAndHandler(this, RegisterProfileEventHandler(this))
        // 读取上一页面传入的昵称、头像和登录方式
        val key_name = activity?.intent?.getStringExtra("key_name") ?: ""
        val key_avatar = activity?.intent?.getStringExtra("key_avatar") ?: ""
        // A missing login type defaults to cellphone, so the phone-login branches run.
        loginType = activity?.intent?.getStringExtra("key_login_type") ?: "cellphone"
        // The name is written when one was passed, or for any non-phone login even if empty; e.g.
        // wechat with no key_name sets an empty name, while cellphone with no key_name leaves the
        // field alone.
        if (!TextUtils.isEmpty(key_name) || (loginType != "oneclick_cellphone" && loginType != "cellphone")) {

            requireView().findViewById<EmojiEditText>(R.id.name_edit_text).setText(key_name)
        }
        // Only non-phone logins with a passed avatar keep an avatar; every other case clears
        // avatarUrl, so updateNextButton keeps next disabled until avatarUrl is assigned again.
        if (!TextUtils.isEmpty(key_avatar) && loginType != "oneclick_cellphone" && loginType != "cellphone") {
            // 展示获取到的头像，并上传
            AvatarBinder.bindAvatar(activity?.findViewById<SimpleDraweeView>(R.id.avatar), DraweeImageRequest.Builder().apply {
                emptyOnError = true
                setSource(key_avatar)
                setWidth(96)
                setHeight(96)
                cornerRadius = ViewUtils.dp(8)
            }.build())
            // Fetches the passed avatar as a file, drops null or empty-path results, then uploads
            // through AvatarUploadMapper; the emitted value is ignored and errors are only
            // printed, so a failed fetch leaves the default avatarUrl in place.
            Single.create<File> { emitter -> CollectionUtils.fetchFile(key_avatar, emitter) }
                .compose<File> { ViewUtils.applySingleSchedulers(it) }
                .filter(NonEmptyFilePredicate)
                .map(AvatarUploadMapper(this))
                .subscribe(IgnoreResultConsumer, ErrorPrinter)
            // Set right after subscribing, not on upload success, so reportSexSelected no longer
            // asks for a random avatar for this login.
            avatarUploaded = true
        } else {
            avatarUrl = ""
        }

        // Kept if already present, so a recreated view reuses the same cache instance.
        loginInfo = loginInfo ?: RegisterDataCache()

        // Phone logins that are not type A get MAN by default. For registerData type_b, only the
        // sex report and the male default birthday are applied; no radio is marked selected, so
        // next stays disabled until the user picks a sex. Otherwise the male radio is checked and
        // setSex runs, which also reports the sex.
        if (loginType == "cellphone" || loginType == "oneclick_cellphone") {
            if (loginInfo == null || !loginInfo!!.isTypeA()) {
                if (loginInfo != null && "type_b" == loginInfo!!.registerData){
                    reportSexSelected("MAN")
                    val tvBirth = requireView().findViewById<TextView>(R.id.birthday_edit_text)
                    tvBirth.text = CollectionUtils.formatDate(Date(manDefaultBirthday))
                }else {
                    // isChecked alone does not count for updateNextButton, which reads isSelected;
                    // setSex sets that.
                    requireView().findViewById<RadioButton>(R.id.sex_male).isChecked = true
                    setSex("MAN")
                }
            }
        }

        // Asks ShareTrace for install parameters, delivered to an InviteCodeInstallListener
        // holding this fragment.
        ShareTrace.getInstallTrace(InviteCodeInstallListener(this))
    }

    /**
     * Accepts only exactly key=value with key inviteCode: inviteCode=AB12 fills AB12, while a=b=c
     * splits into three parts and is ignored, as are null and empty input.
     */
    fun fillInviteCode(code: String?) {
        if (!TextUtils.isEmpty(code)) {
            val final = code?.split("=")
            if (final != null && final.size == 2 && final[0] == "inviteCode") {
                val inviteCode = final[1]
                requireView().findViewById<EmojiEditText>(R.id.invite_code_edit_text).setText(inviteCode)
            }
        }

    }

    /**
     * Re-evaluates the next button after every nickname edit; attached in requestLocation and
     * detached in onStop.
     */
    inner class InputChangeWatcher : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            updateNextButton()
        }
    }

    /**
     * Next is enabled only when a sex radio is marked selected (isSelected, not isChecked), name
     * and birthday text are non-empty and avatarUrl is non-empty; with no view, nothing changes.
     */
    fun updateNextButton() {
        val isSexSelected = view?.findViewById<RadioButton?>(R.id.sex_male)?.isSelected == true ||
                view?.findViewById<RadioButton?>(R.id.sex_female)?.isSelected == true
        view?.findViewById<Button?>(R.id.next)?.isEnabled = isSexSelected &&
                        view?.findViewById<EmojiEditText?>(R.id.name_edit_text)?.text?.isNotEmpty() == true &&
                        view?.findViewById<TextView?>(R.id.birthday_edit_text)?.text?.isNotEmpty() == true &&
                        avatarUrl.isNotEmpty()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(com.bellenor.coudui.R.layout.register_first_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Each time the page shows it asks for the location (and re-adds the nickname watcher).
    override fun onResumeSafelyAfterAppFinishInit(isFirstTimeResume: Boolean) {
        super.onResumeSafelyAfterAppFinishInit(isFirstTimeResume)
        requestLocation(!isFirstTimeResume)
    }

    override fun onStop() {
        super.onStop()
        // Detaches the watcher that requestLocation attaches on each resume, keeping attaches and
        // detaches paired across stop and resume cycles.
        view?.findViewById<EmojiEditText?>(R.id.name_edit_text)?.removeTextChangedListener(nameWatcher)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Runs once per fragment instance: the first visible hint logs the enter event with the
        // raw login type (empty rather than cellphone when missing) and the anti-fraud device id,
        // then flushes.
        if (isVisibleToUser && !hasInitialized) {
            hasInitialized = true

            val type = activity?.intent?.getStringExtra("key_login_type") ?: ""
            val bundle = CommonHelper.bundleOf("loginType", type)

            bundle.putString("deviceId",  SmAntiFraud.getDeviceId())

            // Logged only when a tracker exists; a tracker that is not an EventLogger makes the
            // cast throw.
            Analytics.getInstance().tracker?.let {
                (it as EventLogger).logEvent("enter_register_basic_page", bundle)
            }
            Analytics.getInstance().flush()

        }
    }

    /**
     * Attaches the nickname watcher, then starts a location-permission task whose granted, denied
     * and do-not-ask-again outcomes go to listeners holding this fragment; without an activity
     * only the watcher is attached.
     */
    fun requestLocation(flag: Boolean) {
        view?.findViewById<EmojiEditText?>(R.id.name_edit_text)?.addTextChangedListener(nameWatcher)

        // 请求定位权限
        val permissionActivity = activity
        if (permissionActivity != null) {
            val perm = Permission.defaultLocation
            Task(
                permissionActivity, perm
            ).apply {
                addPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
                onGranted(LocationPermissionGranted(this@RegisterFirstFragment))
                onDenied(LocationPermissionDenied(this@RegisterFirstFragment))
                onHoldDoNotAskAgain(LocationPermissionHeld(this@RegisterFirstFragment))
            }.request()
        }
    }

    /**
     * Phone logins request a random name, plus a random avatar unless one was already uploaded;
     * wechat logins request only a name, and only when wechatFlag is set; other types request
     * nothing. The toast that sex cannot change shows once per fragment instance.
     */
    fun reportSexSelected(sex: String) {
        if (loginType == "oneclick_cellphone" || loginType == "cellphone") {
            // 手机登录或一键登录随机头像和昵称
            if (!avatarUploaded) {
                RandomProfileRequests.requestRandomAvatar(lock, sex)
            }
            RandomProfileRequests.requestRandomName(lock, sex)
        } else if (loginType == "wechat" && wechatFlag) {
            RandomProfileRequests.requestRandomName(lock, sex)
        }
        if (!sexToastShown) {
            ToastHelper.getInstance().showToast(getString(com.bellenor.coudui.R.string.register_sex_can_not_change_toast), true)
            sexToastShown = true
        }
        updateNextButton()
    }

    /**
     * MAN and WOMAN mark one radio selected and the other not, and for non-type-A logins fill that
     * sex's default birthday unless birthdaySet; any other string changes no selection. Non-type-A
     * logins then report the sex, which fires random-profile requests and refreshes next.
     */
    fun setSex(sex: String) {
        if (sex == "MAN") {
            view?.findViewById<RadioButton?>(R.id.sex_male)?.isSelected = true
            view?.findViewById<RadioButton?>(R.id.sex_female)?.isSelected = false
            if (loginInfo != null && !loginInfo!!.isTypeA()) {
                if (!birthdaySet) {
                    val tvBirth = requireView().findViewById<TextView>(R.id.birthday_edit_text)
                    tvBirth.text = CollectionUtils.formatDate(Date(manDefaultBirthday))
                }
            }
        } else if (sex == "WOMAN") {
            view?.findViewById<RadioButton?>(R.id.sex_male)?.isSelected = false
            view?.findViewById<RadioButton?>(R.id.sex_female)?.isSelected = true
            if (loginInfo != null && !loginInfo!!.isTypeA()) {
                if (!birthdaySet) {
                    val tvBirth = requireView().findViewById<TextView>(R.id.birthday_edit_text)
                    tvBirth.text = CollectionUtils.formatDate(Date(womanDefaultBirthday))
                }
            }
        }
        if (loginInfo != null && !loginInfo!!.isTypeA()) {
            reportSexSelected(sex)
        }
    }

    // 提交注册资料，地址取自下一步按钮上保存的定位结果
    fun submitRegister(inviteCode: String) {
        // Falls back to MAN whenever female is not selected, including when neither radio is
        // selected.
        val sex = if (requireView().findViewById<RadioButton>(R.id.sex_female).isSelected) "WOMAN" else "MAN"
        // Province, city and county are sent as null when no AddressEvent is stored on the next
        // button.
        val event = ViewUtils.getViewData(view?.findViewById<Button>(R.id.next), 18) as AddressEvent?
        ProfileUpdateRequests.postProfileDetails(
            lock,
            (view?.findViewById<EmojiEditText>(R.id.name_edit_text)?.text).toString(),
            avatarUrl,
            sex,
            (view?.findViewById<TextView>(R.id.birthday_edit_text)?.text).toString(),
            event?.province,
            event?.city,
            event?.county,
            inviteCode
        )
    }

    /**
     * Each call starts a fresh LocationHelper request; the result goes to LocationCallback, which
     * may enqueue an address lookup.
     */
    fun fetchLocation() {
        LocationHelper().requestLocation(LocationCallback(this))
    }

    /**
     * Logs register_city_confirm with the granted flag, then flushes analytics.
     */
    fun reportCityConfirm(granted: Boolean) {
        val bundle = Bundle()
        bundle.putBoolean("granted", granted)
        Analytics.getInstance().tracker?.let {
            (it as EventLogger).logEvent("register_city_confirm", bundle)
        }
        Analytics.getInstance().flush()
    }

    /**
     * Compresses the image at source with the schedulers from applySchedulers, hands the result to
     * an AvatarPathConsumer holding this fragment and sends errors to ErrorLogConsumer.
     */
    fun loadAvatar(source: String) {
        ViewUtils.compressImage(source)
            .compose { ViewUtils.applySchedulers(it) }
            .subscribe(AvatarPathConsumer(this), ErrorLogConsumer)
    }

    companion object {

        /**
         * Simple class name, usable as a log or fragment tag.
         */
        val TAG = RegisterFirstFragment::class.java.simpleName

    }

}
