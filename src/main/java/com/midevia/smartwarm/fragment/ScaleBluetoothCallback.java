/*
 * Drives the scale fragment through a BLE measurement. After service discovery the fragment writes
 * its scale command. Each data packet is parsed into metric strings, stored on the fragment with
 * an up or down arrow per metric, combined with the stored height into a BMI, and summed into a
 * body score. The score goes to preferences, and the values are saved, shown and uploaded unless
 * the fragment is offline. A failed connect, a disconnect, an empty scan and an unusable packet
 * all reset the screen to its connect prompt.
 */
package com.midevia.smartwarm.fragment;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.view.View;
import android.widget.Toast;

import com.ldz.reyangjia.R;
import com.midevia.andsix.bluetooth.ble.BleCallback;
import com.midevia.andsix.util.log.Logger;
import com.midevia.smartwarm.util.BodyStateEvaluator;
import com.midevia.smartwarm.util.ScaleDataParser;
import com.midevia.smartwarm.util.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

class ScaleBluetoothCallback extends BleCallback {
    final MyScaleFragment fragment;

    ScaleBluetoothCallback(MyScaleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onBluetoothNotAvailable(String msg) {
        Toast.makeText(this.fragment.getActivity(), this.fragment.getString(R.string.error_msg_bluetooth_not_available), Toast.LENGTH_SHORT).show();
        // Closing the activity ends the scale screen, since it cannot work without Bluetooth.
        this.fragment.getActivity().finish();
    }

    @Override
    protected void onConnectFail(String msg) {
        Logger.debug("onConnectFail");
        Toast.makeText(this.fragment.getActivity(), this.fragment.getString(R.string.bluetooth_connect_fail), Toast.LENGTH_SHORT).show();
        showDisconnected();
    }

    /**
     * Shared reset used by a failed connect, a disconnect, an empty scan and a rejected packet. It
     * re-enables the connect layout so the user can try again.
     */
    private void showDisconnected() {
        this.fragment.goalWeightView.setText(this.fragment.getString(R.string.you_do_not_connect_scale));
        this.fragment.connectLayout.setEnabled(true);
        this.fragment.connectView.setVisibility(View.VISIBLE);
        this.fragment.connectView.setText(this.fragment.getString(R.string.click_connect_scale));
    }

    @Override
    protected void onDisconnect(BluetoothGatt gatt) {
        showDisconnected();
    }

    @Override
    protected void onDevicesFound(ArrayList<BluetoothDevice> deviceArrayList) {
        // An empty scan result resets the screen here. A non-empty list connects to its first
        // device only, and does nothing when scaleApi is null.
        if (deviceArrayList.size() > 0) {
            Logger.debug(deviceArrayList.get(0).getName());
            if (fragment.scaleApi != null) {
                fragment.scaleApi.connect(deviceArrayList.get(0).getAddress());
            }
        } else {
            showDisconnected();
        }
    }

    @Override
    protected void onConnectSuccess(BluetoothGatt gatt) {
        Logger.debug("onConnectSucc");
        // The goal weight comes from the "goal_weight" preference written by
        // HealthGoalInputListener, and shows "0" when none is stored.
        this.fragment.goalWeightView.setText(this.fragment.getString(R.string.my_goal_weight, this.fragment.preferences.getString("goal_weight", "0")));
        this.fragment.connectView.setText(this.fragment.getString(R.string.synchronizing_data));
    }

    @Override
    protected void onDataReceived(BluetoothGatt gatt, String valueInfo) {
        // The raw packet text is logged for every packet, accepted or not.
        Logger.error(valueInfo);

        // An empty string and the one fixed packet value compared here both go to the else branch,
        // which shows the sync-failed toast and resets the screen.
        if (!StringUtils.isEmpty(valueInfo) && !"fd31000000000031".equals(valueInfo)) {

            // The code below reads values[0] to values[7] as weight, bone, fat, muscle, water,
            // visceral fat, BMR and body age. It parses them with Double.valueOf or Float.valueOf,
            // so each entry must be numeric text or a NumberFormatException ends this callback.
            String[] values = ScaleDataParser.parseMeasurement(ScaleDataParser.hexStringToBytes(valueInfo));

            // Weight gets no arrow of its own; it feeds only the BMI below.
            this.fragment.weightValue = values[0];
            this.fragment.boneValue = values[1];
            // For every metric, state code 1 shows the down arrow, 2 the up arrow, and anything
            // else hides the icon. Each state is judged from the value just parsed.
            if (BodyStateEvaluator.getStateCode(this.fragment.getActivity(), "boneMess", Double.valueOf(values[1])) == 1) {
                this.fragment.boneIcon.setVisibility(View.VISIBLE);
                this.fragment.boneIcon.setBackgroundResource(R.drawable.ic_down);
            } else if (BodyStateEvaluator.getStateCode(this.fragment.getActivity(), "boneMess", Double.valueOf(values[1])) == 2) {
                this.fragment.boneIcon.setVisibility(View.VISIBLE);
                this.fragment.boneIcon.setBackgroundResource(R.drawable.ic_up);
            } else {
                this.fragment.boneIcon.setVisibility(View.GONE);
            }
            this.fragment.fatValue = values[2];
            if (BodyStateEvaluator.getStateCode(this.fragment.getActivity(), "fat", Double.valueOf(values[2])) == 1) {
                this.fragment.fatIcon.setVisibility(View.VISIBLE);
                this.fragment.fatIcon.setBackgroundResource(R.drawable.ic_down);
            } else if (BodyStateEvaluator.getStateCode(this.fragment.getActivity(), "fat", Double.valueOf(values[2])) == 2) {
                this.fragment.fatIcon.setVisibility(View.VISIBLE);
                this.fragment.fatIcon.setBackgroundResource(R.drawable.ic_up);
            } else {
                this.fragment.fatIcon.setVisibility(View.GONE);
            }

            this.fragment.muscleValue = values[3];
            if (BodyStateEvaluator.getStateCode(this.fragment.getActivity(), "muscle", Double.valueOf(values[3])) == 1) {
                this.fragment.muscleIcon.setVisibility(View.VISIBLE);
                this.fragment.muscleIcon.setBackgroundResource(R.drawable.ic_down);
            } else if (BodyStateEvaluator.getStateCode(this.fragment.getActivity(), "muscle", Double.valueOf(values[3])) == 2) {
                this.fragment.muscleIcon.setVisibility(View.VISIBLE);
                this.fragment.muscleIcon.setBackgroundResource(R.drawable.ic_up);
            } else {
                this.fragment.muscleIcon.setVisibility(View.GONE);
            }

            this.fragment.waterValue = values[4];
            if (BodyStateEvaluator.getStateCode(this.fragment.getActivity(), "water", Double.valueOf(values[4])) == 1) {
                this.fragment.waterIcon.setVisibility(View.VISIBLE);
                this.fragment.waterIcon.setBackgroundResource(R.drawable.ic_down);
            } else if (BodyStateEvaluator.getStateCode(this.fragment.getActivity(), "water", Double.valueOf(values[4])) == 2) {
                this.fragment.waterIcon.setVisibility(View.VISIBLE);
                this.fragment.waterIcon.setBackgroundResource(R.drawable.ic_up);
            } else {
                this.fragment.waterIcon.setVisibility(View.GONE);
            }
            this.fragment.visceralFatValue = values[5];
            if (BodyStateEvaluator.getStateCode(this.fragment.getActivity(), "viscus", Double.valueOf(values[5])) == 1) {
                this.fragment.visceralFatIcon.setVisibility(View.VISIBLE);
                this.fragment.visceralFatIcon.setBackgroundResource(R.drawable.ic_down);
            } else if (BodyStateEvaluator.getStateCode(this.fragment.getActivity(), "viscus", Double.valueOf(values[5])) == 2) {
                this.fragment.visceralFatIcon.setVisibility(View.VISIBLE);
                this.fragment.visceralFatIcon.setBackgroundResource(R.drawable.ic_up);
            } else {
                this.fragment.visceralFatIcon.setVisibility(View.GONE);
            }

            this.fragment.bmrValue = values[6];
            if (BodyStateEvaluator.getStateCode(this.fragment.getActivity(), "bmr", Double.valueOf(values[6])) == 1) {
                this.fragment.bmrIcon.setVisibility(View.VISIBLE);
                this.fragment.bmrIcon.setBackgroundResource(R.drawable.ic_down);
            } else if (BodyStateEvaluator.getStateCode(this.fragment.getActivity(), "bmr", Double.valueOf(values[6])) == 2) {
                this.fragment.bmrIcon.setVisibility(View.VISIBLE);
                this.fragment.bmrIcon.setBackgroundResource(R.drawable.ic_up);
            } else {
                this.fragment.bmrIcon.setVisibility(View.GONE);
            }

            this.fragment.bodyAgeValue = values[7];
            // Body age gets an arrow but is left out of the score sum below.
            if (BodyStateEvaluator.getStateCode(this.fragment.getActivity(), "bodyage", Double.valueOf(values[7])) == 1) {
                this.fragment.bodyAgeIcon.setVisibility(View.VISIBLE);
                this.fragment.bodyAgeIcon.setBackgroundResource(R.drawable.ic_down);
            } else if (BodyStateEvaluator.getStateCode(this.fragment.getActivity(), "bodyage", Double.valueOf(values[7])) == 2) {
                this.fragment.bodyAgeIcon.setVisibility(View.VISIBLE);
                this.fragment.bodyAgeIcon.setBackgroundResource(R.drawable.ic_up);
            } else {
                this.fragment.bodyAgeIcon.setVisibility(View.GONE);
            }

            // BMI from the weight and the stored height in centimetres
            float height = Float.valueOf(this.fragment.preferences.getString("height", "10")) / 100;
            // Worked example: height "170" gives 1.7, and weight "68.0" gives 68.0 / (1.7 * 1.7) =
            // 68.0 / 2.89 ≈ 23.53, formatted to one decimal as "23.5". With no stored height the
            // default "10" gives 0.1, and the same weight gives 6800.0. The formatted text is
            // parsed back for the BMI state and score.
            DecimalFormat df = new DecimalFormat("0.0");
            this.fragment.bmiValue = df.format(Float.valueOf(this.fragment.weightValue) / (height * height));

            if (BodyStateEvaluator.getStateCode(this.fragment.getActivity(), "bmi", Double.valueOf(this.fragment.bmiValue)) == 1) {
                this.fragment.bmiIcon.setVisibility(View.VISIBLE);
                this.fragment.bmiIcon.setBackgroundResource(R.drawable.ic_down);
            } else if (BodyStateEvaluator.getStateCode(this.fragment.getActivity(), "bmi", Double.valueOf(this.fragment.bmiValue)) == 2) {
                this.fragment.bmiIcon.setVisibility(View.VISIBLE);
                this.fragment.bmiIcon.setBackgroundResource(R.drawable.ic_up);
            } else {
                this.fragment.bmiIcon.setVisibility(View.GONE);
            }
            // Adds seven per-metric scores: bone, fat, muscle, water, visceral fat, BMI and BMR.
            // Weight and body age are not included. The sum reads the fragment fields just set, so
            // it reflects only this packet.
            int score = BodyStateEvaluator.getScore(this.fragment.getActivity(), "boneMess", Double.valueOf(this.fragment.boneValue)) +
                    BodyStateEvaluator.getScore(this.fragment.getActivity(), "fat", Double.valueOf(this.fragment.fatValue)) +
                    BodyStateEvaluator.getScore(this.fragment.getActivity(), "muscle", Double.valueOf(this.fragment.muscleValue)) +
                    BodyStateEvaluator.getScore(this.fragment.getActivity(), "water", Double.valueOf(this.fragment.waterValue)) +
                    BodyStateEvaluator.getScore(this.fragment.getActivity(), "viscus", Double.valueOf(this.fragment.visceralFatValue)) +
                    BodyStateEvaluator.getScore(this.fragment.getActivity(), "bmi", Double.valueOf(this.fragment.bmiValue)) +
                    BodyStateEvaluator.getScore(this.fragment.getActivity(), "bmr", Double.valueOf(this.fragment.bmrValue));

            // The score is kept as text under the "score" preference as well as shown in
            // scoreView.
            this.fragment.preferences.putString("score", String.valueOf(score));

            this.fragment.scoreView.setText(this.fragment.getString(R.string.body_score, String.valueOf(score)));
            this.fragment.connectView.setText(this.fragment.getString(R.string.bluetooth_connect_succ));
            // These calls run only after every metric field and bmiValue have been set for this
            // packet.
            this.fragment.saveValues();
            this.fragment.refreshDisplay();

            // isOffline is a static flag on MyScaleFragment. When it is set, the measurement is
            // saved and shown but not uploaded.
            if (!MyScaleFragment.isOffline) {
                this.fragment.uploadScaleInfo();
            }
        } else {
            Toast.makeText(this.fragment.getActivity(), this.fragment.getString(R.string.synchronizing_fali), Toast.LENGTH_SHORT).show();
            showDisconnected();
        }
    }

    @Override
    protected void onCharacteristicWriteSuccess(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        Logger.debug("WriteSucc");
    }

    @Override
    protected void onServicesDiscovered(BluetoothGatt gatt) {
        // The scale command is written as soon as services are discovered. Unlike the belt
        // callback, no connection flag or gatt field is set here.
        this.fragment.sendScaleCommand(gatt);
    }

    @Override
    protected void onCharacteristicWriteFail(int errorCode) {
        Logger.debug("WriteFail:" + errorCode);
    }
}
