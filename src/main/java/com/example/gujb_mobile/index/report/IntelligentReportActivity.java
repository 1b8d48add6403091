/*
 * Shows a company valuation screen for the stock whose code and name arrive in the intent, and
 * lets the user pick a stable, two-stage or three-stage model and edit the forecast inputs.
 * IntelligentReportPresenter delivers data through the view callbacks. refreshAdapter sizes the
 * screen by the number of forecast years (1, 4 or 8), builds one input row and one header column
 * per year, fills every field from the returned map and loads the left/right result table. Text
 * watchers recompute equity cost, adjusted debt cost and weighted average cost while the user
 * types. The valuation button gathers and checks every input in submitData and sends it back
 * through getInitData with the current stage, so mPredictionStage, the per-year lists and the
 * watched views are shared by loading, editing and submitting.
 */
package com.example.gujb_mobile.index.report;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.adapter.index.IntelligentReportLeftAdapter;
import com.example.adapter.index.IntelligentReportRightAdapter;
import com.example.adapter.index.WrapListViewAdapter;
import com.example.adapter.secretary.IndexScheduleAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.PlateWebviewActivity;
import com.example.iview.report.IIntelligentReportView;
import com.example.presenter.report.IntelligentReportPresenter;
import com.example.util.DialogUtil;
import com.example.util.ListViewUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.DropEditText;
import com.example.view.ListViewForScrollView;
import com.example.view.SyncHorizontalScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the presenter's view: the presenter calls refreshAdapter, intentFlag, showDialog,
 * dismissDialog and showToast, and the activity calls getInitData on it for the first load, model
 * changes, submits and the research-report button.
 */
public class IntelligentReportActivity extends BaseActivity implements
		View.OnClickListener, android.view.View.OnFocusChangeListener, IIntelligentReportView {
	private LinearLayout ll_intelligent_report_tof10;
	private ScrollView sv_intelligent_report;//滑动
	private TextView tv_intelligent_report_name;// 股票名称
	private TextView tv_intelligent_report_company;// 公司名称
	private TextView tv_intelligent_report_industry;// 所属行业
	private TextView tv_intelligent_report_help;// 使用帮助
	private TextView tv_intelligent_report_content;// 公司简介
	/**
	 * Drop-down text box whose inner mEditText is watched, and whose options come from mList.
	 */
	private DropEditText et_intelligent_report_gmyj;//规模溢价
	private LinearLayout ll_show_data;// 行业行业分析
	private Button bt_intelligent_report;// 估值测算
	private Button jump_finance;
	private Button jump_reporttool;
	private TextView title;
	private TextView action;
	private TextView tv_data_year_01;// 数据年份(第一组)
	private EditText et_yyslzzl;// 营业收入增长率(第一组)
	private EditText et_xsqlrl;// 息税前利润率(第一组)
	private EditText et_yxsl;// 有效税率(第一组)
	private EditText et_yyzbzll;// 营运资本增长率(第一组)
	private EditText et_wfxll;
	private EditText et_gqfx;// ke股权风险(第二组)
	private EditText et_scfxyj;// 市场风险溢价(第二组)
	private TextView tv_yxsl;// 有效税率(第三组)
	private EditText et_zwcb;// 债务成本(第三组)
	private TextView tv_tzhzwcb;// 调整后的债务成本(第三组)
	private TextView tv_zwqz;// 债务权重(第三组)
	private TextView tv_gqcb;// 股权成本(第三组)
	private TextView tv_gqqz_n;// 股权权重=1-n(第三组)
	private TextView tv_jqpjzjcb;// 加权平均资金成本(第三组)
	private SharedPreferences sp;
	private ImageButton ib_dongmq_fatie_back;
	/**
	 * Read from private preferences in initView and not used again in this class.
	 */
	private String jsessionid;

	private LinearLayout mLl_intelligent_report_jd1;
	private LinearLayout mLl_intelligent_report_jd2;
	private LinearLayout ll_intelligent_report_data;
	private LayoutInflater mInflater;
	private LinearLayout.LayoutParams mLp;
	private LinearLayout.LayoutParams mLp2;
	private IntelligentReportPresenter mIntelligentReportPresenter;
	private String MarketCode;
	private String MarketName;
	private LinearLayout ll_intelligent_report_jde;
	private LinearLayout ll_jd;
	private TextView tv_gdsq;
	private TextView tv_jd2;
	private TextView tv_jd1;
	private View view_jd2_content;
	private View view_jd2;
	private TextView tv_bnyysr;
	private TextView tv_ldzc;
	private TextView tv_ldfz;
	private TextView tv_xj;
	private TextView tv_xjbl;
	private TextView tv_yyzb;
	private TextView tv_ycjd1;
	private TextView tv_intelligent_report_yb;
	/**
	 * Per-year income growth inputs; index i belongs to the same year row as index i of list_tzl
	 * and yearTextViewList.
	 */
	private List<EditText> list_yysr;
	/**
	 * Per-year investment rate inputs, filled and cleared in step with list_yysr.
	 */
	private List<EditText> list_tzl;
	private List<TextView> yearTextViewList;
	/**
	 * Header cells of the year grid. It holds one more entry than there are forecast years,
	 * because tv_data_year_01 always sits first as the base year.
	 */
	private List<TextView> yearDataTextViewList;
	/**
	 * Always two decimals and at least one integer digit, with no grouping, so 0.5 prints as
	 * "0.50" and 1234.5 as "1234.50".
	 */
	private DecimalFormat df = new DecimalFormat("######0.00");
	/**
	 * Stays 0 until the spinner first reports a selection, then holds position + 1: 1 for stable,
	 * 2 for two-stage, 3 for three-stage.
	 */
	private int mPredictionStage = 0;
	private String etYyslzzl;
	/**
	 * Layout of the valuation button, sized from dimensions in initView; refreshAdapter adds
	 * margins and right gravity once the result table is shown.
	 */
	private LinearLayout.LayoutParams layoutParams;
	private IntelligentReportLeftAdapter leftAdapter;
	private IntelligentReportRightAdapter rightAdapter;
	/**
	 * The 20 fixed row labels of the result table's left column, passed to leftAdapter in
	 * refreshAdapter.
	 */
	private List<String> leftList;
	private Spinner mSpinner_alert_dialog_1;
	private WrapListViewAdapter wrapListViewAdapter;
	/**
	 * Scale premium choices for the drop-down, set to "1" through "5" in onCreate.
	 */
	private String[] mList;

	/**
	 * Loading dialog handed back by DialogUtil in showDialog and passed to dismissDialog later.
	 */
	private LodingActivity lodingActivity;
	private SyncHorizontalScrollView hv_top;
	private SyncHorizontalScrollView hv_bot;
	private ListViewForScrollView leftLv;
	private ListViewForScrollView rightLv;
	private PullToRefreshScrollView mySv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intelligent_report);
		setTintColor(getResources().getColor(R.color.main_0F1A2D));
		mList = new String[]{"1", "2", "3", "4", "5"};
		// The presenter is built with this activity for all three constructor arguments. It must
		// exist before initView, which starts the first data request.
		mIntelligentReportPresenter = new IntelligentReportPresenter(this,this,this);
		mInflater = getLayoutInflater();
		// mLp gives each inflated year input row full width; mLp2 gives each year header column
		// its own width and full height.
		mLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mLp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
		initView();
	}

	public void initView() {
		// Spinner entries in this order map to positions 0, 1 and 2, which become stages 1, 2 and
		// 3 in the listener below, and match the getType(...) - 1 index used in refreshAdapter.
		List<Map<String,Object>> yearList = new ArrayList<Map<String,Object>>();
		Map<String,Object> yearMap = new HashMap<String,Object>();
		yearMap.put("title", "稳定模型");
		yearList.add(yearMap);

		Map<String,Object> yearMap1 = new HashMap<String,Object>();
		yearMap1.put("title", "二阶段模型");
		yearList.add(yearMap1);

		Map<String,Object> yearMap2 = new HashMap<String,Object>();
		yearMap2.put("title", "三阶段模型");
		yearList.add(yearMap2);
		mSpinner_alert_dialog_1 = (Spinner)findViewById(R.id.spinner_alert_dialog_1);
		IndexScheduleAdapter indexScheduleAdapter = new IndexScheduleAdapter(this);
		indexScheduleAdapter.setmDatas(yearList);
		mSpinner_alert_dialog_1.setAdapter(indexScheduleAdapter);
		Intent intent = getIntent();
		// MarketCode is sent with every presenter request and used by onClick. The F10 branch
		// calls indexOf on it, so that path needs a non-null code.
		MarketCode = intent.getStringExtra("MarketCode");
		MarketName = intent.getStringExtra("MarketName");
		// 创建sharedPreferences对象
		sp = getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
		layoutParams = new LinearLayout.LayoutParams(
				getResources().getDimensionPixelSize(R.dimen.report_start_width),
				getResources().getDimensionPixelSize(R.dimen.report_start_height), 0);  

		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		ib_dongmq_fatie_back.setOnClickListener(this);
		title = (TextView)findViewById(R.id.title);
		action = (TextView)findViewById(R.id.action);
		action.setVisibility(View.GONE);
		title.setText("企业估值");

		hv_top = (SyncHorizontalScrollView)findViewById(R.id.show_data_hv_top);
		hv_bot = (SyncHorizontalScrollView)findViewById(R.id.show_data_hv_bot);
		// Each horizontal scroll view is given the other, linking the table header with its body.
		hv_bot.setScrollView(hv_top);
		hv_top.setScrollView(hv_bot);
		leftLv = (ListViewForScrollView)findViewById(R.id.show_data_leftLv);
		rightLv = (ListViewForScrollView)findViewById(R.id.show_data_rightLv);
		ListViewUtil.setListViewOnTouchAndScrollListener(leftLv, rightLv);
		mySv = (PullToRefreshScrollView)findViewById(R.id.show_data_mySv);
		// Pull-to-refresh is turned off, so the container acts as a plain scroll view around the
		// two linked lists.
		mySv.setMode(PullToRefreshBase.Mode.DISABLED);
		mySv.setOutsideView(leftLv);
		ll_intelligent_report_tof10 = (LinearLayout) findViewById(R.id.ll_intelligent_report_tof10);
		ll_intelligent_report_tof10.setOnClickListener(this);
		tv_intelligent_report_name = (TextView) findViewById(R.id.tv_intelligent_report_name);
		tv_intelligent_report_company = (TextView) findViewById(R.id.tv_intelligent_report_company);
		tv_intelligent_report_industry = (TextView) findViewById(R.id.tv_intelligent_report_industry);
		tv_intelligent_report_help = (TextView) findViewById(R.id.tv_intelligent_report_help);
		tv_intelligent_report_help.setOnClickListener(this);
		tv_intelligent_report_content = (TextView) findViewById(R.id.tv_intelligent_report_content);
		ll_show_data = (LinearLayout) findViewById(R.id.ll_show_data);
		sv_intelligent_report = (ScrollView) findViewById(R.id.sv_intelligent_report);
		bt_intelligent_report = (Button) findViewById(R.id.bt_intelligent_report);
		et_intelligent_report_gmyj = (DropEditText) findViewById(R.id.et_intelligent_report_gmyj);
		jump_finance = (Button) findViewById(R.id.jump_finance);
		jump_finance.setOnClickListener(this);
		jump_reporttool = (Button) findViewById(R.id.jump_reporttool);
		jump_reporttool.setOnClickListener(this);
		tv_data_year_01 = (TextView) findViewById(R.id.tv_data_year_01);
		et_yyslzzl = (EditText) findViewById(R.id.et_yyslzzl);
		et_xsqlrl = (EditText) findViewById(R.id.et_xsqlrl);
		et_yxsl = (EditText) findViewById(R.id.et_yxsl);
		et_yyzbzll = (EditText) findViewById(R.id.et_yyzbzll);
		et_wfxll = (EditText) findViewById(R.id.et_wfxll);
		et_gqfx = (EditText) findViewById(R.id.et_gqfx);
		et_scfxyj = (EditText) findViewById(R.id.et_scfxyj);
		tv_yxsl = (TextView) findViewById(R.id.tv_yxsl);
		et_zwcb = (EditText) findViewById(R.id.et_zwcb);
		tv_tzhzwcb = (TextView) findViewById(R.id.tv_tzhzwcb);
		tv_zwqz = (TextView) findViewById(R.id.tv_zwqz);
		tv_gqcb = (TextView) findViewById(R.id.tv_gqcb);
		tv_gqqz_n = (TextView) findViewById(R.id.tv_gqqz_n);
		tv_jqpjzjcb = (TextView) findViewById(R.id.tv_jqpjzjcb);
		et_intelligent_report_gmyj = (DropEditText) findViewById(R.id.et_intelligent_report_gmyj);

		mLl_intelligent_report_jd1 = (LinearLayout) findViewById(R.id.ll_intelligent_report_jd1);
		mLl_intelligent_report_jd2 = (LinearLayout) findViewById(R.id.ll_intelligent_report_jd2);
		ll_intelligent_report_data = (LinearLayout) findViewById(R.id.ll_intelligent_report_data);
		ll_intelligent_report_jde = (LinearLayout) findViewById(R.id.ll_intelligent_report_jde);
		view_jd2_content = findViewById(R.id.view_jd2_content);
		ll_jd = (LinearLayout) findViewById(R.id.ll_jd);
		tv_gdsq = (TextView) findViewById(R.id.tv_gdsq);
		tv_jd2 = (TextView) findViewById(R.id.tv_jd2);
		tv_jd1 = (TextView) findViewById(R.id.tv_jd1);
		view_jd2 = findViewById(R.id.view_jd2);
		tv_bnyysr = (TextView) findViewById(R.id.tv_bnyysr);
		tv_ldzc = (TextView) findViewById(R.id.tv_ldzc);
		tv_ldfz = (TextView) findViewById(R.id.tv_ldfz);
		tv_xj = (TextView) findViewById(R.id.tv_xj);
		tv_xjbl = (TextView) findViewById(R.id.tv_xjbl);
		tv_yyzb = (TextView) findViewById(R.id.tv_yyzb);
		tv_ycjd1 = (TextView) findViewById(R.id.tv_ycjd1);
		tv_intelligent_report_yb = (TextView) findViewById(R.id.tv_intelligent_report_yb);
		tv_intelligent_report_yb.setOnClickListener(this);
		// The labels are added in display order and must line up with the rows the right adapter
		// draws from rightList.
		leftList = new ArrayList<String>();
		leftList.add("营业收入");
		leftList.add("息税前利润率");
		leftList.add("息税前利润");
		leftList.add("1 - 有效税率");
		leftList.add("税后净营业利润(会计)");
		leftList.add("营运资本增量");
		leftList.add("税后净营业利润(现金)");
		leftList.add("净新增投资");
		leftList.add("公司净现金流 ");
		leftList.add("折现因子");
		leftList.add("公司净现金流现值");
		leftList.add("公司净现金流求和");
		leftList.add("企业终值现值");
		leftList.add("企业价值");
		leftList.add("期末现金及现金等价物余额");
		leftList.add("负债");
		leftList.add("少数股东权益");
		leftList.add("普通股权益");
		leftList.add("总股本(万股)");
		leftList.add("每股价值(元)");

		yearDataTextViewList = new ArrayList<TextView>();

		// The four inputs of the equity-cost formula use the "Changed" tag, which reruns setGqcb
		// and then setJqpjzjcb. Debt cost uses "zwcb", which reruns setTzhzwcb and then
		// setJqpjzjcb.
		myTextChanged(et_intelligent_report_gmyj.mEditText, "Changed");
		myTextChanged(et_wfxll, "Changed");
		myTextChanged(et_gqfx, "Changed");
		myTextChanged(et_scfxyj, "Changed");
		myTextChanged(et_zwcb, "zwcb");

		bt_intelligent_report.setOnClickListener(this);
		wrapListViewAdapter = new WrapListViewAdapter(IntelligentReportActivity.this, mList, "");
		// The drop-down gets its adapter only after its watcher is attached, so a value picked
		// here also triggers the equity-cost recalculation.
		et_intelligent_report_gmyj.setAdapter(wrapListViewAdapter);

		rightAdapter = new IntelligentReportRightAdapter(this);
		leftAdapter = new IntelligentReportLeftAdapter(this);
		leftLv.setAdapter(leftAdapter);
		rightLv.setAdapter(rightAdapter);

		//所选时间默认值设置
		mIntelligentReportPresenter.getInitData(MarketCode,null,mPredictionStage,"");
		mSpinner_alert_dialog_1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				// 首次选择只记录阶段，不重新请求
				if(mPredictionStage == 0){
					mPredictionStage = position+1;
				}else{
					mPredictionStage = position+1;
					mIntelligentReportPresenter.getInitData(MarketCode,null,mPredictionStage,"");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * 数据显示提示
	 */
	private int getType(int size){
		// Defaults to 1, so any size other than 4 or 8 gives the stable model index. Only size 1
		// also resets the stage views; other sizes leave the visibility as it was.
		int dataType = 1;
		// Four forecast years mean the two-stage model. The second-stage row and labels are hidden
		// and the first block is titled as stage one.
		if(size == 4){//二阶段模型
			dataType = 2;
			tv_jd2.setVisibility(View.GONE);
			view_jd2.setVisibility(View.GONE);
			ll_intelligent_report_jde.setVisibility(View.GONE);
			ll_jd.setVisibility(View.VISIBLE);
			tv_gdsq.setVisibility(View.GONE);
			view_jd2_content.setVisibility(View.GONE);
			tv_ycjd1.setText("预测阶段一");
		}else if(size == 8){//三阶段模型
			dataType = 3;
			ll_jd.setVisibility(View.VISIBLE);
			tv_gdsq.setVisibility(View.GONE);
			ll_intelligent_report_jde.setVisibility(View.VISIBLE);
			view_jd2_content.setVisibility(View.VISIBLE);
			tv_jd2.setVisibility(View.VISIBLE);
			view_jd2.setVisibility(View.VISIBLE);
			tv_ycjd1.setText("预测阶段一");
		}else if(size == 1){//稳定模型
			ll_jd.setVisibility(View.GONE);
			tv_gdsq.setVisibility(View.VISIBLE);
			view_jd2_content.setVisibility(View.GONE);
			ll_intelligent_report_jde.setVisibility(View.GONE);
			tv_ycjd1.setText("过渡时期");
		}
		return dataType;
	}

	/**
	 *
	 * 设置年份等信息(四)
	 */
	private void setYearsView(List<Map<String, Object>> dataList) {
		// The lists are reused across reloads. Clearing them here keeps their indexes aligned with
		// the rows rebuilt below from dataList.
		if(list_yysr == null){
			list_yysr = new ArrayList<EditText>();
		}else {
			list_yysr.clear();
		}
		if(list_tzl == null){
			list_tzl = new ArrayList<EditText>();
		}else {
		    list_tzl.clear();
		}
		if(yearTextViewList == null){
			yearTextViewList = new ArrayList<TextView>();
		}else {
			yearTextViewList.clear();
		}
		if(yearDataTextViewList == null){
			yearDataTextViewList = new ArrayList<TextView>();
		}else {
			yearDataTextViewList.clear();
		}
		// The fixed base-year cell goes first, so later cell i belongs to dataList entry i - 1.
		yearDataTextViewList.add(tv_data_year_01);
		int size = dataList.size();
		// Old rows and columns are removed before rebuilding, so a reload with a different model
		// size leaves no stale views.
		mLl_intelligent_report_jd1.removeAllViews();
		mLl_intelligent_report_jd2.removeAllViews();
		ll_intelligent_report_data.removeAllViews();
		for (int i = 0; i < size; i++) {
			View view = mInflater.inflate(
					R.layout.layout_intelligent_report_years, null);
			view.setLayoutParams(mLp);
			TextView yearView = (TextView) view.findViewById(R.id.tv_year);
			EditText zzlEditText = (EditText) view.findViewById(R.id.et_zzl);
			EditText tzlEditText = (EditText) view.findViewById(R.id.et_tzl);
			list_yysr.add(zzlEditText);
			list_tzl.add(tzlEditText);
			// The first four years go in the stage-one block and any further years (the
			// three-stage case) go in the stage-two block.
			if (i < 4) {
				mLl_intelligent_report_jd1.addView(view);
			} else {
				mLl_intelligent_report_jd2.addView(view);
			}
			yearTextViewList.add(yearView);

			View yearDataCountView = mInflater.inflate(
					R.layout.layout_intelligent_report_years_grid, null);
			yearDataCountView.setLayoutParams(mLp2);
			TextView yearDataCountView1 = (TextView) yearDataCountView
					.findViewById(R.id.tv_data_year);
			ll_intelligent_report_data.addView(yearDataCountView);
			yearDataTextViewList.add(yearDataCountView1);
		}
		// Runs size + 1 times. Precondition: dataList is non-empty and every "year" value parses
		// as an int; refreshAdapter calls this only when the list has entries.
		for(int i = 0; i < yearDataTextViewList.size(); i++){
			if(i == 0){
				// The base-year cell shows the first forecast year minus one, e.g. a first year N
				// shows N - 1. Each later cell i shows the year of entry i - 1.
				yearDataTextViewList.get(0).setText(
						(Integer.parseInt(dataList.get(0).get("year").toString()) - 1) + "");
			}else 
				yearDataTextViewList.get(i).setText(
					dataList.get(i - 1).get("year").toString());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate on first start, so the presenter gets this call right after the
		// initView request. On later resumes it gets the stage currently recorded.
		mIntelligentReportPresenter.onResume(MarketCode,null,mPredictionStage,"");
	}

	@Override
	public void onClick(View v) {
		// Each listened view is handled by its id. The three link buttons pass the stock code and
		// name on to the next screen.
		switch (v.getId()) {
			case R.id.ib_dongmq_fatie_back:
				finish();
				break;
			case R.id.jump_reporttool:
				Intent intent_reporttool = new Intent(IntelligentReportActivity.this, MyTemplateActivity.class);
				intent_reporttool.putExtra("MarketCode", MarketCode);
				intent_reporttool.putExtra("MarketName", MarketName);
				startActivity(intent_reporttool);
				break;
			case R.id.jump_finance:
				Intent intent = new Intent(IntelligentReportActivity.this, FinanceActivity.class);
				intent.putExtra("MarketCode", MarketCode);
				intent.putExtra("MarketName", MarketName);
				startActivity(intent);
				break;
			case R.id.ll_intelligent_report_tof10:
				Intent intent11 = new Intent(this, PlateWebviewActivity.class);
				String url = "code=";
				// If "SO" appears anywhere in the code, the first two characters are dropped, e.g.
				// "SO600000" becomes "600000". Any other code is sent unchanged.
				if(MarketCode.indexOf("SO") != -1){
					url += MarketCode.substring(2);
				}else {
					url += MarketCode;
				}
				intent11.putExtra("url", "https://www.valuation.example/mobileStock/mobileIntro.html?"+url);
				intent11.putExtra("type","StockForecastFragment");
				intent11.putExtra("title",MarketName+"F10");
				startActivity(intent11);
				break;
			case R.id.bt_intelligent_report:
				// submitData returns an empty map after showing its own toast when any input is
				// blank, so nothing is sent in that case.
				Map<String, String> submitMap = submitData();
				if(submitMap.size() != 0){
					mIntelligentReportPresenter.getInitData(MarketCode, submitMap, mPredictionStage, "");
				}
				break;
			case R.id.tv_intelligent_report_help:
				Intent intent1 = new Intent(this, PlateWebviewActivity.class);
				intent1.putExtra("url","https://www.valuation.example/moXingKJ/tiaozhuanShiYong.html");
				intent1.putExtra("type","StockForecastFragment");
				intent1.putExtra("title","使用帮助");
				startActivity(intent1);
				break;
			case R.id.tv_intelligent_report_yb:
				// Asks with stage 0 and the "true" flag instead of the current stage and inputs.
				// The answer is expected through intentFlag.
				mIntelligentReportPresenter.getInitData(MarketCode,null,0,"true");
				break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Runs on both gaining and losing focus, because hasFocus is not checked. A blank value,
		// or one that Utils.checkDecimals rates at 0 or below, shows a centred warning each time.
		if (v.getId() == R.id.et_yyslzzl) {
			etYyslzzl = et_yyslzzl.getText().toString();
			boolean yyslzzlEmpty = TextUtils.isEmpty(etYyslzzl);
			if(yyslzzlEmpty || Utils.checkDecimals(etYyslzzl) <= 0){
				Toast toast=Toast.makeText(getApplicationContext(), "营业收入增长率必须为大于0!", Toast.LENGTH_SHORT);  //第二个参数的时间可以改变
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}
	/**
	 * Fills the company text, rate fields and per-year inputs from one presenter response. Every
	 * key read here must be present and non-null, because toString is called on each value. The
	 * dataMap keys that also appear in submitData are sent back under different names.
	 */
	private void getEntyMap(Map<String, Object> dataMap, List<Map<String, Object>> leftList){
		tv_intelligent_report_company.setText(
				dataMap.get("COMPANYNAME").toString()
		);
		tv_intelligent_report_industry.setText(
				dataMap.get("INDUSTRY").toString()
		);
		et_yyzbzll.setText(dataMap.get("yyzbAvg").toString());
		tv_zwqz.setText(dataMap.get("zwqz").toString());
		// Setting these watched inputs, and debt cost below, fires the watchers and recomputes the
		// derived fields. The server values written next to tv_tzhzwcb, tv_gqcb, tv_gqqz_n and
		// tv_jqpjzjcb come later, so those are what the screen finally shows.
		et_wfxll.setText(dataMap.get("wRate").toString());
		et_gqfx.setText(dataMap.get("equityRisk").toString());
		et_scfxyj.setText(dataMap.get("scPremium").toString());
		et_intelligent_report_gmyj.setText(dataMap.get("gmyj").toString());
		tv_yxsl.setText(dataMap.get("yxslAvg").toString());
		et_zwcb.setText(dataMap.get("zwcb").toString());
		tv_tzhzwcb.setText(dataMap.get("tzZwcb").toString());
		tv_gqcb.setText(dataMap.get("equityCost").toString());
		tv_gqqz_n.setText(dataMap.get("equityWeight").toString());
		tv_jqpjzjcb.setText(dataMap.get("weightedMean").toString());
		tv_bnyysr.setText(dataMap.get("TOTALOPERATEREVE").toString());
		tv_ldzc.setText(dataMap.get("SUMLASSET").toString());
		tv_ldfz.setText(dataMap.get("SUMLLIAB").toString());
		tv_xj.setText(dataMap.get("CASHEQUIENDING").toString());
		tv_xjbl.setText(dataMap.get("minXL").toString());
		tv_yyzb.setText(dataMap.get("yyzb").toString());
		et_yyslzzl.setText(dataMap.get("y").toString());
		et_xsqlrl.setText(dataMap.get("xsqlrlAvg").toString());
		et_yxsl.setText(dataMap.get("yxslAvg").toString());
		tv_intelligent_report_content.setText(dataMap.get("content").toString());
		// leftList is the same list setYearsView just used, so its size equals the number of rows
		// and the three view lists can be indexed by the same i.
		if(yearTextViewList != null && yearTextViewList.size() > 0){
			for(int i = 0; i < leftList.size(); i++){
				yearTextViewList.get(i).setText(
						leftList.get(i).get("year").toString()
				);
			}
			for(int i = 0; i < leftList.size(); i++){
				list_yysr.get(i).setText(
						leftList.get(i).get("incomeRate").toString()
				);
				list_tzl.get(i).setText(
						leftList.get(i).get("investmentRate").toString()
				);
			}
		}
	}

	/**
	 * 设置债务成本(调整后):调整后债务成本=债务成本*(1-有效税率)
	 */
	public void setTzhzwcb() {
		// Works on percentages. For example, debt cost 5 and effective tax 25 give 5 * (100 - 25)
		// / 100 = 3.75, shown as "3.75". Nothing changes while either field is blank.
		String yxsl_tv = tv_yxsl.getText().toString();
		String zwcb_et = et_zwcb.getText().toString();
		if (!TextUtils.isEmpty(yxsl_tv) && !TextUtils.isEmpty(zwcb_et)) {
			double yxsl_100 = 100 - Utils.checkDecimals(yxsl_tv);
			double zwcb_d = Utils.checkDecimals(zwcb_et);
			double yxslZw_100 = zwcb_d * yxsl_100;
			double yxslZw_1 = yxslZw_100 / 100;
			tv_tzhzwcb.setText(df.format(yxslZw_1));
		}
	}

	/**
	 * 设置股权权重
	 */
	public void setGqqz_N() {
		// Equity weight is the remainder of debt weight out of 100, e.g. debt weight 30 gives
		// "70.00".
		String zwqz_tv = tv_zwqz.getText().toString();
		if (!TextUtils.isEmpty(zwqz_tv)) {
			double zwqz_d = Utils.checkDecimals(zwqz_tv);
			double zwqz_100 = 100 - zwqz_d;
			tv_gqqz_n.setText(df.format(zwqz_100));
		}
	}

	/**
	 * 设置股权成本
	 */
	private void setGqcb() {
		// Equity cost = risk-free rate + equity risk * market premium + scale premium. For
		// example, 3 + 1.2 * 6 + 2 = 12.2, shown as "12.20". All four fields must be non-blank.
		String wfxll_et = et_wfxll.getText().toString();
		String gqfx_et = et_gqfx.getText().toString();
		String scfxyj_et = et_scfxyj.getText().toString();
		String intelligent_report_gmyj = et_intelligent_report_gmyj.getText()
				.toString();
		if (!TextUtils.isEmpty(wfxll_et) && !TextUtils.isEmpty(gqfx_et)
				&& !TextUtils.isEmpty(scfxyj_et)
				&& !TextUtils.isEmpty(intelligent_report_gmyj)) {
			double wfxll_d = Utils.checkDecimals(wfxll_et);
			double gqfx_d = Utils.checkDecimals(gqfx_et);
			double scfxyj_d = Utils.checkDecimals(scfxyj_et);
			double intelligent_report_gmyj_d = Utils.checkDecimals(intelligent_report_gmyj);
			double allTotal = wfxll_d + gqfx_d * scfxyj_d
					+ intelligent_report_gmyj_d;
			tv_gqcb.setText(df.format(allTotal));
		}
	}

	/**
	 * 设置加权平均资金成本=(调整后债务成本*债务权重+股权成本*股权权重(1-N))/100
	 */
	public void setJqpjzjcb() {
		// Reads the formatted text of the derived fields, so it uses their two-decimal values. For
		// example, debt weight 40, adjusted debt cost 3.75, equity weight 60 and equity cost 12.20
		// give (150 + 732) / 100 = 8.82.
		String tzhzwcb_tv = tv_tzhzwcb.getText().toString();
		String zwqz_tv = tv_zwqz.getText().toString();
		String gqcb_tv = tv_gqcb.getText().toString();
		String gqqz_tv = tv_gqqz_n.getText().toString();
		if (!TextUtils.isEmpty(tzhzwcb_tv) && !TextUtils.isEmpty(zwqz_tv)
				&& !TextUtils.isEmpty(gqcb_tv) && !TextUtils.isEmpty(gqqz_tv)) {
			double zwqz = Utils.checkDecimals(zwqz_tv);
			double gqqz = Utils.checkDecimals(gqqz_tv);
			double zwqzgq = zwqz * Utils.checkDecimals(tzhzwcb_tv)
					+ gqqz * Utils.checkDecimals(gqcb_tv);
			double zwqzgq_1 = zwqzgq / 100;
			tv_jqpjzjcb.setText(df.format(zwqzgq_1));
		}
	}

	/**
	 * Attaches a watcher whose tag picks which recalculations follow a change. "Changed" refreshes
	 * equity cost and then the weighted cost. "zwcb" refreshes adjusted debt cost and then the
	 * weighted cost. "yyslzzl" triggers nothing. The weighted cost always runs last because it
	 * reads the other derived fields.
	 */
	private void myTextChanged(final EditText et, final String tag) {
		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString();
				if ("Changed".equals(tag)) {
					setGqcb();
					setJqpjzjcb();
				} else if ("zwcb".equals(tag)) {
					setTzhzwcb();
					setJqpjzjcb();
				} else if ("yyslzzl".equals(tag)) {
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mIntelligentReportPresenter != null){
			// The presenter is released here, and onCreate always creates it before this runs.
			mIntelligentReportPresenter.onDestroy();
		}
	}

	@Override
	public void refreshAdapter(List<Map<String, Object>> leftList,List<List<Map<String, Object>>> rightList,Map<String, Object> dataMap) {
		if(leftList.size() > 0){
			//公司数据
			tv_intelligent_report_name.setText(MarketName + "("+MarketCode+")");
			// The spinner index comes from the year count: 1, 4 or 8 rows give 0, 1 or 2. If this
			// moves the spinner after the first recorded selection, the listener from initView may
			// request data again for that stage.
			mSpinner_alert_dialog_1.setSelection(getType(leftList.size()) - 1);
			// Rows must be rebuilt before getEntyMap, which writes into the lists that
			// setYearsView fills.
			setYearsView(leftList);
			getEntyMap(dataMap,leftList);
			sv_intelligent_report.setVisibility(View.VISIBLE);
			et_yyslzzl.setOnFocusChangeListener(this);
			myTextChanged(et_yyslzzl, "yyslzzl");
			// The result table and the section that holds it appear only when the response has
			// table data. Otherwise only the input area is shown.
			if (rightList.size() > 0) {
				rightAdapter.setmDatas(rightList);
				leftAdapter.setmDatas(this.leftList);
				rightAdapter.notifyDataSetChanged();
				leftAdapter.notifyDataSetChanged();
				layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.report_start_bottom);
				layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.report_start_top);
				layoutParams.gravity = Gravity.RIGHT;
				bt_intelligent_report.setLayoutParams(layoutParams);
				ll_show_data.setVisibility(View.VISIBLE);
			}
		}else {
			// An empty year list means no valuation for this stock, so the content is hidden and
			// an alert is shown.
			sv_intelligent_report.setVisibility(View.GONE);
			Utils.creatAlertDialog(IntelligentReportActivity.this, "该股票暂不支持估值!");
		}
	}

	@Override
	public void intentFlag(boolean flag,String code) {
		// The presenter calls this with the outcome of the research-report request. The returned
		// code is passed to the report screen.
		if(flag){
			Intent intent = new Intent(this, MarkReportContentActivity.class);
			intent.putExtra("code", code);
			startActivity(intent);
		}else {
			ToastUtil.show(IntelligentReportActivity.this, "该股票不能制作研报");
		}
	}

	@Override
	public void showDialog() {
		DialogUtil.showDoalgo(IntelligentReportActivity.this, 0, 0, new DialogUtil.SetLodingActivity() {
			@Override
			public void set(LodingActivity dialog) {
				// Keeps the dialog instance so dismissDialog can close it. Until showDialog has
				// run, the field is null.
				lodingActivity = dialog;
			}
		});
	}

	@Override
	public void dismissDialog() {
		DialogUtil.dismissDialog(lodingActivity);
	}

	@Override
	public void showToast(String msg) {
		ToastUtil.showTwo(IntelligentReportActivity.this, msg , R.drawable.tishi);
	}

	/**
	 * Returns an empty map, after a toast, if any per-year field or any of the fifteen single
	 * fields is blank. Otherwise it returns every value as a string, with the per-year pairs
	 * turned into JSON under "yearValue". Precondition: setYearsView has run, because the per-year
	 * lists are created there.
	 */
	public Map<String,String> submitData(){
		boolean et_empty = false;
		Map<String,String> dataMap = new HashMap<String,String>();
		// 投资率
		for (int i = 0; i < list_tzl.size(); i++) {
			// One blank entry is enough, so the loop stops at the first one.
			if (TextUtils.isEmpty(list_tzl.get(i).getText().toString())) {
				et_empty = true;
				break;
			}
		}
		// 营业收入增长率
		for (int i = 0; i < list_yysr.size(); i++) {
			if (TextUtils.isEmpty(list_yysr.get(i).getText().toString())) {
				et_empty = true;
				break;
			}
		}
		// 加权平均资金成本
		String wRateStr = et_wfxll.getText().toString().trim();
		String equityRiskStr = et_gqfx.getText().toString().trim();
		String scPremiumStr = et_scfxyj.getText().toString().trim();
		String gmyjStr = et_intelligent_report_gmyj.getText().toString().trim();
		String yxslTvStr = tv_yxsl.getText().toString().trim();
		String zwcbStr = et_zwcb.getText().toString().trim();
		String tzhzwcbStr = tv_tzhzwcb.getText().toString().trim();
		String zwqzStr = tv_zwqz.getText().toString().trim();
		String gqcbStr = tv_gqcb.getText().toString().trim();
		String equityWeightStr = tv_gqqz_n.getText().toString().trim();
		String weightedMeanStr = tv_jqpjzjcb.getText().toString().trim();
		// 最后的营收预测
		String yyslzzlStr = et_yyslzzl.getText().toString().trim();
		String xsqlrlStr = et_xsqlrl.getText().toString().trim();
		String yxslStr = et_yxsl.getText().toString().trim();
		String yyzbzllStr = et_yyzbzll.getText().toString();
		boolean bo = (TextUtils.isEmpty(wRateStr) || TextUtils.isEmpty(equityRiskStr) || TextUtils.isEmpty(scPremiumStr)
				|| TextUtils.isEmpty(gmyjStr) || TextUtils.isEmpty(yxslTvStr) || TextUtils.isEmpty(zwcbStr)
				|| TextUtils.isEmpty(tzhzwcbStr) || TextUtils.isEmpty(zwqzStr) || TextUtils.isEmpty(gqcbStr)
				|| TextUtils.isEmpty(equityWeightStr) || TextUtils.isEmpty(weightedMeanStr) || TextUtils.isEmpty(yyslzzlStr)
				|| TextUtils.isEmpty(xsqlrlStr) || TextUtils.isEmpty(yxslStr) || TextUtils.isEmpty(yyzbzllStr));
		// The per-year result is OR-ed with the single-field check, so a blank anywhere blocks the
		// submit.
		et_empty |= bo;
		if (et_empty) {
			Toast.makeText(getApplicationContext(), "请完善信息",
					Toast.LENGTH_SHORT).show();
		} else {
			List<Map<String,Object>> submitList = new ArrayList<Map<String,Object>>();
			// Builds one entry per year in row order. list_yysr and list_tzl have the same size
			// because setYearsView fills them together.
			for (int i = 0; i < list_yysr.size(); i++) {
				Map<String, Object> fouryearsMap = new HashMap<String, Object>();
				fouryearsMap.put("investmentRate", list_tzl.get(i).getText().toString());
				fouryearsMap.put("incomeRate", list_yysr.get(i).getText().toString());
				submitList.add(fouryearsMap);
			}
			// Only the JSON string produced by Utils.mListToJson is stored in the map, so clearing
			// submitList afterwards does not change what is returned.
			dataMap.put("yearValue",Utils.mListToJson(submitList));
			dataMap.put("wRate",wRateStr);
			dataMap.put("equityRisk",equityRiskStr);
			dataMap.put("scPremium",scPremiumStr);
			dataMap.put("guiMoYiJia",gmyjStr);
			dataMap.put("youXiaoShuiLvZB",yxslTvStr);
			dataMap.put("zhaiWuChengBen",zwcbStr);
			dataMap.put("tiaoZhenHouZhaiWuChengBen",tzhzwcbStr);
			dataMap.put("zhaiWuQuanZhong",zwqzStr);
			dataMap.put("guQuanChengBen",gqcbStr);
			dataMap.put("guQuanQuanZhong",equityWeightStr);
			dataMap.put("jiaQuanPinJunZiJinChengBen",weightedMeanStr);
			dataMap.put("yinYeShouRuZengZhangLvYX",yyslzzlStr);//营业收入增长率(yx)
			dataMap.put("xiShuiQianLiRunLvYX",xsqlrlStr);//息税前利润率(yx)
			dataMap.put("youXiaoShuiLvYX",yxslStr);//有效税率(yx)
			dataMap.put("yinYunZiBenZLL",yyzbzllStr);//营运资本增量率(yx)
			submitList.clear();
		}
		return dataMap;
	}
}
