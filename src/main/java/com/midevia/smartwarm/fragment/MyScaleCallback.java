/*
 * Checks the server's answer to a measurement upload. Only onSuccess acts: a null body and a 200
 * code pass quietly, as do onFailure and onError.
 */
package com.midevia.smartwarm.fragment;

import android.widget.Toast;

import com.midevia.andsix.net.ObjectCallback;
import com.midevia.smartwarm.MainActivity;
import com.midevia.smartwarm.jsondatas.BaseInfo;

/**
 * The measurement upload's answer: 404 ends the session, another code but 200 shows msg.
 */
class MyScaleCallback implements ObjectCallback<BaseInfo> {
    final MyScaleFragment fragment;

    MyScaleCallback(MyScaleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(BaseInfo info) {
        if (info != null) {
            // 404 is taken as an expired session and handed to MainActivity, which the fragment's
            // host must be for this cast.
            if (info.code == 404) {
                ((MainActivity) fragment.getActivity()).onSessionExpired();
            } else if (info.code != 200) {
                Toast.makeText(fragment.getActivity(), info.msg, Toast.LENGTH_SHORT).show();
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
