/*
 * Handles the sign-out answer for the SettingFragment it holds, after SettingClickListener has
 * shown the loading dialog and called signoutApi. Only a 200 clears the fragment's prefs and swaps
 * the host for the login screen; a null answer does nothing.
 */
package com.midevia.smartwarm.fragment;

import android.widget.Toast;

import com.midevia.andsix.net.ObjectCallback;
import com.midevia.smartwarm.MainActivity;
import com.midevia.smartwarm.activity.LoginActivity;
import com.midevia.smartwarm.jsondatas.BaseInfo;

/**
 * Sign-out answer: 200 clears the store and returns to login, 404 ends the session, else msg.
 */
class SignOutCallback implements ObjectCallback<BaseInfo> {
    final SettingFragment fragment;

    SignOutCallback(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(BaseInfo info) {
        if (info != null) {
            if (info.code == 200) {
                fragment.prefs.clear();
                fragment.startActivity(LoginActivity.createIntent(fragment.getActivity()));
                fragment.getActivity().finish();
            } else if (info.code == 404) {
                ((MainActivity) fragment.getActivity()).onSessionExpired();
            } else {
                Toast.makeText(fragment.getActivity(), info.msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFailure() {
        // The loading dialog is dismissed only here, so a success relies on onFailure following
        // it, as RequestManagerTest shows every request ending with onFailure.
        fragment.loadingDialog.dismiss();
    }

    @Override
    public void onError(int errorType) {
    }
}
