/*
 * Shows an invitation dialog that rolls a highlight across six avatars. Five avatars are random
 * drawables from a pool of twenty, and one is the real female user, all in shuffled order. An
 * interval observable started in onViewReady drives the roll through a predicate and two
 * consumers, each given this fragment. rollAvatars turns a tick index into a slot and posts
 * InviteSwitchRunnable to the main thread. pendingIndex and isActive are volatile because interval
 * ticks arrive on RxJava's computation scheduler rather than the main thread. The subscription is
 * disposed when the view is destroyed.
 */
package app.videocall.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.model.User
import com.obvovik.lanling.event.videocall.VideoCallInvitedCheckEvent
import com.obvovik.lanling.feature.videocall.fragment.InvitedCancelClickListener
import com.obvovik.lanling.feature.videocall.fragment.InvitedCloseClickListener
import com.bellenor.coudui.R
import app.base.sheet.BaseDialogFragment
import app.databinding.DialogTriggerVideoCallBinding
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import app.threading.AppExecutors
import app.util.ViewUtils
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.item_user_video_trial.view.*

class VideoCallInvitedDialogFragment : BaseDialogFragment() {

    companion object {
        val TAG = VideoCallInvitedDialogFragment::class.java.simpleName

        @JvmStatic
        fun rollAvatars(dialog: VideoCallInvitedDialogFragment, index: Int, initial: Boolean) {
            val selectedIndex = Ref.IntRef()
            val pos = index % 6
            selectedIndex.element = pos
            // slots 3 and 5 trade places
            if (pos == 3) {
                selectedIndex.element = 5
            } else if (pos == 5) {
                selectedIndex.element = 3
            }
            AppExecutors.executeOnMainThread(InviteSwitchRunnable(dialog, selectedIndex, initial))
        }
    }

    // One avatar row. An avatarRes of 0 means the image is loaded from the user's avatar source
    // instead of a bundled drawable.
    class InvitedUser(var selected: Boolean, val user: User, val avatarRes: Int, val isFemaleUser: Boolean = false)

    class UserAdapter : BaseQuickAdapter<InvitedUser, BaseViewHolder>(R.layout.item_user_video_trial) {
        override fun convert(holder: BaseViewHolder, item: InvitedUser) {
            val target = holder.itemView
            if (item.avatarRes == 0) {
                val builder = DraweeImageRequest.Builder()
                builder.setSource(item.user.avatar)
                builder.setWidth(72)
                builder.setHeight(72)
                builder.cornerRadius = ViewUtils.dpToPx(8)
                AvatarBinder.bindAvatar(target.videoTrialAvatar, builder.build())
            } else {
                target.videoTrialAvatar.setActualImageResource(item.avatarRes)
            }

            // Both branches set visibility because a recycled holder may still carry the previous
            // row's state.
            if (item.selected) {
                target.videoTrialSelected.visibility = View.VISIBLE
            } else {
                target.videoTrialSelected.visibility = View.GONE
            }
        }
    }

    // Filled from the "info" argument in onCreate; the dialog dismisses itself when the argument
    // is absent.
    var invitedInfo: VideoCallInvitedCheckEvent.InvitedInfo? = null
    private lateinit var viewBinding: DialogTriggerVideoCallBinding
    var disposable: io.reactivex.disposables.Disposable? = null
    val lock = Any()
    // The pool holds twenty distinct drawables, and five of them are drawn each time the dialog is
    // shown.
    private val avatarResIds = listOf(
            R.drawable.a_1, R.drawable.a_2, R.drawable.a_3, R.drawable.a_4,
            R.drawable.a_5, R.drawable.a_6, R.drawable.a_7, R.drawable.a_8,
            R.drawable.a_9, R.drawable.a_10, R.drawable.a_11, R.drawable.a_12,
            R.drawable.a_13, R.drawable.a_14, R.drawable.a_15, R.drawable.a_16,
            R.drawable.a_17, R.drawable.a_18, R.drawable.a_19, R.drawable.a_20
    )
    val userAdapter = UserAdapter()
    @Volatile
    var pendingIndex = -1
    @Volatile
    var isActive = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
        // A missing argument gives null, but a value of another type throws, because this cast is
        // not a safe cast.
        invitedInfo = arguments?.getSerializable("info") as VideoCallInvitedCheckEvent.InvitedInfo?
        if (invitedInfo == null) {
            // Even after dismissal, onViewReady guards with invitedInfo?.apply, so no rows are
            // built when the info is null.
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewBinding = DialogTriggerVideoCallBinding.inflate(layoutInflater, container, false)
        return viewBinding.root
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        invitedInfo?.apply {
            val femaleUser: User = this.femaleUser
            val users = ArrayList<InvitedUser>()
            // Shuffling and then taking five yields five distinct drawables, since the pool has no
            // duplicates.
            val subAvatarRes = avatarResIds.asSequence().shuffled().take(5).toList()
            for (i in 0..4) {
                users.add(InvitedUser(false, User.NOBODY, subAvatarRes[i]))
            }
            users.add(InvitedUser(false, femaleUser, 0, true))
            // The six rows are shuffled again so the real user's slot varies from one showing to
            // the next; take(6) keeps all of them.
            userAdapter.setNewData(users.asSequence().shuffled().take(6).toMutableList())
            userAdapter.notifyDataSetChanged()
        }

        viewBinding.users.apply {
            adapter = userAdapter
        }

        // Ties InvitedResultHandler to this fragment, so a posted result event dismisses the
        // dialog.
        AppEventBus.bindContainerAndHandler(this, InvitedResultHandler(this))


        ViewUtils.bindClick(viewBinding.button, InvitedCloseClickListener(this))
        ViewUtils.bindClick(viewBinding.cancel, InvitedCancelClickListener(this))

        ViewUtils.report(ViewUtils.createEvent("video_try_pop_out"))

        // The roll: a tick every 100 ms moves the highlight on (slower after the twelfth) until it
        // stops on the female user, who is then called (InviteSwitchRunnable), or the user closes.
        disposable = Observable.interval(100, TimeUnit.MILLISECONDS)
                .takeWhile(MaxDurationPredicate(this, 40))
                .doOnEach(DurationTickConsumer(this))
                .subscribe(ProfitTickConsumer(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing stops the ticks, so no more avatar switches are posted once the view is gone.
        disposable?.dispose()
    }
}
