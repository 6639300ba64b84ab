/*
 * Binds a CoinProductItem to a product row and picks one of three looks. A first-recharge package
 * gets the discount image, the discount background and the first-charge price style. Other
 * products get the normal price style, with the background and the mFirstRecharge image chosen by
 * the firstRecharge flag. The whole row is clickable. A shared, stateless listener in the
 * companion object reads the item from the row's tag and posts CoinProductItemClickEvent. Every
 * branch sets each view it changes, so a recycled row never keeps the previous product's look.
 */
package app.coin.ui

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.obvovik.base.app.App
import app.list.BaseItemViewHolder
import app.track.ClickTracker
import app.util.ViewUtils
import com.obvovik.lanling.event.coin.CoinProductItemClickEvent
import com.obvovik.lanling.feature.coin.model.CoinProductItem
import com.bellenor.coudui.R

class CoinProductItemHolder : BaseItemViewHolder<Any>() {

    private lateinit var mTitle: TextView
    private lateinit var mPrice: TextView
    private lateinit var chargeTagView: TextView
    private lateinit var mSaveDesc: TextView
    private lateinit var mGiveDesc: TextView
    private lateinit var mFirstRecharge: ImageView
    private lateinit var mIvBg: ImageView
    private lateinit var mFirstRechargeDiscount: ImageView

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup) =
        layoutInflater.inflate(R.layout.item_coin_product, parent, false).apply {
            mTitle = findViewById(R.id.title)
            mPrice = findViewById(R.id.price)
            chargeTagView = findViewById(R.id.charge_tag)
            mSaveDesc = findViewById(R.id.tvSaveDesc)
            mGiveDesc = findViewById(R.id.tvGiveDesc)
            mFirstRecharge = findViewById(R.id.ivFirstRecharge)
            mIvBg = findViewById(R.id.ivBg)
            mFirstRechargeDiscount = findViewById(R.id.ivFirstRechargeDiscount)

            // The listener is on the root view, which is also the view that receives the tag in
            // showData.
            ViewUtils.setOnClickListener(this, clickListener)
        }

    override fun showData(position: Int, data: Any) {
        data as CoinProductItem
        mTitle.text = data.subject
        // The price is formatted from a string resource with data.price as its argument.
        mPrice.text =
            ViewUtils.getString(R.string.coin_product_price_prefix, data.price)
        ViewUtils.setTag(mCurrentView, data)
        // saveDesc is shown only when it is non-empty; null or empty text hides the view.
        data.saveDesc.let {
            if (!TextUtils.isEmpty(it)) {
                mSaveDesc.visibility = View.VISIBLE
                mSaveDesc.text = it
            } else {
                mSaveDesc.visibility = View.GONE
            }
        }
        // giveDesc follows the same rule as saveDesc.
        data.giveDesc.let {
            if (!TextUtils.isEmpty(it)) {
                mGiveDesc.visibility = View.VISIBLE
                mGiveDesc.text = it
            } else {
                mGiveDesc.visibility = View.GONE
            }
        }

        // This exact string selects the package look, which overrides the saveDesc visibility set
        // above.
        if (data.chargeCoinTag == "firstRechargePackage") {
            mFirstRecharge.visibility = View.GONE
            mFirstRechargeDiscount.visibility = View.VISIBLE
            mSaveDesc.visibility = View.GONE
            mIvBg.setImageResource(R.drawable.ic_coin_charge_discount_bg)
            mPrice.setBackgroundResource(R.drawable.shape_primary_first_charge_border_button)
            mPrice.setTextColor(Color.parseColor("#333333"))
        } else {
            // The price background and color are reset here, since a recycled row may still carry
            // the package style.
            mPrice.setBackgroundResource(R.drawable.shape_primary_border_button)
            mPrice.setTextColor(Color.parseColor("#E65100"))
            mFirstRechargeDiscount.visibility = View.GONE
            // mFirstRecharge is visible only when firstRecharge is false.
            ViewUtils.setVisible(mFirstRecharge, !data.firstRecharge)
            // When firstRecharge is true, the row uses ic_coin_charge_bg; otherwise it uses
            // shape_coin_product_bg.
            if (data.firstRecharge) {
                mIvBg.setImageResource(R.drawable.ic_coin_charge_bg)
            } else {
                mIvBg.setImageResource(R.drawable.shape_coin_product_bg)
            }
        }
    }

    companion object {

        /**
         * A single listener is shared by all rows, which is possible because it reads everything
         * from the tag.
         */
        private val clickListener = View.OnClickListener {
            ClickTracker.track(it)
            (ViewUtils.getTag(it) as? CoinProductItem)?.also {
                // only post while an activity is on top
                App.getInstance().topActivity ?: return@OnClickListener
                CoinProductItemClickEvent(it).post()
            }
        }
    }
}
