/*
 * Exercises the scale tab of MainActivity and the RecordActivity history screen, using
 * Robolectric's Bluetooth shadows and the test server. scanAndConnect fakes an LE scan result and
 * a GATT service, so the app connects to a shadow device. link then reports the connection, and
 * notifyFrame pushes raw frames through the notify characteristic. Both idle the main looper
 * afterwards, so UI updates land before the assertions. Results are checked on screen, in the
 * preference store and on the server through the measurement download endpoint.
 */
package com.midevia.smartwarm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static java.util.UUID.fromString;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.ldz.reyangjia.R;
import com.midevia.andsix.bluetooth.ble.BleConnector;
import com.midevia.smartwarm.activity.RecordActivity;
import com.midevia.smartwarm.activity.ShareActivity;
import com.midevia.smartwarm.util.ScaleDataParser;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class ScaleTest extends AppTestBase {

    // weight 68.5, bone 2.5, fat 22.0, muscle 70.0, visceral fat 5, water 50.0, BMR 1500, body age 28
    private static final String FRAME = "cf00000002ad00dc1902bc0501f405dc1c000000";

    static BluetoothAdapter adapter() {
        return RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter();
    }

    static BluetoothGatt scanAndConnect(View button, String service, String write, String notify) {
        // The adapter must be on before the click; with it off, the app takes the
        // bluetooth-unavailable path tested at the end of failedSyncFailedConnectAndBluetoothOff.
        shadowOf(adapter()).setEnabled(true);
        button.performClick();
        BluetoothDevice device = adapter().getRemoteDevice("00:11:22:33:AA:BB");
        // The click has to come first, because the scan callback fed with this one fake result is
        // fetched from the adapter shadow.
        shadowOf(adapter()).getSingleLeScanCallback().onLeScan(device, -50, new byte[0]);
        // After SCAN_PERIOD of looper time, the device has a GATT that the next lines pick up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BleConnector.SCAN_PERIOD));
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        // Each scan adds a GATT to the same device, so the last one is the connection just opened.
        // The retry in the failure test relies on this.
        BluetoothGatt gatt = gatts.get(gatts.size() - 1);
        BluetoothGattService s = new BluetoothGattService(fromString(service), 0);
        BluetoothGattCharacteristic n = new BluetoothGattCharacteristic(fromString(notify),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        // The notify characteristic carries the standard client characteristic configuration
        // descriptor, through which notifications are enabled.
        n.addDescriptor(new BluetoothGattDescriptor(fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        s.addCharacteristic(new BluetoothGattCharacteristic(fromString(write),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        // The write characteristic is added first, so the notify one sits at index 1, which
        // notifyFrame depends on.
        s.addCharacteristic(n);
        shadowOf(gatt).addDiscoverableService(s);
        shadowOf(gatt).allowCharacteristicNotification(n);
        return gatt;
    }

    private static BluetoothGatt scanScale(Activity main) {
        return scanAndConnect(main.findViewById(R.id.layout_scale_connect), "0000fff0-0000-1000-8000-00805f9b34fb",
                "0000fff1-0000-1000-8000-00805f9b34fb", "0000fff4-0000-1000-8000-00805f9b34fb");
    }

    static void link(BluetoothGatt gatt) {
        shadowOf(gatt).notifyConnection("00:11:22:33:AA:BB");
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void notifyFrame(BluetoothGatt gatt, String hex) {
        BluetoothGattCharacteristic n = gatt.getServices().get(0).getCharacteristics().get(1);
        // The frame is converted with the same hexStringToBytes that RulesTest checks.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, n, ScaleDataParser.hexStringToBytes(hex));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String texts(Activity a, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            // Texts are separated by single spaces with none in front, which is how expected
            // strings are written.
            s.append(s.length() == 0 ? "" : " ").append(((TextView) a.findViewById(id)).getText());
        }
        return s.toString();
    }

    private JsonArray downloaded(String[] session, String field) {
        // Failures are rethrown as AssertionError, so this can be used inside waitFor conditions
        // without handling a checked exception.
        try {
            return post("/measure/download", "ticket_id", session[1], "uid", session[0], "field", field,
                    "type", "0").getAsJsonArray("datas");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void measurementFromScaleIsShownStoredScoredAndUploaded() throws Exception {
        String[] session = signIn("scale");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BluetoothGatt gatt = scanScale(main);
        // Between scan and link, the label shows the connecting text and the connect row is
        // disabled.
        assertEquals("正在连接…", texts(main, R.id.tv_scale_connect));
        assertFalse(main.findViewById(R.id.layout_scale_connect).isEnabled());
        link(gatt);
        assertEquals("目标体重：60kg", texts(main, R.id.tv_scale_goal_weight));
        // Linking shows the goal weight and makes the app write exactly this byte sequence to the
        // write characteristic.
        assertArrayEquals(new byte[] { -2, 3, 1, 0, (byte) 170, 30, 1, (byte) 0xb7 },
                shadowOf(gatt).getLatestWrittenBytes());

        notifyFrame(gatt, FRAME);
        // Every field of FRAME is displayed. BMI 23.7 and score 90 are worked out by the app, and
        // the connect label changes to the connected text.
        assertEquals("68.5 22.0% 70.0% 2.5kg 50.0% 5.0 1500.0 28 23.7 身体评分：90分 设备已连接", texts(main,
                R.id.tv_scale_my_weight, R.id.tv_scale_fat_value, R.id.tv_scale_muscle_value, R.id.tv_scale_bone_value,
                R.id.tv_scale_water_content_value, R.id.tv_scale_visceral_fat_value,
                R.id.tv_scale_basal_metabolic_rate_value, R.id.tv_scale_physical_age_value, R.id.tv_scale_bmi_value,
                R.id.tv_scale_score, R.id.tv_scale_connect));
        assertEquals("68.5 23.7 90", store().getString("value_weight", "") + " "
                + store().getString("value_bmi", "") + " " + store().getString("score", ""));
        // The upload is confirmed only once the server lists one weight record, which must be
        // 68.5.
        waitFor(() -> downloaded(session, "weight").size() == 1);
        assertEquals(68.5, downloaded(session, "weight").get(0).getAsJsonObject().get("data").getAsDouble(), 0);
    }

    @Test
    public void iconsAreJudgedFromTheFrameJustMeasured() throws Exception {
        signIn("icons");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BluetoothGatt gatt = scanScale(main);
        link(gatt);
        // FRAME with fat 29.5 (high) and bone 2.2 (low)
        notifyFrame(gatt, "cf00000002ad01271602bc0501f405dc1c000000");
        View fat = main.findViewById(R.id.iv_my_scale_fat);
        View bone = main.findViewById(R.id.iv_my_scale_bone);
        // Fat 29.5 lies in the high band (27 to 33.9 in RulesTest) and gets the up icon. Bone 2.2
        // is below the standard 2.5 and gets the down icon. Muscle 70.0 is standard (66 to 75.9),
        // so its icon is gone.
        assertEquals(View.VISIBLE + " " + R.drawable.ic_up + " " + View.VISIBLE + " " + R.drawable.ic_down + " " + View.GONE,
                fat.getVisibility() + " " + shadowOf(fat.getBackground()).getCreatedFromResId() + " "
                + bone.getVisibility() + " " + shadowOf(bone.getBackground()).getCreatedFromResId() + " "
                + main.findViewById(R.id.iv_my_scale_muscle).getVisibility());
    }

    @Test
    public void guestMeasurementIsShownAndStoredButNotUploaded() throws Exception {
        String[] session = register("tid-guest", "guest");
        // The session from register is written to the store by hand instead of through signIn.
        // With this setup the fat row starts disabled and nothing reaches the server.
        store().putString("uid", session[0]);
        store().putString("ticket_id", session[1]);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(main.findViewById(R.id.layout_scale_fat_value).isEnabled());
        BluetoothGatt gatt = scanScale(main);
        link(gatt);
        notifyFrame(gatt, FRAME);
        assertEquals("22.0%", texts(main, R.id.tv_scale_fat_value));
        assertEquals("22.0", store().getString("value_fat", ""));
        // An upload that should not happen cannot be awaited, so the test sleeps and drains the
        // main looper before checking that the server still has no weight records.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, downloaded(session, "weight").size());
    }

    @Test
    public void failedSyncFailedConnectAndBluetoothOff() throws Exception {
        signIn("fail");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BluetoothGatt gatt = scanScale(main);
        link(gatt);
        // This frame is refused. A toast asks for a new measurement, the screen falls back to the
        // unconnected texts and the connect row is enabled again.
        notifyFrame(gatt, "fd31000000000031");
        assertEquals("数据同步失败，请重新测量", ShadowToast.getTextOfLatestToast());
        assertEquals("点击连接体脂秤 您还没有连接体脂秤",
                texts(main, R.id.tv_scale_connect, R.id.tv_scale_goal_weight));
        assertTrue(main.findViewById(R.id.layout_scale_connect).isEnabled());

        BluetoothGatt retry = scanScale(main);
        // The retry scan yields a new GATT, whose callback gets a disconnect with status 133. The
        // app answers with a connection-failed toast and re-enables the connect row.
        shadowOf(retry).getGattCallback().onConnectionStateChange(retry, 133, BluetoothProfile.STATE_DISCONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("蓝牙连接失败", ShadowToast.getTextOfLatestToast());
        assertTrue(main.findViewById(R.id.layout_scale_connect).isEnabled());

        // With the adapter off, a connect click shows the bluetooth-unavailable toast and finishes
        // MainActivity.
        shadowOf(adapter()).setEnabled(false);
        main.findViewById(R.id.layout_scale_connect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("蓝牙不可用，请打开蓝牙", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
    }

    @Test
    public void fatRowOpensRecordWithHistoryPeriodsStateAndPlan() throws Exception {
        String[] session = signIn("record");
        // Three fat records, 20, 22 and 25, are uploaded. The chart later holds the last one as
        // point x 3.0, y 25.0.
        for (String fat : new String[] { "20", "22", "25" }) {
            post("/measure/upload", "ticket_id", session[1], "uid", session[0], "weight", "60", "fat", fat);
        }
        // The stored value_fat is what arrives as the intent's percentValue extra. 22.0 falls in
        // fat's standard band of 21 to 26.9, which the state label below reflects.
        store().putString("value_fat", "22.0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.layout_scale_fat_value).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("fat 体脂率 22.0", intent.getStringExtra("field") + " " + intent.getStringExtra("recordType")
                + " " + intent.getStringExtra("percentValue"));

        RecordActivity record = Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
        ViewGroup group = record.findViewById(R.id.layout_record_chart_group);
        // The chart is the group's last child. Its dataset and renderer are private fields read by
        // reflection, and the series is polled until all three records have loaded.
        View chart = group.getChildAt(group.getChildCount() - 1);
        a.a.b.d series = ((a.a.b.c) ReflectionHelpers.getField(chart, "dataset")).getSeriesAt(0);
        a.a.c.d renderer = ReflectionHelpers.getField(chart, "renderer");
        waitFor(() -> series.getItemCount() == 3);
        assertEquals("3.0 25.0", series.getX(2) + " " + series.getY(2));
        // The default view labels x values as two-digit pairs split by a colon. After the week
        // button, the labels use a dash instead, and the chosen button turns white.
        assertTrue(renderer.getXTextLabels().get(3.0).matches("\\d\\d:\\d\\d"));
        assertEquals("标准", texts(record, R.id.tv_record_healthy_state));

        TextView week = record.findViewById(R.id.btn_record_week);
        week.performClick();
        waitFor(() -> renderer.getXTextLabels().get(3.0).matches("\\d\\d-\\d\\d"));
        assertEquals(record.getResources().getColor(R.color.app_text_white), week.getCurrentTextColor());

        // The plan dialog's message is the suggestion text chosen for this fat value.
        record.findViewById(R.id.btn_record_see_plan).performClick();
        assertEquals(record.getString(R.string.suggest_fat_2),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // An intent with recordType but no field extra is refused with an error toast, and the
        // screen finishes.
        RecordActivity bad = Robolectric.buildActivity(RecordActivity.class,
                new Intent().putExtra("recordType", "体脂率")).setup().get();
        assertEquals("系统错误，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertTrue(bad.isFinishing());
    }

    @Test
    public void bmrHistoryIsDrawnInsideTheFieldsRange() throws Exception {
        String[] session = signIn("bmr");
        for (String bmr : new String[] { "1302", "1180", "1210" }) {
            post("/measure/upload", "ticket_id", session[1], "uid", session[0], "weight", "60", "bmr", bmr);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.layout_scale_basal_metabolic_rate_value).performClick();
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ViewGroup group = record.findViewById(R.id.layout_record_chart_group);
        View chart = group.getChildAt(group.getChildCount() - 1);
        a.a.b.d series = ((a.a.b.c) ReflectionHelpers.getField(chart, "dataset")).getSeriesAt(0);
        a.a.c.d renderer = ReflectionHelpers.getField(chart, "renderer");
        waitFor(() -> series.getItemCount() == 3);
        // Although the bmr values lie between 1180 and 1302, the axes span 0 to 8 on x and 0 to
        // 3000 on y. The range therefore comes from the field, not from the data.
        assertEquals("0.0 8.0 0.0 3000.0", renderer.getXMin() + " " + renderer.getXMax() + " "
                + renderer.getYMin() + " " + renderer.getYMax());
    }

    @Test
    public void shareIconUploadsScaleCaptureAndOpensComposer() throws Exception {
        signIn("share");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The belt item and then the scale item are clicked, and the looper is idled, before the
        // share icon is pressed.
        main.findViewById(R.id.layout_main_my_belt_item).performClick();
        main.findViewById(R.id.layout_main_my_scale_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.iv_main_share).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The composer receives a URL under the test server's /images/ path and the path of a
        // non-empty local file.
        assertTrue(share.getStringExtra("picUrl").startsWith(server.baseUrl() + "/images/"));
        assertTrue(new File(share.getStringExtra("picPath")).length() > 0);
    }
}
