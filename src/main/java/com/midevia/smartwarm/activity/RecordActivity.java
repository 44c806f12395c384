/*
 * Shows the history of one body measurement as a line chart, with its current value and health
 * state. The caller supplies a field key, a display name and a value string through createIntent.
 * readArguments takes them from the intent, or from the saved state when present, and onCreate
 * finishes with an error toast if the field or name is empty. Otherwise initViews builds the chart
 * from recordField, fills the texts and wires the back, plan and three period buttons to one
 * RecordClickListener. loadRecords(0) then requests data through MeasureApi, and the reply goes to
 * a RecordDataCallback.
 */
package com.midevia.smartwarm.activity;

import a.a.b_2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ldz.reyangjia.R;
import com.midevia.andsix.net.ObjectCallback;
import com.midevia.andsix.util.DisplayUtils;
import com.midevia.smartwarm.api.MeasureApi;
import com.midevia.smartwarm.base.ShareCaptureActivity;
import com.midevia.smartwarm.jsondatas.DownloadInfo;
import com.midevia.smartwarm.util.BodyStateEvaluator;
import com.midevia.smartwarm.util.StringUtils;

public class RecordActivity extends ShareCaptureActivity {

    /**
     * The extras use the keys field, recordType and percentValue, the same keys readArguments and
     * onSaveInstanceState use. Changing one place means changing all three.
     */
    public static Intent createIntent(Context context, String field, String recordType, String percentValue) {
        Intent intent = new Intent();
        intent.setClass(context, RecordActivity.class);
        intent.putExtra("field", field);
        intent.putExtra("recordType", recordType);
        intent.putExtra("percentValue", percentValue);
        return intent;
    }

    /**
     * Chart
     */
    private LinearLayout chartGroup;
    /**
     * initChart builds this view and initViews adds it to chartGroup. It is package-private like
     * the renderer and series, so other classes in this package can reach them.
     */
    b_2 chartView;
    a.a.c.d chartRenderer;
    private a.a.b.c dataset;
    a.a.b.d series;

    ImageView backButton;
    private TextView titleText;
    private TextView percentValueText;
    private TextView percentageText;
    private TextView currentContentText;
    private TextView healthyStateText;
    Button seePlanButton;
    Button dayButton;
    Button weekButton;
    Button monthButton;

    /**
     * recordField selects the chart setup and the unit label, recordType is shown as the title and
     * in the current-content text, and percentValue holds the current value as text.
     */
    String recordField;
    private String recordType;
    String percentValue;


    /**
     * Api.
     */
    private MeasureApi recordLoader = new MeasureApi();

    /**
     * 记录数据回调.
     */
    private ObjectCallback<DownloadInfo> recordCallback = new RecordDataCallback(this);

    /**
     * Shared by the back, see-plan and three period buttons, so a single handler receives clicks
     * from all five.
     */
    private View.OnClickListener clickListener = new RecordClickListener(this);

    private void initViews() {
        // initChart must run before chartGroup.addView because it creates chartView. It also reads
        // recordField, which readArguments has already set.
        initChart();

        chartGroup = (LinearLayout)findViewById(R.id.layout_record_chart_group);
        chartGroup.addView(chartView);
        backButton = (ImageView)findViewById(R.id.iv_record_back);
        backButton.setOnClickListener(clickListener);

        titleText = (TextView)findViewById(R.id.tv_record_title);
        titleText.setText(recordType);

        percentValueText = (TextView)findViewById(R.id.tv_record_percent_value);
        percentValueText.setText(String.valueOf(percentValue));

        percentageText = (TextView)findViewById(R.id.tv_record_percentage);
        // Fat, water and muscle show the label with its layout text, boneMess shows it with the kg
        // string, and any other field hides it; for example, "weight" shows no label.
        if ("fat".equals(recordField) ||
        		"water".equals(recordField) ||
        		"muscle".equals(recordField)) {
        	percentageText.setVisibility(View.VISIBLE);
        } else if ("boneMess".equals(recordField)) {
        	percentageText.setVisibility(View.VISIBLE);
        	percentageText.setText(R.string.kg);
        } else {
        	percentageText.setVisibility(View.GONE);
        }

        currentContentText = (TextView)findViewById(R.id.tv_record_current_content);
        currentContentText.setText(getString(R.string.current_content, recordType));

        healthyStateText = (TextView)findViewById(R.id.tv_record_healthy_state);
        // percentValue is parsed with Double.valueOf, so "23.5" becomes 23.5, and passed with
        // recordField to BodyStateEvaluator. A non-numeric string throws NumberFormatException
        // here.
        healthyStateText.setText(BodyStateEvaluator.getHealthState(this, recordField, Double.valueOf(percentValue)));

        seePlanButton = (Button)findViewById(R.id.btn_record_see_plan);
        seePlanButton.setOnClickListener(clickListener);
        dayButton = (Button)findViewById(R.id.btn_record_day);
        dayButton.setOnClickListener(clickListener);
        weekButton = (Button)findViewById(R.id.btn_record_week);
        weekButton.setOnClickListener(clickListener);
        monthButton = (Button)findViewById(R.id.btn_record_month);
        monthButton.setOnClickListener(clickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);

        // On failure, finish runs after the toast and initViews is skipped, so no view setup runs
        // with missing arguments.
        if (!readArguments(savedInstanceState)) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.system_error),
                    Toast.LENGTH_SHORT).show();
        	finish();
        } else {
	        initViews();
	        loadRecords(0);
        }
    }

    /**
     * 读取参数
     */
    private boolean readArguments(Bundle savedInstanceState) {
        // Intent extras are read first and replaced by the saved values when a Bundle exists, so a
        // recreated activity uses what onSaveInstanceState stored.
        recordField = getIntent().getStringExtra("field");
        recordType = getIntent().getStringExtra("recordType");
        percentValue = getIntent().getStringExtra("percentValue");

        if (savedInstanceState != null) {
            recordField = savedInstanceState.getString("field");
            recordType = savedInstanceState.getString("recordType");
            percentValue = savedInstanceState.getString("percentValue");
        }
        
        // Only recordField and recordType are checked; percentValue may be empty or null and still
        // pass.
        return !StringUtils.isEmpty(recordField) && !StringUtils.isEmpty(recordType);
    }

    /**
     * 初始化图表.
     */
    private void initChart() {
    	chartRenderer = new a.a.c.d();
        a.a.c.f seriesRenderer = new a.a.c.f();
        seriesRenderer.a(getResources().getColor(R.color.app_color_red));
        seriesRenderer.b(DisplayUtils.scaleDimension(this, getResources().getDimension(R.dimen.record_line_width)));
        seriesRenderer.a(a.a.a.e.CIRCLE);
        seriesRenderer.a((float) DisplayUtils.scaleDimension(this, getResources().getDimension(R.dimen.record_point_size)));
        chartRenderer.a(seriesRenderer);

        chartRenderer.p(getResources().getColor(R.color.record_chart_background));
        chartRenderer.a(true);
        chartRenderer.b(getResources().getColor(R.color.record_chart_background));

        chartRenderer.e(false);

        // 数值文字大小
        chartRenderer.a(getResources().getDimension(R.dimen.app_small_text_size));

        chartRenderer.d(true);

        chartRenderer.a(0.0);
        chartRenderer.b(8.0);

        // 根据不同类型设置最大最小值
        if ("weight".equals(recordField)) {
            // Each recordField value picks its own pair of numbers: "bmr" passes 0.0 and 3000.0,
            // and "boneMess" passes 0.0 and 20.0. A field not listed here skips both calls.
            chartRenderer.c(0.0);
            chartRenderer.d(180.0);
        } else if ("fat".equals(recordField)) {
            chartRenderer.c(0.0);
            chartRenderer.d(100.0);
        } else if ("muscle".equals(recordField)) {
            chartRenderer.c(0.0);
            chartRenderer.d(100.0);
        } else if ("boneMess".equals(recordField)) {
            chartRenderer.c(0.0);
            chartRenderer.d(20.0);
        } else if ("water".equals(recordField)) {
            chartRenderer.c(0.0);
            chartRenderer.d(100.0);
        } else if ("bodyage".equals(recordField)) {
            chartRenderer.c(0.0);
            chartRenderer.d(100.0);
        } else if ("bmr".equals(recordField)) {
            chartRenderer.c(0.0);
            chartRenderer.d(3000.0);
        } else if ("bmi".equals(recordField)) {
            chartRenderer.c(0.0);
            chartRenderer.d(100.0);
        } else if ("viscus".equals(recordField)) {
            chartRenderer.c(0.0);
            chartRenderer.d(30.0);
        }

        chartRenderer.g(false);
        chartRenderer.f(false);
        
        chartRenderer.a(new double[] { 0, 0, 0, 0 });

        chartRenderer.n(0);
        // 文字的对齐方式为右对齐
        chartRenderer.a(Paint.Align.RIGHT);
        // 边界距离
        chartRenderer.a(new int[] { (int)getResources().getDimension(R.dimen.app_small_vertical_spacing),
        		getResources().getDimensionPixelOffset(R.dimen.app_big_horizontal_spacing),
        		0, (int)getResources().getDimension(R.dimen.app_small_horizontal_spacing) });

        series = new a.a.b.d("");
        series.a(-1.0, -1.0);
        dataset = new a.a.b.c();
        dataset.a(series);

        // chartView is created from the dataset and renderer configured above.
        chartView = a.a.a_2.a(this, dataset, chartRenderer);
    }

    /**
     * 获取对应的记录.
     */
    void loadRecords(int type) {
        // When recordLoader is null, nothing happens, not even progress. Otherwise type is sent as
        // its decimal string (0 becomes "0") together with recordField and the shared
        // recordCallback.
        if (recordLoader != null) {
            showProgress(true);
            recordLoader.downloadMeasure(this, recordField, String.valueOf(type), recordCallback);
        }
    }

    @Override
    protected void onDestroy() {
        if (recordLoader != null) {
            recordLoader.cancelDownload();
        }
        
        super.onDestroy();
    }

    /**
     * Resets all three period buttons to the normal background and red text, then marks only
     * target as selected with white text. target should be one of those three; any other button
     * would be highlighted while all three show as unselected.
     */
    void highlightPeriodButton(Button target) {
        dayButton.setBackgroundResource(R.drawable.record_oval_button_normal_background);
        dayButton.setTextColor(getResources().getColor(R.color.record_oval_red));
        weekButton.setBackgroundResource(R.drawable.record_oval_button_normal_background);
        weekButton.setTextColor(getResources().getColor(R.color.record_oval_red));
        monthButton.setBackgroundResource(R.drawable.record_oval_button_normal_background);
        monthButton.setTextColor(getResources().getColor(R.color.record_oval_red));

        target.setBackgroundResource(R.drawable.record_oval_button_selected_background);
        target.setTextColor(getResources().getColor(R.color.app_text_white));
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Re-reads the same three keys from the restored Bundle. The return value is ignored here,
        // so empty values do not finish the activity at this point.
        readArguments(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys match readArguments, so a recreated activity gets back the same field, name
        // and value.
        outState.putString("field", recordField);
        outState.putString("recordType", recordType);
        outState.putString("percentValue", percentValue);

        super.onSaveInstanceState(outState);
    }
}
