package com.obvovik.lanling;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.fate.request.NearbyUserListLoader;
import app.font.ApiUrls;
import app.list.ListAdapter;
import backend.ApiError;
import backend.LocalBackend;
import backend.Store;

import com.bellenor.coudui.R;
import com.obvovik.lanling.event.rallalia.RallaLiaManItem;
import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.rallalia.activity.RallaLiaWaitingNewActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paging of the shared list helpers (ListData, its page info, ListAdapter, the list controller), seen
 * on a paged list of the app: the men waiting in the video match, which a woman sees after the
 * main screen's centre button.
 */
@RunWith(RobolectricTestRunner.class)
public class ListPagingTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new LocalBackend().start(0).pointAppHere();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void grantPhoneState() {
        StartTest.grantPhoneStateOnDevice();
    }

    private static long listCalls() {
        return backend.calls().stream().filter(p -> p.equals("/api/video/match/man/list")).count();
    }

    private static List<String> names(ListAdapter<?> adapter) {
        List<String> names = new ArrayList<>();
        for (Object item : adapter.getItems()) {
            names.add(((RallaLiaManItem) item).getName());
        }
        return names;
    }

    /** What a pull-down gesture ends in: the layout's refresh listener is told. */
    private static void pullDown(SwipeRefreshLayout pull) throws Exception {
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
    }

    /** A page that fails (here on a server error) ends its load, so the list can be asked for again. */
    @Test
    public void aFailedPageOfTheNearbyListEndsItsLoad() {
        backend.on(ApiUrls.MAIN_FATE_NEARBY_USER_LIST, call -> {
            throw ApiError.notFound("not found");
        });
        NearbyUserListLoader nearby = new NearbyUserListLoader();
        nearby.queryFirstPage();
        StartTest.waitFor(() -> backend.calls().contains("/api/main/fate/nearby/user/list") && !nearby.isLoading());
    }

    @Test
    public void pagesOfTwentyAreAppendedOnScrollUntilTheLastAndARefreshStartsOver() throws Exception {
        List<String> waiting = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            Store.User man = backend.addUser(String.format("1380000%04d", i), "Man" + i);
            man.sex = "MAN";
            backend.store().videoMatchWaiting.add(man.id); // as his own match request left him
            waiting.add(man.name);
        }
        backend.addUser("13900000301", "Lin").sex = "WOMAN";
        MainActivity main = StartTest.mainAs(backend, "13900000301", "Lin");
        StartTest.nextStarted(main); // anything the start opened
        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_coudui);
        Intent next = StartTest.nextStarted(main);
        RallaLiaWaitingNewActivity screen = Robolectric.buildActivity(RallaLiaWaitingNewActivity.class, next).setup().get();

        StartTest.waitFor(() -> screen.findViewById(R.id.recyclerview) != null && listCalls() == 1
                && ((RecyclerView) screen.findViewById(R.id.recyclerview)).getAdapter().getItemCount() > 0
                && !((SwipeRefreshLayout) screen.findViewById(R.id.swipe_refresh_layout)).isRefreshing()); // the page's event, after its rows
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        SwipeRefreshLayout pull = screen.findViewById(R.id.swipe_refresh_layout);
        ListAdapter<?> adapter = (ListAdapter<?>) list.getAdapter();
        assertEquals(waiting.subList(0, 20), names(adapter)); // the first page, in order of arrival
        assertFalse(pull.isRefreshing());
        TextView firstRow = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_name);
        assertEquals("Man0", firstRow.getText().toString());

        list.scrollBy(0, 100_000); // to the end: the next page is appended
        StartTest.waitFor(() -> adapter.getItemCount() == 25);
        assertEquals(2, listCalls());
        assertEquals(waiting, names(adapter));

        list.scrollBy(0, -200);
        list.scrollBy(0, 100_000); // the last page came: nothing more is asked for
        StartTest.aMomentLater();
        assertEquals(2, listCalls());

        pullDown(pull); // the first page replaces what was loaded
        StartTest.waitFor(() -> listCalls() == 3 && !pull.isRefreshing());
        assertEquals(waiting.subList(0, 20), names(adapter));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
