/*
 * Binds an emoji chat message row: the sender's avatar, level label and text, plus an optional
 * SVGA animation fetched by key from AnimCache. The fetch runs through applySchedulers and
 * delivers to SvgaEntityConsumer, which writes into this holder's viewBinding. The holder keeps
 * the Disposable and disposes it on every bind, so an old row's result cannot reach a recycled
 * view. The message is stored as the root's tag so that the shared click listener can read the
 * sender and post RoomClickDownSeatEvent.
 */
package app.room.message

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.config.AnimCache
import app.databinding.RoomMessageTextGameItemBinding
import app.image.AvatarBinder
import app.track.ClickTracker
import app.ext.common.utils.disposeAll
import app.util.gone
import app.util.getViewTag
import app.util.setClickListener
import app.util.setViewTag
import app.util.applySchedulers
import app.lantaren.auction.model.message.EmojiMessage
import com.obvovik.lanling.event.room.RoomClickDownSeatEvent
import com.bellenor.coudui.R
import app.list.BaseItemViewHolder
import io.reactivex.disposables.Disposable

class TextGameViewHolder: BaseItemViewHolder<Any>(){

    private val clickListener = TextGameClickListener

    lateinit var viewBinding: RoomMessageTextGameItemBinding
    /**
     * Latest animation subscription; it stays null until the first row with a key and is replaced
     * on each later one.
     */
    var disposable: Disposable? = null

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View{
        viewBinding = RoomMessageTextGameItemBinding.inflate(inflater, parent, false)
        viewBinding.root.setClickListener(clickListener)
        viewBinding.avatar.setOnLongClickListener(RoomMessageListeners.longClickListener)
        return viewBinding.root
    }

    override fun showData(position: Int, data: Any){
        val data = data as EmojiMessage
        AvatarBinder.bindWithDefaults(viewBinding.avatar, data.sender, 20)
        viewBinding.charmAndGenerosityLevel.text = data.levelText
        viewBinding.charmAndGenerosityLevel.visibility = if(data.hasLevel) View.VISIBLE else View.GONE
        viewBinding.textView.text = data.content

        // Rows with no key hide the view and cancel the earlier load so its result cannot show it.
        if(TextUtils.isEmpty(data.svgaKey)){
            disposeAll(disposable)
            viewBinding.svgaView.gone()
        }
        else{
            // autoPlay starts from shouldLoop, but a message with loaded set always plays, and
            // loaded is cleared at once. For example, with shouldLoop false and loaded true, the
            // first bind plays, and a later rebind of the same message steps to 90% instead.
            var autoPlay = data.shouldLoop
            if(data.loaded){
                autoPlay = true
            }
            data.loaded = false
            viewBinding.svgaView.visibility = View.VISIBLE
            val key = data.svgaKey
            // Cancel the previous animation load before starting a new one
            disposeAll(disposable)
            // On error the stack trace is only printed, and the view stays visible with whatever
            // drawable it already had.
            disposable = AnimCache.load(key)
                .compose { applySchedulers(it) }
                .subscribe(SvgaEntityConsumer<Any>(this, autoPlay), FunctionConsumer(Throwable::printStackTrace))
        }
        // Set on every bind, with or without a key, so a click always sees the row's current
        // message.
        viewBinding.root.setViewTag(data)
    }

    object TextGameClickListener: View.OnClickListener{
        override fun onClick(v: View) {
            ClickTracker.track(v)
            // A root with no tag gives null, and the click then only does the tracking.
            val data = v.getViewTag() as EmojiMessage?
            data?.let {
                RoomClickDownSeatEvent(it.sender).post()
            }
        }
    }
}
