/*
 * Callback for the score request, bound to one SettingFragment whose jewelValue view and hosting
 * activity it reaches directly.
 */
package com.midevia.smartwarm.fragment;

import com.midevia.andsix.net.ObjectCallback;
import com.midevia.smartwarm.MainActivity;
import com.midevia.smartwarm.jsondatas.ScoreInfo;
import com.midevia.smartwarm.util.StringUtils;

/**
 * Shows the jewel value; 404 ends the session.
 */
class ScoreCallback implements ObjectCallback<ScoreInfo> {
    final SettingFragment fragment;

    ScoreCallback(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ScoreInfo info) {
        if (info != null) {
            // A 200 with a null or empty score keeps the old text; a null answer, other codes,
            // onFailure and onError all change nothing.
            if (info.code == 200 && !StringUtils.isEmpty(info.score)) {
                fragment.jewelValue.setText(info.score);
            } else if (info.code == 404) {
                ((MainActivity) fragment.getActivity()).onSessionExpired();
            }
        }
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onError(int errorType) {
    }
}
