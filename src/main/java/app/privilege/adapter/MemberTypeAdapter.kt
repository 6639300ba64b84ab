/*
 * Shows purchasable products as selectable cards, with exactly one product flagged selected at a
 * time. The constructor flags the first product and stores it in `selected`. Each bound card gets
 * a ProductClickListener, which rewrites every product's isSelect flag, reports to `listener`,
 * updates `selected` and rebinds all cards. How a card looks depends on the dataTestGroup of the
 * first product only: two experiment values rearrange the title and price texts, and any other
 * value uses the default layout.
 */
package app.privilege.adapter

import android.graphics.Color
import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.display.DensityUtils
import com.obvovik.lanling.event.myprivilege.data.bean.ProductBean
import com.bellenor.coudui.R
import app.util.ViewUtils

/**
 * 会员类型列表适配器
 */
class MemberTypeAdapter(dataPrivilegeList: MutableList<ProductBean>, val recyclerView: RecyclerView, val itemMargin: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The list passed to the constructor is kept as is, so ProductClickListener edits the isSelect
     * flags of the caller's own items.
     */
    val dataList = dataPrivilegeList
    var listener: MemberTypeListener? = null

    /**
     * Starts as the first product; ProductClickListener reassigns it on each card click.
     */
    var selected: ProductBean

    init {
        // Requires a non-empty list, because an empty one throws here. Only the first item is set
        // to true; the flags of the other items are left as they came in.
        dataList[0].isSelect = true
        selected = dataList[0]
    }

    /**
     * 选择会员类型监听
     */
    interface MemberTypeListener {
        /**
         * Called after the isSelect flags are rewritten but before `selected` is reassigned, so
         * inside this callback `selected` still holds the previous product.
         */
        fun onMemberTypeSelected(product: ProductBean)
    }

    /**
     * 设置会员类型切换监听
     */
    fun setMemberChangeListener(switchMemberTypeListener: MemberTypeListener) {
        listener = switchMemberTypeListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.privilege_member_type_item, parent, false)
        return MemberTypeHolder(view)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val testHolder = holder as MemberTypeHolder
        val item = dataList[position]
        // The width is set only when the RecyclerView has margin layout params. Otherwise the card
        // keeps its inflated width.
        if (recyclerView.layoutParams is ViewGroup.MarginLayoutParams) {
            val marginLayoutParams: ViewGroup.MarginLayoutParams = recyclerView.layoutParams as ViewGroup.MarginLayoutParams
            // The width is the screen width minus the RecyclerView's side margins and the gaps
            // between cards, divided by 3 with integer division. For example, a 1080 screen,
            // margins 30 + 30, itemMargin 15 and 3 products give (1080 − 60 − 30) / 3 = 330.
            val itemWidth = (ViewUtils.screenWidth(recyclerView.context) - (marginLayoutParams.leftMargin + marginLayoutParams.rightMargin) - (dataList.size - 1) * itemMargin) / 3
            testHolder.itemView.layoutParams.width = itemWidth
        }
        // The test group is read from the first product, so every card takes the same branch
        // below.
        val isNewGroupA = "experiment_group_a" == dataList[0].dataTestGroup
        val isNewGroupB = "experiment_group_b" == dataList[0].dataTestGroup
        if (!TextUtils.isEmpty(item.duration)) {
            testHolder.monthText!!.text = item.duration
        }
        if (!TextUtils.isEmpty(item.tagText)) {
            testHolder.tagText!!.text = item.tagText
            testHolder.tagText.visibility = View.VISIBLE
            // The share tag appears only on a selected card that has a tag. INVISIBLE still keeps
            // its space in the layout.
            testHolder.shareTagText.visibility = if (item.isSelect) View.VISIBLE else View.INVISIBLE
        } else {
            testHolder.tagText!!.visibility = View.GONE
            testHolder.shareTagText.visibility = View.INVISIBLE
        }
        // The alternative selected background is used only in an experiment group and only for
        // cards that carry a tag.
        if ((isNewGroupA || isNewGroupB) && !TextUtils.isEmpty(item.tagText)) {
            testHolder.itemView.setBackgroundResource(if (item.isSelect) R.drawable.privilege_member_new_choose_bg else R.drawable.privilege_member_info_bg)
        } else {
            testHolder.itemView.setBackgroundResource(if (item.isSelect) R.drawable.privilege_member_choose_bg else R.drawable.privilege_member_info_bg)
        }
        if (isNewGroupA) {
            // 测试组A
            if (!TextUtils.isEmpty(item.subject)) {
                testHolder.priceText!!.text = item.subject
                // dp2px returns pixels, hence the pixel unit. Group A shows the subject in the
                // smaller price line and puts the price in the title.
                testHolder.priceText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(12f).toFloat())
                testHolder.priceText.setTextColor(ViewUtils.getColor(R.color.colorOnBackgroundDark))
                if (!TextUtils.isEmpty(item.tagText)) {
                    // Subjects of tagged cards are struck through.
                    testHolder.priceText.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                }
            }
            val priceStr = StringBuilder().append('¥').append(item.price).toString()
            val priceSpan = SpannableString(priceStr)
            priceSpan.setSpan(AbsoluteSizeSpan(19, true), 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)//字符下标以0计数
            // The currency sign is drawn at 19 dp and the amount at 36 dp. For example, price 68
            // gives "¥68", with 0..1 at 19 dp and 1..3 at 36 dp.
            priceSpan.setSpan(AbsoluteSizeSpan(36, true), 1, priceStr.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            testHolder.titleText!!.text = priceSpan
            testHolder.titleText.setTextColor(Color.parseColor("#FF5670"))
        } else if (isNewGroupB) {
            // 测试组B
            if (!TextUtils.isEmpty(item.subject)) {
                testHolder.titleText!!.text = item.subject
                testHolder.titleText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(12f).toFloat())
                testHolder.titleText.setTextColor(ViewUtils.getColor(R.color.colorOnBackgroundDark))
                if (!TextUtils.isEmpty(item.tagText)) {
                    testHolder.titleText.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                }
            }
            // Group B uses the opposite placement: the subject goes in the title and "¥" plus the
            // price goes in the price line at 14 dp.
            testHolder.priceText!!.text = StringBuilder().append('¥').append(item.price).toString()
            testHolder.priceText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(14f).toFloat())
        } else {
            if (!TextUtils.isEmpty(item.subject)) {
                testHolder.titleText!!.text = item.subject
            }
            // The default layout puts a space after the sign. It also removes the share tag
            // completely, overriding the visibility set above.
            testHolder.priceText!!.text = StringBuilder("¥ ").append(item.price).toString()
            testHolder.shareTagText.visibility = View.GONE
        }
        if (position == 0) {
            // This view-selected state is set only on the first card and does not follow the
            // product's isSelect flag.
            testHolder.itemView.isSelected = true
        }
        // A fresh listener is created on every bind, carrying this row's product.
        testHolder.itemView.setOnClickListener(ProductClickListener(item, this, position))
    }

    class MemberTypeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val monthText: TextView = itemView.findViewById(R.id.tv_vip_month)
        val titleText: TextView = itemView.findViewById(R.id.tv_center_title)
        val priceText: TextView = itemView.findViewById(R.id.tv_price)
        val tagText: TextView = itemView.findViewById(R.id.tv_favourable_tag)
        val shareTagText: TextView = itemView.findViewById(R.id.tv_share_tag)
    }
}
