/*
 * Drives the belt page of MainActivity under Robolectric. Each test first calls connectBelt, which
 * opens the page, scans and connects through the ScaleTest helpers, and sets the main and gatt
 * fields that the other helpers read. The tests then work the regulate pickers and check three
 * things: the bytes last written to the shadow GATT, the connection labels, and the counter in
 * tv_belt_cariello_value. The main looper is idled after each pick and advanced in five-minute
 * steps so that posted and timed work runs before each assertion.
 */
package com.midevia.smartwarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ldz.reyangjia.R;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BeltTest extends AppTestBase {

    private MainActivity main;
    private BluetoothGatt gatt;

    /**
     * Builds a fresh MainActivity and starts the connection. The connecting label and the disabled
     * button are checked after scanAndConnect but before ScaleTest.link, so they describe the
     * state while the link is still pending.
     */
    private void connectBelt() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.layout_main_my_belt_item).performClick();
        View button = main.findViewById(R.id.btn_belt_connect);
        gatt = ScaleTest.scanAndConnect(button, "d618d000-6000-1000-8000-000000000000",
                "d618d001-6000-1000-8000-000000000000", "d618d002-6000-1000-8000-000000000000");
        assertEquals("正在连接…", text(R.id.btn_belt_connect));
        assertFalse(button.isEnabled());
        ScaleTest.link(gatt);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * The picker id selects the container, and tv_regulate_value inside it holds the text that the
     * picker currently shows.
     */
    private String value(int picker) {
        return ((TextView) main.findViewById(picker).findViewById(R.id.tv_regulate_value)).getText().toString();
    }

    /**
     * Only the last write is visible here, so each assertion checks the command produced by the
     * step just before it, not the whole sequence.
     */
    private String command() {
        return new String(shadowOf(gatt).getLatestWrittenBytes(), StandardCharsets.UTF_8);
    }

    /**
     * Opens the picker's selection list with its regulate button, clicks the given row, then idles
     * the main looper so work posted by the click has run before the caller asserts;
     * HealthGoalTest reuses it.
     */
    static void pick(Activity activity, int picker, int index) {
        activity.findViewById(picker).findViewById(R.id.btn_regulate_regulate).performClick();
        ListView list = activity.findViewById(R.id.select_view_id).findViewById(R.id.lv_select_list);
        // The view argument is null, so the click listener receives only the position and the id.
        list.performItemClick(null, index, index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void connectedBeltGetsCommandAndModePickersStayExclusive() {
        connectBelt();
        // A command has already been written right after the link. In the picks below, its last
        // digit before the asterisk follows the chosen mode row: 0, then 1, then 2.
        assertEquals("$DATSD451*\r\n", command());
        assertEquals("设备已连接", text(R.id.tv_belt_connect_state));
        assertEquals(View.GONE, main.findViewById(R.id.btn_belt_connect).getVisibility());

        // Picking fat-burning row 0 sets the warm picker to 开启, and picking warm row 0 resets
        // fat-burning to 温和, so the two modes are never active together.
        pick(main, R.id.rv_belt_fat_burning, 0);
        assertEquals("开启", value(R.id.rv_belt_warm));
        assertEquals("$DATSD450*\r\n", command());

        pick(main, R.id.rv_belt_warm, 0);
        assertEquals("温和", value(R.id.rv_belt_fat_burning));
        assertEquals("$DATSD451*\r\n", command());

        // Turning warm off with row 1 leaves fat-burning at 关闭 as well, so both modes can be off
        // at once.
        pick(main, R.id.rv_belt_warm, 1);
        assertEquals("关闭", value(R.id.rv_belt_fat_burning));

        pick(main, R.id.rv_belt_fat_burning, 2);
        assertEquals("关闭", value(R.id.rv_belt_warm));
        assertEquals("$DATSD452*\r\n", command());
    }

    @Test
    public void minusOnTemperatureResendsAndModePickersOfferNoPlusOrMinus() {
        connectBelt();
        // A single minus click on the temperature writes a new command immediately, and it differs
        // from the connect command in its middle digits.
        main.findViewById(R.id.rv_belt_temperature).findViewById(R.id.iv_regulate_minus).performClick();
        assertEquals("$DATSD441*\r\n", command());
        // The two mode pickers hide their plus/minus group, so they can only be changed through
        // the list.
        assertEquals(View.GONE, main.findViewById(R.id.rv_belt_fat_burning).findViewById(R.id.layout_regulate_add_minus).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rv_belt_warm).findViewById(R.id.layout_regulate_add_minus).getVisibility());
    }

    @Test
    public void resendsKeepOneStepEveryFiveMinutes() {
        connectBelt();
        // Both modes end up off. After one five-minute step the counter still reads 33 + 105 =
        // 138, the same step the next test sees for temperatures 41 to 50.
        pick(main, R.id.rv_belt_fat_burning, 2);
        pick(main, R.id.rv_belt_warm, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals(String.valueOf(33 + 105), text(R.id.tv_belt_cariello_value));
    }

    @Test
    public void valueCountsUpByHeatLevelEveryFiveMinutesUntilTheBeltDrops() {
        connectBelt();
        // Each pair is a target temperature and the amount expected on top of the 33-per-step
        // part. The pairs sit on either side of each boundary: 50 and 41 give 105, 40 and 36 give
        // 70, 35 and 30 give 35.
        int[][] temperatureToHeat = { { 50, 105 }, { 41, 105 }, { 40, 70 }, { 36, 70 }, { 35, 35 }, { 30, 35 } };
        for (int i = 0; i < temperatureToHeat.length; i++) {
            int target = temperatureToHeat[i][0];
            int current;
            // Steps the temperature picker one click at a time toward the target, re-reading the
            // shown value on every pass.
            while ((current = Integer.parseInt(value(R.id.rv_belt_temperature))) != target) {
                main.findViewById(R.id.rv_belt_temperature)
                        .findViewById(current < target ? R.id.iv_regulate_add : R.id.iv_regulate_minus).performClick();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
            // Only the 33 part accumulates with the step count; the second term is the current
            // level's amount. For example, the third row (40) expects 33*3 + 70 = 169.
            assertEquals(String.valueOf(33 * (i + 1) + temperatureToHeat[i][1]), text(R.id.tv_belt_cariello_value));
        }

        // The idle lets the disconnect callback update the state label and re-enable the connect
        // button.
        shadowOf(gatt).notifyDisconnection("00:11:22:33:AA:BB");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("腰带未连接", text(R.id.tv_belt_connect_state));
        assertTrue(main.findViewById(R.id.btn_belt_connect).isEnabled());
        // Five more minutes leave the counter at 233, the value from the loop's last step (33*6 +
        // 35), so counting stops once the belt drops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals(String.valueOf(33 * 6 + 35), text(R.id.tv_belt_cariello_value));
    }
}
