/*
 * Shows a ranking list next to the user's score controls. onCreate builds a RankingApi and a
 * UserApi, binds an empty ranking list to its adapter and loads the ranking for measure type "2".
 * onResume refreshes the jewel value each time the screen returns, including right after creation.
 * Sign-in, score configuration, exchange and ranking loads each show progress and pass their own
 * callback object to the matching API call; the jewel fetch shows none. The buttons, text links
 * and the two layouts share one RankingClickListener, and onDestroy cancels every request type and
 * hides progress.
 */
package com.midevia.smartwarm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ldz.reyangjia.R;
import com.midevia.andsix.widgets.dialog.ListDialog;
import com.midevia.smartwarm.adapter.CouponsConfigAdapter;
import com.midevia.smartwarm.adapter.RankingAdapter;
import com.midevia.smartwarm.api.RankingApi;
import com.midevia.smartwarm.api.UserApi;
import com.midevia.smartwarm.base.ShareCaptureActivity;
import com.midevia.smartwarm.jsondatas.RankingInfo.RankingItemInfo;
import com.midevia.smartwarm.jsondatas.ScoreConfigInfo.ConfigItemInfo;

import java.util.ArrayList;

public class RankingActivity extends ShareCaptureActivity {

    public static Intent createIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, RankingActivity.class);
        return intent;
    }

    ImageView backButton;
    ImageView shareButton;

    TextView jewelValueText;
    TextView signText;
    TextView exchangeText;
    TextView myCouponText;
    View calorieLayout;
    View calorieLine;
    View bodyScoreLayout;
    View bodyScoreLine;
    private ListView rankingListView;
    View listItemLayout;

    /**
     * Api.
     */
    private RankingApi rankingLoader;
    private UserApi scoreLoader;

    /**
     * 排行列表数据.
     */
    ArrayList<RankingItemInfo> rankingItems;
    RankingAdapter rankingAdapter;

    private void initData() {
        rankingLoader = new RankingApi();
        scoreLoader = new UserApi();

        rankingItems = new ArrayList<RankingItemInfo>();
        rankingAdapter = new RankingAdapter(this, rankingItems);

        initViews();
    }

    private void initViews() {
        backButton = (ImageView)findViewById(R.id.iv_ranking_back);
        backButton.setOnClickListener(clickListener);
        shareButton = (ImageView)findViewById(R.id.iv_ranking_share);
        shareButton.setOnClickListener(clickListener);

        jewelValueText = (TextView)findViewById(R.id.tv_ranking_jewel_vale);
        // This is the text shown before onResume fetches the score.
        jewelValueText.setText("0");
        signText = (TextView)findViewById(R.id.tv_ranking_sign);
        signText.setOnClickListener(clickListener);
        exchangeText = (TextView)findViewById(R.id.tv_ranking_exchange);
        exchangeText.setOnClickListener(clickListener);
        myCouponText = (TextView)findViewById(R.id.tv_ranking_my_coupon);
        myCouponText.setOnClickListener(clickListener);

        calorieLayout = findViewById(R.id.layout_ranking_calorie);
        calorieLayout.setOnClickListener(clickListener);
        calorieLine = findViewById(R.id.line_ranking_calorie);
        bodyScoreLayout = findViewById(R.id.layout_ranking_body_score);
        bodyScoreLayout.setOnClickListener(clickListener);
        bodyScoreLine = findViewById(R.id.line_ranking_body_score);

        rankingListView = (ListView)findViewById(R.id.listview_ranking);
        rankingListView.setAdapter(rankingAdapter);
        listItemLayout = findViewById(R.id.layout_ranking_list_item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);
        initData();
        loadRankingData("2");
    }

    @Override
    protected void onResume() {
        // Runs on every resume, not only the first, so the value is fetched again each time the
        // screen comes back.
        loadJewelValue();
        super.onResume();
    }

    final void signIn() {
        // signIn, loadPointsInfo, exchange and loadJewelValue each recreate scoreLoader lazily if
        // it is null.
        if (scoreLoader == null) {
            scoreLoader = new UserApi();
        }
        
        showProgress(true);
        scoreLoader.punch(this, new PunchResultCallback(this));
    }

    /**
     * 获取积分配置信息
     */
    final void loadPointsInfo() {
        if (scoreLoader == null) {
            scoreLoader = new UserApi();
        }
        
        showProgress(true);
        scoreLoader.fetchScoreConfig(this, new ScoreConfigResultCallback(this));
    }

    /**
     * Shows progress, then sends the given id to exchangeScore with a new ExchangeResultCallback.
     */
    final void exchange(String id) {
        if (scoreLoader == null) {
            scoreLoader = new UserApi();
        }
        
        showProgress(true);
        scoreLoader.exchangeScore(this, id, new ExchangeResultCallback(this));
    }

    /**
     * 获取控币
     */
    private void loadJewelValue() {
        // Unlike the other score calls, this one shows no progress.
        if (scoreLoader == null) {
            scoreLoader = new UserApi();
        }
        scoreLoader.fetchScore(this, new ScoreResultCallback(this));
    }

    @Override
    protected void onDestroy() {
        // Cancels the ranking request and all four kinds of score request, then hides progress
        // before super.onDestroy.
        if (rankingLoader != null) {
            rankingLoader.cancel();
        }

        if (scoreLoader != null) {
            scoreLoader.cancelScore();
            scoreLoader.cancelPunch();
            scoreLoader.cancelScoreConfig();
            scoreLoader.cancelExchange();
        }

        showProgress(false);
        super.onDestroy();
    }

    /**
     * 获取排行列表数据
     */
    void loadRankingData(String measureTypeId) {
        // Recreates the loader if needed, shows progress, then fetches the ranking for
        // measureTypeId. Being package-private, it can be called again with another id from this
        // package.
        if (rankingLoader == null) {
            rankingLoader = new RankingApi();
        }
        
        showProgress(true);
        rankingLoader.fetchRanking(this, measureTypeId, new RankingResultCallback(this));
    }

    /**
     * Shows the score configuration items as a list inside a ListDialog titled with the exchange
     * string. The same items list and the dialog go to ScoreConfigItemClickListener, so a click
     * position indexes the list the adapter shows and the listener can reach the dialog.
     */
    void showExchangeDialog(final ArrayList<ConfigItemInfo> items) {
    	final ListDialog exchangeDialog = new ListDialog(this);
        ListView listview = new ListView(this);
        listview.setAdapter(new CouponsConfigAdapter(this, items));
        listview.setOnItemClickListener(new ScoreConfigItemClickListener(this, exchangeDialog, items));
        exchangeDialog.show(getString(R.string.exchange), listview);
    }

    /**
     * This is a field initializer, so it exists before onCreate calls initViews.
     */
    private View.OnClickListener clickListener = new RankingClickListener(this);
}
