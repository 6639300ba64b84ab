/*
 * Renders one VIP tier page from a VipProduct passed in the fragment arguments under
 * "key_vip_product": header images, privilege list, monthly price, expiry notice and a six-band
 * level progress bar. When that argument is missing or of another type, none of this is filled in,
 * but the click handlers are still attached. After the bar is set, a VipIconsUpdater is posted to
 * it, and it places six level icons at sixths of the track. Helper listener classes reach back
 * into the fragment through privilegeAdapter, vipProduct and the companion functions.
 */
package app.vip.fragment

import unnamed.NobleRuleClickListener
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.base.sheet.BaseFragment
import app.context.CommonHelper
import app.image.AvatarBinder
import app.list.ListAdapter2
import app.util.ViewUtils
import app.vip.ui.PrivilegeViewHolder
import com.obvovik.lanling.feature.vip.fragment.VipProductChargeClick
import com.obvovik.lanling.feature.vip.fragment.VipProductBuyClick
import com.obvovik.lanling.feature.vip.model.PrivilegeItem
import com.obvovik.lanling.feature.vip.model.VipProduct
import com.bellenor.coudui.R
import java.io.Serializable

class VipProductFragment : BaseFragment() {
    /**
     * Shared with PrivilegeItemClickListener, which indexes its items by the clicked position, so
     * items must be the list shown on screen.
     */
    val privilegeAdapter = ListAdapter2<PrivilegeItem>()
    /**
     * Set only when the arguments hold a VipProduct; otherwise it stays null.
     */
    var vipProduct: VipProduct? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.vip_product_fragment, container, false)
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        privilegeAdapter.registerViewHolder(
            0,
            null,
            PrivilegeViewHolder::class.java,
            9
        )
        requireView().findViewById<RecyclerView>(R.id.privilege_recyclerview)
            .adapter = privilegeAdapter

        // The second argument evaluates to 48, since 32.5 × 1.5 = 48.75 and toInt truncates it.
        CommonHelper.addItemDecoration(
            3,
            (32.5f * 1.5f).toInt(),
            32,
            false,
            requireView().findViewById(R.id.privilege_recyclerview)
        )

        // Arguments are optional; with none, serializable stays null and the whole product block
        // below is skipped.
        val arguments = arguments
        var serializable: Serializable? = null
        if (arguments != null) {
            serializable = arguments.getSerializable("key_vip_product")
        }
        // The type check also rules out null, so vipProduct is non-null inside this block and the
        // later !! uses hold.
        if (serializable is VipProduct) {
            vipProduct = serializable as VipProduct?
            AvatarBinder.bindAvatar(
                requireView().findViewById(R.id.vip_name),
                vipProduct?.getTipImageLoadParam()
            )
            AvatarBinder.bindAvatar(
                requireView().findViewById(
                    R.id.vip_icon
                ),
                vipProduct?.getIconImageLoadParam()
            )
            requireView().findViewById<TextView>(R.id.privilege_overview).text =
                vipProduct?.vipInfo?.privilegeTitle
            // Replacing items does not redraw the list by itself, which is why
            // notifyDataSetChanged follows.
            privilegeAdapter.items = vipProduct?.privileges
            privilegeAdapter.notifyDataSetChanged()

            requireView().findViewById<TextView>(R.id.tv_month_money).text =
                "¥${vipProduct?.products?.get(0)?.price}/月" + "  直接购买"


            // Width of one band in percent: the bar is split into six bands, so each is 100 / 6 ≈
            // 16.67.
            val per = 100f / (7 - 1)

            // Each level range fills one sixth of the bar; out-of-range values show a full bar
            val basePrecent = vipProduct!!.currentNum.let {
                when {
                    it in 0..99 -> {
                        0
                    }
                    it in 100..499 -> {
                        1
                    }
                    it in 500..999 -> {
                        2
                    }
                    it in 1000..2999 -> {
                        3
                    }
                    it in 3000..4999 -> {
                        4
                    }
                    it in 5000..19999 -> {
                        5
                    }
                    else -> {
                        6
                    }
                }
            }

            // Progress is the full bands below plus the share of the current band reached. For
            // currentNum 250 the band is 1, so 16.67 + 16.67 / 400 × (250 − 99) ≈ 16.67 + 6.29 =
            // 22.96. The else branch adds 0 because basePrecent 6 already gives 6 × 16.67 = 100.
            val pro = per * basePrecent + when {
                vipProduct!!.currentNum in 0..99 -> {
                    per / 99 * (vipProduct!!.currentNum - 0)
                }
                vipProduct!!.currentNum in 100..499 -> {
                    per / 400 * (vipProduct!!.currentNum - 99)
                }
                vipProduct!!.currentNum in 500..999 -> {
                    per / 499 * (vipProduct!!.currentNum - 499)
                }
                vipProduct!!.currentNum in 1000..2999 -> {
                    per / 1999 * (vipProduct!!.currentNum - 999)
                }
                vipProduct!!.currentNum in 3000..4999 -> {
                    per / 1999 * (vipProduct!!.currentNum - 2999)
                }
                vipProduct!!.currentNum in 5000..19999 -> {
                    per / 14999 * (vipProduct!!.currentNum - 4999)
                }
                else -> {
                    0f
                }
            }

            // toInt truncates, so 22.96 becomes 22.
            requireView().findViewById<ProgressBar>(R.id.level_progress).progress = pro.toInt()

            requireView().findViewById<TextView>(R.id.tvDifference).apply {
                text = vipProduct?.difference
            }

            requireView().findViewById<TextView>(R.id.tvGiveVip).apply {
                text =
                    CommonHelper.newBuilderWithText(this, "tvGiveVip", "元购买金币可获得").append(vipProduct?.nextVipName)
                        .append("30天").toString()
            }


            // TextUtils.isEmpty treats null and "" alike, so either one hides the expiry row.
            if (!TextUtils.isEmpty(vipProduct?.expireDaysDesc)) {
                requireView().findViewById<LinearLayout>(R.id.llExpireDaysDesc).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvExpireDaysDesc).apply {
                    text = vipProduct?.expireDaysDesc
                }
            } else {
                requireView().findViewById<LinearLayout>(R.id.llExpireDaysDesc).visibility = View.GONE
            }


            // Posting to the bar runs the icon placement later on the main thread, not during this
            // setup pass.
            requireView().findViewById<ProgressBar>(R.id.level_progress).post(VipIconsUpdater(this))
        }

        // Handle item click
        privilegeAdapter.setOnItemClickListener(PrivilegeItemClickListener(this))

        // Both purchase areas are wired whether or not a VipProduct arrived, and each click class
        // receives this fragment.
        requireView().findViewById<FrameLayout>(R.id.fl_coin_charge_send_vip).let {
            ViewUtils.setSafeClickListener(
                it,
                VipProductChargeClick(this)
            )
        }

        requireView().findViewById<FrameLayout>(R.id.fl_charge_vip_one).let {
            ViewUtils.setSafeClickListener(
                it,
                VipProductBuyClick(this)
            )
        }

        // Both rule buttons use NobleRuleClickListener and differ only by the first argument, 0 or
        // 1.
        requireView().findViewById<ImageView>(R.id.progress_switch)
            .setOnClickListener(NobleRuleClickListener(0, this))
        requireView().findViewById<ImageView>(R.id.iv_vip_product_question)
            .setOnClickListener(NobleRuleClickListener(1, this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Places an icon at factor sixths of the track and moves it left by half of 32 dp, so a 32 dp
     * wide icon is centred on the mark. The icon's parent must be a ConstraintLayout, or the cast
     * throws.
     */
    fun setIconLeftMargin(view: ImageView, factor: Int) {
        val screenEdge = ViewUtils.dpToPx(32)
        // The track is the screen width minus 32 dp and 16 dp. For example, on a 1080 px screen
        // where dpToPx(32) is 96 and dpToPx(16) is 48, the track is 936 px and factor 2 gives 2/6
        // × 936 − 48 = 264 px.
        val leftMargin =
            factor * 0.1666666667f * (ViewUtils.getScreenWidth(context) - screenEdge - ViewUtils.dpToPx(
                16
            )) - ViewUtils.dpToPx(32) / 2
        (view.layoutParams as ConstraintLayout.LayoutParams).leftMargin = leftMargin.toInt()
        // Editing leftMargin on the params object is not applied until a new layout pass is
        // requested.
        view.requestLayout()
    }

    companion object {

        /**
         * Icons iv_vip_v1 to iv_vip_v6 get factors 1 to 6, so v6 sits at the right end of the
         * track, matching the six progress bands. The fragment's view must exist, because
         * requireView throws otherwise.
         */
        @JvmStatic
        fun updateVipIcons(fragment: VipProductFragment) {
            fragment.requireView().findViewById<ImageView>(R.id.iv_vip_v1).let {
                fragment.setIconLeftMargin(it, 1)
            }

            fragment.requireView().findViewById<ImageView>(R.id.iv_vip_v2).let {
                fragment.setIconLeftMargin(it, 2)
            }

            fragment.requireView().findViewById<ImageView>(R.id.iv_vip_v3).let {
                fragment.setIconLeftMargin(it, 3)
            }

            fragment.requireView().findViewById<ImageView>(R.id.iv_vip_v4).let {
                fragment.setIconLeftMargin(it, 4)
            }

            fragment.requireView().findViewById<ImageView>(R.id.iv_vip_v5).let {
                fragment.setIconLeftMargin(it, 5)
            }

            fragment.requireView().findViewById<ImageView>(R.id.iv_vip_v6).let {
                fragment.setIconLeftMargin(it, 6)
            }
        }

        /**
         * Flips the progress panel and swaps the switch image to match: a visible panel becomes
         * GONE and gets the open image, while GONE or INVISIBLE becomes VISIBLE and gets the close
         * image.
         */
        @JvmStatic
        fun toggleProgressLayout(fragment: VipProductFragment) {
            fragment.requireView().findViewById<View>(R.id.progress_layout).let {
                if (it.visibility == View.VISIBLE) {
                    fragment.requireView().findViewById<View>(R.id.progress_layout).visibility = View.GONE
                    fragment.requireView().findViewById<ImageView>(R.id.progress_switch)
                        .setImageResource(R.drawable.ic_vip_progress_open)
                } else {
                    fragment.requireView().findViewById<View>(R.id.progress_layout).visibility = View.VISIBLE
                    fragment.requireView().findViewById<ImageView>(R.id.progress_switch)
                        .setImageResource(R.drawable.ic_vip_progress_close)
                }
            }
        }
    }

}
