/*
 * Renders one row of a love leaderboard that pairs a female and a male user, and routes taps on
 * their avatars. createView inflates the row and attaches a listener to each avatar. showData
 * fills the texts, avatars and room labels, and stores the item on both avatar views. On a tap, a
 * listener reads that item back from the tapped view, asks RoomData for the user's room status,
 * and in the callback opens either the room list or the user's profile.
 */
package app.board.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obvovik.base.app.App
import com.obvovik.lanling.feature.board.model.LoveBoardItem
import com.obvovik.lanling.feature.room.data.RoomData
import com.obvovik.lanling.router.Router
import com.airbnb.lottie.LottieAnimationView
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.bellenor.coudui.R
import app.list.BaseItemViewHolder
import androidx.fragment.app.FragmentActivity
import app.image.AvatarBinder
import app.ui.click.ThrottledClickListener
import app.util.ViewUtils

class LoveBoardHolder : BaseItemViewHolder<Any?>() {
    lateinit var maleAvatar: UserAvatarDraweeView
    lateinit var maleName: UserNameTextView
    lateinit var maleVoiceAnim: LottieAnimationView

    lateinit var femaleAvatar: UserAvatarDraweeView
    lateinit var femaleName: UserNameTextView
    lateinit var femaleVoiceAnim: LottieAnimationView

    lateinit var mIndex: TextView
    lateinit var mRanking: TextView

    /**
     * One listener instance per holder serves every item the holder binds. It carries no item
     * itself and learns which item was tapped from the data stored on the view.
     */
    val femaleClickListener: FemaleAvatarClickListener = FemaleAvatarClickListener()
    val maleClickListener: MaleAvatarClickListener = MaleAvatarClickListener()


    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.item_love_board, parent, false)

        mRanking = view.findViewById(R.id.rank)

        femaleAvatar = view.findViewById(R.id.female_avatar)
        femaleVoiceAnim = view.findViewById(R.id.female_voice_room_anim)
        maleAvatar = view.findViewById(R.id.male_avatar)
        maleVoiceAnim = view.findViewById(R.id.male_voice_room_anim)
        femaleName = view.findViewById(R.id.female_name)
        maleName = view.findViewById(R.id.male_name)
        mIndex = view.findViewById(R.id.index)

        // Listeners are attached once here rather than in showData, so showData must store the
        // current item on the avatars for the listeners to find it.
        femaleAvatar.setOnClickListener(femaleClickListener)
        maleAvatar.setOnClickListener(maleClickListener)

        return view
    }

    override fun showData(position: Int, data: Any?) {
        // The cast requires a non-null LoveBoardItem; any other value, null included, throws here
        // before any view is touched.
        val item: LoveBoardItem = data as LoveBoardItem
        mRanking.setText(item!!.rank)
        AvatarBinder.bindAvatar(femaleAvatar, item!!.femaleLoadParam)
        AvatarBinder.bindAvatar(maleAvatar, item!!.maleLoadParam)
        maleName.setUser(item!!.maleUser)

        // A voice room wins over a live room, so with both flags true the voice-room label plays.
        // Every branch sets visibility explicitly, so a label shown or hidden by an earlier bind
        // never carries over.
        if (item.maleLantaRenOpen) {
            maleVoiceAnim.visibility = View.VISIBLE
            maleVoiceAnim.setAnimation("airbnb_loader/voice_room_enter_text_label.json")
        } else if (item.maleLiveRoomOpen) {
            maleVoiceAnim.visibility = View.VISIBLE
            maleVoiceAnim.setAnimation("airbnb_loader/live_room_enter_text_label.json")
        } else {
            maleVoiceAnim.visibility = View.GONE
        }

        if (item.femaleLantaRenOpen) {
            femaleVoiceAnim.visibility = View.VISIBLE
            femaleVoiceAnim.setAnimation("airbnb_loader/voice_room_enter_text_label.json")
        } else if (item.femaleLiveRoomOpen) {
            femaleVoiceAnim.visibility = View.VISIBLE
            femaleVoiceAnim.setAnimation("airbnb_loader/live_room_enter_text_label.json")
        } else {
            femaleVoiceAnim.visibility = View.GONE
        }

        femaleName.setUser(item!!.femaleUser)
        mIndex.setText(item!!.index)

        // The avatars hold the item because the listener classes are nested, not inner, and so
        // cannot reach this holder's fields.
        ViewUtils.setItemData(femaleAvatar, item)
        ViewUtils.setItemData(maleAvatar, item)
    }

    class FemaleAvatarClickListener : ThrottledClickListener() {
        override fun onAcceptedClick(v: View) {
            // Nothing happens when there is no top activity or the tapped view has no stored item.
            val activity: FragmentActivity? = App.getInstance().topActivity
            val board: Any? = ViewUtils.getItemData(v)
            if (activity != null && board != null) {
                val loveBoardItem: LoveBoardItem = board as LoveBoardItem
                val data = Object()
                val requestUid = loveBoardItem.femaleUser.uid
                val requestBoardType = loveBoardItem.type
                // The Runnable takes no arguments, so it decides from the flags on the bound item.
                // Only femaleLantaRenOpen is checked, so a female user with just a live room open
                // still goes to her profile.
                val handler = Runnable {
                    if (loveBoardItem.femaleLantaRenOpen) {
                        Router.getInstance().openRoomList(activity, loveBoardItem.type)
                    } else {
                        Router.getInstance().openUserProfile(activity, loveBoardItem.femaleUser, from = loveBoardItem.type)
                    }
                }
                // Queries the user's voice room status, then runs the handler
                RoomData.getUserLantaRenStatus(data, requestUid, requestBoardType, handler)
            }
        }
    }

    class MaleAvatarClickListener : ThrottledClickListener() {
        override fun onAcceptedClick(v: View) {
            // Mirrors the female listener using the male user's uid and flags. A male user with
            // only maleLiveRoomOpen set is sent to his profile, not to the room list.
            val activity: FragmentActivity? = App.getInstance().topActivity
            val board: Any? = ViewUtils.getItemData(v)
            if (activity != null && board != null) {
                val loveBoardItem: LoveBoardItem = board as LoveBoardItem
                val data = Object()
                val requestUid = loveBoardItem.maleUser.uid
                val requestBoardType = loveBoardItem.type
                val handler = Runnable {
                    if (loveBoardItem.maleLantaRenOpen) {
                        Router.getInstance().openRoomList(activity, loveBoardItem.type)
                    } else {
                        Router.getInstance().openUserProfile(activity, loveBoardItem.maleUser, from = loveBoardItem.type)
                    }
                }
                // Queries the user's voice room status, then runs the handler
                RoomData.getUserLantaRenStatus(data, requestUid, requestBoardType, handler)
            }
        }
    }
}
