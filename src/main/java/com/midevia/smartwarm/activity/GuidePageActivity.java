/*
 * Shows the first-run guide: three images in a swipeable pager plus an open button. Creating the
 * screen stores is_first as false in PreferenceStore right away, so the guide counts as seen even
 * if the user leaves before pressing the button. Page changes and the button go to listener
 * objects built with this activity.
 */
package com.midevia.smartwarm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ldz.reyangjia.R;
import com.midevia.andsix.widgets.viewpager.ImagePagerBuilder;
import com.midevia.smartwarm.base.ShareCaptureActivity;
import com.midevia.smartwarm.util.PreferenceStore;

/**
 * 指引页面 
 * 
 */
public class GuidePageActivity extends ShareCaptureActivity {
    /**
     * 打开按钮
     */
    Button openButton;

    public static Intent createIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, GuidePageActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_page);

        // 关闭第一次进入开关
        PreferenceStore.getInstance(this).putBoolean("is_first", false);

        LinearLayout layout = (LinearLayout) findViewById(R.id.layout_guide_page_viewpager);
        // The pager is built in code from guidePageImages and added to the container, so its page
        // count follows that array's three entries.
        ViewPager vp = ImagePagerBuilder.getInstance(this).createViewPager(guidePageImages);
        layout.addView(vp);
        vp.setOnPageChangeListener(pageChangeListener);

        openButton = (Button) findViewById(R.id.btn_guide_page_open);
        openButton.setOnClickListener(openClickListener);
    }

    private static final int[] guidePageImages = {
            R.drawable.guide_page_1,
            R.drawable.guide_page_2,
            R.drawable.guide_page_3,
    };

    /**
     * Both listeners are field initializers, so they exist before onCreate attaches them even
     * though they are declared below it.
     */
    private View.OnClickListener openClickListener = new GuideToLoginListener(this);

    private ViewPager.OnPageChangeListener pageChangeListener = new GuidePageChangeListener(this);
}
