/*
 * Drives the ranking screen against the test server. Users and their measurements are created
 * through API calls, then RankingActivity is built with Robolectric and its tabs, sign-in, coupon
 * exchange, coupon list and share button are clicked. The private helpers read the newest alert
 * dialog (its custom title and its first content child) and the top ranking row. Each returns an
 * empty string while nothing is there yet, so waitFor conditions stay false until the screen has
 * filled.
 */
package com.midevia.smartwarm;

import static com.midevia.smartwarm.CircleTest.as;
import static com.midevia.smartwarm.CircleTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ldz.reyangjia.R;
import com.midevia.smartwarm.activity.MyCouponsActivity;
import com.midevia.smartwarm.activity.RankingActivity;
import com.midevia.smartwarm.activity.ShareActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class RankingTest extends AppTestBase {

    private static String dialogTitle() {
        View title = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getCustomTitleView();
        return title == null ? "" : ((TextView) title).getText().toString();
    }

    private static View dialogContent() {
        return ((ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getChildAt(0);
    }

    /**
     * Joins the top row's user name and value with no separator. For example, user ta with value
     * 1600 gives "ta1600", so expected strings below are written the same way.
     */
    private static String firstRank(ListView list) {
        return list.getChildCount() == 0 ? "" : text(list.getChildAt(0), R.id.tv_ranking_item_user)
                + text(list.getChildAt(0), R.id.tv_ranking_item_value);
    }

    @Test
    public void tabsReloadTheRankingByTypeAndJewelValueShows() throws Exception {
        String[] me = signIn("me");
        String[] ta = register("tid-ta", "ta");
        // me has bmr 1500 and score 80, while ta has bmr 1600 and score 70. The two orderings
        // therefore differ: ta leads by bmr and me leads by score.
        as(this, me, "/measure/upload", "weight", "60", "bmr", "1500", "score", "80");
        as(this, ta, "/measure/upload", "weight", "70", "bmr", "1600", "score", "70");
        as(this, me, "/user/punch");
        RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class).setup().get();
        ListView list = ranking.findViewById(R.id.listview_ranking);
        TextView jewel = ranking.findViewById(R.id.tv_ranking_jewel_vale);
        // The screen opens on the bmr-ordered list, so ta's 1600 comes first. The jewel label must
        // read 10 in the same poll, after me's punch.
        waitFor(() -> firstRank(list).equals("ta1600") && jewel.getText().toString().equals("10"));

        ranking.findViewById(R.id.layout_ranking_body_score).performClick();
        // Only the underline of the chosen tab is visible.
        assertEquals(View.INVISIBLE, ranking.findViewById(R.id.line_ranking_calorie).getVisibility());
        assertEquals(View.VISIBLE, ranking.findViewById(R.id.line_ranking_body_score).getVisibility());
        waitFor(() -> firstRank(list).equals("me80"));
        ranking.findViewById(R.id.layout_ranking_calorie).performClick();
        assertEquals(View.VISIBLE, ranking.findViewById(R.id.line_ranking_calorie).getVisibility());
        waitFor(() -> firstRank(list).equals("ta1600"));
    }

    @Test
    public void signInEarnsJewelsThatBuyACouponShownInMyCoupons() throws Exception {
        String[] me = signIn("me");
        RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class).setup().get();
        ranking.findViewById(R.id.tv_ranking_sign).performClick();
        waitFor(() -> dialogTitle().equals("签到成功"));
        assertEquals("获得10控币", ((TextView) dialogContent()).getText().toString());
        // A second sign-in on the same day gets a toast instead of a dialog.
        ranking.findViewById(R.id.tv_ranking_sign).performClick();
        waitFor(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));

        // The first offer is bought twice. The balance from one sign-in covers the first purchase
        // but not the second. Each expected string is the result dialog's title and message joined
        // with no space.
        for (String result : new String[] {"兑换成功优惠券已放入我的优惠券", "兑换失败积分不足"}) {
            ranking.findViewById(R.id.tv_ranking_exchange).performClick();
            // Waiting for the list dialog makes it the latest one. In the second pass, the
            // previous result dialog would otherwise still be read.
            waitFor(() -> dialogContent() instanceof ListView);
            ListView offers = (ListView) dialogContent();
            assertEquals(3, offers.getCount());
            offers.performItemClick(null, 0, 0);
            // A non-empty title means a titled result dialog has replaced the offer list.
            waitFor(() -> !dialogTitle().isEmpty());
            assertEquals(result, dialogTitle() + ((TextView) dialogContent()).getText());
        }
        assertEquals("5元优惠券", as(this, me, "/user/coupons").getAsJsonArray("coupons")
                .get(0).getAsJsonObject().get("name").getAsString());

        ranking.findViewById(R.id.tv_ranking_my_coupon).performClick();
        // Taking the started intent consumes it, so the share check below sees only the intent
        // started after it. MyCouponsActivity is built from that intent, so it gets whatever
        // extras RankingActivity set.
        Intent mine = shadowOf(ranking).getNextStartedActivity();
        ListView coupons = Robolectric.buildActivity(MyCouponsActivity.class, mine).setup().get()
                .findViewById(R.id.lv_my_coupons_coupons);
        waitFor(() -> coupons.getChildCount() == 1);
        assertEquals("5元优惠券", text(coupons.getChildAt(0), R.id.tv_coupon_item_title));
        assertEquals("可抵扣5元", text(coupons.getChildAt(0), R.id.tv_coupon_item_subtitle));

        ranking.findViewById(R.id.iv_ranking_share).performClick();
        waitFor(() -> shadowOf(ranking).peekNextStartedActivity() != null);
        assertEquals(ShareActivity.class.getName(),
                shadowOf(ranking).getNextStartedActivity().getComponent().getClassName());
    }
}
