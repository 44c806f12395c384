/*
 * Walks the four-step registration wheels (gender, height, age, goal weight) through Robolectric.
 * Each step is built from the intent the previous screen started, and the test checks where the
 * final choices end up. A guest run starting from the login screen stores everything locally and
 * opens MainActivity. A signed-in modify run sends the settings to the server and closes all four
 * screens. A guest modify run stores locally, shows a toast and sends no request. The tests depend
 * on walkSteps returning the screens in step order.
 */
package com.midevia.smartwarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.google.gson.JsonObject;
import com.ldz.reyangjia.R;
import com.midevia.smartwarm.activity.LoginActivity;
import com.midevia.smartwarm.activity.register.AgeActivity;
import com.midevia.smartwarm.activity.register.GenderActivity;
import com.midevia.smartwarm.activity.register.GoalWeightActivity;
import com.midevia.smartwarm.activity.register.HeightActivity;
import com.midevia.smartwarm.view.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends AppTestBase {

    /** Gender → Height → Age → GoalWeight on the wheels' defaults; returns the four screens. */
    static List<Activity> walkSteps(Intent genderIntent, boolean male) {
        // Fails at once if the walk is started from an intent that does not target GenderActivity.
        assertEquals(GenderActivity.class.getName(), genderIntent.getComponent().getClassName());
        List<Activity> screens = new ArrayList<>();
        Activity screen = Robolectric.buildActivity(GenderActivity.class, genderIntent).setup().get();
        screen.findViewById(male ? R.id.iv_register_gender_male : R.id.iv_register_gender_female).performClick();
        screens.add(screen);
        // nextIds[i] is the button on screens.get(i), and steps.get(i) is the screen it must
        // start. Building each screen from the captured intent carries the choices made so far
        // into the next step.
        int[] nextIds = {R.id.btn_register_gender_next, R.id.btn_register_height_next, R.id.btn_register_age_next};
        List<Class<? extends Activity>> steps = List.of(HeightActivity.class, AgeActivity.class, GoalWeightActivity.class);
        for (int i = 0; i < 3; i++) {
            screen.findViewById(nextIds[i]).performClick();
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(steps.get(i).getName(), next.getComponent().getClassName());
            screen = Robolectric.buildActivity(steps.get(i), next).setup().get();
            screens.add(screen);
        }
        return screens;
    }

    @Test
    public void guestLoginRegistersLocallyAndOpensMain() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.layout_login_youke).performClick();
        // The -1 default shows that the guest click itself wrote channel 0.
        assertEquals(0, store().getInt("channel", -1));
        Activity goal = walkSteps(shadowOf(login).getNextStartedActivity(), true).get(3);
        goal.findViewById(R.id.btn_register_goal_weight_open).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(goal).getNextStartedActivity().getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());
        // These are the wheel defaults kept for a guest. Gender 1 follows the male choice, while
        // the female run below stores 2.
        assertEquals(1, store().getInt("gender", 0));
        assertEquals("170", store().getString("height", ""));
        assertEquals("18", store().getString("age", ""));
        assertEquals("50", store().getString("goal_weight", ""));
    }

    @Test
    public void everyWheelEndsOnItsLastValue() {
        List<Activity> screens = walkSteps(GenderActivity.newIntent(RuntimeEnvironment.getApplication()), true);
        int[] wheels = { R.id.wv_register_height_value, R.id.wv_register_age_value, R.id.wv_register_goal_weight_value };
        StringBuilder lastRows = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            List<String> items = ((WheelView) screens.get(i + 1).findViewById(wheels[i])).getItems();
            // Reads the entry just before each wheel's final item, for height, age and goal weight
            // in that order.
            lastRows.append(items.get(items.size() - 2)).append(' ');
        }
        assertEquals("255 100 100 ", lastRows.toString());
    }

    @Test
    public void signedInModifySendsSettingAndClosesScreens() throws Exception {
        signIn("老张");
        // This walk picks female, so the server and the store must later hold gender 2.
        List<Activity> screens = walkSteps(GenderActivity.newModifyIntent(RuntimeEnvironment.getApplication(), true), false);
        Button confirm = screens.get(3).findViewById(R.id.btn_register_goal_weight_open);
        // In modify mode, the final button is labelled with the confirm_modify text instead of the
        // registration text.
        assertEquals(screens.get(3).getString(R.string.confirm_modify), confirm.getText().toString());
        confirm.performClick();
        // All four screens, not only the last, must be finishing after a successful send.
        waitFor(() -> screens.stream().allMatch(Activity::isFinishing));
        // Posting the oauth login again returns the server's user record. That record carries the
        // new gender and the default age and weight.
        JsonObject user = post("/oauth/weibo", "tid", "tid-老张", "token", "t", "expired", "1").getAsJsonObject("user");
        assertEquals("2", user.get("gender").getAsString());
        assertEquals("18", user.get("age").getAsString());
        assertEquals("50", user.get("weight").getAsString());
        assertEquals(2, store().getInt("gender", 0));
    }

    @Test
    public void guestModifyStoresLocallyWithoutRequest() {
        // channel 0 is the value the guest login writes, so this run counts as a guest.
        store().putInt("channel", 0);
        List<Activity> screens = walkSteps(GenderActivity.newModifyIntent(RuntimeEnvironment.getApplication(), true), true);
        screens.get(3).findViewById(R.id.btn_register_goal_weight_open).performClick();
        assertEquals(screens.get(3).getString(R.string.msg_modify_succ), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("50", store().getString("goal_weight", ""));
        // The main looper runs its queued work before the screens are checked for finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screens.stream().allMatch(Activity::isFinishing));
    }
}
