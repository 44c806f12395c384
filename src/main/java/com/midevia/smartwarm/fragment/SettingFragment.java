/*
 * Settings screen that builds its views once the activity exists. It decides from the stored
 * "channel" preference whether the user is a guest, then shows either the guest label or the
 * stored nickname and avatar. All five item rows share one SettingClickListener, and sign-out
 * results go to SignOutCallback; both are given this fragment. A score is fetched whenever the
 * fragment is shown again after being hidden. On destroy it dismisses the dialog, cancels both
 * requests and, for a guest, clears the preference store.
 */
package com.midevia.smartwarm.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ldz.reyangjia.R;
import com.midevia.andsix.net.ObjectCallback;
import com.midevia.smartwarm.api.OauthSignoutApi;
import com.midevia.smartwarm.api.UserApi;
import com.midevia.smartwarm.jsondatas.BaseInfo;
import com.midevia.smartwarm.jsondatas.ScoreInfo;
import com.midevia.smartwarm.util.PreferenceStore;

public class SettingFragment extends Fragment {
    /**
     * Static, so the value persists across instances. initData sets it again each time the
     * activity is created.
     */
    static boolean isGuest;
    private View rootView;
    private ImageView headIcon;
    private TextView nameView;
    View userInfoItem;
    View jewelItem;
    TextView jewelValue;
    View aboutItem;
    View noteItem;
    View switchUserItem;
    ProgressDialog loadingDialog;

    PreferenceStore prefs;

    /**
     * Package-visible, so classes in this package that hold the fragment can start the sign-out.
     * onDestroy cancels it.
     */
    OauthSignoutApi signoutApi = new OauthSignoutApi();
    private UserApi scoreRequester = new UserApi();

    private View.OnClickListener clickListener = new SettingClickListener(this);

    ObjectCallback<BaseInfo> signOutCallback = new SignOutCallback(this);

    private void initData() {

        // prefs and the guest flag are both set before initViews, which reads them.
        prefs = PreferenceStore.getInstance(getActivity());
        loadingDialog = new ProgressDialog(getActivity());
        loadingDialog.setMessage(getString(R.string.loading));
        loadingDialog.setCancelable(false);

        // channel 0 means the user is not logged in
        if (prefs.getInt("channel", 0) == 0) {
            isGuest = true;
        } else {
            isGuest = false;
        }
        initViews();
    }

    private ObjectCallback<ScoreInfo> scoreCallback = new ScoreCallback(this);

    private void initViews() {
        nameView = (TextView) rootView.findViewById(R.id.tv_setting_name);
        if (isGuest) {
            nameView.setText(R.string.youke);
        } else {
            nameView.setText(prefs.getString("nick", ""));
        }

        headIcon = (ImageView) rootView.findViewById(R.id.iv_setting_head_icon);
        if (!isGuest) {
            String avatar = prefs.getString("avatar", "");
            // An empty avatar skips Picasso and keeps the layout's own image. fit() scales the
            // loaded image to the ImageView's size.
            if (!"".equals(avatar)) {
                Picasso.with(getActivity()).load(avatar).fit().into(headIcon);
            }
        }

        userInfoItem = rootView.findViewById(R.id.layout_setting_user_info_item);
        userInfoItem.setOnClickListener(clickListener);

        jewelItem = rootView.findViewById(R.id.layout_setting_my_jewel_item);
        jewelItem.setOnClickListener(clickListener);
        jewelValue = (TextView) rootView.findViewById(R.id.tv_setting_my_jewel_value);
        jewelValue.setText("0");

        noteItem = rootView.findViewById(R.id.layout_setting_note_item);
        noteItem.setOnClickListener(clickListener);

        aboutItem = rootView.findViewById(R.id.layout_setting_about_item);
        aboutItem.setOnClickListener(clickListener);

        switchUserItem = rootView.findViewById(R.id.layout_setting_switch_user_item);
        switchUserItem.setOnClickListener(clickListener);

    }

    /**
     * The result is delivered to ScoreCallback, which was built with this fragment.
     */
    private void loadScore() {
        if (scoreRequester != null) {
            scoreRequester.fetchScore(getActivity(), scoreCallback);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData runs here rather than in onCreate because it needs getActivity() and the
        // rootView that onCreateView has already inflated.
        initData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        // A guest session leaves nothing stored: the preference store is cleared when the fragment
        // is destroyed.
        if (isGuest) {
            prefs.clear();
        }

        // Cancelling here covers a sign-out or score request that is still pending when the
        // fragment goes away.
        if (signoutApi != null) {
            signoutApi.cancel();
        }

        if (scoreRequester != null) {
            scoreRequester.cancelScore();
        }

        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // loadScore is called only here, so no score is fetched on first creation, only when a
        // hidden fragment becomes visible.
        if (!hidden) {
            loadScore();
        }
    }

}
