/*
 * Animation start listener that sets a LantaRen row's description to the text at index. Unlike the
 * chat room version, it leaves the time untouched.
 */
package app.chatroom.message

import com.github.florent37.viewanimator.AnimationListener
import com.obvovik.lanling.feature.conversation.viewholder.MainLantaRenViewHolder

class LantaRenAnimationListener(
    val holder: MainLantaRenViewHolder,
    val texts: List<String>,
    val index: Int
) : AnimationListener.Start {

    override fun onStart() {
        holder.viewBinding.run {
            desc.text = texts[index]
        }
    }
}
