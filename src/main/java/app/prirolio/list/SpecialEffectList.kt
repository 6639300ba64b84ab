/*
 * Controls the special effect list as a BaseListController over SpecialEffectBean; the constructor
 * forwards context, data source, adapter, refresh layout and RecyclerView unchanged, the class
 * adds no members, and SpecialEffectEventHandler reaches it through the inherited onListEvent.
 */
package app.prirolio.list

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.click.list.BaseListController
import com.obvovik.lanling.feature.prirolio.bean.SpecialEffectBean

class SpecialEffectList internal constructor(context: Context,
                                             listData: app.list.ListData<SpecialEffectBean, Any>,
                                             adapter: app.list.ListAdapter2<SpecialEffectBean>,
                                             swipeRefreshLayout: SwipeRefreshLayout,
                                             recyclerView: RecyclerView)
    : BaseListController<SpecialEffectBean, Any>(context, listData, adapter, swipeRefreshLayout, recyclerView)
