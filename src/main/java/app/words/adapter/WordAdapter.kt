/*
 * Shows common phrases in a RecyclerView, each row with its text and, in edit mode, edit and
 * delete icons. Rows do not capture positions: binding stores the CommonWord on the row and icon
 * views, and three shared listeners read it back on click. Selecting posts a CommonWordClickEvent,
 * deleting asks for confirmation in a dialog whose callback sends the request, and editing opens
 * AddCommonWordsActivity with the word.
 */
package app.words.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.emoji.widget.EmojiTextView
import androidx.recyclerview.widget.RecyclerView
import app.util.ViewUtils
import app.track.ClickTracker
import com.obvovik.lanling.event.chat.CommonWordClickEvent
import com.obvovik.lanling.event.words.CommonWord
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.obvovik.lanling.feature.words.AddCommonWordsActivity
import com.bellenor.coudui.R

class WordAdapter : RecyclerView.Adapter<WordAdapter.WordViewHolder>() {

    /**
     * Assigning a new list does not refresh the view; the caller must notify the adapter
     * afterwards.
     */
    var words : List<CommonWord> = emptyList()

    /**
     * Like words, a change here only shows on rows bound after the adapter is notified.
     */
    var editMode = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WordViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_common_word, parent, false)
        return WordViewHolder(view)
    }

    override fun getItemCount() = words.size

    override fun onBindViewHolder(holder: WordViewHolder, position: Int) {
        val commonWord = words[position]

        holder.titleView.text = commonWord.content

        // All three clickable views need the word, since a click may land on any of them;
        // rebinding overwrites the data left on recycled holders.
        ViewUtils.setViewData(holder.itemView, commonWord)
        ViewUtils.setViewData(holder.editView, commonWord)
        ViewUtils.setViewData(holder.deleteView, commonWord)

        // GONE rather than INVISIBLE, so outside edit mode the icons take no space.
        holder.editView.visibility = if (editMode) View.VISIBLE else View.GONE
        holder.deleteView.visibility = if (editMode) View.VISIBLE else View.GONE
    }

    inner class WordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: EmojiTextView = itemView.findViewById(R.id.title)

        val editView: ImageView = itemView.findViewById(R.id.ivEdit)
        val deleteView: ImageView = itemView.findViewById(R.id.ivDelete)

        /**
         * Listeners are set once per holder at creation; only the view data changes on rebind.
         */
        init {
            ViewUtils.setOnViewClickListener(itemView, selectListener)
            ViewUtils.setOnViewClickListener(editView, editListener)
            ViewUtils.setOnViewClickListener(deleteView, deleteListener)
        }
    }

    /**
     * Shared click listener; actionType selects what a click on the item does.
     */
    class WordActionListener private constructor(val actionType: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            // The private constructor allows only the three instances in the companion, so
            // actionType is always one of the three cases handled here.
            when (actionType) {
                SELECT -> run {
                    ClickTracker.trackClick(v)

                    // A view with no attached word ignores the click, after the click has been
                    // tracked.
                    val commonWord = ViewUtils.getViewData(v) as CommonWord? ?: return
                    val event = CommonWordClickEvent(commonWord.content, commonWord.id)
                    event.post()
                }

                DELETE -> run {
                    ClickTracker.trackClick(v)
                    val commonWord = ViewUtils.getViewData(v) as CommonWord? ?: return

                    (v.context as? AppCompatActivity)?.supportFragmentManager?.let { fm ->
                        LanLingNormalDialog.show(
                                fm, "", "确定要删除本条常用语吗？", "取消", "删除",
                                DeleteWordCallback(commonWord))
                    }
                }

                EDIT -> run {
                    ClickTracker.trackClick(v)
                    val commonWord = ViewUtils.getViewData(v) as CommonWord? ?: return

                    val context = v.context
                    val intent = Intent(context, AddCommonWordsActivity::class.java)
                    // putExtra only accepts this if CommonWord is Parcelable or Serializable.
                    intent.putExtra("commonWord", commonWord)
                    context?.startActivity(intent)
                }

                else -> throw NullPointerException()
            }
        }

        companion object {
            val SELECT = 0
            val DELETE = 1
            val EDIT = 2

            /**
             * One instance per action, holding no state but actionType, shared by every view
             * holder of every adapter.
             */
            val SELECT_ACTION = WordActionListener(SELECT)
            val DELETE_ACTION = WordActionListener(DELETE)
            val EDIT_ACTION = WordActionListener(EDIT)
        }
    }

    companion object {
        val selectListener = WordActionListener.SELECT_ACTION
        val deleteListener = WordActionListener.DELETE_ACTION
        val editListener = WordActionListener.EDIT_ACTION
    }
}
