/*
 * Collects the coin total, packet count, title, grab group and grab time needed to send a red
 * packet in a room. onViewReady wires the buttons and radio group, registers
 * RedPacketSendEventHandler on the event bus and requests the prompt data; its response fills
 * grabGroups, the hints and the time options. The send button disables itself and enqueues the
 * send request, and the handler re-enables it when a reply or an error carrying requestTag
 * arrives. The grab-type popup is built from grabGroups and writes the choice back through
 * GrabTypeSelectListener.
 */
package app.feature.redpacket

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.sheet.BaseDialogFragment
import app.context.CommonHelper
import app.torvilin.grab.adapter.GroupTypeAdapter
import app.font.ApiUrls
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R
import com.obvovik.lanling.event.torvilin.TorviLinSendPrompEvent
import com.obvovik.lanling.event.torvilin.bean.SendTorviLinPrompBean.CanGrabGroupType
import com.obvovik.lanling.event.torvilin.bean.SendTorviLinPrompBean.CanGrabTimeType
import app.display.DensityUtils
import ui.extension.onThrottleClick

class RedPacketSendDialogFragment : BaseDialogFragment() {

   /**
    * A new identity object for each dialog. Requests carry it, and the handler ignores events
    * whose tag differs, so two dialogs never react to each other's replies.
    */
   val requestTag = Any()

   var grabGroups:List<CanGrabGroupType>? = null
   var selectedGrabGroup:CanGrabGroupType? = null
   var selectedTimeType:CanGrabTimeType?= null
    /**
     * Replaced on each showGrabTypePopup call and cleared in onDestroyView.
     */
    var popupWindow:PopupWindow? = null

   override fun onViewReady(view: View, savedInstanceState: Bundle?) {

      requireView().findViewById<ImageButton>(R.id.close).onThrottleClick { dismissAllowingStateLoss() }
      requireView().findViewById<Button>(R.id.send_button).onThrottleClick {
         // A blank or non-integer coin total or count makes the click do nothing; for example,
         // "1.5" or "" gives null from toIntOrNull.
         val coinCount = requireView().findViewById<EditText>(R.id.coin_amount_edit_text).text.toString().toIntOrNull() ?: return@onThrottleClick
         val count = requireView().findViewById<EditText>(R.id.amount_edit_text).text.toString().toIntOrNull()?:return@onThrottleClick
         val title = requireView().findViewById<EditText>(R.id.title_edit_text).text.toString()

         // Nothing is sent until the prompt response has set a grab group. The time type may be
         // null, and the room id falls back to an empty string.
         selectedGrabGroup?.run {
            requireView().findViewById<Button>(R.id.send_button).isEnabled = false
            RedPacketAPI.Builder()
                    .redpacketSend(coinCount, count, canGrabGroupType,
                            selectedTimeType?.canGrabTimeType,title,
                            arguments?.getString("key_red_packet_other_id") ?: "", requestTag=requestTag).enqueue()
         }
      }
      requireView().findViewById<TextView>(R.id.tv_grab_type).onThrottleClick {
         showGrabTypePopup(this)
      }
      requireView().findViewById<ImageView>(R.id.iv_choose_user_icon).onThrottleClick {
         showGrabTypePopup(this)
      }

      requireView().findViewById<RadioGroup>(R.id.rg_gray_time).setOnCheckedChangeListener(GrayTimeCheckedListener(this))

      // Binding happens before the prompt request below is enqueued, so the handler is already
      // registered when the response is posted.
      AppEventBus.bindContainerAndHandler(this,RedPacketSendEventHandler(this))

      val url = ApiUrls.RED_PAPER_SEND_PROMP_URL
      CommonHelper.newJsonEventRequest(requestTag,"requestTag",requestTag, TorviLinSendPrompEvent::class.java).apply {
         requestData.requestUrl = url
      }.enqueue()
   }

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      setStyle(DialogFragment.STYLE_NO_TITLE, com.bellenor.coudui.R.style.DialogFullScreenDimStyle)
   }

   override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
      return inflater.inflate(com.bellenor.coudui.R.layout.new_red_packet_send_dialog, container, false)
   }

   /**
    * Dismissing here keeps the popup from outliving the view it drops down from.
    */
   override fun onDestroyView() {
      popupWindow?.dismiss()
      popupWindow = null
      super.onDestroyView()
   }


   companion object {
      @JvmField
      val TAG = RedPacketSendDialogFragment::class.java.simpleName

      fun show(fragmentManager: FragmentManager, roomId: String) {
         val args = Bundle().apply {
            putString("key_red_packet_other_id", roomId)
         }
         RedPacketSendDialogFragment().apply {
            this.arguments = args
         }.show(fragmentManager, TAG)
      }

      @JvmStatic
      fun showGrabTypePopup(fragment: RedPacketSendDialogFragment) {
         // While grabGroups is still null, before the prompt response, taps on the grab-type views
         // do nothing.
         fragment.grabGroups?.run {
            val popupView = View.inflate(fragment.context,com.bellenor.coudui.R.layout.red_paper_gray_user_popup,null)
            // A popup that is already showing is dismissed before a new one replaces it.
            fragment.popupWindow?.run {
               if (isShowing){
                  dismiss()
               }
            }

             // Width is fixed at 120dp converted to pixels; height wraps the list.
             fragment.popupWindow = PopupWindow(popupView,DensityUtils.dpToPx(120f),ViewGroup.LayoutParams.WRAP_CONTENT)
             fragment.popupWindow?.isOutsideTouchable = true
             fragment.popupWindow?.isTouchable = true
            val recyclerView = popupView.findViewById<RecyclerView>(com.bellenor.coudui.R.id.rv_gray_list)
            recyclerView.layoutManager = LinearLayoutManager(fragment.activity, RecyclerView.VERTICAL, false)
            val adapter = GroupTypeAdapter(this)
            adapter.setOnItemClickListener(GrabTypeSelectListener(fragment))
            recyclerView.adapter = adapter
             // Anchored below cl_gray_user_root, shifted down 2dp and aligned right.
             fragment.popupWindow?.showAsDropDown(fragment.requireView().findViewById<ConstraintLayout>(R.id.cl_gray_user_root), 0, DensityUtils.dpToPx(2f), Gravity.RIGHT)

         }
        }
   }

}
