/*
 * Runs the main screen: a sliding side menu over a content area that holds six fragments, with
 * only one shown at a time. onCreate sets the layout and calls initData. initData reads the stored
 * channel to set the static guest flag before initViews builds the menu, title and fragment set,
 * so every view can branch on that flag. Menu-row taps go to MenuItemClickListener and the menu
 * icon to MenuButtonClickListener, and both read and change this activity's package-visible fields
 * directly. A section switch must call hideAllFragments first, because it opens the transaction
 * the caller then adds a show to and commits.
 */
package com.midevia.smartwarm;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ldz.reyangjia.R;
import com.midevia.andsix.widgets.slidingmenu.SlidingMenu;
import com.midevia.smartwarm.base.ShareCaptureActivity;
import com.midevia.smartwarm.util.PreferenceStore;

public class MainActivity extends ShareCaptureActivity {
   
    /* package */static boolean isGuest;

    /* package */SlidingMenu  slidingMenu;

    /**
     * The two views handed to the sliding menu: the content area and the menu panel.
     */
    private View                contentView;

    private View                menuView;

    private ImageView           headIconView;

    private TextView            userNameView;

    /* package */LinearLayout  myScaleItem;

    /* package */LinearLayout  myBeltItem;

    /* package */LinearLayout  healthGoalItem;

    /* package */LinearLayout  circleItem;

    /* package */LinearLayout  settingItem;

    /* package */LinearLayout  purchaseItem;

    /* package */TextView       myScaleText;

    /* package */TextView       myBeltText;

    /* package */TextView       healthGoalText;

    /* package */TextView       circleText;

    /* package */TextView       settingText;

    /* package */TextView       purchaseText;

    /* package */ImageView     menuIcon;

    /* package */TextView      titleView;

    /* package */ImageView     shareIcon;

    /* package */Fragment[]    fragments;

    private FragmentManager     fragmentManager;

    /* package */FragmentTransaction fragmentTransaction;

    /* package */PreferenceStore preferences;

    /**
     * Both listeners are built during field initialization, before onCreate. They read the
     * activity's fields only when clicked, and by then initViews has filled those fields.
     */
    private OnClickListener     menuItemListener   = new MenuItemClickListener(this);

    private OnClickListener     menuButtonListener = new MenuButtonClickListener(this);

    /**
     * Builds an explicit intent for this activity with no extras or flags; the caller decides how
     * to launch it.
     */
    public static Intent newIntent(Context context) {
        final Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        return intent;
    }

    private void initData() {
        preferences = PreferenceStore.getInstance(this);
        // A channel of 0, which is also the default when nothing is stored, marks a guest. Any
        // other value marks a signed-in user.
        final int channel = preferences.getInt("channel", 0);
        if (channel == 0) {
            isGuest = true;
        } else {
            isGuest = false;
        }
        initViews();
        // Sent once the views are built, so any receiver registered for close_register_activity
        // hears that the main screen is up.
        this.sendBroadcast(new Intent("close_register_activity"));
    }

    private void initViews() {
        contentView = findViewById(R.id.layout_main_content);
        menuView = findViewById(R.id.layout_main_menu);
        userNameView = (TextView) findViewById(R.id.tv_main_user_name);
        // Guests get the fixed youke string. Signed-in users get their stored nick, or an empty
        // name if none is stored.
        if (isGuest) {
            userNameView.setText(R.string.youke);
        } else {
            userNameView.setText(preferences.getString("nick", ""));
        }
        headIconView = (ImageView) findViewById(R.id.iv_main_head_icon);
        // The avatar is loaded only for a signed-in user with a non-empty stored address;
        // otherwise the image view keeps what the layout gives it.
        if (!isGuest) {
            final String avatar = preferences.getString("avatar", "");
            if (!"".equals(avatar)) {
                // fit() makes Picasso scale the image to the view's measured size.
                Picasso.with(getApplicationContext()).load(avatar).fit().into(headIconView);
            }
        }
        myScaleItem = (LinearLayout) findViewById(R.id.layout_main_my_scale_item);
        // All six menu rows share one listener, which tells them apart by comparing the clicked
        // view with these fields.
        myScaleItem.setOnClickListener(menuItemListener);
        myBeltItem = (LinearLayout) findViewById(R.id.layout_main_my_belt_item);
        myBeltItem.setOnClickListener(menuItemListener);
        healthGoalItem = (LinearLayout) findViewById(R.id.layout_main_health_goal_item);
        healthGoalItem.setOnClickListener(menuItemListener);
        circleItem = (LinearLayout) findViewById(R.id.layout_main_circle_item);
        circleItem.setOnClickListener(menuItemListener);
        settingItem = (LinearLayout) findViewById(R.id.layout_main_setting_item);
        settingItem.setOnClickListener(menuItemListener);
        purchaseItem = (LinearLayout) findViewById(R.id.layout_main_purchase_item);
        purchaseItem.setOnClickListener(menuItemListener);
        myScaleText = (TextView) findViewById(R.id.tv_main_my_scale);
        // The scale label starts highlighted because fragment 0, the scale section, is the one
        // shown at startup.
        myScaleText.setTextColor(getResources().getColor(R.color.app_text_orange));
        myBeltText = (TextView) findViewById(R.id.tv_main_my_belt);
        healthGoalText = (TextView) findViewById(R.id.tv_main_health_goal);
        circleText = (TextView) findViewById(R.id.tv_main_circle);
        settingText = (TextView) findViewById(R.id.tv_main_setting);
        purchaseText = (TextView) findViewById(R.id.tv_main_purchase);
        menuIcon = (ImageView) findViewById(R.id.iv_main_menu);
        menuIcon.setOnClickListener(menuButtonListener);
        titleView = (TextView) findViewById(R.id.tv_main_title);
        shareIcon = (ImageView) findViewById(R.id.iv_main_share);
        // Follows the same rule as the scale branch in MenuItemClickListener: the share icon is
        // visible only to signed-in users.
        if (isGuest) {
            titleView.setText(R.string.youke);
            shareIcon.setVisibility(View.GONE);
        } else {
            titleView.setText(preferences.getString("nick", ""));
            shareIcon.setVisibility(View.VISIBLE);
        }
        // The sliding menu wraps the content and menu views found above, with the menu on the left
        // and a margin taken from the menu_space dimension.
        slidingMenu = new SlidingMenu(this);
        slidingMenu.setMenuMargin(getResources().getDimensionPixelOffset(R.dimen.menu_space));
        slidingMenu.init(contentView, menuView, SlidingMenu.LEFT);
        // The array order is the menu order: 0 scale, 1 belt, 2 health goal, 3 circle, 4 setting,
        // 5 purchase. MenuItemClickListener indexes by these positions.
        fragments = new Fragment[6];
        fragmentManager = getFragmentManager();
        // The fragments are looked up by id rather than created here, so the activity_main layout
        // must declare all six.
        fragments[0] = fragmentManager.findFragmentById(R.id.fragment_main_my_scale);
        fragments[1] = fragmentManager.findFragmentById(R.id.fragment_main_my_belt);
        fragments[2] = fragmentManager.findFragmentById(R.id.fragment_main_health_goal);
        fragments[3] = fragmentManager.findFragmentById(R.id.fragment_main_circle);
        fragments[4] = fragmentManager.findFragmentById(R.id.fragment_main_setting);
        fragments[5] = fragmentManager.findFragmentById(R.id.fragment_main_purchase);
        // Hiding all six and showing index 0 in the same transaction leaves only the scale
        // fragment visible after the commit.
        hideAllFragments();
        fragmentTransaction.show(fragments[0]).commit();
    }

    /* package */void hideAllFragments() {
        // Opens a new transaction that hides all six fragments and stores it uncommitted in
        // fragmentTransaction. Each caller adds one show and commits it, so this must run again
        // before every switch, because a committed transaction cannot be committed a second time.
        fragmentTransaction = fragmentManager.beginTransaction()
                .hide(fragments[0]).hide(fragments[1]).hide(fragments[2])
                .hide(fragments[3]).hide(fragments[4]).hide(fragments[5]);
    }

    /* package */void resetMenuTextColors() {
        // Turns all six menu labels gray, so a click handler can then highlight only the chosen
        // one.
        myScaleText.setTextColor(getResources().getColor(R.color.app_text_menu_gray));
        myBeltText.setTextColor(getResources().getColor(R.color.app_text_menu_gray));
        healthGoalText.setTextColor(getResources().getColor(R.color.app_text_menu_gray));
        circleText.setTextColor(getResources().getColor(R.color.app_text_menu_gray));
        settingText.setTextColor(getResources().getColor(R.color.app_text_menu_gray));
        purchaseText.setTextColor(getResources().getColor(R.color.app_text_menu_gray));
    }

    /**
     * Gives other code access to the title bar's share icon, whose visibility the menu listener
     * switches per section.
     */
    public ImageView getShareIcon() {
        return shareIcon;
    }

    /**
     * Hands off to forceRelogin from the base class. LikeResponseCallback calls this when a reply
     * carries code 404.
     */
    public void onSessionExpired() {
        forceRelogin();
    }

    /**
     * Passes the given view to captureAndShare from the base class.
     */
    public void share(View view) {
        captureAndShare(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initData, because findViewById needs it.
        setContentView(R.layout.activity_main);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
