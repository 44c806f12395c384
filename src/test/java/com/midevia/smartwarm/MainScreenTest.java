/*
 * Checks MainActivity's sliding menu and the six pages it switches between. FRAGMENTS, ITEMS and
 * TEXTS are parallel arrays indexed by page: 0 scale, 1 belt, 2 health goal, 3 circle, 4 setting,
 * 5 purchase. assertShown requires that exactly the chosen fragment is visible, only its menu text
 * is orange, and the title and share icon match. click advances the main looper by one second
 * after each tap so the page switch has finished; a guest stays on the current page when refused
 * the circle.
 */
package com.midevia.smartwarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ldz.reyangjia.R;
import com.midevia.smartwarm.fragment.CircleFragment;
import com.midevia.smartwarm.fragment.HealthGoalFragment;
import com.midevia.smartwarm.fragment.MyBeltFragment;
import com.midevia.smartwarm.fragment.MyScaleFragment;
import com.midevia.smartwarm.fragment.PurchaseFragment;
import com.midevia.smartwarm.fragment.SettingFragment;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTestBase {

    private static final int[] FRAGMENTS = { R.id.fragment_main_my_scale, R.id.fragment_main_my_belt,
            R.id.fragment_main_health_goal, R.id.fragment_main_circle, R.id.fragment_main_setting,
            R.id.fragment_main_purchase };
    private static final int[] ITEMS = { R.id.layout_main_my_scale_item, R.id.layout_main_my_belt_item,
            R.id.layout_main_health_goal_item, R.id.layout_main_circle_item, R.id.layout_main_setting_item,
            R.id.layout_main_purchase_item };
    private static final int[] TEXTS = { R.id.tv_main_my_scale, R.id.tv_main_my_belt, R.id.tv_main_health_goal,
            R.id.tv_main_circle, R.id.tv_main_setting, R.id.tv_main_purchase };

    private static void assertShown(MainActivity main, int page, String title, int share) {
        int orange = main.getResources().getColor(R.color.app_text_orange);
        for (int i = 0; i < FRAGMENTS.length; i++) {
            // Every other page must be hidden and drawn in a colour other than orange, not only
            // the chosen one shown.
            assertEquals(i == page, !main.getFragmentManager().findFragmentById(FRAGMENTS[i]).isHidden());
            assertEquals(i == page, ((TextView) main.findViewById(TEXTS[i])).getCurrentTextColor() == orange);
        }
        assertEquals(title, ((TextView) main.findViewById(R.id.tv_main_title)).getText().toString());
        assertEquals(share, main.findViewById(R.id.iv_main_share).getVisibility());
    }

    private static void click(MainActivity main, int page) {
        main.findViewById(ITEMS[page]).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void signedInUserSlidesMenuAndSwitchesSixPages() throws Exception {
        signIn("老王");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View menu = main.findViewById(R.id.layout_main_menu);
        // The menu starts off-screen with a left margin of minus its own width. Each check comes
        // before a click, so the margins read -width, 0, -width and the menu is open after the
        // third click.
        int width = menu.getLayoutParams().width;
        for (int margin : new int[] { -width, 0, -width }) {
            assertEquals(margin, ((LinearLayout.LayoutParams) menu.getLayoutParams()).leftMargin);
            main.findViewById(R.id.iv_main_menu).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertShown(main, 0, "老王", View.VISIBLE);

        // Titles and share visibility are indexed by page: the first three pages show the user's
        // nick, and only the scale and circle pages show the share icon. The loop ends on page 0
        // to prove that switching back works.
        String[] titles = { "老王", "老王", "老王", "圈子", "设置", "购买SmartWarm" };
        int[] shares = { View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE };
        for (int page : new int[] { 1, 2, 3, 4, 5, 0 }) {
            click(main, page);
            assertShown(main, page, titles[page], shares[page]);
        }
        View shop = main.getFragmentManager().findFragmentById(R.id.fragment_main_purchase).getView()
                .findViewById(R.id.webview);
        // The purchase page's WebView must have loaded the shop address.
        assertEquals("http://shop.example/", shadowOf((WebView) shop).getLastLoadedUrl());
    }

    @Test
    public void eachPageAddedToAContainerHasItsOwnViewInIt() throws Exception {
        signIn("add");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment[] pages = { new MyScaleFragment(), new MyBeltFragment(), new HealthGoalFragment(),
                new CircleFragment(), new SettingFragment(), new PurchaseFragment() };
        for (Fragment page : pages) {
            // Each page fragment is added fresh to the content container and committed at once;
            // its inflated view must sit directly in that container.
            main.getFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            assertSame(main.findViewById(android.R.id.content), page.getView().getParent());
        }
    }

    @Test
    public void guestIsRefusedTheCircleAndSeesYoukeOnTheScalePage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without signIn the activity runs as a guest; the eat suggestion becoming visible shows
        // the health goal page has finished loading.
        waitFor(() -> main.findViewById(R.id.layout_health_goal_suggest_eat).getVisibility() == View.VISIBLE);
        assertFalse(main.isFinishing());
        assertEquals("游客", ((TextView) main.findViewById(R.id.tv_main_user_name)).getText().toString());
        assertShown(main, 0, "游客", View.GONE);
        // Goes to the setting page first, then tries the circle: the refusal toasts and leaves the
        // setting page, with its title, in place.
        click(main, 4);
        click(main, 3);
        assertEquals("请登录后进入圈子", ShadowToast.getTextOfLatestToast());
        assertFalse(main.getFragmentManager().findFragmentById(R.id.fragment_main_setting).isHidden());
        assertTrue(main.getFragmentManager().findFragmentById(R.id.fragment_main_circle).isHidden());
        assertEquals("设置", ((TextView) main.findViewById(R.id.tv_main_title)).getText().toString());
        click(main, 1);
        assertShown(main, 1, "游客", View.GONE);
        click(main, 0);
        assertShown(main, 0, "游客", View.GONE);
    }
}
