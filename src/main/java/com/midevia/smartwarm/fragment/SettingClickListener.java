/*
 * Routes clicks on the settings rows by comparing the clicked view against the row views held by
 * the SettingFragment, then starts the matching screen through that screen's intent factory. The
 * static SettingFragment.isGuest flag decides what the jewel and switch-user rows do. A registered
 * user's sign-out goes through signoutApi, and its answer arrives in the fragment's
 * signOutCallback.
 */
package com.midevia.smartwarm.fragment;

import android.view.View;
import android.widget.Toast;

import com.ldz.reyangjia.R;
import com.midevia.smartwarm.activity.AboutActivity;
import com.midevia.smartwarm.activity.LoginActivity;
import com.midevia.smartwarm.activity.NoteActivity;
import com.midevia.smartwarm.activity.RankingActivity;
import com.midevia.smartwarm.activity.register.GenderActivity;

/**
 * Opens the screen behind each settings row. Guests get no jewels and sign out locally.
 */
class SettingClickListener implements View.OnClickListener {
    final SettingFragment fragment;

    SettingClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Identity comparison, so the fragment's row fields must hold the very views this listener
        // was set on; a view matching none of them does nothing.
        if (v == fragment.userInfoItem) {
            fragment.startActivity(GenderActivity.newModifyIntent(fragment.getActivity(), true));
        } else if (v == fragment.jewelItem) {
            if (SettingFragment.isGuest) {
                Toast.makeText(fragment.getActivity(),
                        fragment.getString(R.string.please_entry_after_login), Toast.LENGTH_SHORT).show();
            } else {
                fragment.startActivity(RankingActivity.createIntent(fragment.getActivity()));
            }
        } else if (v == fragment.noteItem) {
            fragment.startActivity(NoteActivity.createIntent(fragment.getActivity()));
        } else if (v == fragment.aboutItem) {
            fragment.startActivity(AboutActivity.createIntent(fragment.getActivity()));
        } else if (v == fragment.switchUserItem) {
            if (SettingFragment.isGuest) {
                fragment.startActivity(LoginActivity.createIntent(fragment.getActivity()));
                // Finishing the host removes the settings screen from the back stack behind the
                // login screen.
                fragment.getActivity().finish();
            } else {
                // The dialog stays up until SignOutCallback's onFailure dismisses it.
                fragment.loadingDialog.show();
                fragment.signoutApi.signout(fragment.getActivity(), fragment.signOutCallback);
            }
        }
    }
}
