/*
 * Shows a full-screen dialog with the auction winner's and the auctioned user's avatars above an
 * HTML description, all taken from fragment arguments. onViewCreated reads the arguments and makes
 * a tap anywhere call notifyDismiss. It then runs UserInfoRefreshTask on the io executor and, once
 * that returns, posts a runnable to the ui thread that reads both users from UserCache and binds
 * the views.
 */
package com.obvovik.lanling.feature.room.fragment.auction

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.base.sheet.BaseDialogFragment
import app.databinding.FragmentLantaRenAuctionResultingBinding
import app.util.ViewUtils
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import app.threading.AppExecutors
import app.ui.common.UserCache
import com.bellenor.coudui.R

class LantaRenAuctionResultingFragment : BaseDialogFragment() {
    /**
     * Inflated with no parent on first access, so onCreateView and the posted runnable share this
     * one instance.
     */
    private val viewBindingLazy = lazy { FragmentLantaRenAuctionResultingBinding.inflate(layoutInflater) }

    private val viewBinding: FragmentLantaRenAuctionResultingBinding
        get() = viewBindingLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is created, which is why it is called in
        // onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each may be null if the arguments or the key are missing, and the nulls are passed on
        // unchanged to UserCache and Html.fromHtml.
        val winnerUserId = arguments?.getString("winnerUserId")
        val targetUserId = arguments?.getString("auctionedUserId")
        val descHtml = arguments?.getString("desc")
        ViewUtils.setClickListener(viewBinding.root) { notifyDismiss() }
        // Refresh both users on the io thread, then bind their avatars and the description on the ui thread
        val bindRunnable = Runnable {
            val winnerUser = UserCache.INSTANCE.getUser(winnerUserId)
            val targetUser = UserCache.INSTANCE.getUser(targetUserId)
            val winnerImageRequest = DraweeImageRequest.Builder().run {
                setSource(winnerUser.avatar)
                cornerRadius = 4f
                // toInt truncates the ViewUtils.dp result toward zero, so a value of 5.5 becomes a
                // 5 px border.
                borderWidth = ViewUtils.dp(2).toInt()
                borderColor = ViewUtils.getColor(R.color.user_info_avatar_border)
                setWidth(72)
                setHeight(72)
                build()
            }
            AvatarBinder.bindAvatar(viewBinding.avatar1, winnerImageRequest)
            val targetImageRequest = DraweeImageRequest.Builder().run {
                setSource(targetUser.avatar)
                cornerRadius = 4f
                borderWidth = ViewUtils.dp(2).toInt()
                borderColor = ViewUtils.getColor(R.color.user_info_avatar_border)
                setWidth(72)
                setHeight(72)
                build()
            }
            AvatarBinder.bindAvatar(viewBinding.avatar2, targetImageRequest)
            // FROM_HTML_MODE_LEGACY exists only from API 24 (N), so older devices use the
            // deprecated one-argument overload.
            viewBinding.desc.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(descHtml, Html.FROM_HTML_MODE_LEGACY)
            } else {
                @Suppress("DEPRECATION")
                Html.fromHtml(descHtml)
            }
        }
        AppExecutors.executeIo {
            // Running the refresh synchronously inside the io block orders the work, so
            // bindRunnable is posted only after both requestUser calls have returned.
            UserInfoRefreshTask(winnerUserId, targetUserId).run()
            AppExecutors.runOnUiThread(bindRunnable)
        }
    }

    /**
     * Requests the winner first and then the auctioned user, on whatever thread calls run; it
     * keeps only the two ids.
     */
    class UserInfoRefreshTask(private val winnerUserId: String?, private val auctionedUserId: String?) : Runnable {
        override fun run() {
            UserCache.INSTANCE.requestUser(winnerUserId)
            UserCache.INSTANCE.requestUser(auctionedUserId)
        }
    }
}
