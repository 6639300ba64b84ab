/*
 * Renders a chat message that carries a two-person tacit question: a title, the question text, a
 * status line and a vertical list of answers, all parsed from the JSON text in the message
 * payload. showData binds each item, and bindQuestion parses the payload into questionEvent. The
 * inner adapter reads questionEvent to color each answer row and place the avatars. The root
 * TacitRootLayout reports when it is attached to or detached from the window, so the holder is
 * registered on EventBus only while it is on screen. On each attach it also pulls the newest
 * payload from MessageListCache.
 */
package com.obvovik.lanling.feature.chat.viewholder

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.ViewUtils
import app.chat.item.SendStatusItemHolder
import app.chat.item.TacitAnswerClickListener
import app.chat.message.item.SystemNoticeItem
import app.chat.message.IncomingMessageHandler
import app.chat.messages.MessageListCache
import app.context.CommonHelper
import app.ui.common.UserData
import com.bumptech.glide.Glide
import com.obvovik.lanling.event.chat.TacitQuestionAnswerEvent
import com.obvovik.lanling.event.tacit.TacitBlackAnswerEvent
import com.obvovik.lanling.event.tacit.TacitQuestionEvent
import com.bellenor.coudui.R
import `in`.srain.cube.request.JsonData
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChatMessageTacitQuestionViewHolder : SendStatusItemHolder<SystemNoticeItem>() {

    /**
     * Assigned in createView by casting the inflated root, so the layout's root element must be a
     * TacitRootLayout.
     */
    lateinit var view: TacitRootLayout
    lateinit var tvTitle: TextView
    lateinit var tvQuestion: TextView
    lateinit var tvTacitQuestionState: TextView
    lateinit var rvQuestion: RecyclerView

    /**
     * Set only by bindQuestion when the payload text is non-empty. Reading it before then throws,
     * because it is lateinit.
     */
    lateinit var questionEvent: TacitQuestionEvent

    /**
     * Finds this message in the cached item list by id and copies that cached payload text into
     * itemData, then rebinds. If there is no chat token or chat id, nothing happens at all, not
     * even a rebind. If no cached item matches, the current text is kept and bindQuestion still
     * runs.
     */
    fun refreshAnswerData() {
        val chatToken = itemData.message.chatToken
        val cid = chatToken?.chatId
        if(null != cid) {
            // Scans every cached item of the chat. If several share the id, the first one supplies
            // the text.
            val list = MessageListCache.instance.getAllItems(cid).filter {
                return@filter it.message.id == itemData.message.id
            }
            if(!list.isEmpty()) {
                itemData.payload.text = list[0].payload.text
            }
            bindQuestion()
        }
    }

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val rootView = super.createView(layoutInflater, parent)

        // Throws ClassCastException if the root of the layout from getLayoutId is not a
        // TacitRootLayout.
        view = rootView as TacitRootLayout
        tvTitle = view.findViewById<TextView>(R.id.tv_tacit_title)
        tvQuestion = view.findViewById<TextView>(R.id.tv_tacit_question)
        tvTacitQuestionState = view.findViewById<TextView>(R.id.tv_tacit_question_state)
        rvQuestion = view.findViewById<RecyclerView>(R.id.rv_tacit_question_list)

        // Ties EventBus registration to window attachment. The isRegistered checks matter because
        // EventBus throws when an object registers twice, and repeated attach and detach cycles
        // would otherwise cause that.
        view.setListener(object : TacitRootLayout.ViewActivityListener {
            override fun onViewActivated() {
                if (!EventBus.getDefault().isRegistered(this@ChatMessageTacitQuestionViewHolder)) {
                    EventBus.getDefault().register(this@ChatMessageTacitQuestionViewHolder)
                }

                // Events posted while the view was detached were never received, so the data is
                // re-read from the cache on every attach.
                refreshAnswerData()
            }

            override fun onViewDeactivated() {
                if (EventBus.getDefault().isRegistered(this@ChatMessageTacitQuestionViewHolder)) {
                    EventBus.getDefault().unregister(this@ChatMessageTacitQuestionViewHolder)
                }
            }
        })
        return view
    }

    /**
     * Does nothing when the payload text is empty, so the views keep whatever was bound before.
     */
    fun bindQuestion() {
        if (!TextUtils.isEmpty(itemData.payload.text)) {
            val jsonData = JsonData.create(itemData.payload.text)
            questionEvent = TacitQuestionEvent(null, jsonData)

            tvQuestion.text = questionEvent.questionContent
            // One line of question text is centered; wrapped text is left-aligned. This relies on
            // lineCount from the TextView's current layout.
            if (tvQuestion.lineCount > 1) {
                tvQuestion.gravity = Gravity.LEFT
            } else {
                tvQuestion.gravity = Gravity.CENTER
            }

            val questionData = questionEvent.answers
            // A new adapter is built on every bind, so all rows are rebound against the newly
            // parsed questionEvent.
            val adapter = TacitAnswerAdapter(questionData)
            rvQuestion.adapter = adapter

            val myAnswer = questionEvent.myAnswer
            val otherAnswer = questionEvent.otherAnswer
            // I didn't choose the answer yet
            if (myAnswer.isEmpty()) {
                if (otherAnswer.isEmpty()) {
                    tvTacitQuestionState.text = ViewUtils.getString(R.string.tacit_question_choose_both_look_result)
                } else {
                    tvTacitQuestionState.text = ViewUtils.getString(R.string.tacit_question_other_choose_answer)
                }
            } else if (!myAnswer.isEmpty() && otherAnswer.isEmpty()) {
                // I choose the answer, but waiting another
                tvTacitQuestionState.text = ViewUtils.getString(R.string.tacit_question_wait_other_look)
            } else if (!myAnswer.isEmpty() && !otherAnswer.isEmpty()) {
                // both choose the answer
                if (myAnswer.key == otherAnswer.key) {
                    // they choose the same answer
                    tvTacitQuestionState.text = ViewUtils.getString(R.string.tacit_question_both_result)
                } else {
                    // they choose the different answer
                    tvTacitQuestionState.text = ViewUtils.getString(R.string.tacit_question_different_answer)
                }
            }
        }
    }

    /**
     * Runs on the main thread. Every registered holder receives every event, so only the one whose
     * message id matches refreshes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TacitQuestionAnswerEvent) {
        if (itemData.message.id == event.messageId) {
            refreshAnswerData()
        }
    }

    /**
     * Binds the base item, then sets the title by whether the current user sent the message, then
     * binds the question.
     */
    override fun showData(position: Int, itemData: SystemNoticeItem) {
        super.bindItem(position, itemData)
        // A fresh vertical LinearLayoutManager is attached on every bind.
        rvQuestion.layoutManager = LinearLayoutManager(rvQuestion.context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }

        if (UserData.getInstance().getUserId() == itemData.user.uid) {
            tvTitle.text = ViewUtils.getString(R.string.tacit_question_my_start)
        } else {
            tvTitle.text = ViewUtils.getString(R.string.tacit_question_other_start)
        }

        bindQuestion()
        // Uses the same non-empty check as bindQuestion, which guarantees questionEvent is
        // initialized before from is read.
        if(itemData.payload.type == 1 && !TextUtils.isEmpty(itemData.payload.text)) {
            val from = questionEvent.from
            CommonHelper.applyPrefsEntryChecked(from, "from", "tacit_qa_launch", "from", from)
        }
    }

    /**
     * Hands the message to IncomingMessageHandler, then rebinds from the payload already in
     * itemData, without reading the cache.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TacitBlackAnswerEvent) {
        if (event.messageId == itemData.message.id) {
            IncomingMessageHandler.INSTANCE.writeMessage(itemData.message)
            bindQuestion()
        }
    }

    /**
     * The root of this layout must be a TacitRootLayout, as createView relies on it.
     */
    override fun getLayoutId(): Int {
        return R.layout.item_chat_send_tacit_question
    }

    /**
     * One row per answer. Being inner, it reads questionEvent from the enclosing holder at bind
     * time.
     */
    inner class TacitAnswerAdapter(private val questionData: List<TacitQuestionEvent.AnswerData>) : RecyclerView.Adapter<TacitAnswerAdapter.AnswerViewHolder>() {
        /** The message holder this answer list belongs to. */
        val viewHolder: ChatMessageTacitQuestionViewHolder get() = this@ChatMessageTacitQuestionViewHolder

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnswerViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.chat_tacit_question_item, parent, false)
            return AnswerViewHolder(itemView)
        }

        override fun getItemCount(): Int {
            return questionData.size
        }

        /**
         * The click listener captures myAnswer and otherAnswer as they are at bind time. A later
         * click therefore sees those values until the row is bound again.
         */
        override fun onBindViewHolder(holder: AnswerViewHolder, position: Int) {
            val data = questionData[position]
            val myAnswer = questionEvent.myAnswer
            val otherAnswer = questionEvent.otherAnswer
            holder.contentView.text = data.content
            holder.itemView.setOnClickListener {
                // an answer can be chosen only while I have not answered
                if (myAnswer.isEmpty()) {
                    if (otherAnswer.isEmpty() || !otherAnswer.isEmpty() && otherAnswer.key != data.key) {
                        // Background levels used here are 0 with dark text, 1 with gray text and 2
                        // with white text.
                        holder.itemView.background.level = 2
                        holder.contentView.setTextColor(ViewUtils.getColor(R.color.color_ffffff))
                    }
                }
                TacitAnswerClickListener(this, holder, data, myAnswer, otherAnswer).onClick(it)
            }

            // nothing is marked while only the other side has answered
            if (!(myAnswer.isEmpty() && !otherAnswer.isEmpty())) {
                // have answered?
                if (!myAnswer.isEmpty()) {
                    // me has answered
                    if (!TextUtils.isEmpty(myAnswer.avatar) && myAnswer.key == data.key) {
                        // My avatar goes in the right icon, and only on the row whose key matches
                        // my answer.
                        Glide.with(holder.rightIcon.context)
                                .load(myAnswer.avatar)
                                .into(holder.rightIcon)
                        holder.rightIcon.visibility = View.VISIBLE
                    } else {
                        // INVISIBLE rather than GONE keeps the icon's space, so the row layout
                        // does not shift.
                        holder.rightIcon.visibility = View.INVISIBLE
                    }
                }
                if (!otherAnswer.isEmpty()) {
                    // other has answered
                    if (!TextUtils.isEmpty(otherAnswer.avatar) && otherAnswer.key == data.key) {
                        // The other side's avatar goes in the left icon, on the row matching their
                        // answer.
                        Glide.with(holder.leftIcon.context)
                                .load(otherAnswer.avatar)
                                .into(holder.leftIcon)
                        holder.leftIcon.visibility = View.VISIBLE
                    } else {
                        holder.leftIcon.visibility = View.INVISIBLE
                    }
                }

                // both didnt choose answer
                if (myAnswer.isEmpty() && otherAnswer.isEmpty()) {
                    // Neither side has answered, so every row shows the plain state.
                    holder.itemView.background.level = 0
                    holder.contentView.setTextColor(ViewUtils.getColor(R.color.color_333333))
                } else if (!myAnswer.isEmpty() && otherAnswer.isEmpty()) {
                    // I choose answer but other does not, so what I choose is black and the rest is gray
                    if (myAnswer.key == data.key) {
                        holder.itemView.background.level = 0
                        holder.contentView.setTextColor(ViewUtils.getColor(R.color.color_333333))
                    } else {
                        holder.itemView.background.level = 1
                        holder.contentView.setTextColor(ViewUtils.getColor(R.color.color_cccccc))
                    }
                } else {
                    // both choose answer
                    if (myAnswer.key == otherAnswer.key && myAnswer.key == data.key) {
                        // the same answer for both
                        holder.itemView.background.level = 2
                        holder.contentView.setTextColor(ViewUtils.getColor(R.color.color_ffffff))
                    } else {
                        if (myAnswer.key == data.key) {
                            // my choose answer and I do not choose the same answer with other
                            holder.itemView.background.level = 0
                            holder.contentView.setTextColor(ViewUtils.getColor(R.color.color_333333))
                        } else {
                            if (otherAnswer.key == data.key) {
                                // other choose answer and I do not choose the same answer with other so the rest is gray
                                holder.itemView.background.level = 1
                                holder.contentView.setTextColor(ViewUtils.getColor(R.color.color_cccccc))
                            } else {
                                holder.itemView.background.level = 1
                                holder.contentView.setTextColor(ViewUtils.getColor(R.color.color_cccccc))
                            }
                        }
                    }
                }
            }
        }

        /**
         * The three child views are looked up once per row view and reused on each rebind.
         */
        inner class AnswerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val leftIcon: ImageView = itemView.findViewById(R.id.iv_left_answer_icon)
            val rightIcon: ImageView = itemView.findViewById(R.id.iv_right_answer_icon)
            val contentView: TextView = itemView.findViewById(R.id.tv_answer_conent)
        }
    }

    /**
     * Holds a single listener; each setListener call replaces the previous one.
     */
    class TacitRootLayout : LinearLayout {
        var onViewActivityListener: ViewActivityListener? = null

        constructor(context: Context?) : super(context)

        constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

        /**
         * The listener is notified after the superclass has finished attaching.
         */
        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            onViewActivityListener?.onViewActivated()
        }

        /**
         * Called on detach, which the holder uses to unregister from EventBus.
         */
        override fun onDetachedFromWindow() {
            super.onDetachedFromWindow()
            onViewActivityListener?.onViewDeactivated()
        }

        interface ViewActivityListener {
            fun onViewActivated()

            fun onViewDeactivated()
        }

        fun setListener(onViewActivityListener: ViewActivityListener) {
            this.onViewActivityListener = onViewActivityListener
        }
    }
}
