/*
 * Shows a static about screen with a title, an introduction and five contact rows, each filled
 * from a string resource. The back button and every contact row share one click listener built
 * with this activity, so click handling for these views lives in AboutClickListener. onCreate
 * inflates the layout, looks up and wires the views, then fills the contact texts.
 */
package com.midevia.smartwarm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ldz.reyangjia.R;
import com.midevia.smartwarm.base.ShareCaptureActivity;

public class AboutActivity extends ShareCaptureActivity {
    /**
     * Builds an explicit intent for this activity with no extras, since this class reads none.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, AboutActivity.class);
        return intent;
    }

    /**
     * The back button and the five row views are package-private while their TextViews are
     * private, so other code in this package can reach only the clickable views.
     */
    ImageView backButton;
    private TextView titleText;
    private TextView introText;

    View hotlineItem;
    private TextView hotlineText;

	View qqGroupItem;
    private TextView qqGroupText;

	View weixinItem;
    private TextView weixinText;

	View weiboItem;
    private TextView weiboText;

	View websiteItem;
    private TextView websiteText;

    /**
     * Instance field initializers run during construction, so this listener already exists when
     * initViews attaches it in onCreate.
     */
    private View.OnClickListener clickListener = new AboutClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initViews();
        // Runs after initViews because it writes to the TextView fields that method
        // assigns.
        initTexts();
    }

    /**
     * Every id must exist in activity_about; a missing view makes findViewById return null, and
     * the following setOnClickListener or setText call then throws.
     */
    private void initViews() {
        backButton = (ImageView)findViewById(R.id.iv_about_back);
        backButton.setOnClickListener(clickListener);
        titleText = (TextView)findViewById(R.id.tv_about_title);
        titleText.setText(getString(R.string.about_us));

        introText = (TextView)findViewById(R.id.tv_about_introduction);
        introText.setText(getString(R.string.introduction));

	    hotlineItem = findViewById(R.id.layout_about_hotline_item);
		hotlineItem.setOnClickListener(clickListener);
        hotlineText = (TextView)findViewById(R.id.tv_about_hotline);

	    qqGroupItem = findViewById(R.id.layout_about_qq_group_item);
		qqGroupItem.setOnClickListener(clickListener);
        qqGroupText = (TextView)findViewById(R.id.tv_about_qq_group);

	    weixinItem = findViewById(R.id.layout_about_weixin_item);
		weixinItem.setOnClickListener(clickListener);
        weixinText = (TextView)findViewById(R.id.tv_about_weixin);

	    weiboItem = findViewById(R.id.layout_about_weibo_item);
		weiboItem.setOnClickListener(clickListener);
        weiboText = (TextView)findViewById(R.id.tv_about_weibo);

	    websiteItem = findViewById(R.id.layout_about_website_item);
		websiteItem.setOnClickListener(clickListener);
        websiteText = (TextView)findViewById(R.id.tv_about_website);
    }

    private void initTexts() {
        hotlineText.setText(getString(R.string.hotline));
        qqGroupText.setText(getString(R.string.qq_group));
        weixinText.setText(getString(R.string.weixin));
        weiboText.setText(getString(R.string.weibo));
        websiteText.setText(getString(R.string.website));
    }
}
