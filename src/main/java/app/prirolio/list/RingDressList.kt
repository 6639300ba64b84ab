package app.prirolio.list

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.click.list.BaseListController
import com.obvovik.lanling.feature.prirolio.bean.MyRingDressBean

class RingDressList internal constructor(context: Context, listData: m1.a.a.k.d.h<MyRingDressBean?, Any?>, adapter: m1.a.a.k.d.b<MyRingDressBean>, swipeRefreshLayout: SwipeRefreshLayout, recyclerView: RecyclerView)
    : BaseListController<MyRingDressBean, Any?>(context, listData, adapter, swipeRefreshLayout, recyclerView)
