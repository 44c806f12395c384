/*
 * Switches the main screen to the section whose menu row was tapped. Each click first turns every
 * label gray and opens a hide-all transaction on MainActivity. One branch then highlights its row,
 * shows the matching fragment and commits, closes the menu, and sets the title and share icon. The
 * circle row differs for guests: it shows a toast instead.
 */
package com.midevia.smartwarm;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.ldz.reyangjia.R;

/* package */class MenuItemClickListener implements OnClickListener {

    final MainActivity activity;

    /* package */MenuItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // These two calls come before the branches because each branch commits the transaction
        // hideAllFragments opens. A view matching no row leaves that transaction uncommitted and
        // every label gray.
        activity.resetMenuTextColors();
        activity.hideAllFragments();
        // Views are matched by identity against the fields MainActivity set in initViews.
        if (v == activity.myScaleItem) {
            activity.myScaleText.setTextColor(activity.getResources().getColor(
                    R.color.app_text_orange));
            // Index 0 is the scale fragment, following the order MainActivity filled the array.
            activity.fragmentTransaction.show(activity.fragments[0]).commit();
            activity.slidingMenu.toggle();
            // Scale and circle are the only sections that can show the share icon, and only for
            // signed-in users.
            if (MainActivity.isGuest) {
                activity.titleView.setText(R.string.youke);
                activity.shareIcon.setVisibility(View.GONE);
            } else {
                activity.titleView
                        .setText(activity.preferences.getString("nick", ""));
                activity.shareIcon.setVisibility(View.VISIBLE);
            }
        } else if (v == activity.myBeltItem) {
            activity.myBeltText.setTextColor(activity.getResources().getColor(
                    R.color.app_text_orange));
            activity.fragmentTransaction.show(activity.fragments[1]).commit();
            activity.slidingMenu.toggle();
            if (MainActivity.isGuest) {
                activity.titleView.setText(R.string.youke);
            } else {
                activity.titleView
                        .setText(activity.preferences.getString("nick", ""));
            }
            activity.shareIcon.setVisibility(View.GONE);
        } else if (v == activity.healthGoalItem) {
            activity.healthGoalText.setTextColor(activity.getResources().getColor(
                    R.color.app_text_orange));
            activity.fragmentTransaction.show(activity.fragments[2]).commit();
            activity.slidingMenu.toggle();
            if (MainActivity.isGuest) {
                activity.titleView.setText(R.string.youke);
            } else {
                activity.titleView
                        .setText(activity.preferences.getString("nick", ""));
            }
            activity.shareIcon.setVisibility(View.GONE);
        } else if (v == activity.circleItem) {
            activity.circleText.setTextColor(activity.getResources().getColor(
                    R.color.app_text_orange));
            // For a guest, the hide-all transaction opened above is never committed. The previous
            // fragment stays visible, the menu stays open and the title is unchanged; only the
            // circle label turns orange.
            if (MainActivity.isGuest) {
                Toast.makeText(activity,
                        activity.getString(R.string.please_entry_after_login),
                        Toast.LENGTH_SHORT).show();
                activity.shareIcon.setVisibility(View.GONE);
            } else {
                activity.fragmentTransaction.show(activity.fragments[3]).commit();
                activity.slidingMenu.toggle();
                activity.titleView.setText(R.string.circle);
                activity.shareIcon.setVisibility(View.VISIBLE);
                // Sent on every switch to the circle section by a signed-in user, so any receiver
                // registered for CIRCLE_REFRESH hears of it.
                activity.sendBroadcast(new Intent("CIRCLE_REFRESH"));
            }
        } else if (v == activity.settingItem) {
            activity.settingText.setTextColor(activity.getResources().getColor(
                    R.color.app_text_orange));
            activity.fragmentTransaction.show(activity.fragments[4]).commit();
            activity.slidingMenu.toggle();
            // Setting and purchase use fixed titles for everyone, unlike the first three sections,
            // which show the nick or youke.
            activity.titleView.setText(R.string.setting);
            activity.shareIcon.setVisibility(View.GONE);
        } else if (v == activity.purchaseItem) {
            activity.purchaseText.setTextColor(activity.getResources().getColor(
                    R.color.app_text_orange));
            activity.fragmentTransaction.show(activity.fragments[5]).commit();
            activity.slidingMenu.toggle();
            activity.titleView.setText(R.string.purchase_smart_warm);
            activity.shareIcon.setVisibility(View.GONE);
        }
    }

}
