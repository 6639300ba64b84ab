/*
 * Shows a blind-date invitation that asks the user whether to go on mic. show() puts the inviter's
 * InviteUserInfo and an optional exclusive flag into the arguments, stores the listener in a
 * static field and sets the static isShowing flag. onViewCreated reads the arguments lazily and
 * picks the label icon and wording from the inviter's sex. It also highlights the middle phrase
 * for exclusive invites and shows the coin-rule image only for them. The agree and refuse buttons
 * call the listener and then notifyDismiss. onDismiss clears isShowing.
 */
package com.obvovik.lanling.feature.live.fragment

import android.graphics.Color
import android.content.DialogInterface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.faceunity.nama.ui.CircleImageView
import com.obvovik.lanling.R
import com.obvovik.lanling.event.live.InviteUserInfo
import app.base.sheet.BaseDialogFragment
import app.databinding.ActionCardBinding
import app.util.setClickListener

class InviteBlindDateDialog : BaseDialogFragment() {
    private val viewBinding: ActionCardBinding by lazy {
        ActionCardBinding.inflate(layoutInflater)
    }
    /**
     * requireArguments throws if no bundle was set, so instances must be created through show(),
     * which fills this key.
     */
    private val inviteUserInfo by lazy {
        requireArguments().getSerializable("invite_user_info") as InviteUserInfo
    }
    /**
     * Falls back to false when show() received null, because the key is then never put into the
     * bundle.
     */
    private val isExclusiveInvite  by lazy {
        requireArguments().getBoolean("is_exclusive_invite", false)
    }

    companion object {
        /**
         * Static and shared by every instance, so each show() call replaces the listener that any
         * open dialog will call.
         */
        lateinit var clickListener: InviteClickListener
        /**
         * Set true in show() before the dialog is committed and reset in onDismiss, so it reflects
         * whether an invite dialog is up.
         */
        var isShowing = false
        fun show(
            fragmentManager: FragmentManager,
            info: InviteUserInfo,
            onInviteBlindDateClickListener: InviteClickListener,
            isExclusiveInvite: Boolean?,
        ) {
            // Set before dialog.show, so the flag is already true while the fragment transaction
            // is still pending.
            isShowing = true
            val dialog = InviteBlindDateDialog()
            val bundle = Bundle().apply {
                putSerializable("invite_user_info", info)
                isExclusiveInvite?.let {
                    putBoolean("is_exclusive_invite", it)
                }

            }
            dialog.arguments = bundle
            clickListener = onInviteBlindDateClickListener
            dialog.show(fragmentManager, InviteBlindDateDialog::class.java.simpleName)
        }
    }

    interface InviteClickListener {
        fun onAgree()
        fun onRefuse()
    }

    /**
     * Colours only st2. For example, st1 of length 5 and st2 of length 4 give the span 5 to 9.
     * With SPAN_EXCLUSIVE_INCLUSIVE, text later inserted at the span's end also takes the colour.
     */
    fun highlightText(st1: String, st2: String, st3: String): SpannableString {
        val highlightColor = Color.parseColor("#D96CFF")
        val doubleCoinString: String =
            "$st1$st2$st3"
        val spannableString = SpannableString(doubleCoinString)
        spannableString.setSpan(
            ForegroundColorSpan(highlightColor),
            st1.length,
            st1.length + st2.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        return spannableString
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, com.bellenor.coudui.R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.apply {
            context?.let {
                Glide.with(it).load(inviteUserInfo.user?.avatar)
                    .into(
                        requireView().findViewById<CircleImageView>(R.id.img_avatar)
                    )
                // Only the exact value "MAN" selects the first icon and prefix. Any other value,
                // including a null user, falls through to the else branch.
                val content = if (inviteUserInfo.user?.sex == "MAN") {
                    requireView().findViewById<ImageView>(R.id.img_label)
                        .setImageResource(com.bellenor.coudui.R.drawable.iv_label_yuelao)
                    if (isExclusiveInvite.not()) {
                        val concatThreeStrings =
                            "月老${inviteUserInfo.user?.name}，邀请你视频相亲，是否同意上麦？"
                        // A plain SpannableString with no span keeps both branches the same type,
                        // so content can be assigned to the text view either way.
                        SpannableString(concatThreeStrings)
                    } else {
                        highlightText(
                            "月老" + inviteUserInfo.user?.name + "，邀请你 ",
                            "专属相亲",
                            "，是否同意上麦？"
                        )
                    }
                } else {
                    requireView().findViewById<ImageView>(R.id.img_label)
                        .setImageResource(com.bellenor.coudui.R.drawable.ic_label_matchmaker)
                    if (isExclusiveInvite.not()) {
                        val concatThreeStrings =
                            "红娘${inviteUserInfo.user?.name}，邀请你视频相亲，是否同意上麦？"
                        SpannableString(concatThreeStrings)
                    } else {
                        highlightText(
                            "红娘" + inviteUserInfo.user?.name + "，邀请你 ",
                            "专属相亲",
                            "，是否同意上麦？"
                        )
                    }
                }
                requireView().findViewById<TextView>(R.id.tv_content).text =
                    content
                Glide.with(it).load(inviteUserInfo.user?.avatar)
                    .into(
                        requireView().findViewById<CircleImageView>(R.id.img_avatar)
                    )
                // The coin rule image is shown only for exclusive invites and hidden otherwise.
                requireView().findViewById<ImageView>(R.id.img_exclusive_coin_rule)
                    .isVisible = isExclusiveInvite
            }

            val refuseButton = requireView().findViewById<Button>(R.id.refuse_button)
            refuseButton.setClickListener {
                // The listener runs before the dialog is dismissed, so it still sees isShowing as
                // true.
                clickListener.onRefuse()
                notifyDismiss()
            }
            val agreeButton = requireView().findViewById<Button>(R.id.agree_button)
            agreeButton.setClickListener {
                clickListener.onAgree()
                notifyDismiss()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.parent as View).apply {
            setBackgroundColor(Color.TRANSPARENT)
            // Tapping the backdrop closes the dialog
            setClickListener {
                notifyDismiss()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // onDismiss runs whichever way the dialog closes, so the flag set in show() is cleared
        // after a button tap or a backdrop tap alike.
        isShowing = false
    }
}
