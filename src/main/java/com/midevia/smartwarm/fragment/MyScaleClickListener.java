/*
 * One listener for all of MyScaleFragment's clickable views, told apart by identity against the
 * fragment's fields. Each value row opens RecordActivity with a field key, a title and the value
 * shown now. The connect row starts a scan through scaleApi and disables itself, and the share
 * icon passes the fragment's view to MainActivity.share.
 */
package com.midevia.smartwarm.fragment;

import android.view.View;

import com.ldz.reyangjia.R;
import com.midevia.smartwarm.MainActivity;
import com.midevia.smartwarm.activity.RecordActivity;

/**
 * A value row opens its record; the connect row starts the scan; the title bar icon shares the
 * page.
 */
class MyScaleClickListener implements View.OnClickListener {
    final MyScaleFragment fragment;

    MyScaleClickListener(MyScaleFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The title resource is resolved here, so RecordActivity receives text rather than an id.
     */
    private void openRecord(String field, int titleId, String value) {
        fragment.startActivity(RecordActivity.createIntent(fragment.getActivity(), field,
                fragment.getString(titleId), value));
    }

    @Override
    public void onClick(View v) {
        // Views are compared by reference, so each field must hold the exact view this listener
        // was set on.
        if (v == fragment.weightLayout) {
            openRecord("weight", R.string.weight, fragment.weightValue);
        } else if (v == fragment.fatLayout) {
            openRecord("fat", R.string.fat, fragment.fatValue);
        } else if (v == fragment.muscleLayout) {
            openRecord("muscle", R.string.muscle, fragment.muscleValue);
        } else if (v == fragment.boneLayout) {
            // Key strings are passed unchanged, so boneMess and viscus here are the names
            // RecordActivity receives.
            openRecord("boneMess", R.string.bone, fragment.boneValue);
        } else if (v == fragment.waterLayout) {
            openRecord("water", R.string.water_content, fragment.waterValue);
        } else if (v == fragment.bodyAgeLayout) {
            openRecord("bodyage", R.string.physical_age, fragment.bodyAgeValue);
        } else if (v == fragment.bmrLayout) {
            openRecord("bmr", R.string.basal_metabolic_rate, fragment.bmrValue);
        } else if (v == fragment.bmiLayout) {
            openRecord("bmi", R.string.bmi, fragment.bmiValue);
        } else if (v == fragment.visceralFatLayout) {
            openRecord("viscus", R.string.visceral_fat, fragment.visceralFatValue);
        } else if (v == fragment.connectLayout && fragment.scaleApi != null) {
            // Disabled until ScaleBluetoothCallback reports a failure or a drop.
            fragment.scaleApi.scan(true);
            // The label and disabled row show that a scan is running and block repeated taps.
            fragment.connectView.setText(fragment.getString(R.string.is_connecting));
            fragment.connectLayout.setEnabled(false);
        } else if (v == fragment.shareIcon) {
            ((MainActivity) fragment.getActivity()).share(fragment.getView());
        }
    }
}
