/*
 * Builds and wires a two-column room list. create sets the layout manager and an adapter of
 * AvRoomListItem rows. For the untagged list it may add an activity banner header taken from
 * remote config. It then constructs the controller and binds a handler for RoomListEvent. The
 * handler ignores events for other request tags, shows or hides the empty view from the event's
 * total, and forwards every accepted event to the controller.
 */
package app.room.gift;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obvovik.base.event.AppEventBus;
import com.obvovik.base.event.SimpleEventHandler;
import com.obvovik.base.remoteconfig.RemoteConfigClient;
import com.obvovik.base.view.list.SafeStaggeredGridLayoutManager;
import com.obvovik.lanling.event.room.RoomListEvent;
import com.obvovik.lanling.feature.common.view.HeadBannerView;
import com.obvovik.lanling.feature.room.model.RoomItem;

import app.util.ViewUtils;
import app.activity.model.CommonActivityItem;
import app.room.holder.AvRoomListItem;

import in.srain.cube.request.JsonData;

import java.util.List;

import app.list.ListAdapter;
import app.list.ListData;
import app.list.ListAdapter2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ui.click.list.BaseListController;

public class RoomListController extends BaseListController {
    /**
     * The activity banner on top of the untagged list; null when this list has none.
     */
    public HeadBannerView headBanner;

    /**
     * Takes an already configured adapter; create does that configuration, then calls this.
     */
    public RoomListController(Context context, ListData<RoomItem, Object> data, ListAdapter<RoomItem> adapter,
                                    SwipeRefreshLayout refreshLayout, RecyclerView recyclerView) {
        super(context, data, adapter, refreshLayout, recyclerView);
    }

    public static RoomListController create(Context context, final ListData<RoomItem, Object> listData,
                                             SwipeRefreshLayout refreshLayout,
                                             RecyclerView recyclerView, final TextView emptyView, String requestTag) {
        // Two columns, laid out vertically.
        recyclerView.setLayoutManager(new SafeStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // With no item animator, list updates take effect without animation.
        recyclerView.setItemAnimator(null);

        ListAdapter<RoomItem> adapter = new ListAdapter2<>();
        adapter.registerViewHolder(0, null, AvRoomListItem.class, 20);
        HeadBannerView headBanner = null;

        // Only the list with an empty request tag can get a banner. A null requestTag would throw
        // here.
        if (requestTag.equals("")) {
            final JsonData activitiesJson = JsonData.create(RemoteConfigClient.getInstance().getConfig().getJson()
                    .optString("features.activities.chatroom", ""));
            // The activities come from the remote config key. The banner is added only when
            // parsing yields at least one item.
            final List<CommonActivityItem> commonActivityItemList =
                    ViewUtils.parseList(activitiesJson, CommonActivityItem::new);
            if (commonActivityItemList.size() != 0) {
                headBanner = new HeadBannerView(context, commonActivityItemList, "", "", null);
                // The banner is refreshed before being added as the adapter's header.
                headBanner.refresh();
                adapter.addHeaderView(headBanner);
            }
        }
        final RoomListController controller = new RoomListController(context, listData, adapter, refreshLayout, recyclerView);
        // Set after construction because the constructor does not take the banner; stays null when
        // none was built.
        controller.headBanner = headBanner;

        // The empty-state text is fixed here for every list this factory builds; the handler only
        // toggles its visibility.
        emptyView.setText("暂无更多房间");
        // The handler holds the list data, empty view and controller, and is registered through
        // AppEventBus with the context as its container.
        AppEventBus.bindContainerAndHandler(context, new ListEventHandler(listData, emptyView, controller));

        return controller;
    }

    /**
     * EventBus calls its subscriber method by reflection, which needs a public class (an anonymous
     * class is not).
     */
    public static final class ListEventHandler extends SimpleEventHandler {
        private final ListData<RoomItem, Object> listData;
        private final TextView emptyView;
        private final RoomListController controller;

        /**
         * Package-private, so only code in this package, such as create, builds handlers.
         */
        ListEventHandler(ListData<RoomItem, Object> listData, TextView emptyView, RoomListController controller) {
            this.listData = listData;
            this.emptyView = emptyView;
            this.controller = controller;
        }

        /**
         * MAIN thread mode lets the handler change views directly.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(RoomListEvent event) {
            // Controllers with different request tags can share the bus. Each one acts only on
            // events for its own tag.
            if (event.isNotFromThisRequestTag(listData.getRequestTag())) {
                return;
            }
            // Example: a total of 5 hides the empty view; a total of 0 or less shows it.
            if (event.getTotal() > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
            // Forwarded after the visibility update, including when the total is zero.
            controller.onListEvent(event);
        }
    }
}
