/*
 * A setup panel shown before going live, where the anchor picks one of two room types, enters a
 * room name for each, and starts. roomNames keeps the last name entered for each type, so
 * switching the radio group saves the current text under the old type and then loads the new
 * type's name. The panel handles none of the actions itself: each control posts a LiveOperateEvent
 * code, some with a Bundle. Start rejects an empty name and posts event 7 with the type and name.
 * For ROOM_TYPE_ATTACH it does so only after LiveData.checkUserPermission reports success.
 */
package com.obvovik.lanling.feature.live.view

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.ToastHelper
import app.ui.common.UserData
import app.databinding.LiveAnchorPreviewBinding
import app.util.lazyFast as lazyValue
import app.track.ClickTracker
import app.util.setClickListener as setOnClickHandler
import com.obvovik.lanling.event.live.LiveOperateEvent
import com.obvovik.lanling.event.live.LivePermission
import com.obvovik.lanling.event.live.UserLivesInfo
import com.obvovik.lanling.feature.live.LiveData
import com.bellenor.coudui.R
import app.request.RequestCallback2
import java.util.LinkedHashMap

class LiveAnchorPreview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    companion object {

        /**
         * Declared as an extension in the companion so it reads the instance's current type; the
         * bundle carries keys "type" and "name".
         */
        private fun LiveAnchorPreview.postRoomNameEvent(roomName: String) {
            val bundle = Bundle()
            bundle.putString("type", type)
            bundle.putString("name", roomName)
            LiveOperateEvent(7, bundle).post()
        }
    }

    // Room name entered for each room type
    private val roomNames = LinkedHashMap<String, String>()

    /**
     * Key into roomNames and the value sent with events; setting it from outside changes neither
     * the checked radio button nor the start button label.
     */
    var type = "ROOM_TYPE_STUDIO"

    /**
     * Inflated with attachToParent true; init touches it first, so the layout exists as soon as
     * the view is built.
     */
    private val viewBinding by lazyValue {
        LiveAnchorPreviewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun hideRoomInfoLayout() {
        viewBinding.layoutEditRoomInfo.visibility = View.INVISIBLE
    }

    fun showRoomInfoLayout() {
        viewBinding.layoutEditRoomInfo.visibility = View.VISIBLE
    }

    /** Shows the preview and its controls again (after the beauty panel is closed). */
    fun showControls() {
        visibility = View.VISIBLE
        showRoomInfoLayout()
    }

    fun setRoomName(name: String) {
        // Stored under the current type so switching away and back restores it.
        roomNames[type] = name
        viewBinding.etName.setText(name)
    }

    /**
     * Entries with a null type are skipped and a null name is stored as empty; if a type repeats,
     * the last entry wins, and only the current type's name reaches the text field.
     */
    fun updateRoomNames(info: UserLivesInfo) {
        info.liveList?.forEach {
            val type = it.type ?: return@forEach
            roomNames[type] = it.name ?: ""
            if (type == this.type) {
                viewBinding.etName.setText(roomNames[type])
            }
        }
    }

    init {
        with(viewBinding) {

            // Seeding both keys means roomNames[type] yields "" rather than null for a type with
            // no name yet.
            roomNames.put("ROOM_TYPE_STUDIO", "")
            roomNames.put("ROOM_TYPE_ATTACH", "")

            radioGroupRoomType.setOnCheckedChangeListener { group, checkedId ->
                ClickTracker.trackViewClick(group)
                // Must run before type changes: with type STUDIO and text "A", checking blind date
                // stores "A" under STUDIO, switches to ATTACH, then shows ATTACH's saved name.
                roomNames[type] = viewBinding.etName.text?.toString() ?: ""
                when (checkedId) {
                    R.id.radio_button_blind_date -> {
                        type = "ROOM_TYPE_ATTACH"
                        viewBinding.btnStart.text = "开始相亲"
                    }
                    else -> {
                        type = "ROOM_TYPE_STUDIO"
                        viewBinding.btnStart.text = "开始直播"
                    }
                }
                viewBinding.etName.setText(roomNames[type])
            }

            toolbar.setNavigationOnClickListener {
                ClickTracker.trackViewClick(it)
                LiveOperateEvent(0).post()
            }
            btnSwitchCamera.setOnClickHandler {
                LiveOperateEvent(4).post()
            }
            btnSwitchBeauty.setOnClickHandler {
                LiveOperateEvent(5).post()
            }
            tvRandomBuild.setOnClickHandler {
                val bundle = Bundle()
                bundle.putString("type", type)
                LiveOperateEvent(6, bundle).post()
            }

            btnStart.setOnClickHandler {
                val name = viewBinding.etName.text?.toString()
                // Null or empty text shows a toast and posts nothing.
                if (name.isNullOrEmpty()) {
                    ToastHelper.getInstance().showToast("房间名不能为空", true)
                    return@setOnClickHandler
                }
                if (type == "ROOM_TYPE_ATTACH") {
                    val tag = Any()
                    val callback = object : RequestCallback2<LivePermission> {
                        override fun onSuccess(livePermission: LivePermission) {
                            // A false result posts nothing and shows a toast whose wording depends
                            // on user.isMale.
                            if (livePermission.result) {
                                // Uses the name read at click time, even if the field changed
                                // while the request was pending.
                                postRoomNameEvent(name)
                            } else {
                                val user = UserData.getInstance().user
                                ToastHelper.getInstance()
                                    .showToast(
                                        "请完成${if (user.isMale) "月老" else "红娘"}认证", true
                                    )
                            }
                        }

                        // Errors are ignored: no event and no toast.
                        override fun onError(e: Throwable) {}
                    }
                    LiveData.checkUserPermission(tag, callback)
                } else {
                    postRoomNameEvent(name)
                }
            }
        }
    }
}
