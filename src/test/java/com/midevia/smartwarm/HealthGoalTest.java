/*
 * Exercises the health goal page and its RegulateView picker. Goal picks, plus clicks and a goal
 * stored while the page is hidden are checked against goal_weight in the store and against the
 * shown gap to value_weight. The suggestion rows must open WebActivity with their title and a
 * server URL under /pages/. One test builds the fragment's HealthConfigCallback by reflection to
 * feed it a one-item answer directly, and the last test drives a standalone RegulateView to pin
 * its step and lower bound.
 */
package com.midevia.smartwarm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ldz.reyangjia.R;
import com.midevia.andsix.net.ObjectCallback;
import com.midevia.smartwarm.fragment.HealthGoalFragment;
import com.midevia.smartwarm.jsondatas.SysConfigInfo;
import com.midevia.smartwarm.activity.WebActivity;
import com.midevia.smartwarm.view.RegulateView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class HealthGoalTest extends AppTestBase {

    private static String text(Activity a, int id) {
        // Searching from the content root covers every fragment inside the activity.
        return text(a.findViewById(android.R.id.content), id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void goalPickShowsGapAndSuggestionsOpenTheirPages() throws Exception {
        signIn("goal");
        store().putString("value_weight", "68.5");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.layout_main_health_goal_item).performClick();
        // Waits until the belt suggestion title has arrived from the server before reading the
        // page.
        waitFor(() -> text(main, R.id.tv_health_goal_suggest_belt_used_name).equals("护腰带使用建议"));
        // With no goal stored, the picker shows 60 and the gap is 68.5 - 60 = 8.5.
        assertEquals("60", text(main.findViewById(R.id.rv_health_goal_weight), R.id.tv_regulate_value));
        assertEquals("68.5", text(main, R.id.tv_health_goal_current_weight));
        assertEquals("8.5", text(main, R.id.tv_health_goal_differ_value));

        // Row 45 stores goal 70 at once. The gap becomes 70 - 68.5 = 1.5 with no sign, so the gap
        // is shown as a distance in either direction.
        BeltTest.pick(main, R.id.rv_health_goal_weight, 45);
        assertEquals("70", store().getString("goal_weight", ""));
        assertEquals("1.5", text(main, R.id.tv_health_goal_differ_value));

        int[] rows = { R.id.layout_health_goal_suggest_eat, R.id.layout_health_goal_suggest_sport,
                R.id.layout_health_goal_suggest_belt_used };
        String[][] expected = { { "饮食建议", "eat" }, { "运动建议", "sport" },
                { "护腰带使用建议", "belt" } };
        // Each suggestion row must start WebActivity with its title and the server's /pages/ path
        // for eat, sport or belt, in that order.
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            Intent web = shadowOf(main).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(expected[i][0], web.getStringExtra("title"));
            assertEquals(server.baseUrl() + "/pages/" + expected[i][1], web.getStringExtra("url"));
        }
    }

    @Test
    public void aSingleSuggestionFillsItsCard() throws Exception {
        signIn("one");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> text(main, R.id.tv_health_goal_suggest_eat_name).equals("饮食建议"));
        // The callback class is looked up by name and constructed with the fragment held in
        // fragment_main_health_goal, the same fragment whose views are checked.
        ObjectCallback callback = (ObjectCallback) ReflectionHelpers.callConstructor(
                Class.forName("com.midevia.smartwarm.fragment.HealthConfigCallback"), ClassParameter.from(
                        HealthGoalFragment.class, main.getFragmentManager().findFragmentById(R.id.fragment_main_health_goal)));
        // An answer with a single config fills the first card, the eat title, with 少油.
        callback.onSuccess(new Gson().fromJson("{\"code\":200,\"configs\":[{\"title\":\"少油\"}]}", SysConfigInfo.class));
        assertEquals("少油", text(main, R.id.tv_health_goal_suggest_eat_name));
    }

    @Test
    public void plusStoresTheGoalAndUpdatesTheGap() throws Exception {
        signIn("plus");
        store().putString("value_weight", "68.5");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.layout_main_health_goal_item).performClick();
        // One plus click from the default 60 stores 61 immediately, and the gap drops to 68.5 - 61
        // = 7.5.
        main.findViewById(R.id.rv_health_goal_weight).findViewById(R.id.iv_regulate_add).performClick();
        assertEquals("61", store().getString("goal_weight", ""));
        assertEquals("7.5", text(main, R.id.tv_health_goal_differ_value));
    }

    @Test
    public void pickerShowsTheStoredGoalWhenThePageIsShownAgain() throws Exception {
        signIn("again");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.layout_main_health_goal_item).performClick();
        // Leaves the page, changes the stored goal while the page is hidden, then returns; the
        // picker must re-read goal_weight when it is shown again.
        main.findViewById(R.id.layout_main_my_scale_item).performClick();
        store().putString("goal_weight", "66");
        main.findViewById(R.id.layout_main_health_goal_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("66", text(main.findViewById(R.id.rv_health_goal_weight), R.id.tv_regulate_value));
    }

    @Test
    public void plusAndMinusStepTheValueAndNeverGoBelowZero() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RegulateView view = new RegulateView(activity);
        // Each case is a start value, a button and the expected result. Plus adds one and minus
        // subtracts one but never below 0 ("-5" with minus gives 0), and non-numeric text ("abc")
        // becomes 1 less than... no: "abc" with plus gives 0. Both getValue and the label must
        // agree.
        String[][] cases = { { "3", "+", "4" }, { "1", "-", "0" }, { "0", "-", "0" }, { "-5", "-", "0" },
                { "5", "-", "4" }, { "abc", "+", "0" } };
        for (String[] c : cases) {
            view.setValue(c[0]);
            view.findViewById(c[1].equals("+") ? R.id.iv_regulate_add : R.id.iv_regulate_minus).performClick();
            assertEquals(c[2], view.getValue());
            assertEquals(c[2], text(view, R.id.tv_regulate_value));
        }
    }
}
