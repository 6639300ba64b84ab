/*
 * Shows the results of a wish in a dialog whose height, background and list layout depend on how
 * many results it was given. onCreate reads the results from the fragment arguments. onViewReady
 * sizes the container and the result list and binds the results to ResultItemHolder rows. Both
 * close paths dismiss the dialog, and the make-again button also posts
 * AVRoomMakeWishAgainClickEvent. SkyLightResult is Parcelable so the list can travel in the
 * arguments Bundle under "list". View properties are lazy delegates backed by viewCache, so each
 * one resolves once, on first read.
 */
package com.obvovik.lanling.feature.family.luckyou.fragment

import android.graphics.Color
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.sheet.BaseDialogFragment
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import app.ui.view.extensions.setSafeClickListener
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.flexbox.FlexboxLayoutManager
import com.obvovik.lanling.R
import com.obvovik.lanling.event.family.luckyou.AVRoomMakeWishAgainClickEvent
import `in`.srain.cube.views.list.ListPositionedItemBase
import app.display.DensityUtils
import app.list.BaseItemViewHolder
import app.list.ListAdapter2

class LuckYouResultDialog : BaseDialogFragment() {
    override fun onViewReady(view: View, bundle: Bundle?) {
        val containerLayoutParams = containerView.layoutParams
        val resultsLayoutParams = resultsView.layoutParams

        // Picks one of three size tiers by result count: 4 to 6 results get the medium frame, 7 or
        // more the big one, and 0 to 3 a small frame with a single horizontal row. For example, 5
        // results give a 414dp container and a 275dp list laid out by flexbox.
        if (results.size in 4..6) {
            containerLayoutParams.height = DensityUtils.dpToPx(414.0f)
            resultsLayoutParams.height = DensityUtils.dpToPx(275.0f)
            containerView.setBackgroundResource(R.drawable.bg_family_luck_you_result_medium)
            // flex layout options of the result grid
            val layoutManager = FlexboxLayoutManager(activity).apply {
                flexWrap = 1
                justifyContent = 2
            }
            resultsView.layoutManager = layoutManager
            resultsView.itemAnimator = null
            resultsView.adapter = adapter
        } else if (results.size > 6) {
            containerLayoutParams.height = DensityUtils.dpToPx(442.0f)
            resultsLayoutParams.height = DensityUtils.dpToPx(300.0f)
            containerView.setBackgroundResource(R.drawable.bg_family_luck_you_result_big)
            // flex layout options of the result grid
            val layoutManager = FlexboxLayoutManager(activity).apply {
                flexWrap = 1
                justifyContent = 2
            }
            resultsView.layoutManager = layoutManager
            resultsView.itemAnimator = null
            resultsView.adapter = adapter
        } else {
            containerLayoutParams.height = DensityUtils.dpToPx(300.0f)
            resultsLayoutParams.height = DensityUtils.dpToPx(134.0f)
            containerView.setBackgroundResource(R.drawable.bg_family_luck_you_result_small)
            resultsView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        }
        // The heights were changed on the existing LayoutParams objects in place, so a layout pass
        // must be requested for them to take effect.
        resultsView.requestLayout()
        containerView.requestLayout()
        // Type 0 matches getViewType of every SkyLightResult.
        adapter.registerViewHolder(0, null, ResultItemHolder::class.java, 6)
        adapter.items = results
        resultsView?.adapter = adapter
        closeView.setSafeClickListener {
            notifyDismiss()
        }
        // Dismisses first, then posts the event so that listeners elsewhere can start another
        // wish.
        makeWishAgainView.setSafeClickListener {
            notifyDismiss()
            AVRoomMakeWishAgainClickEvent().post()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Requires the view to exist. Its parent is made transparent, and a click on it dismisses
        // the dialog the same way as the close button.
        val paramContainer = (view?.parent as View)
        paramContainer.setBackgroundColor(Color.TRANSPARENT)
        paramContainer.setSafeClickListener {
            notifyDismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
        // The arguments must contain a parcelable list of SkyLightResult under "list"; onViewReady
        // later sizes everything from it.
        results = arguments?.getParcelableArrayList<SkyLightResult>("list") as ArrayList<SkyLightResult>
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_family_luck_you_result, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Clears the lookup cache. Properties already read keep their lazy value, because the lazy
        // delegates are not reset.
        viewCache?.clear()
    }

    private val containerView: ConstraintLayout by cachedView(R.id.container)
    private val resultsView: RecyclerView by cachedView(R.id.make_wish_results)
    private val makeWishAgainView: ImageView by cachedView(R.id.make_wish_again)
    private val closeView: ImageView by cachedView(R.id.make_wish_close)

    private val adapter = ListAdapter2<SkyLightResult>()
    /**
     * Replaced in onCreate with the list from the arguments; its size chooses the layout tier.
     */
    private var results = ArrayList<SkyLightResult>()

    companion object {
        val TAG = LuckYouResultDialog::class.java.simpleName
    }

    private var viewCache: HashMap<Int, View?>? = null

    // Resolves a view of the fragment's layout on first use.
    @Suppress("UNCHECKED_CAST")
    private fun <T : View?> cachedView(resId: Int) = lazy {
        findCachedViewById(resId) as T
    }

    /**
     * Creates viewCache on first use, then returns the stored view for resId or searches the
     * current root. It returns null before the view exists, and a stored null is searched again on
     * the next call.
     */
    private fun findCachedViewById(resId: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var found = cache[resId]
        if (found == null) {
            val root = view ?: return null
            found = root.findViewById(resId)
            cache[resId] = found
        }
        return found
    }

    class SkyLightResult(
            val imageUrl: String,
            val title: String,
            val desc: String,
            position: Int
    ) : ListPositionedItemBase(position), Parcelable {
        var isChecked = false

        /**
         * Reads the fields in the exact order that writeToParcel writes them: imageUrl, title,
         * desc, position, then the checked flag as a byte.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()) {
            // Any nonzero byte means checked; writeToParcel writes only 1 or 0.
            isChecked = parcel.readByte() != 0.toByte()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(imageUrl)
            parcel.writeString(title)
            parcel.writeString(desc)
            // position is not kept as a property here, so it is written back through getPosition
            // from the base item.
            parcel.writeInt(getPosition())
            parcel.writeByte(if (isChecked) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun getViewType(): Int {
            return 0
        }

        /**
         * Named CREATOR, as Parcelable requires, so that getParcelableArrayList can rebuild the
         * items.
         */
        companion object CREATOR : Parcelable.Creator<SkyLightResult> {
            override fun createFromParcel(parcel: Parcel): SkyLightResult {
                return SkyLightResult(parcel)
            }

            override fun newArray(size: Int): Array<SkyLightResult?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Holds one result row: createView inflates the item layout and keeps its child views, and
     * showData fills them.
     */
    class ResultItemHolder : BaseItemViewHolder<Any?>() {
        override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View? {
            itemView = layoutInflater.inflate(R.layout.item_family_luck_you_result, parent, false)
            nameView = itemView?.findViewById(R.id.name)
            descView = itemView?.findViewById(R.id.desc)
            iconView = itemView?.findViewById(R.id.icon)
            return itemView
        }

        override fun showData(position: Int, data: Any?) {
            // A null item leaves the row's views unchanged.
            val result = data as SkyLightResult?
            result?.run {
                nameView?.text = title
                descView?.text = desc
                iconView?.run {
                    // Loads the icon from the result's imageUrl through AvatarBinder, with the
                    // request's width and height both set to 88.
                    AvatarBinder.bindAvatar(this, DraweeImageRequest.Builder().run {
                        setSource(result.imageUrl)
                        width = 88
                        height = 88
                        build()
                    })
                }
            }
        }

        var itemView: View? = null
        var nameView: TextView? = null
        var descView: TextView? = null
        var iconView: SimpleDraweeView? = null
    }
}
