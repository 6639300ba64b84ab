package app.prirolio.list

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.click.list.BaseListController
import com.obvovik.lanling.feature.prirolio.bean.MyMountBean

class MountDressList internal constructor(context: Context,
                                          listData: m1.a.a.k.d.h<MyMountBean?, Any?>,
                                          adapter: m1.a.a.k.d.b<MyMountBean>,
                                          swipeRefreshLayout: SwipeRefreshLayout, recyclerView: RecyclerView)
    : BaseListController<MyMountBean, Any?>(context, listData, adapter, swipeRefreshLayout, recyclerView)
