/*
 * Unit tests for the app's custom views inside a bare Activity. WheelView is checked for scrolling
 * and settling on a row, LoadMoreListView for loading at the end with its footer, RegulateView for
 * opening one SelectView overlay, and SelectView for being shown again. Time moves only when the
 * main looper is idled. Touches, scrolls and scroll animation are driven by hand with dispatched
 * MotionEvents, scrollTo and computeScroll, and each listener appends to the shared events log.
 */
package com.midevia.smartwarm.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ldz.reyangjia.R;
import com.midevia.smartwarm.view.select.SelectView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInstrumentation;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * Listeners append here in the order they fire; the tests compare whole lists, so both extra
     * and missing callbacks fail.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void startInTouchMode() {
        // Touch mode is set before the activity is built, so the views see a touch device from the
        // start.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void touch(View view, int action) {
        long t = SystemClock.uptimeMillis();
        // One event at (10, 10) with down time equal to event time, enough for code that reacts
        // only to the action.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
    }

    /**
     * Thirty steps of 20 ms move time forward 600 ms. computeScroll is called by hand at each step
     * because nothing draws during the test, and drawing is what would call it.
     */
    private static void animate(View view) {
        for (int i = 0; i < 30; i++) {
            idle(20);
            view.computeScroll();
        }
    }

    @Test
    public void wheelViewPadsItemsAndSettlesOnTheNearerRow() {
        LinearLayout root = new LinearLayout(activity);
        WheelView wheel = new WheelView(activity);
        root.addView(wheel, new LinearLayout.LayoutParams(200, 100));
        activity.setContentView(root);
        wheel.setItems(Arrays.asList("a", "b", "c", "d"), "kg");
        wheel.setOnWheelViewListener((position, item) -> events.add(position + item));
        // One empty item is padded on each side, so four items become six and the first and last
        // real items can sit in the middle of three visible rows.
        assertEquals(Arrays.asList("", "a", "b", "c", "d", ""), wheel.getItems());
        idle(0);
        // Index 2 counts real items from 0, so it gives "c". It scrolls to 2 * h, which puts
        // padded row 2 at the top and "c" (padded row 3) in the middle.
        wheel.setSeletion(2);
        assertEquals("c", wheel.getSeletedItem());
        assertEquals(2, wheel.getSeletedIndex());
        animate(wheel);
        int h = wheel.itemHeight;
        assertEquals(2 * h, wheel.getScrollY());

        touch(wheel, MotionEvent.ACTION_DOWN);
        // h + h/2 + 1 is just past halfway from h to 2h, so on release the wheel settles back to
        // 2h. The listener gets padded position 3 with "c": it reports padded positions, unlike
        // getSeletedIndex.
        wheel.scrollTo(0, h + h / 2 + 1);
        touch(wheel, MotionEvent.ACTION_UP);
        // The release check is posted after settleDelay, so idling four of those delays lets it
        // run and report.
        idle(4 * wheel.settleDelay);
        assertEquals(Arrays.asList("3c"), events);

        touch(wheel, MotionEvent.ACTION_DOWN);
        // h + 1 is under halfway, so the wheel snaps to h and reports "2b". The snap animates,
        // hence animate rather than a plain idle.
        wheel.scrollTo(0, h + 1);
        touch(wheel, MotionEvent.ACTION_UP);
        animate(wheel);
        assertEquals(Arrays.asList("3c", "2b"), events);
        assertEquals("b", wheel.getSeletedItem());
        assertEquals(h, wheel.getScrollY());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void wheelViewShowsOnlyTheNewItemsAtTheDimensionsPixelSize() {
        LinearLayout root = new LinearLayout(activity);
        WheelView wheel = new WheelView(activity);
        root.addView(wheel, new LinearLayout.LayoutParams(200, 100));
        activity.setContentView(root);
        wheel.setItems(Arrays.asList("a", "b", "c"), "kg");
        // The second setItems replaces the first list: one item padded on both sides gives three
        // rows, with "x" in the middle one.
        wheel.setItems(Arrays.asList("x"), "cm");
        ViewGroup rows = (ViewGroup) wheel.getChildAt(0);
        assertEquals(3, rows.getChildCount());
        TextView row = (TextView) rows.getChildAt(1);
        assertEquals("x", row.getText().toString());
        assertEquals(activity.getResources().getDimensionPixelOffset(R.dimen.register_value_text_size),
                row.getTextSize(), 0.5f);
    }

    @Test
    public void loadMoreListViewLoadsWhenScrollingStopsAtTheEndAndForwardsScrollEvents() {
        LoadMoreListView list = new LoadMoreListView(activity);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            rows.add("row " + i);
        }
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        list.setOnLoadMoreListener(() -> events.add("load"));
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int state) { events.add("state " + state); }
            public void onScroll(AbsListView view, int first, int visible, int total) { }
        });
        // 300 pixels show only part of the 30 rows, so the list has room to scroll.
        activity.setContentView(list, new ViewGroup.LayoutParams(200, 300));
        idle(0);
        // The footer is the adapter's last item. The checks on this view later hold only because
        // the adapter hands back the same footer view each time.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);

        list.fling(100000);
        idle(5000);
        // A fling to the end forwards state 2 (fling) then 0 (idle) to the outer listener. The
        // load fires only after scrolling stops, and it shows the footer until finishLoading hides
        // it.
        assertEquals(Arrays.asList("state 2", "state 0", "load"), events);
        assertEquals(View.VISIBLE, footer.getVisibility());
        list.finishLoading();
        assertEquals(View.GONE, footer.getVisibility());
        events.clear();
        list.fling(-2000);
        idle(5000);
        // A fling back up away from the end forwards the same states but triggers no load, and the
        // footer stays hidden.
        assertEquals(Arrays.asList("state 2", "state 0"), events);
        assertEquals(View.GONE, footer.getVisibility());
    }

    @Test
    public void tappingTheShownLoadingRowClicksNoItem() {
        LoadMoreListView list = new LoadMoreListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("row")));
        list.setOnItemClickListener((parent, view, position, id) -> events.add("click " + position));
        activity.setContentView(list, new ViewGroup.LayoutParams(200, 300));
        list.showFooter();
        idle(0);
        // showFooter with one data row puts the footer at child 1.
        View footer = list.getChildAt(1);
        long t = SystemClock.uptimeMillis();
        int y = footer.getTop() + footer.getHeight() / 2;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
        // The tap goes down and up in the footer's middle; idling a second lets any delayed click
        // run, and no item click may reach the listener.
        idle(1000);
        assertEquals(Arrays.asList(), events);
    }

    @Test
    public void regulateViewPicksFromOneSelectOverlay() {
        RegulateView regulate = new RegulateView(activity);
        activity.setContentView(regulate);
        regulate.setDatas(new ArrayList<>(Arrays.asList("36", "40", "45")));
        regulate.setOnRegulateListener((view, value) -> events.add(value));
        View button = regulate.findViewById(R.id.btn_regulate_regulate);
        button.performClick();
        // A second click must not add another overlay: content holds the regulate view plus one
        // SelectView.
        button.performClick();
        idle(0);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(2, content.getChildCount());
        SelectView overlay = (SelectView) content.getChildAt(1);
        ListView options = overlay.findViewById(R.id.lv_select_list);
        assertEquals(3, options.getCount());
        // Picking index 1 hides the overlay, reports "40" once, and shows it both in getValue and
        // the value text.
        shadowOf(options).performItemClick(1);
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(Arrays.asList("40"), events);
        assertEquals("40", regulate.getValue());
        assertEquals("40", ((TextView) regulate.findViewById(R.id.tv_regulate_value)).getText().toString());
    }

    @Test
    public void selectViewShownAgainAfterATapIsVisibleAtTheSameHeight() {
        ArrayList<String> items = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            items.add("v" + i);
        }
        SelectView select = new SelectView(activity);
        select.show(activity, items, (parent, position) -> { });
        ListView options = select.findViewById(R.id.lv_select_list);
        int height = options.getLayoutParams().height;
        // Tapping the root hides the overlay. Showing it again must make it visible with the list
        // height it had the first time.
        select.findViewById(R.id.layout_select_root).performClick();
        select.show(activity, items, (parent, position) -> { });
        assertEquals(View.VISIBLE, select.getVisibility());
        assertEquals(height, options.getLayoutParams().height);
    }
}
