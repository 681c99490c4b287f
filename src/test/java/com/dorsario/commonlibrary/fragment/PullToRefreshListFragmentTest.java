/*
 * Drives PullToRefreshListFragment through a subclass that only records each page request as text,
 * then feeds pages back with onDataLoaded and errors with onLoadError. requestPage records
 * "first/size" and loadPage records "key/number/size", so the requests list shows the order and
 * arguments of every request. pageSize is 2, so a two-item page fills the list to its end. The
 * main looper is idled after each page so layout, and any next-page request it triggers, can run
 * before the assertions.
 */
package com.dorsario.commonlibrary.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorsario.component.bean.TaskException;
import com.dorsario.component.ptr.adapter.BaseListAdapter;
import com.dorsario.component.ptr.adapter.PtrAdapter;
import com.dorsario.component.ptr.model.PageResult;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The paging of the list base as its screens use it: the first page on start and on refresh, the
 * next page when the end of the list is on screen, no more after a last page.
 */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListFragmentTest {

    /**
     * Public and static with a no-argument constructor, as the fragment manager needs to create
     * it.
     */
    public static class PagedFragment extends PullToRefreshListFragment<String> {
        final List<String> requests = new ArrayList<>();

        public PagedFragment() {
            // Set in the constructor so the first request, made when the fragment starts, already
            // uses 2.
            pageSize = 2;
        }

        @Override
        protected PtrAdapter createAdapter(Context context) {
            // Every row is a new TextView holding the item string; nothing is recycled, which is
            // enough for counting and reading items.
            return new BaseListAdapter<String>() {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView view = new TextView(parent.getContext());
                    view.setText(getItem(position));
                    return view;
                }
            };
        }

        @Override
        protected void requestPage(int pageSize) {
            requests.add("first/" + pageSize);
        }

        @Override
        protected void loadPage(String pageKey, int pageNumber, int pageSize) {
            requests.add(pageKey + "/" + pageNumber + "/" + pageSize);
        }
    }

    private PagedFragment fragment;

    @Before
    public void setUp() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new PagedFragment();
        // commitNow attaches the fragment synchronously; the 300 ms idle then lets its start-up
        // run, which makes the first request.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle(300);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Wraps the items, the key for the next page and whether more follow into a PageResult.
     */
    private static PageResult<String> page(String pageKey, boolean hasMore, String... items) {
        return new PageResult<>(Arrays.asList(items), pageKey, hasMore);
    }

    /**
     * Reads the adapter's items back in order, so the tests see whether a page was appended or
     * replaced the list.
     */
    private List<String> items() {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < fragment.getListAdapter().getCount(); i++) {
            items.add((String) fragment.getListAdapter().getItem(i));
        }
        return items;
    }

    @Test
    public void pagesUntilALastPageAndARefreshStartsAgainAtTheFirst() {
        // The screen asks for its first page by itself.
        assertEquals(Arrays.asList("first/2"), fragment.requests);

        // A full page that says there is more: with its end on screen, page 2 is asked for at once.
        fragment.onDataLoaded(page("k1", true, "a", "b"));
        idle(100);
        // "k1/2/2" shows loadPage gets the key of the last page, page number 2 and the page size,
        // with no idle beyond the layout.
        assertEquals(Arrays.asList("first/2", "k1/2/2"), fragment.requests);

        // The last page is appended, and the end of the list no longer asks for more.
        fragment.onDataLoaded(page("k2", false, "c"));
        idle(100);
        assertEquals(Arrays.asList("a", "b", "c"), items());
        // Still two requests: hasMore false stops the next-page request even though the end of the
        // list is on screen.
        assertEquals(2, fragment.requests.size());

        // A refresh asks for the first page again, and its page replaces the list.
        fragment.refreshList(false);
        // Read without idling, so refreshList(false) makes its request synchronously.
        assertEquals("first/2", fragment.requests.get(2));
        fragment.onDataLoaded(page("k1", false, "x"));
        idle(100);
        // "x" replaces a, b and c rather than being appended, because it answers a first-page
        // request.
        assertEquals(Arrays.asList("x"), items());
        assertEquals(3, fragment.requests.size());
    }

    @Test
    public void anEmptyListShowsTheServerErrorAsEmptyAndAFailedConnectionAsRetry() {
        // A TaskException on an empty list shows the empty view with its error view hidden.
        fragment.onLoadError(new TaskException(-1, "no data"));
        assertEquals(View.VISIBLE, fragment.emptyView.getVisibility());
        assertEquals(View.GONE, fragment.emptyView.getErrorView().getVisibility());

        fragment.refreshList(false);
        // An IOException after a refresh shows the error view instead of the plain empty state.
        fragment.onLoadError(new IOException("offline"));
        View errorView = fragment.emptyView.getErrorView();
        assertEquals(View.VISIBLE, errorView.getVisibility());

        // A click on the error view asks for the first page again.
        assertTrue(errorView.performClick());
        // performClick returns true only when a click listener ran; the third "first/2" is that
        // listener's request, after which the error view is hidden.
        assertEquals(Arrays.asList("first/2", "first/2", "first/2"), fragment.requests);
        assertEquals(View.GONE, errorView.getVisibility());
    }

    @Test
    public void pullingTheListDownPastTheHeaderRefreshesIt() {
        // One item and no more pages, then a full second of idling so layout and any animation
        // have ended before the drag.
        fragment.onDataLoaded(page(null, false, "a"));
        idle(1000);
        View frame = fragment.getPtrFrameLayout();
        long t = SystemClock.uptimeMillis();
        // A down at y 10 and moves in 30 px steps to y 410 make a 400 px pull; every event shares
        // one timestamp.
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 20; y <= 410; y += 30) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 410, 0));
        // The second "first/2" shows that releasing the pull started a refresh.
        assertEquals(Arrays.asList("first/2", "first/2"), fragment.requests);
    }
}
