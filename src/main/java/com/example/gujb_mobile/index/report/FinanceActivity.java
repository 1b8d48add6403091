/*
 * Shows a financial early-warning screen for one market code: it posts the code and a stored
 * session id, parses twenty-two yearly indicator series from the JSON reply, charts each one, and
 * flags each indicator whose latest value falls outside a lower/upper threshold pair. Control runs
 * onCreate, initView, getData; the Volley listener fills the xValues/yValue fields and posts a
 * message to mHandler. The handler draws the charts, rebuilds current through setCharData, then
 * calls setTextView, which writes the threshold views and calls setZyIsVisible. Thresholds
 * returned from CustomActivity re-enter through onActivityResult and setTextView.
 */
package com.example.gujb_mobile.index.report;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.market.MarketDteailActivity;
import com.example.util.DialogUtil;
import com.example.util.LineChartUtil;
import com.example.util.Utils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener, so every clickable view registered in initView is dispatched by
 * view id in onClick.
 */
public class FinanceActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Session id read from the "jsessionid" preferences in initView and sent as a POST parameter;
	 * it is the empty string when nothing was stored.
	 */
	private String jsessionid;
	private SharedPreferences sp;
	private TextView title;
	private TextView action;
	/**
	 * Toggle state for the collapsible views: a true value means the next tap shows the view,
	 * false means it hides it. The four section flags start false, so the first tap on a section
	 * header hides that section; the detail flags start true, so the first tap on an indicator row
	 * opens its detail panel.
	 */
	boolean flag1 = false;
	boolean flag1_1 = true;
	boolean flag1_2 = true;
	boolean flag1_3 = true;
	boolean flag2 = false;
	boolean flag2_1 = true;
	boolean flag2_2 = true;
	boolean flag2_3 = true;
	boolean flag2_4 = true;
	boolean flag2_5 = true;
	boolean flag2_6 = true;
	boolean flag3 = false;
	boolean flag3_1 = true;
	boolean flag3_2 = true;
	boolean flag3_3 = true;
	boolean flag3_4 = true;
	boolean flag3_5 = true;
	boolean flag3_6 = true;
	boolean flag3_7 = true;
	boolean flag3_8 = true;
	boolean flag3_9 = true;
	boolean flag4 = false;
	boolean flag4_1 = true;
	boolean flag4_2 = true;
	boolean flag4_3 = true;
	boolean flag4_4 = true;

	private Button jump_intelligent;
	private Button jump_reporttool;
	/**
	 * Volley queue obtained once in initView and used by getData to send the single POST request.
	 */
	private RequestQueue requestQueue;
	/**
	 * Company name and industry taken from the reply's basicInformation object in the response
	 * listener and written to the header views by mHandler.
	 */
	private String fullName;
	private String industry;
	/**
	 * Year labels per series: xValues holds the labels of element 0 of the reply's data array,
	 * xValues1 those of element 1, and so on up to xValues21. Each list is replaced, not appended
	 * to, on every successful parse.
	 */
	List<String> xValues;
	List<String> xValues1;
	List<String> xValues2;
	List<String> xValues3;
	List<String> xValues4;
	List<String> xValues5;
	List<String> xValues6;
	List<String> xValues7;
	List<String> xValues8;
	List<String> xValues9;
	List<String> xValues10;
	List<String> xValues11;
	List<String> xValues12;
	List<String> xValues13;
	List<String> xValues14;
	List<String> xValues15;
	List<String> xValues16;
	List<String> xValues17;
	List<String> xValues18;
	List<String> xValues19;
	List<String> xValues20;
	List<String> xValues21;
	List<String> xValues22;
	/**
	 * Values per series, index-aligned with the xValues lists: each Entry carries the parsed
	 * number and its position in the series, so yValue3 pairs with xValues3 and is charted in
	 * chart4.
	 */
	List<Entry> yValue;
	List<Entry> yValue1;
	List<Entry> yValue2;
	List<Entry> yValue3;
	List<Entry> yValue4;
	List<Entry> yValue5;
	List<Entry> yValue6;
	List<Entry> yValue7;
	List<Entry> yValue8;
	List<Entry> yValue9;
	List<Entry> yValue10;
	List<Entry> yValue11;
	List<Entry> yValue12;
	List<Entry> yValue13;
	List<Entry> yValue14;
	List<Entry> yValue15;
	List<Entry> yValue16;
	List<Entry> yValue17;
	List<Entry> yValue18;
	List<Entry> yValue19;
	List<Entry> yValue20;
	List<Entry> yValue21;
	List<Entry> yValue22;
	/**
	 * Line charts bound in initView; chartN displays series N-1, as wired in the REFRESH_RESULT
	 * branch of mHandler.
	 */
	private LineChart chart1;
	private LineChart chart2;
	private LineChart chart3;
	private LineChart chart4;
	private LineChart chart5;
	private LineChart chart6;
	private LineChart chart7;
	private LineChart chart8;
	private LineChart chart9;
	private LineChart chart10;
	private LineChart chart11;
	private LineChart chart12;
	private LineChart chart13;
	private LineChart chart14;
	private LineChart chart15;
	private LineChart chart16;
	private LineChart chart17;
	private LineChart chart18;
	private LineChart chart19;
	private LineChart chart20;
	private LineChart chart21;
	private LineChart chart22;
	/**
	 * Helper that configures a LineChart from labels, entries, a title and a color; shared by
	 * every setCharData call.
	 */
	private LineChartUtil lineChartUtil;
	/**
	 * Per-indicator row containers. setCharData hides a row when its series has no labels, and
	 * onClick treats a tap on a row as the toggle for its matching detail panel.
	 */
	private LinearLayout ll_finance_1_1;

	private LinearLayout ll_finance_1_2;
	private LinearLayout ll_finance_1_3;

	private LinearLayout ll_finance_2_1;
	private LinearLayout ll_finance_2_2;
	private LinearLayout ll_finance_2_3;
	private LinearLayout ll_finance_2_4;
	private LinearLayout ll_finance_2_5;
	private LinearLayout ll_finance_2_6;

	private LinearLayout ll_finance_3_1;
	private LinearLayout ll_finance_3_2;
	private LinearLayout ll_finance_3_3;
	private LinearLayout ll_finance_3_4;
	private LinearLayout ll_finance_3_5;
	private LinearLayout ll_finance_3_6;
	private LinearLayout ll_finance_3_7;
	private LinearLayout ll_finance_3_8;
	private LinearLayout ll_finance_3_9;

	private LinearLayout ll_finance_4_1;
	private LinearLayout ll_finance_4_2;
	private LinearLayout ll_finance_4_3;
	private LinearLayout ll_finance_4_4;
	/**
	 * Header text views: the name view shows "MarketName(MarketCode)" from initView, while company
	 * and industry are filled only after a successful parse.
	 */
	private TextView tv_report_finance_name;
	private TextView tv_report_finance_company;
	private TextView tv_report_finance_industry;
	/**
	 * Passed in through the launching Intent's extras; MarketCode is the request's "code"
	 * parameter, and both values are forwarded to the screens opened from onClick.
	 */
	private String MarketName;
	private String MarketCode;
	/**
	 * Section headers and their expand icons; tapping rl_finance_N collapses or expands
	 * ll_finance_N and swaps the background of iv_finance_N between index_more_b and index_more.
	 */
	private RelativeLayout rl_finance_1;
	private RelativeLayout rl_finance_2;
	private RelativeLayout rl_finance_3;
	private RelativeLayout rl_finance_4;
	private ImageView iv_finance_1;
	private ImageView iv_finance_2;
	private ImageView iv_finance_3;
	private ImageView iv_finance_4;
	/**
	 * Scrollable body; the handler makes it visible only on the successful-result path, so a
	 * failed request never reveals it from here.
	 */
	private ScrollView sv_report_finance;
	private ImageButton ib_dongmq_fatie_back;
	/**
	 * Loading dialog handle, delivered through the DialogUtil callback in getData and dismissed by
	 * mHandler on both the success and failure messages.
	 */
	private LodingActivity lodingActivity;
	/**
	 * Opens CustomActivity with request code 10001, whose returned thresholds replace the
	 * defaults.
	 */
	private TextView tv_finance_custom;

	private TextView tv_finance_jy_1;
	private TextView tv_finance_rjx_1;
	private TextView tv_finance_rjl_1;
	private TextView tv_finance_yyc_1;
	private TextView tv_finance_gl_1;
	private TextView tv_finance_cw_1;
	private TextView tv_finance_mlr_1;
	private TextView tv_finance_sql_1;
	private TextView tv_finance_jlr_1;
	private TextView tv_finance_ys_1;
	private TextView tv_finance_ch_1;
	private TextView tv_finance_yf_1;
	private TextView tv_finance_ysz_1;
	private TextView tv_finance_sl_1;
	private TextView tv_finance_chz_1;
	private TextView tv_finance_yszk_1;
	private TextView tv_finance_qw_1;
	private TextView tv_finance_qys_1;
	private TextView tv_finance_qty_1;
	private TextView tv_finance_zj_1;
	private TextView tv_finance_cq_1;
	private TextView tv_finance_tzx_1;
	private TextView tv_finance_jy_2;
	private TextView tv_finance_rjx_2;
	private TextView tv_finance_rjl_2;
	private TextView tv_finance_yyc_2;
	private TextView tv_finance_gl_2;
	private TextView tv_finance_cw_2;
	private TextView tv_finance_mlr_2;
	private TextView tv_finance_sql_2;
	private TextView tv_finance_jlr_2;
	private TextView tv_finance_ys_2;
	private TextView tv_finance_ch_2;
	private TextView tv_finance_yf_2;
	private TextView tv_finance_ysz_2;
	private TextView tv_finance_sl_2;
	private TextView tv_finance_chz_2;
	private TextView tv_finance_yszk_2;
	private TextView tv_finance_qw_2;
	private TextView tv_finance_qys_2;
	private TextView tv_finance_qty_2;
	private TextView tv_finance_zj_2;
	private TextView tv_finance_cq_2;
	private TextView tv_finance_tzx_2;
	/**
	 * Forty-four threshold views, ordered lower then upper for each of the twenty-two indicators.
	 * setTextView writes them by index, so their order must match both the value list it is given
	 * and the order in which setCharData fills current.
	 */
	private List<TextView> textViewList;
	// Default lower/upper thresholds, one pair per indicator in textViewList order
	private String[] defaultValues = new String[] { "85", "150", // (1) 经营性现金流量净额/净利润
			"-30", "30", // (2) 人均销售额 同比变动率
			"-30", "30", // (3) 人均净利润 同比变动率
			"-30", "30", // (4) 营业成本/收入 同比变动率
			"-30", "30", // (5) 管理费用/收入 同比变动率
			"-30", "30", // (6) 财务费用 同比变动率
			"-30", "30", // (7) 毛利率 同比变动率
			"-30", "30", // (8) 税前利润率 同比变动率
			"-30", "30", // (9) 净利率 同比变动率
			"-30", "30", // (10) 应收账款/收入 同比变动率
			"-30", "30", // (11) 存货/收入 同比变动率
			"-30", "30", // (12) 预付账款/成本
			"-30", "30", // (13) 应收账款/成本
			"-30", "30", // (14) 收入/运营成本
			"-30", "30", // (15) 存货周转天数 同比变动率
			"-30", "30", // (16) 应收账款周转天数 同比变动率
			"-50", "50", // (17) 前五大客户/收入 同比变动率
			"-50", "50", // (18) 前五大供应商采购额/营业成本 同比变动率
			"-30", "30", // (19) 其他应收账款 同比变动率
			"-100", "100", // (20) 在建工程 同比变动率
			"-50", "50", // (21) 长期股权投资 同比变动率
			"-50", "50" }; // (22) 投资性现金流出 同比变动率

	/**
	 * Group summary lines, one per section, rewritten by setZyIsVisible with either an
	 * out-of-range count or the all-within-range message.
	 */
	private TextView tv_finance_sm_1;
	private TextView tv_finance_sm_2;
	private TextView tv_finance_sm_3;
	private TextView tv_finance_sm_4;
	/**
	 * Detail panels toggled by taps on their parent rows; ll_finance_A_B_1 belongs to row
	 * ll_finance_A_B.
	 */
	private LinearLayout ll_finance_2_1_1;
	private LinearLayout ll_finance_2_2_1;
	private LinearLayout ll_finance_2_3_1;
	private LinearLayout ll_finance_2_4_1;
	private LinearLayout ll_finance_2_5_1;
	private LinearLayout ll_finance_2_6_1;
	private LinearLayout ll_finance_1_1_1;
	private LinearLayout ll_finance_1_2_1;
	private LinearLayout ll_finance_1_3_1;
	private LinearLayout ll_finance_1;
	private LinearLayout ll_finance_2;
	private LinearLayout ll_finance_3;
	private LinearLayout ll_finance_4;
	private LinearLayout ll_finance_3_1_1;
	private LinearLayout ll_finance_3_2_1;
	private LinearLayout ll_finance_3_3_1;
	private LinearLayout ll_finance_3_4_1;
	private LinearLayout ll_finance_3_5_1;
	private LinearLayout ll_finance_3_6_1;
	private LinearLayout ll_finance_3_7_1;
	private LinearLayout ll_finance_3_8_1;
	private LinearLayout ll_finance_3_9_1;
	private LinearLayout ll_finance_4_1_1;
	private LinearLayout ll_finance_4_2_1;
	private LinearLayout ll_finance_4_3_1;
	private LinearLayout ll_finance_4_4_1;

	private LinearLayout ll_report_finance_tof10;
	/**
	 * Preferences file "MarketCode", written with the current code and name just before
	 * MarketDteailActivity is opened.
	 */
	private SharedPreferences marketSharepreference;
	/**
	 * Per-indicator status icons, numbered 1 to 22 across all sections. setZyIsVisible sets each
	 * to iconfont_jb_b when the indicator is within its thresholds and iconfont_jb_r when it is
	 * not, and later counts the iconfont_jb_r ones per group.
	 */
	private ImageView iv_finance_jb_1;
	private ImageView iv_finance_jb_2;
	private ImageView iv_finance_jb_3;
	private ImageView iv_finance_jb_4;
	private ImageView iv_finance_jb_5;
	private ImageView iv_finance_jb_6;
	private ImageView iv_finance_jb_7;
	private ImageView iv_finance_jb_8;
	private ImageView iv_finance_jb_9;
	private ImageView iv_finance_jb_10;
	private ImageView iv_finance_jb_11;
	private ImageView iv_finance_jb_12;
	private ImageView iv_finance_jb_13;
	private ImageView iv_finance_jb_14;
	private ImageView iv_finance_jb_15;
	private ImageView iv_finance_jb_16;
	private ImageView iv_finance_jb_17;
	private ImageView iv_finance_jb_18;
	private ImageView iv_finance_jb_19;
	private ImageView iv_finance_jb_20;
	private ImageView iv_finance_jb_21;
	private ImageView iv_finance_jb_22;
	/**
	 * Per-indicator notices, numbered like the status icons, shown only while the matching
	 * indicator is outside its threshold pair.
	 */
	private TextView tv_finance_zy_1;
	private TextView tv_finance_zy_2;
	private TextView tv_finance_zy_3;
	private TextView tv_finance_zy_4;
	private TextView tv_finance_zy_5;
	private TextView tv_finance_zy_6;
	private TextView tv_finance_zy_7;
	private TextView tv_finance_zy_8;
	private TextView tv_finance_zy_9;
	private TextView tv_finance_zy_10;
	private TextView tv_finance_zy_11;
	private TextView tv_finance_zy_12;
	private TextView tv_finance_zy_13;
	private TextView tv_finance_zy_14;
	private TextView tv_finance_zy_15;
	private TextView tv_finance_zy_16;
	private TextView tv_finance_zy_17;
	private TextView tv_finance_zy_18;
	private TextView tv_finance_zy_19;
	private TextView tv_finance_zy_20;
	private TextView tv_finance_zy_21;
	private TextView tv_finance_zy_22;
	/**
	 * Expand/collapse arrows for the detail panels, numbered across sections: ll_finance_2_1 uses
	 * iv_finance_up_4 because section one has three rows before it.
	 */
	private ImageView iv_finance_up_1;
	private ImageView iv_finance_up_2;
	private ImageView iv_finance_up_3;
	private ImageView iv_finance_up_4;
	private ImageView iv_finance_up_5;
	private ImageView iv_finance_up_6;
	private ImageView iv_finance_up_7;
	private ImageView iv_finance_up_8;
	private ImageView iv_finance_up_9;
	private ImageView iv_finance_up_10;
	private ImageView iv_finance_up_11;
	private ImageView iv_finance_up_12;
	private ImageView iv_finance_up_13;
	private ImageView iv_finance_up_14;
	private ImageView iv_finance_up_15;
	private ImageView iv_finance_up_16;
	private ImageView iv_finance_up_17;
	private ImageView iv_finance_up_18;
	private ImageView iv_finance_up_19;
	private ImageView iv_finance_up_20;
	private ImageView iv_finance_up_21;
	private ImageView iv_finance_up_22;
	/**
	 * Latest value of each indicator, in chart order. setCharData appends one entry per call, so
	 * the twenty-two calls in mHandler yield indices 0 to 21, which setZyIsVisible reads by
	 * position.
	 */
	private List<Float> current;
	/**
	 * Message codes for mHandler: REFRESH_NOMORE only dismisses the loading dialog, REFRESH_RESULT
	 * renders the parsed data first.
	 */
	private final int REFRESH_NOMORE = 65554;

	private final int REFRESH_RESULT = 65552;

	/**
	 * Created on the thread that builds the activity, so handleMessage runs there and can touch
	 * views; the Volley listeners post here instead of rendering directly.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Success path: header text, then twenty-two charts, then thresholds, then the scroll
			// view, in that order because setTextView reads current, which the chart calls fill.
			case REFRESH_RESULT:
				tv_report_finance_company.setText(fullName);
				tv_report_finance_industry.setText(industry);
				// A fresh list on each result keeps current at exactly twenty-two entries even if
				// a result message arrives more than once.
				current = new ArrayList<>();
				setCharData(chart1, xValues, yValue, "经营性现金流量净额/净利润", ll_finance_1_1);
				setCharData(chart2, xValues1, yValue1, "人均销售额  同比变动率", ll_finance_1_2);
				setCharData(chart3, xValues2, yValue2, "人均净利润  同比变动率", ll_finance_1_3);
				setCharData(chart4, xValues3, yValue3, "营业成本/收入 同比变动率 ", ll_finance_2_1);
				setCharData(chart5, xValues4, yValue4, "管理费用/收入 同比变动率", ll_finance_2_2);
				setCharData(chart6, xValues5, yValue5, "财务费用  同比变动率", ll_finance_2_3);
				setCharData(chart7, xValues6, yValue6, "毛利率  同比变动率", ll_finance_2_4);
				setCharData(chart8, xValues7, yValue7, "税前利润率  同比变动率", ll_finance_2_5);
				setCharData(chart9, xValues8, yValue8, "净利率  同比变动率", ll_finance_2_6);
				setCharData(chart10, xValues9, yValue9, "应收账款/收入同比变动率", ll_finance_3_1);
				setCharData(chart11, xValues10, yValue10, "存货/收入同比变动率", ll_finance_3_2);
				setCharData(chart12, xValues11, yValue11, "预付账款/成本", ll_finance_3_3);
				setCharData(chart13, xValues12, yValue12, "应收账款/成本", ll_finance_3_4);
				setCharData(chart14, xValues13, yValue13, "收入/运营成本", ll_finance_3_5);
				setCharData(chart15, xValues14, yValue14, "存货周转天数同比变动率", ll_finance_3_6);
				setCharData(chart16, xValues15, yValue15, "应收账款周转天数同比变动率", ll_finance_3_7);
				setCharData(chart17, xValues16, yValue16, "前五大客户/收入同比变动率", ll_finance_3_8);
				setCharData(chart18, xValues17, yValue17, "前五大供应商采购额/营业成本同比变动率", ll_finance_3_9);
				setCharData(chart19, xValues18, yValue18, "其他应收账款同比变动率", ll_finance_4_1);
				setCharData(chart20, xValues19, yValue19, "在建工程同比变动率", ll_finance_4_2);
				setCharData(chart21, xValues20, yValue20, "长期股权投资同比变动率", ll_finance_4_3);
				setCharData(chart22, xValues21, yValue21, "投资性现金流出同比变动率", ll_finance_4_4);
				// Passing null for the value list makes setTextView take the defaultValues array,
				// so each result message resets the thresholds to the defaults.
				setTextView(null, defaultValues);
				sv_report_finance.setVisibility(View.VISIBLE);
				// fall through to dismiss the loading dialog
			case REFRESH_NOMORE:
				DialogUtil.dismissDialog(lodingActivity);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Shows or hides one indicator row and records the indicator's latest value. A series with no
	 * labels hides its row and skips chart setup; the row is visible whenever at least one label
	 * exists, even if there are fewer values than labels.
	 */
	private void setCharData(LineChart chart, List<String> xValues, List<Entry> yValues, String title,
			LinearLayout ll_finance) {

		// Only the label list decides visibility; the values list is checked separately below when
		// picking the latest value.
		if (xValues.size() != 0) {
			ll_finance.setVisibility(View.VISIBLE);
			lineChartUtil.setLineChart(chart, xValues, yValues, title, Color.WHITE);

		} else {
			ll_finance.setVisibility(View.GONE);

		}
		// The first indicator falls back to 100 when it has no values, the others to 0. With the
		// default pairs these fallbacks sit inside the ranges: 100 lies between 85 and 150, and 0
		// between -30 and 30. Example: values 1.2, 3.4 and -5 record -5.
		if (ll_finance.getId() == R.id.ll_finance_1_1) {
			current.add(yValues.size() > 0 ? Float.valueOf(yValues.get(yValues.size() - 1).getVal()) : 100.0F);
		} else {
			current.add(yValues.size() > 0 ? Float.valueOf(yValues.get(yValues.size() - 1).getVal()) : 0.0F);

		}
	}

	/**
	 * setContentView must run before initView, which looks up every view by id from this layout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_finance);
		setTintColor(getResources().getColor(R.color.main_0F1A2D));
		// Opened here so the detail-screen click can write to it later.
		marketSharepreference = getSharedPreferences("MarketCode", MODE_PRIVATE);
		initView();
	}

	/**
	 * Reads the session id and Intent extras, binds views, registers click handlers, builds
	 * textViewList and finally starts the request. getData comes last so that every view the
	 * handler touches is bound before any response can arrive.
	 */
	public void initView() {

		sp = getSharedPreferences("jsessionid", MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");

		// Missing extras leave MarketName or MarketCode null; string concatenation then shows the
		// text "null" in the name header, and a null code is still put into the request
		// parameters.
		Intent intent = getIntent();
		MarketName = intent.getStringExtra("MarketName");
		MarketCode = intent.getStringExtra("MarketCode");
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		ib_dongmq_fatie_back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		action.setVisibility(View.GONE);
		title.setText("财务预警");
		// The returned queue is stored and reused by getData for the POST.
		requestQueue = Utils.getRequestQueue(requestQueue, FinanceActivity.this);
		lineChartUtil = new LineChartUtil();
		sv_report_finance = (ScrollView) findViewById(R.id.sv_report_finance);
		tv_report_finance_name = (TextView) findViewById(R.id.tv_report_finance_name);
		tv_report_finance_company = (TextView) findViewById(R.id.tv_report_finance_company);
		tv_report_finance_industry = (TextView) findViewById(R.id.tv_report_finance_industry);
		// Example: extras "Acme" and "600000" produce the header text "Acme(600000)".
		tv_report_finance_name.setText(MarketName + "(" + MarketCode + ")");
		jump_intelligent = (Button) findViewById(R.id.jump_intelligent);
		jump_reporttool = (Button) findViewById(R.id.jump_reporttool);
		jump_intelligent.setOnClickListener(this);
		jump_reporttool.setOnClickListener(this);
		chart1 = (LineChart) findViewById(R.id.chart1);
		chart2 = (LineChart) findViewById(R.id.chart2);
		chart3 = (LineChart) findViewById(R.id.chart3);
		chart4 = (LineChart) findViewById(R.id.chart4);
		chart5 = (LineChart) findViewById(R.id.chart5);
		chart6 = (LineChart) findViewById(R.id.chart6);
		chart7 = (LineChart) findViewById(R.id.chart7);
		chart8 = (LineChart) findViewById(R.id.chart8);
		chart9 = (LineChart) findViewById(R.id.chart9);
		chart10 = (LineChart) findViewById(R.id.chart10);
		chart11 = (LineChart) findViewById(R.id.chart11);
		chart12 = (LineChart) findViewById(R.id.chart12);
		chart13 = (LineChart) findViewById(R.id.chart13);
		chart14 = (LineChart) findViewById(R.id.chart14);
		chart15 = (LineChart) findViewById(R.id.chart15);
		chart16 = (LineChart) findViewById(R.id.chart16);
		chart17 = (LineChart) findViewById(R.id.chart17);
		chart18 = (LineChart) findViewById(R.id.chart18);
		chart19 = (LineChart) findViewById(R.id.chart19);
		chart20 = (LineChart) findViewById(R.id.chart20);
		chart21 = (LineChart) findViewById(R.id.chart21);
		chart22 = (LineChart) findViewById(R.id.chart22);
		rl_finance_1 = (RelativeLayout) findViewById(R.id.rl_finance_1);
		ll_finance_1 = (LinearLayout) findViewById(R.id.ll_finance_1);
		ll_finance_1_1 = (LinearLayout) findViewById(R.id.ll_finance_1_1);
		ll_finance_1_1_1 = (LinearLayout) findViewById(R.id.ll_finance_1_1_1);
		ll_finance_1_2 = (LinearLayout) findViewById(R.id.ll_finance_1_2);
		ll_finance_1_2_1 = (LinearLayout) findViewById(R.id.ll_finance_1_2_1);
		ll_finance_1_3 = (LinearLayout) findViewById(R.id.ll_finance_1_3);
		ll_finance_1_3_1 = (LinearLayout) findViewById(R.id.ll_finance_1_3_1);
		// Section one registers its header, its content block and its three rows; only the header
		// and the rows have cases in onClick.
		rl_finance_1.setOnClickListener(this);
		ll_finance_1.setOnClickListener(this);
		ll_finance_1_1.setOnClickListener(this);
		ll_finance_1_2.setOnClickListener(this);
		ll_finance_1_3.setOnClickListener(this);
		rl_finance_2 = (RelativeLayout) findViewById(R.id.rl_finance_2);
		ll_finance_2 = (LinearLayout) findViewById(R.id.ll_finance_2);
		ll_finance_2_1 = (LinearLayout) findViewById(R.id.ll_finance_2_1);
		ll_finance_2_2 = (LinearLayout) findViewById(R.id.ll_finance_2_2);
		ll_finance_2_3 = (LinearLayout) findViewById(R.id.ll_finance_2_3);
		ll_finance_2_4 = (LinearLayout) findViewById(R.id.ll_finance_2_4);
		ll_finance_2_5 = (LinearLayout) findViewById(R.id.ll_finance_2_5);
		ll_finance_2_6 = (LinearLayout) findViewById(R.id.ll_finance_2_6);
		ll_finance_2_1_1 = (LinearLayout) findViewById(R.id.ll_finance_2_1_1);
		ll_finance_2_2_1 = (LinearLayout) findViewById(R.id.ll_finance_2_2_1);
		ll_finance_2_3_1 = (LinearLayout) findViewById(R.id.ll_finance_2_3_1);
		ll_finance_2_4_1 = (LinearLayout) findViewById(R.id.ll_finance_2_4_1);
		ll_finance_2_5_1 = (LinearLayout) findViewById(R.id.ll_finance_2_5_1);
		ll_finance_2_6_1 = (LinearLayout) findViewById(R.id.ll_finance_2_6_1);
		rl_finance_2.setOnClickListener(this);
		ll_finance_2.setOnClickListener(this);
		ll_finance_2_1.setOnClickListener(this);
		ll_finance_2_2.setOnClickListener(this);
		ll_finance_2_3.setOnClickListener(this);
		ll_finance_2_4.setOnClickListener(this);
		ll_finance_2_5.setOnClickListener(this);
		ll_finance_2_6.setOnClickListener(this);
		rl_finance_3 = (RelativeLayout) findViewById(R.id.rl_finance_3);
		ll_finance_3 = (LinearLayout) findViewById(R.id.ll_finance_3);
		ll_finance_3_1 = (LinearLayout) findViewById(R.id.ll_finance_3_1);
		ll_finance_3_2 = (LinearLayout) findViewById(R.id.ll_finance_3_2);
		ll_finance_3_3 = (LinearLayout) findViewById(R.id.ll_finance_3_3);
		ll_finance_3_4 = (LinearLayout) findViewById(R.id.ll_finance_3_4);
		ll_finance_3_5 = (LinearLayout) findViewById(R.id.ll_finance_3_5);
		ll_finance_3_6 = (LinearLayout) findViewById(R.id.ll_finance_3_6);
		ll_finance_3_7 = (LinearLayout) findViewById(R.id.ll_finance_3_7);
		ll_finance_3_8 = (LinearLayout) findViewById(R.id.ll_finance_3_8);
		ll_finance_3_9 = (LinearLayout) findViewById(R.id.ll_finance_3_9);
		ll_finance_3_1_1 = (LinearLayout) findViewById(R.id.ll_finance_3_1_1);
		ll_finance_3_2_1 = (LinearLayout) findViewById(R.id.ll_finance_3_2_1);
		ll_finance_3_3_1 = (LinearLayout) findViewById(R.id.ll_finance_3_3_1);
		ll_finance_3_4_1 = (LinearLayout) findViewById(R.id.ll_finance_3_4_1);
		ll_finance_3_5_1 = (LinearLayout) findViewById(R.id.ll_finance_3_5_1);
		ll_finance_3_6_1 = (LinearLayout) findViewById(R.id.ll_finance_3_6_1);
		ll_finance_3_7_1 = (LinearLayout) findViewById(R.id.ll_finance_3_7_1);
		ll_finance_3_8_1 = (LinearLayout) findViewById(R.id.ll_finance_3_8_1);
		ll_finance_3_9_1 = (LinearLayout) findViewById(R.id.ll_finance_3_9_1);
		rl_finance_3.setOnClickListener(this);
		ll_finance_3_1.setOnClickListener(this);
		ll_finance_3_2.setOnClickListener(this);
		ll_finance_3_3.setOnClickListener(this);
		ll_finance_3_4.setOnClickListener(this);
		ll_finance_3_5.setOnClickListener(this);
		ll_finance_3_6.setOnClickListener(this);
		ll_finance_3_7.setOnClickListener(this);
		ll_finance_3_8.setOnClickListener(this);
		ll_finance_3_9.setOnClickListener(this);
		rl_finance_4 = (RelativeLayout) findViewById(R.id.rl_finance_4);
		ll_finance_4 = (LinearLayout) findViewById(R.id.ll_finance_4);
		ll_finance_4_1 = (LinearLayout) findViewById(R.id.ll_finance_4_1);
		ll_finance_4_2 = (LinearLayout) findViewById(R.id.ll_finance_4_2);
		ll_finance_4_3 = (LinearLayout) findViewById(R.id.ll_finance_4_3);
		ll_finance_4_4 = (LinearLayout) findViewById(R.id.ll_finance_4_4);
		ll_finance_4_1_1 = (LinearLayout) findViewById(R.id.ll_finance_4_1_1);
		ll_finance_4_2_1 = (LinearLayout) findViewById(R.id.ll_finance_4_2_1);
		ll_finance_4_3_1 = (LinearLayout) findViewById(R.id.ll_finance_4_3_1);
		ll_finance_4_4_1 = (LinearLayout) findViewById(R.id.ll_finance_4_4_1);
		rl_finance_4.setOnClickListener(this);
		ll_finance_4_1.setOnClickListener(this);
		ll_finance_4_2.setOnClickListener(this);
		ll_finance_4_3.setOnClickListener(this);
		ll_finance_4_4.setOnClickListener(this);
		// Section expand icons whose backgrounds onClick swaps when a section is toggled.
		iv_finance_1 = (ImageView) findViewById(R.id.iv_finance_1);
		iv_finance_2 = (ImageView) findViewById(R.id.iv_finance_2);
		iv_finance_3 = (ImageView) findViewById(R.id.iv_finance_3);
		iv_finance_4 = (ImageView) findViewById(R.id.iv_finance_4);
		tv_finance_custom = (TextView) findViewById(R.id.tv_finance_custom);
		tv_finance_custom.setOnClickListener(this);
		tv_finance_jy_1 = (TextView) findViewById(R.id.tv_finance_jy_1);
		tv_finance_jy_2 = (TextView) findViewById(R.id.tv_finance_jy_2);
		tv_finance_rjx_1 = (TextView) findViewById(R.id.tv_finance_rjx_1);
		tv_finance_rjx_2 = (TextView) findViewById(R.id.tv_finance_rjx_2);
		tv_finance_rjl_1 = (TextView) findViewById(R.id.tv_finance_rjl_1);
		tv_finance_rjl_2 = (TextView) findViewById(R.id.tv_finance_rjl_2);
		tv_finance_yyc_1 = (TextView) findViewById(R.id.tv_finance_yyc_1);
		tv_finance_yyc_2 = (TextView) findViewById(R.id.tv_finance_yyc_2);
		tv_finance_gl_1 = (TextView) findViewById(R.id.tv_finance_gl_1);
		tv_finance_gl_2 = (TextView) findViewById(R.id.tv_finance_gl_2);
		tv_finance_cw_1 = (TextView) findViewById(R.id.tv_finance_cw_1);
		tv_finance_cw_2 = (TextView) findViewById(R.id.tv_finance_cw_2);
		tv_finance_mlr_1 = (TextView) findViewById(R.id.tv_finance_mlr_1);
		tv_finance_mlr_2 = (TextView) findViewById(R.id.tv_finance_mlr_2);
		tv_finance_sql_1 = (TextView) findViewById(R.id.tv_finance_sql_1);
		tv_finance_sql_2 = (TextView) findViewById(R.id.tv_finance_sql_2);
		tv_finance_jlr_1 = (TextView) findViewById(R.id.tv_finance_jlr_1);
		tv_finance_jlr_2 = (TextView) findViewById(R.id.tv_finance_jlr_2);
		tv_finance_ys_1 = (TextView) findViewById(R.id.tv_finance_ys_1);
		tv_finance_ys_2 = (TextView) findViewById(R.id.tv_finance_ys_2);
		tv_finance_ch_1 = (TextView) findViewById(R.id.tv_finance_ch_1);
		tv_finance_ch_2 = (TextView) findViewById(R.id.tv_finance_ch_2);
		tv_finance_yf_1 = (TextView) findViewById(R.id.tv_finance_yf_1);
		tv_finance_yf_2 = (TextView) findViewById(R.id.tv_finance_yf_2);
		tv_finance_ysz_1 = (TextView) findViewById(R.id.tv_finance_ysz_1);
		tv_finance_ysz_2 = (TextView) findViewById(R.id.tv_finance_ysz_2);
		tv_finance_sl_1 = (TextView) findViewById(R.id.tv_finance_sl_1);
		tv_finance_sl_2 = (TextView) findViewById(R.id.tv_finance_sl_2);
		tv_finance_chz_1 = (TextView) findViewById(R.id.tv_finance_chz_1);
		tv_finance_chz_2 = (TextView) findViewById(R.id.tv_finance_chz_2);
		tv_finance_yszk_1 = (TextView) findViewById(R.id.tv_finance_yszk_1);
		tv_finance_yszk_2 = (TextView) findViewById(R.id.tv_finance_yszk_2);
		tv_finance_qw_1 = (TextView) findViewById(R.id.tv_finance_qw_1);
		tv_finance_qw_2 = (TextView) findViewById(R.id.tv_finance_qw_2);
		tv_finance_qys_1 = (TextView) findViewById(R.id.tv_finance_qys_1);
		tv_finance_qys_2 = (TextView) findViewById(R.id.tv_finance_qys_2);
		tv_finance_qty_1 = (TextView) findViewById(R.id.tv_finance_qty_1);
		tv_finance_qty_2 = (TextView) findViewById(R.id.tv_finance_qty_2);
		tv_finance_zj_1 = (TextView) findViewById(R.id.tv_finance_zj_1);
		tv_finance_zj_2 = (TextView) findViewById(R.id.tv_finance_zj_2);
		tv_finance_cq_1 = (TextView) findViewById(R.id.tv_finance_cq_1);
		tv_finance_cq_2 = (TextView) findViewById(R.id.tv_finance_cq_2);
		tv_finance_tzx_1 = (TextView) findViewById(R.id.tv_finance_tzx_1);
		tv_finance_tzx_2 = (TextView) findViewById(R.id.tv_finance_tzx_2);
		tv_finance_zy_1 = (TextView) findViewById(R.id.tv_finance_zy_1);
		tv_finance_zy_2 = (TextView) findViewById(R.id.tv_finance_zy_2);
		tv_finance_zy_3 = (TextView) findViewById(R.id.tv_finance_zy_3);
		tv_finance_zy_4 = (TextView) findViewById(R.id.tv_finance_zy_4);
		tv_finance_zy_5 = (TextView) findViewById(R.id.tv_finance_zy_5);
		tv_finance_zy_6 = (TextView) findViewById(R.id.tv_finance_zy_6);
		tv_finance_zy_7 = (TextView) findViewById(R.id.tv_finance_zy_7);
		tv_finance_zy_8 = (TextView) findViewById(R.id.tv_finance_zy_8);
		tv_finance_zy_9 = (TextView) findViewById(R.id.tv_finance_zy_9);
		tv_finance_zy_10 = (TextView) findViewById(R.id.tv_finance_zy_10);
		tv_finance_zy_11 = (TextView) findViewById(R.id.tv_finance_zy_11);
		tv_finance_zy_12 = (TextView) findViewById(R.id.tv_finance_zy_12);
		tv_finance_zy_13 = (TextView) findViewById(R.id.tv_finance_zy_13);
		tv_finance_zy_14 = (TextView) findViewById(R.id.tv_finance_zy_14);
		tv_finance_zy_15 = (TextView) findViewById(R.id.tv_finance_zy_15);
		tv_finance_zy_16 = (TextView) findViewById(R.id.tv_finance_zy_16);
		tv_finance_zy_17 = (TextView) findViewById(R.id.tv_finance_zy_17);
		tv_finance_zy_18 = (TextView) findViewById(R.id.tv_finance_zy_18);
		tv_finance_zy_19 = (TextView) findViewById(R.id.tv_finance_zy_19);
		tv_finance_zy_20 = (TextView) findViewById(R.id.tv_finance_zy_20);
		tv_finance_zy_21 = (TextView) findViewById(R.id.tv_finance_zy_21);
		tv_finance_zy_22 = (TextView) findViewById(R.id.tv_finance_zy_22);
		iv_finance_jb_1 = (ImageView) findViewById(R.id.iv_finance_jb_1);
		iv_finance_jb_2 = (ImageView) findViewById(R.id.iv_finance_jb_2);
		iv_finance_jb_3 = (ImageView) findViewById(R.id.iv_finance_jb_3);
		iv_finance_jb_4 = (ImageView) findViewById(R.id.iv_finance_jb_4);
		iv_finance_jb_5 = (ImageView) findViewById(R.id.iv_finance_jb_5);
		iv_finance_jb_6 = (ImageView) findViewById(R.id.iv_finance_jb_6);
		iv_finance_jb_7 = (ImageView) findViewById(R.id.iv_finance_jb_7);
		iv_finance_jb_8 = (ImageView) findViewById(R.id.iv_finance_jb_8);
		iv_finance_jb_9 = (ImageView) findViewById(R.id.iv_finance_jb_9);
		iv_finance_jb_10 = (ImageView) findViewById(R.id.iv_finance_jb_10);
		iv_finance_jb_11 = (ImageView) findViewById(R.id.iv_finance_jb_11);
		iv_finance_jb_12 = (ImageView) findViewById(R.id.iv_finance_jb_12);
		iv_finance_jb_13 = (ImageView) findViewById(R.id.iv_finance_jb_13);
		iv_finance_jb_14 = (ImageView) findViewById(R.id.iv_finance_jb_14);
		iv_finance_jb_15 = (ImageView) findViewById(R.id.iv_finance_jb_15);
		iv_finance_jb_16 = (ImageView) findViewById(R.id.iv_finance_jb_16);
		iv_finance_jb_17 = (ImageView) findViewById(R.id.iv_finance_jb_17);
		iv_finance_jb_18 = (ImageView) findViewById(R.id.iv_finance_jb_18);
		iv_finance_jb_19 = (ImageView) findViewById(R.id.iv_finance_jb_19);
		iv_finance_jb_20 = (ImageView) findViewById(R.id.iv_finance_jb_20);
		iv_finance_jb_21 = (ImageView) findViewById(R.id.iv_finance_jb_21);
		iv_finance_jb_22 = (ImageView) findViewById(R.id.iv_finance_jb_22);
		iv_finance_up_1 = (ImageView) findViewById(R.id.iv_finance_up_1);
		iv_finance_up_2 = (ImageView) findViewById(R.id.iv_finance_up_2);
		iv_finance_up_3 = (ImageView) findViewById(R.id.iv_finance_up_3);
		iv_finance_up_4 = (ImageView) findViewById(R.id.iv_finance_up_4);
		iv_finance_up_5 = (ImageView) findViewById(R.id.iv_finance_up_5);
		iv_finance_up_6 = (ImageView) findViewById(R.id.iv_finance_up_6);
		iv_finance_up_7 = (ImageView) findViewById(R.id.iv_finance_up_7);
		iv_finance_up_8 = (ImageView) findViewById(R.id.iv_finance_up_8);
		iv_finance_up_9 = (ImageView) findViewById(R.id.iv_finance_up_9);
		iv_finance_up_10 = (ImageView) findViewById(R.id.iv_finance_up_10);
		iv_finance_up_11 = (ImageView) findViewById(R.id.iv_finance_up_11);
		iv_finance_up_12 = (ImageView) findViewById(R.id.iv_finance_up_12);
		iv_finance_up_13 = (ImageView) findViewById(R.id.iv_finance_up_13);
		iv_finance_up_14 = (ImageView) findViewById(R.id.iv_finance_up_14);
		iv_finance_up_15 = (ImageView) findViewById(R.id.iv_finance_up_15);
		iv_finance_up_16 = (ImageView) findViewById(R.id.iv_finance_up_16);
		iv_finance_up_17 = (ImageView) findViewById(R.id.iv_finance_up_17);
		iv_finance_up_18 = (ImageView) findViewById(R.id.iv_finance_up_18);
		iv_finance_up_19 = (ImageView) findViewById(R.id.iv_finance_up_19);
		iv_finance_up_20 = (ImageView) findViewById(R.id.iv_finance_up_20);
		iv_finance_up_21 = (ImageView) findViewById(R.id.iv_finance_up_21);
		iv_finance_up_22 = (ImageView) findViewById(R.id.iv_finance_up_22);
		tv_finance_sm_1 = (TextView) findViewById(R.id.tv_finance_sm_1);
		tv_finance_sm_2 = (TextView) findViewById(R.id.tv_finance_sm_2);
		tv_finance_sm_3 = (TextView) findViewById(R.id.tv_finance_sm_3);
		tv_finance_sm_4 = (TextView) findViewById(R.id.tv_finance_sm_4);
		// Order here defines the threshold index: entries 2k and 2k+1 are the lower and upper
		// bounds for indicator k, matching current.get(k) in setZyIsVisible and the pairs in
		// defaultValues.
		textViewList = new ArrayList<TextView>();
		textViewList.add(tv_finance_jy_1);
		textViewList.add(tv_finance_jy_2);
		textViewList.add(tv_finance_rjx_1);
		textViewList.add(tv_finance_rjx_2);
		textViewList.add(tv_finance_rjl_1);
		textViewList.add(tv_finance_rjl_2);
		textViewList.add(tv_finance_yyc_1);
		textViewList.add(tv_finance_yyc_2);
		textViewList.add(tv_finance_gl_1);
		textViewList.add(tv_finance_gl_2);
		textViewList.add(tv_finance_cw_1);
		textViewList.add(tv_finance_cw_2);
		textViewList.add(tv_finance_mlr_1);
		textViewList.add(tv_finance_mlr_2);
		textViewList.add(tv_finance_sql_1);
		textViewList.add(tv_finance_sql_2);
		textViewList.add(tv_finance_jlr_1);
		textViewList.add(tv_finance_jlr_2);
		textViewList.add(tv_finance_ys_1);
		textViewList.add(tv_finance_ys_2);
		textViewList.add(tv_finance_ch_1);
		textViewList.add(tv_finance_ch_2);
		textViewList.add(tv_finance_yf_1);
		textViewList.add(tv_finance_yf_2);
		textViewList.add(tv_finance_ysz_1);
		textViewList.add(tv_finance_ysz_2);
		textViewList.add(tv_finance_sl_1);
		textViewList.add(tv_finance_sl_2);
		textViewList.add(tv_finance_chz_1);
		textViewList.add(tv_finance_chz_2);
		textViewList.add(tv_finance_yszk_1);
		textViewList.add(tv_finance_yszk_2);
		textViewList.add(tv_finance_qw_1);
		textViewList.add(tv_finance_qw_2);
		textViewList.add(tv_finance_qys_1);
		textViewList.add(tv_finance_qys_2);
		textViewList.add(tv_finance_qty_1);
		textViewList.add(tv_finance_qty_2);
		textViewList.add(tv_finance_zj_1);
		textViewList.add(tv_finance_zj_2);
		textViewList.add(tv_finance_cq_1);
		textViewList.add(tv_finance_cq_2);
		textViewList.add(tv_finance_tzx_1);
		textViewList.add(tv_finance_tzx_2);
		ll_report_finance_tof10 = (LinearLayout) findViewById(R.id.ll_report_finance_tof10);
		ll_report_finance_tof10.setOnClickListener(this);

		// Started only after all views and the threshold list exist, because the response path
		// writes to them.
		getData();
	}

	/**
	 * Shows the loading dialog, then queues a POST whose listener parses the reply and posts
	 * either REFRESH_RESULT or REFRESH_NOMORE to mHandler; no view is touched directly from the
	 * listener.
	 */
	public void getData() {
		// DialogUtil hands back the dialog activity through this callback; it is kept in
		// lodingActivity so the handler can dismiss it later.
		DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {
			@Override
			public void set(LodingActivity lodingActivity) {
				FinanceActivity.this.lodingActivity = lodingActivity;

			}
		});
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"https://www.finance-app.example/broadCast/financialEarly_warning.html", new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// Any missing key, non-object entry or fewer than twenty-two series throws
						// inside this block, so a reply shaped differently ends in the catch and
						// only dismisses the dialog.
						try {
							JSONObject jsonObject = new JSONObject(response);
							// The outer "data" object holds both basicInformation and an inner
							// "data" array of per-indicator series.
							jsonObject = jsonObject.getJSONObject("data");
							// optString yields an empty string, not an exception, when fullName or
							// industry is absent, but basicInformation itself must exist.
							fullName = jsonObject.getJSONObject("basicInformation").optString("fullName");
							industry = jsonObject.getJSONObject("basicInformation").optString("industry");
							// Each element of this array is one indicator series with parallel
							// "year" and "data" arrays; the element's position fixes which chart
							// it feeds.
							JSONArray jsonArray = jsonObject.getJSONArray("data");
							JSONObject jsonObject1 = jsonArray.getJSONObject(0);
							JSONArray jsonArray1 = jsonObject1.getJSONArray("year");
							// Example: year ["Y1","Y2","Y3"] with data [1.2, 3.4, -5] gives
							// xValues Y1, Y2, Y3 and yValue entries (1.2, 0), (3.4, 1), (-5, 2).
							xValues = new ArrayList<>();

							for (int i1 = 0; i1 < jsonArray1.length(); i1++) {
								xValues.add(jsonArray1.getString(i1));
							}
							JSONArray jsonArray2 = jsonObject1.getJSONArray("data");
							yValue = new ArrayList<>();

							for (int i1 = 0; i1 < jsonArray2.length(); i1++) {
								// optDouble returns NaN for an element that is not a number, so a
								// malformed value becomes a NaN entry rather than an exception;
								// the second argument is the element's position.
								yValue.add(new Entry((float) jsonArray2.optDouble(i1), i1));
							}
							// The same label/value parse repeats for each following element, with
							// element 1 going to xValues1 and yValue1.
							jsonObject1 = jsonArray.getJSONObject(1);
							jsonArray1 = jsonObject1.getJSONArray("year");
							xValues1 = new ArrayList<>();

							for (int i1 = 0; i1 < jsonArray1.length(); i1++) {
								xValues1.add(jsonArray1.getString(i1));
							}
							jsonArray2 = jsonObject1.getJSONArray("data");
							yValue1 = new ArrayList<>();

							for (int i1 = 0; i1 < jsonArray2.length(); i1++) {
								yValue1.add(new Entry((float) jsonArray2.optDouble(i1), i1));
							}
							jsonObject1 = jsonArray.getJSONObject(2);
							jsonArray1 = jsonObject1.getJSONArray("year");
							xValues2 = new ArrayList<>();

							for (int i1 = 0; i1 < jsonArray1.length(); i1++) {
								xValues2.add(jsonArray1.getString(i1));
							}
							jsonArray2 = jsonObject1.getJSONArray("data");
							yValue2 = new ArrayList<>();

							for (int i1 = 0; i1 < jsonArray2.length(); i1++) {
								yValue2.add(new Entry((float) jsonArray2.optDouble(i1), i1));
							}
							jsonObject1 = jsonArray.getJSONObject(3);
							jsonArray1 = jsonObject1.getJSONArray("year");
							xValues3 = new ArrayList<>();

							for (int i1 = 0; i1 < jsonArray1.length(); i1++) {
								xValues3.add(jsonArray1.getString(i1));
							}
							jsonArray2 = jsonObject1.getJSONArray("data");
							yValue3 = new ArrayList<>();

							for (int i1 = 0; i1 < jsonArray2.length(); i1++) {
								yValue3.add(new Entry((float) jsonArray2.optDouble(i1), i1));
							}
							jsonObject1 = jsonArray.getJSONObject(4);
							jsonArray1 = jsonObject1.getJSONArray("year");
							xValues4 = new ArrayList<>();

							for (int i1 = 0; i1 < jsonArray1.length(); i1++) {
								xValues4.add(jsonArray1.getString(i1));
							}
							jsonArray2 = jsonObject1.getJSONArray("data");
							yValue4 = new ArrayList<>();

							for (int i1 = 0; i1 < jsonArray2.length(); i1++) {
								yValue4.add(new Entry((float) jsonArray2.optDouble(i1), i1));
							}
							jsonObject1 = jsonArray.getJSONObject(5);
							jsonArray1 = jsonObject1.getJSONArray("year");
							xValues5 = new ArrayList<>();

							for (int i1 = 0; i1 < jsonArray1.length(); i1++) {
								xValues5.add(jsonArray1.getString(i1));
							}
							jsonArray2 = jsonObject1.getJSONArray("data");
							yValue5 = new ArrayList<>();

							for (int i1 = 0; i1 < jsonArray2.length(); i1++) {
								yValue5.add(new Entry((float) jsonArray2.optDouble(i1), i1));
							}
							jsonObject1 = jsonArray.getJSONObject(6);
							jsonArray1 = jsonObject1.getJSONArray("year");
							xValues6 = new ArrayList<>();

							for (int i1 = 0; i1 < jsonArray1.length(); i1++) {
								xValues6.add(jsonArray1.getString(i1));
							}
							jsonArray2 = jsonObject1.getJSONArray("data");
							yValue6 = new ArrayList<>();

							for (int i1 = 0; i1 < jsonArray2.length(); i1++) {
								yValue6.add(new Entry((float) jsonArray2.optDouble(i1), i1));
							}
							jsonObject1 = jsonArray.getJSONObject(7);
							jsonArray1 = jsonObject1.getJSONArray("year");
							xValues7 = new ArrayList<>();

							for (int i1 = 0; i1 < jsonArray1.length(); i1++) {
								xValues7.add(jsonArray1.getString(i1));
							}
							jsonArray2 = jsonObject1.getJSONArray("data");
							yValue7 = new ArrayList<>();

							for (int i1 = 0; i1 < jsonArray2.length(); i1++) {
								yValue7.add(new Entry((float) jsonArray2.optDouble(i1), i1));
							}

							jsonObject1 = jsonArray.getJSONObject(8);
							jsonArray1 = jsonObject1.getJSONArray("year");
							xValues8 = new ArrayList<>();

							for (int i1 = 0; i1 < jsonArray1.length(); i1++) {
								xValues8.add(jsonArray1.getString(i1));
							}
							jsonArray2 = jsonObject1.getJSONArray("data");
							yValue8 = new ArrayList<>();

							for (int i1 = 0; i1 < jsonArray2.length(); i1++) {
								yValue8.add(new Entry((float) jsonArray2.optDouble(i1), i1));
							}
							jsonObject1 = jsonArray.getJSONObject(9);
							jsonArray1 = jsonObject1.getJSONArray("year");
							xValues9 = new ArrayList<>();

							for (int i1 = 0; i1 < jsonArray1.length(); i1++) {
								xValues9.add(jsonArray1.getString(i1));
							}
							jsonArray2 = jsonObject1.getJSONArray("data");
							yValue9 = new ArrayList<>();

							for (int i1 = 0; i1 < jsonArray2.length(); i1++) {
								yValue9.add(new Entry((float) jsonArray2.optDouble(i1), i1));
							}
							jsonObject1 = jsonArray.getJSONObject(10);
							jsonArray1 = jsonObject1.getJSONArray("year");
							xValues10 = new ArrayList<>();

							for (int i1 = 0; i1 < jsonArray1.length(); i1++) {
								xValues10.add(jsonArray1.getString(i1));
							}
							jsonArray2 = jsonObject1.getJSONArray("data");
							yValue10 = new ArrayList<>();

							for (int i1 = 0; i1 < jsonArray2.length(); i1++) {
								yValue10.add(new Entry((float) jsonArray2.optDouble(i1), i1));
							}
							jsonObject1 = jsonArray.getJSONObject(11);
							jsonArray1 = jsonObject1.getJSONArray("year");
							xValues11 = new ArrayList<>();

							for (int i1 = 0; i1 < jsonArray1.length(); i1++) {
								xValues11.add(jsonArray1.getString(i1));
							}
							jsonArray2 = jsonObject1.getJSONArray("data");
							yValue11 = new ArrayList<>();

							for (int i1 = 0; i1 < jsonArray2.length(); i1++) {
								yValue11.add(new Entry((float) jsonArray2.optDouble(i1), i1));
							}
							jsonObject1 = jsonArray.getJSONObject(12);
							jsonArray1 = jsonObject1.getJSONArray("year");
							xValues12 = new ArrayList<>();

							for (int i1 = 0; i1 < jsonArray1.length(); i1++) {
								xValues12.add(jsonArray1.getString(i1));
							}
							jsonArray2 = jsonObject1.getJSONArray("data");
							yValue12 = new ArrayList<>();

							for (int i1 = 0; i1 < jsonArray2.length(); i1++) {
								yValue12.add(new Entry((float) jsonArray2.optDouble(i1), i1));
							}
							jsonObject1 = jsonArray.getJSONObject(13);
							jsonArray1 = jsonObject1.getJSONArray("year");
							xValues13 = new ArrayList<>();

							for (int i1 = 0; i1 < jsonArray1.length(); i1++) {
								xValues13.add(jsonArray1.getString(i1));
							}
							jsonArray2 = jsonObject1.getJSONArray("data");
							yValue13 = new ArrayList<>();

							for (int i1 = 0; i1 < jsonArray2.length(); i1++) {
								yValue13.add(new Entry((float) jsonArray2.optDouble(i1), i1));
							}
							jsonObject1 = jsonArray.getJSONObject(14);
							jsonArray1 = jsonObject1.getJSONArray("year");
							xValues14 = new ArrayList<>();

							for (int i1 = 0; i1 < jsonArray1.length(); i1++) {
								xValues14.add(jsonArray1.getString(i1));
							}
							jsonArray2 = jsonObject1.getJSONArray("data");
							yValue14 = new ArrayList<>();

							for (int i1 = 0; i1 < jsonArray2.length(); i1++) {
								yValue14.add(new Entry((float) jsonArray2.optDouble(i1), i1));
							}
							jsonObject1 = jsonArray.getJSONObject(15);
							jsonArray1 = jsonObject1.getJSONArray("year");
							xValues15 = new ArrayList<>();

							for (int i1 = 0; i1 < jsonArray1.length(); i1++) {
								xValues15.add(jsonArray1.getString(i1));
							}
							jsonArray2 = jsonObject1.getJSONArray("data");
							yValue15 = new ArrayList<>();

							for (int i1 = 0; i1 < jsonArray2.length(); i1++) {
								yValue15.add(new Entry((float) jsonArray2.optDouble(i1), i1));
							}
							jsonObject1 = jsonArray.getJSONObject(16);
							jsonArray1 = jsonObject1.getJSONArray("year");
							xValues16 = new ArrayList<>();

							for (int i1 = 0; i1 < jsonArray1.length(); i1++) {
								xValues16.add(jsonArray1.getString(i1));
							}
							jsonArray2 = jsonObject1.getJSONArray("data");
							yValue16 = new ArrayList<>();

							for (int i1 = 0; i1 < jsonArray2.length(); i1++) {
								yValue16.add(new Entry((float) jsonArray2.optDouble(i1), i1));
							}
							jsonObject1 = jsonArray.getJSONObject(17);
							jsonArray1 = jsonObject1.getJSONArray("year");
							xValues17 = new ArrayList<>();

							for (int i1 = 0; i1 < jsonArray1.length(); i1++) {
								xValues17.add(jsonArray1.getString(i1));
							}
							jsonArray2 = jsonObject1.getJSONArray("data");
							yValue17 = new ArrayList<>();

							for (int i1 = 0; i1 < jsonArray2.length(); i1++) {
								yValue17.add(new Entry((float) jsonArray2.optDouble(i1), i1));
							}
							jsonObject1 = jsonArray.getJSONObject(18);
							jsonArray1 = jsonObject1.getJSONArray("year");
							xValues18 = new ArrayList<>();

							for (int i1 = 0; i1 < jsonArray1.length(); i1++) {
								xValues18.add(jsonArray1.getString(i1));
							}
							jsonArray2 = jsonObject1.getJSONArray("data");
							yValue18 = new ArrayList<>();

							for (int i1 = 0; i1 < jsonArray2.length(); i1++) {
								yValue18.add(new Entry((float) jsonArray2.optDouble(i1), i1));
							}
							jsonObject1 = jsonArray.getJSONObject(19);
							jsonArray1 = jsonObject1.getJSONArray("year");
							xValues19 = new ArrayList<>();

							for (int i1 = 0; i1 < jsonArray1.length(); i1++) {
								xValues19.add(jsonArray1.getString(i1));
							}
							jsonArray2 = jsonObject1.getJSONArray("data");
							yValue19 = new ArrayList<>();

							for (int i1 = 0; i1 < jsonArray2.length(); i1++) {
								yValue19.add(new Entry((float) jsonArray2.optDouble(i1), i1));
							}

							jsonObject1 = jsonArray.getJSONObject(20);
							jsonArray1 = jsonObject1.getJSONArray("year");
							xValues20 = new ArrayList<>();

							for (int i1 = 0; i1 < jsonArray1.length(); i1++) {
								xValues20.add(jsonArray1.getString(i1));
							}
							jsonArray2 = jsonObject1.getJSONArray("data");
							yValue20 = new ArrayList<>();

							for (int i1 = 0; i1 < jsonArray2.length(); i1++) {
								yValue20.add(new Entry((float) jsonArray2.optDouble(i1), i1));
							}
							jsonObject1 = jsonArray.getJSONObject(21);
							jsonArray1 = jsonObject1.getJSONArray("year");
							xValues21 = new ArrayList<>();

							for (int i1 = 0; i1 < jsonArray1.length(); i1++) {
								xValues21.add(jsonArray1.getString(i1));
							}
							jsonArray2 = jsonObject1.getJSONArray("data");
							yValue21 = new ArrayList<>();

							for (int i1 = 0; i1 < jsonArray2.length(); i1++) {
								yValue21.add(new Entry((float) jsonArray2.optDouble(i1), i1));
							}
						} catch (Exception e) {
							// Fields parsed before the failure keep their new values, but no chart
							// or threshold code runs on this path.
							e.printStackTrace();
							// Only the dialog is dismissed; the scroll view is not made visible
							// and current is not rebuilt.
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
							return;

						}
						// Sent only after all twenty-two series parsed, so the handler never sees
						// a partly filled set of lists.
						mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network or server errors take the same path as a parse failure: dismiss
						// the dialog and leave the content as it was.
						mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
					}
				}) {
			// Form parameters for the POST: the market code, the stored session id and a fixed
			// "ad" mobileType.
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> paramsMap = new HashMap<String, String>();
				paramsMap.put("code", MarketCode);
				paramsMap.put("jsessionid", jsessionid);
				paramsMap.put("mobileType", "ad");
				return paramsMap;
			}
		};
		// A 50000 ms timeout with zero retries, so a slow server produces one error callback
		// instead of repeated posts.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, 1.0F));
		requestQueue.add(stringRequest);
	}

	/**
	 * Dispatches by view id. Header taps toggle a whole section, row taps toggle that row's detail
	 * panel and arrow, and the remaining ids finish the screen or open related screens.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;
		// Both report buttons forward the same code and name extras that this screen received.
		case R.id.jump_intelligent:
			Intent intelligentIntent = new Intent(FinanceActivity.this, IntelligentReportActivity.class);
			intelligentIntent.putExtra("MarketCode", MarketCode);
			intelligentIntent.putExtra("MarketName", MarketName);
			startActivity(intelligentIntent);
			break;
		case R.id.jump_reporttool:
			Intent reporttoolIntent = new Intent(FinanceActivity.this, MyTemplateActivity.class);
			reporttoolIntent.putExtra("MarketCode", MarketCode);
			reporttoolIntent.putExtra("MarketName", MarketName);
			startActivity(reporttoolIntent);
			break;

		// Row toggle pattern: the flag chooses between showing the detail panel with the up arrow
		// and hiding it with the down arrow, then inverts itself.
		case R.id.ll_finance_1_1:
			if (flag1_1) {
				ll_finance_1_1_1.setVisibility(View.VISIBLE);
				Utils.setImageSrc(iv_finance_up_1, R.drawable.up);
				flag1_1 = false;
			} else {
				ll_finance_1_1_1.setVisibility(View.GONE);
				Utils.setImageSrc(iv_finance_up_1, R.drawable.down);
				flag1_1 = true;
			}

			break;
		case R.id.ll_finance_1_2:
			if (flag1_2) {
				ll_finance_1_2_1.setVisibility(View.VISIBLE);
				Utils.setImageSrc(iv_finance_up_2, R.drawable.up);
				flag1_2 = false;
			} else {
				ll_finance_1_2_1.setVisibility(View.GONE);
				Utils.setImageSrc(iv_finance_up_2, R.drawable.down);
				flag1_2 = true;
			}

			break;
		case R.id.ll_finance_1_3:
			if (flag1_3) {
				ll_finance_1_3_1.setVisibility(View.VISIBLE);
				Utils.setImageSrc(iv_finance_up_3, R.drawable.up);
				flag1_3 = false;
			} else {
				ll_finance_1_3_1.setVisibility(View.GONE);
				Utils.setImageSrc(iv_finance_up_3, R.drawable.down);
				flag1_3 = true;
			}

			break;
		// Section two's rows use arrows 4 to 9, continuing the numbering after section one's three
		// rows.
		case R.id.ll_finance_2_1:
			if (flag2_1) {
				ll_finance_2_1_1.setVisibility(View.VISIBLE);
				Utils.setImageSrc(iv_finance_up_4, R.drawable.up);
				flag2_1 = false;
			} else {
				ll_finance_2_1_1.setVisibility(View.GONE);
				Utils.setImageSrc(iv_finance_up_4, R.drawable.down);
				flag2_1 = true;
			}

			break;
		case R.id.ll_finance_2_2:
			if (flag2_2) {
				ll_finance_2_2_1.setVisibility(View.VISIBLE);
				Utils.setImageSrc(iv_finance_up_5, R.drawable.up);
				flag2_2 = false;
			} else {
				ll_finance_2_2_1.setVisibility(View.GONE);
				Utils.setImageSrc(iv_finance_up_5, R.drawable.down);
				flag2_2 = true;
			}

			break;
		case R.id.ll_finance_2_3:
			if (flag2_3) {
				ll_finance_2_3_1.setVisibility(View.VISIBLE);
				Utils.setImageSrc(iv_finance_up_6, R.drawable.up);
				flag2_3 = false;
			} else {
				ll_finance_2_3_1.setVisibility(View.GONE);
				Utils.setImageSrc(iv_finance_up_6, R.drawable.down);
				flag2_3 = true;
			}

			break;
		case R.id.ll_finance_2_4:
			if (flag2_4) {
				ll_finance_2_4_1.setVisibility(View.VISIBLE);
				Utils.setImageSrc(iv_finance_up_7, R.drawable.up);
				flag2_4 = false;
			} else {
				ll_finance_2_4_1.setVisibility(View.GONE);
				Utils.setImageSrc(iv_finance_up_7, R.drawable.down);
				flag2_4 = true;
			}

			break;
		case R.id.ll_finance_2_5:
			if (flag2_5) {
				ll_finance_2_5_1.setVisibility(View.VISIBLE);
				Utils.setImageSrc(iv_finance_up_8, R.drawable.up);
				flag2_5 = false;
			} else {
				ll_finance_2_5_1.setVisibility(View.GONE);
				Utils.setImageSrc(iv_finance_up_8, R.drawable.down);
				flag2_5 = true;
			}

			break;
		case R.id.ll_finance_2_6:
			if (flag2_6) {
				ll_finance_2_6_1.setVisibility(View.VISIBLE);
				Utils.setImageSrc(iv_finance_up_9, R.drawable.up);
				flag2_6 = false;
			} else {
				ll_finance_2_6_1.setVisibility(View.GONE);
				Utils.setImageSrc(iv_finance_up_9, R.drawable.down);
				flag2_6 = true;
			}

			break;
		// Section three's rows use arrows 10 to 18.
		case R.id.ll_finance_3_1:
			if (flag3_1) {
				ll_finance_3_1_1.setVisibility(View.VISIBLE);
				Utils.setImageSrc(iv_finance_up_10, R.drawable.up);
				flag3_1 = false;
			} else {
				ll_finance_3_1_1.setVisibility(View.GONE);
				Utils.setImageSrc(iv_finance_up_10, R.drawable.down);
				flag3_1 = true;
			}

			break;
		case R.id.ll_finance_3_2:
			if (flag3_2) {
				ll_finance_3_2_1.setVisibility(View.VISIBLE);
				Utils.setImageSrc(iv_finance_up_11, R.drawable.up);
				flag3_2 = false;
			} else {
				ll_finance_3_2_1.setVisibility(View.GONE);
				Utils.setImageSrc(iv_finance_up_11, R.drawable.down);
				flag3_2 = true;
			}

			break;
		case R.id.ll_finance_3_3:
			if (flag3_3) {
				ll_finance_3_3_1.setVisibility(View.VISIBLE);
				Utils.setImageSrc(iv_finance_up_12, R.drawable.up);
				flag3_3 = false;
			} else {
				ll_finance_3_3_1.setVisibility(View.GONE);
				Utils.setImageSrc(iv_finance_up_12, R.drawable.down);
				flag3_3 = true;
			}

			break;
		case R.id.ll_finance_3_4:
			if (flag3_4) {
				ll_finance_3_4_1.setVisibility(View.VISIBLE);
				Utils.setImageSrc(iv_finance_up_13, R.drawable.up);
				flag3_4 = false;
			} else {
				ll_finance_3_4_1.setVisibility(View.GONE);
				Utils.setImageSrc(iv_finance_up_13, R.drawable.down);
				flag3_4 = true;
			}

			break;
		case R.id.ll_finance_3_5:
			if (flag3_5) {
				ll_finance_3_5_1.setVisibility(View.VISIBLE);
				Utils.setImageSrc(iv_finance_up_14, R.drawable.up);
				flag3_5 = false;
			} else {
				ll_finance_3_5_1.setVisibility(View.GONE);
				Utils.setImageSrc(iv_finance_up_14, R.drawable.down);
				flag3_5 = true;
			}

			break;
		case R.id.ll_finance_3_6:
			if (flag3_6) {
				ll_finance_3_6_1.setVisibility(View.VISIBLE);
				Utils.setImageSrc(iv_finance_up_15, R.drawable.up);
				flag3_6 = false;
			} else {
				ll_finance_3_6_1.setVisibility(View.GONE);
				Utils.setImageSrc(iv_finance_up_15, R.drawable.down);
				flag3_6 = true;
			}

			break;
		case R.id.ll_finance_3_7:
			if (flag3_7) {
				ll_finance_3_7_1.setVisibility(View.VISIBLE);
				Utils.setImageSrc(iv_finance_up_16, R.drawable.up);
				flag3_7 = false;
			} else {
				ll_finance_3_7_1.setVisibility(View.GONE);
				Utils.setImageSrc(iv_finance_up_16, R.drawable.down);
				flag3_7 = true;
			}

			break;
		case R.id.ll_finance_3_8:
			if (flag3_8) {
				ll_finance_3_8_1.setVisibility(View.VISIBLE);
				Utils.setImageSrc(iv_finance_up_17, R.drawable.up);
				flag3_8 = false;
			} else {
				ll_finance_3_8_1.setVisibility(View.GONE);
				Utils.setImageSrc(iv_finance_up_17, R.drawable.down);
				flag3_8 = true;
			}

			break;
		case R.id.ll_finance_3_9:
			if (flag3_9) {
				ll_finance_3_9_1.setVisibility(View.VISIBLE);
				Utils.setImageSrc(iv_finance_up_18, R.drawable.up);
				flag3_9 = false;
			} else {
				ll_finance_3_9_1.setVisibility(View.GONE);
				Utils.setImageSrc(iv_finance_up_18, R.drawable.down);
				flag3_9 = true;
			}

			break;
		// Section four's rows use arrows 19 to 22.
		case R.id.ll_finance_4_1:
			if (flag4_1) {
				ll_finance_4_1_1.setVisibility(View.VISIBLE);
				Utils.setImageSrc(iv_finance_up_19, R.drawable.up);
				flag4_1 = false;
			} else {
				ll_finance_4_1_1.setVisibility(View.GONE);
				Utils.setImageSrc(iv_finance_up_19, R.drawable.down);
				flag4_1 = true;
			}

			break;
		case R.id.ll_finance_4_2:

			if (flag4_2) {
				ll_finance_4_2_1.setVisibility(View.VISIBLE);
				Utils.setImageSrc(iv_finance_up_20, R.drawable.up);
				flag4_2 = false;
			} else {
				ll_finance_4_2_1.setVisibility(View.GONE);
				Utils.setImageSrc(iv_finance_up_20, R.drawable.down);
				flag4_2 = true;
			}

			break;
		case R.id.ll_finance_4_3:
			if (flag4_3) {
				ll_finance_4_3_1.setVisibility(View.VISIBLE);
				Utils.setImageSrc(iv_finance_up_21, R.drawable.up);
				flag4_3 = false;
			} else {
				ll_finance_4_3_1.setVisibility(View.GONE);
				Utils.setImageSrc(iv_finance_up_21, R.drawable.down);
				flag4_3 = true;
			}

			break;
		case R.id.ll_finance_4_4:
			if (flag4_4) {
				ll_finance_4_4_1.setVisibility(View.VISIBLE);
				Utils.setImageSrc(iv_finance_up_22, R.drawable.up);
				flag4_4 = false;
			} else {
				ll_finance_4_4_1.setVisibility(View.GONE);
				Utils.setImageSrc(iv_finance_up_22, R.drawable.down);
				flag4_4 = true;
			}

			break;
		// The code and name go through the MarketCode preferences rather than Intent extras.
		// commit writes synchronously inside this handler, so the values are stored before the
		// started activity runs its creation on the same main thread.
		case R.id.ll_report_finance_tof10:
			startActivity(new Intent(this, MarketDteailActivity.class));
			SharedPreferences.Editor edit = marketSharepreference.edit();
			edit.putString("MarketCode", MarketCode);
			edit.putString("MarketName", MarketName);
			edit.commit();
			break;
		// Section toggle: the flag starts false, so the first tap hides ll_finance_1 and sets
		// index_more; the next tap shows it again with index_more_b.
		case R.id.rl_finance_1:
			if (flag1) {
				ll_finance_1.setVisibility(View.VISIBLE);
				iv_finance_1.setBackgroundResource(R.drawable.index_more_b);
				flag1 = false;
			} else {
				ll_finance_1.setVisibility(View.GONE);
				iv_finance_1.setBackgroundResource(R.drawable.index_more);
				flag1 = true;
			}

			break;
		case R.id.rl_finance_2:
			if (flag2) {
				ll_finance_2.setVisibility(View.VISIBLE);
				iv_finance_2.setBackgroundResource(R.drawable.index_more_b);
				flag2 = false;
			} else {
				ll_finance_2.setVisibility(View.GONE);
				iv_finance_2.setBackgroundResource(R.drawable.index_more);
				flag2 = true;
			}

			break;
		case R.id.rl_finance_3:
			if (flag3) {
				ll_finance_3.setVisibility(View.VISIBLE);
				iv_finance_3.setBackgroundResource(R.drawable.index_more_b);
				flag3 = false;
			} else {
				ll_finance_3.setVisibility(View.GONE);
				iv_finance_3.setBackgroundResource(R.drawable.index_more);
				flag3 = true;
			}

			break;
		case R.id.rl_finance_4:
			if (flag4) {
				ll_finance_4.setVisibility(View.VISIBLE);
				iv_finance_4.setBackgroundResource(R.drawable.index_more_b);
				flag4 = false;
			} else {
				ll_finance_4.setVisibility(View.GONE);
				iv_finance_4.setBackgroundResource(R.drawable.index_more);
				flag4 = true;
			}

			break;
		// Request code 10001 ties this launch to the branch in onActivityResult that applies the
		// returned thresholds.
		case R.id.tv_finance_custom:
			startActivityForResult(new Intent(this, CustomActivity.class), 10001);
			break;
		default:
			break;
		}
	}

	/**
	 * Applies custom thresholds from CustomActivity. The reply must carry a "valueList" string
	 * list with at least forty-four entries, and current must already hold twenty-two values from
	 * a successful load.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a non-null data Intent is required; the result code is not consulted.
		if (null != data) {
			Bundle bundle = data.getExtras();
			if (10001 == requestCode) {
				setTextView(bundle.getStringArrayList("valueList"), null);
			}
		}
	}

	/**
	 * Writes threshold text from exactly one source: the value list when it is non-null, otherwise
	 * the defaults array, each indexed in textViewList order. It then re-evaluates all indicators
	 * so the status icons and summaries match the new thresholds.
	 */
	private void setTextView(List<String> values, String[] defaultValues) {
		// With a null list the defaults array is required; each source must have at least as many
		// entries as textViewList, or get and array access throw.
		if (values == null) {
			for (int i = 0; i < textViewList.size(); i++) {
				textViewList.get(i).setText(defaultValues[i]);
			}
		} else {
			for (int i = 0; i < textViewList.size(); i++) {
				textViewList.get(i).setText(values.get(i));
			}
		}
		// Runs after the text is written because setZyIsVisible reads the thresholds back from
		// these views, not from the list.
		setZyIsVisible();
	}

	/**
	 * For each indicator, parses its lower and upper threshold text, tests current.get(k) against
	 * the pair with Utils.rangeInDefined, and sets the notice and icon; after each section it
	 * counts that section's flagged icons and writes the summary. Sections hold 3, 6, 9 and 4
	 * indicators, covering indices 0 to 21.
	 */
	private void setZyIsVisible() {
		// Bounds come from the displayed text through Utils.checkDecimals, so custom and default
		// thresholds are handled the same way.
		double jy1 = Utils.checkDecimals(tv_finance_jy_1.getText().toString());
		double jy2 = Utils.checkDecimals(tv_finance_jy_2.getText().toString());
		// Example: with the default pair 85 and 150 and a latest value of 100, the value lies
		// inside; a true result hides tv_finance_zy_1 and sets iconfont_jb_b, a false one shows
		// the notice and sets iconfont_jb_r.
		if (Utils.rangeInDefined(current.get(0).floatValue(), jy1, jy2)) {
			tv_finance_zy_1.setVisibility(View.GONE);
			iv_finance_jb_1.setImageResource(R.drawable.iconfont_jb_b);
		} else {
			tv_finance_zy_1.setVisibility(View.VISIBLE);
			iv_finance_jb_1.setImageResource(R.drawable.iconfont_jb_r);
		}
		double rjx1 = Utils.checkDecimals(tv_finance_rjx_1.getText().toString());
		double rjx2 = Utils.checkDecimals(tv_finance_rjx_2.getText().toString());
		if (Utils.rangeInDefined(current.get(1).floatValue(), rjx1, rjx2)) {
			tv_finance_zy_2.setVisibility(View.GONE);
			iv_finance_jb_2.setImageResource(R.drawable.iconfont_jb_b);
		} else {
			tv_finance_zy_2.setVisibility(View.VISIBLE);
			iv_finance_jb_2.setImageResource(R.drawable.iconfont_jb_r);
		}
		double rjl1 = Utils.checkDecimals(tv_finance_rjl_1.getText().toString());
		double rjl2 = Utils.checkDecimals(tv_finance_rjl_2.getText().toString());
		if (Utils.rangeInDefined(current.get(2).floatValue(), rjl1, rjl2)) {
			tv_finance_zy_3.setVisibility(View.GONE);
			iv_finance_jb_3.setImageResource(R.drawable.iconfont_jb_b);
		} else {
			tv_finance_zy_3.setVisibility(View.VISIBLE);
			iv_finance_jb_3.setImageResource(R.drawable.iconfont_jb_r);
		}

		// Counting reads the icons just set instead of the comparison results, so it must come
		// after the three icon updates above.
		List<ImageView> jbList1 = new ArrayList<>();
		jbList1.add(iv_finance_jb_1);
		jbList1.add(iv_finance_jb_2);
		jbList1.add(iv_finance_jb_3);
		int changeCount = 0;
		for (int i = 0; i < jbList1.size(); i++) {
			// Utils.imgChange is asked whether each icon matches iconfont_jb_r; each match adds
			// one to the section's count.
			if (Utils.imgChange(jbList1.get(i), R.drawable.iconfont_jb_r, FinanceActivity.this)) {
				changeCount++;
			}
		}
		// Example: if indicators 1 and 3 were flagged, changeCount is 2 and the summary reads "2
		// 项成长能力指标超出阈值范围，需重点关注！".
		if (changeCount > 0) {
			tv_finance_sm_1.setText(changeCount + " 项成长能力指标超出阈值范围，需重点关注！");
		} else {
			tv_finance_sm_1.setText("恭喜，所有成长能力指标都在阈值范围内！");
		}

		// Section two covers indices 3 to 8 of current and the yyc through jlr threshold pairs.
		double yyc1 = Utils.checkDecimals(tv_finance_yyc_1.getText().toString());
		double yyc2 = Utils.checkDecimals(tv_finance_yyc_2.getText().toString());
		if (Utils.rangeInDefined(current.get(3).floatValue(), yyc1, yyc2)) {
			tv_finance_zy_4.setVisibility(View.GONE);
			iv_finance_jb_4.setImageResource(R.drawable.iconfont_jb_b);
		} else {
			tv_finance_zy_4.setVisibility(View.VISIBLE);
			iv_finance_jb_4.setImageResource(R.drawable.iconfont_jb_r);
		}
		double gl1 = Utils.checkDecimals(tv_finance_gl_1.getText().toString());
		double gl2 = Utils.checkDecimals(tv_finance_gl_2.getText().toString());
		if (Utils.rangeInDefined(current.get(4).floatValue(), gl1, gl2)) {
			tv_finance_zy_5.setVisibility(View.GONE);
			iv_finance_jb_5.setImageResource(R.drawable.iconfont_jb_b);
		} else {
			tv_finance_zy_5.setVisibility(View.VISIBLE);
			iv_finance_jb_5.setImageResource(R.drawable.iconfont_jb_r);
		}
		double cw1 = Utils.checkDecimals(tv_finance_cw_1.getText().toString());
		double cw2 = Utils.checkDecimals(tv_finance_cw_2.getText().toString());
		if (Utils.rangeInDefined(current.get(5).floatValue(), cw1, cw2)) {
			tv_finance_zy_6.setVisibility(View.GONE);
			iv_finance_jb_6.setImageResource(R.drawable.iconfont_jb_b);
		} else {
			tv_finance_zy_6.setVisibility(View.VISIBLE);
			iv_finance_jb_6.setImageResource(R.drawable.iconfont_jb_r);
		}
		double mlr1 = Utils.checkDecimals(tv_finance_mlr_1.getText().toString());
		double mlr2 = Utils.checkDecimals(tv_finance_mlr_2.getText().toString());
		if (Utils.rangeInDefined(current.get(6).floatValue(), mlr1, mlr2)) {
			tv_finance_zy_7.setVisibility(View.GONE);
			iv_finance_jb_7.setImageResource(R.drawable.iconfont_jb_b);
		} else {
			tv_finance_zy_7.setVisibility(View.VISIBLE);
			iv_finance_jb_7.setImageResource(R.drawable.iconfont_jb_r);
		}
		double sql1 = Utils.checkDecimals(tv_finance_sql_1.getText().toString());
		double sql2 = Utils.checkDecimals(tv_finance_sql_2.getText().toString());
		if (Utils.rangeInDefined(current.get(7).floatValue(), sql1, sql2)) {
			tv_finance_zy_8.setVisibility(View.GONE);
			iv_finance_jb_8.setImageResource(R.drawable.iconfont_jb_b);
		} else {
			tv_finance_zy_8.setVisibility(View.VISIBLE);
			iv_finance_jb_8.setImageResource(R.drawable.iconfont_jb_r);
		}
		double jlr1 = Utils.checkDecimals(tv_finance_jlr_1.getText().toString());
		double jlr2 = Utils.checkDecimals(tv_finance_jlr_2.getText().toString());
		if (Utils.rangeInDefined(current.get(8).floatValue(), jlr1, jlr2)) {
			tv_finance_zy_9.setVisibility(View.GONE);
			iv_finance_jb_9.setImageResource(R.drawable.iconfont_jb_b);
		} else {
			tv_finance_zy_9.setVisibility(View.VISIBLE);
			iv_finance_jb_9.setImageResource(R.drawable.iconfont_jb_r);
		}

		// Icons 4 to 9 are counted for section two; changeCount is reset first so section one's
		// count does not carry over.
		List<ImageView> jbList2 = new ArrayList<>();
		jbList2.add(iv_finance_jb_4);
		jbList2.add(iv_finance_jb_5);
		jbList2.add(iv_finance_jb_6);
		jbList2.add(iv_finance_jb_7);
		jbList2.add(iv_finance_jb_8);
		jbList2.add(iv_finance_jb_9);
		changeCount = 0;
		for (int i = 0; i < jbList2.size(); i++) {
			if (Utils.imgChange(jbList2.get(i), R.drawable.iconfont_jb_r, FinanceActivity.this)) {
				changeCount++;
			}
		}
		if (changeCount > 0) {
			tv_finance_sm_2.setText(changeCount + " 项盈利能力指标超出阈值范围，需重点关注！");
		} else {
			tv_finance_sm_2.setText("恭喜，所有盈利能力指标都在阈值范围内！");
		}

		// Section three covers indices 9 to 17 of current and the ys through qys threshold pairs.
		double ys1 = Utils.checkDecimals(tv_finance_ys_1.getText().toString());
		double ys2 = Utils.checkDecimals(tv_finance_ys_2.getText().toString());
		if (Utils.rangeInDefined(current.get(9).floatValue(), ys1, ys2)) {
			tv_finance_zy_10.setVisibility(View.GONE);
			iv_finance_jb_10.setImageResource(R.drawable.iconfont_jb_b);
		} else {
			tv_finance_zy_10.setVisibility(View.VISIBLE);
			iv_finance_jb_10.setImageResource(R.drawable.iconfont_jb_r);
		}
		double ch1 = Utils.checkDecimals(tv_finance_ch_1.getText().toString());
		double ch2 = Utils.checkDecimals(tv_finance_ch_2.getText().toString());
		if (Utils.rangeInDefined(current.get(10).floatValue(), ch1, ch2)) {
			tv_finance_zy_11.setVisibility(View.GONE);
			iv_finance_jb_11.setImageResource(R.drawable.iconfont_jb_b);
		} else {
			tv_finance_zy_11.setVisibility(View.VISIBLE);
			iv_finance_jb_11.setImageResource(R.drawable.iconfont_jb_r);
		}
		double yf1 = Utils.checkDecimals(tv_finance_yf_1.getText().toString());
		double yf2 = Utils.checkDecimals(tv_finance_yf_2.getText().toString());
		if (Utils.rangeInDefined(current.get(11).floatValue(), yf1, yf2)) {
			tv_finance_zy_12.setVisibility(View.GONE);
			iv_finance_jb_12.setImageResource(R.drawable.iconfont_jb_b);
		} else {
			tv_finance_zy_12.setVisibility(View.VISIBLE);
			iv_finance_jb_12.setImageResource(R.drawable.iconfont_jb_r);
		}
		double ysz1 = Utils.checkDecimals(tv_finance_ysz_1.getText().toString());
		double ysz2 = Utils.checkDecimals(tv_finance_ysz_2.getText().toString());
		if (Utils.rangeInDefined(current.get(12).floatValue(), ysz1, ysz2)) {
			tv_finance_zy_13.setVisibility(View.GONE);
			iv_finance_jb_13.setImageResource(R.drawable.iconfont_jb_b);
		} else {
			tv_finance_zy_13.setVisibility(View.VISIBLE);
			iv_finance_jb_13.setImageResource(R.drawable.iconfont_jb_r);
		}
		double sl1 = Utils.checkDecimals(tv_finance_sl_1.getText().toString());
		double sl2 = Utils.checkDecimals(tv_finance_sl_2.getText().toString());
		if (Utils.rangeInDefined(current.get(13).floatValue(), sl1, sl2)) {
			tv_finance_zy_14.setVisibility(View.GONE);
			iv_finance_jb_14.setImageResource(R.drawable.iconfont_jb_b);
		} else {
			tv_finance_zy_14.setVisibility(View.VISIBLE);
			iv_finance_jb_14.setImageResource(R.drawable.iconfont_jb_r);
		}
		double chz1 = Utils.checkDecimals(tv_finance_chz_1.getText().toString());
		double chz2 = Utils.checkDecimals(tv_finance_chz_2.getText().toString());
		if (Utils.rangeInDefined(current.get(14).floatValue(), chz1, chz2)) {
			tv_finance_zy_15.setVisibility(View.GONE);
			iv_finance_jb_15.setImageResource(R.drawable.iconfont_jb_b);
		} else {
			tv_finance_zy_15.setVisibility(View.VISIBLE);
			iv_finance_jb_15.setImageResource(R.drawable.iconfont_jb_r);
		}
		double yszk1 = Utils.checkDecimals(tv_finance_yszk_1.getText().toString());
		double yszk2 = Utils.checkDecimals(tv_finance_yszk_2.getText().toString());
		if (Utils.rangeInDefined(current.get(15).floatValue(), yszk1, yszk2)) {
			tv_finance_zy_16.setVisibility(View.GONE);
			iv_finance_jb_16.setImageResource(R.drawable.iconfont_jb_b);
		} else {
			tv_finance_zy_16.setVisibility(View.VISIBLE);
			iv_finance_jb_16.setImageResource(R.drawable.iconfont_jb_r);
		}
		double qw1 = Utils.checkDecimals(tv_finance_qw_1.getText().toString());
		double qw2 = Utils.checkDecimals(tv_finance_qw_2.getText().toString());
		if (Utils.rangeInDefined(current.get(16).floatValue(), qw1, qw2)) {
			tv_finance_zy_17.setVisibility(View.GONE);
			iv_finance_jb_17.setImageResource(R.drawable.iconfont_jb_b);
		} else {
			tv_finance_zy_17.setVisibility(View.VISIBLE);
			iv_finance_jb_17.setImageResource(R.drawable.iconfont_jb_r);
		}
		double qys1 = Utils.checkDecimals(tv_finance_qys_1.getText().toString());
		double qys2 = Utils.checkDecimals(tv_finance_qys_2.getText().toString());
		if (Utils.rangeInDefined(current.get(17).floatValue(), qys1, qys2)) {
			tv_finance_zy_18.setVisibility(View.GONE);
			iv_finance_jb_18.setImageResource(R.drawable.iconfont_jb_b);
		} else {
			tv_finance_zy_18.setVisibility(View.VISIBLE);
			iv_finance_jb_18.setImageResource(R.drawable.iconfont_jb_r);
		}

		// Icons 10 to 18 are counted for section three.
		List<ImageView> jbList3 = new ArrayList<>();
		jbList3.add(iv_finance_jb_10);
		jbList3.add(iv_finance_jb_11);
		jbList3.add(iv_finance_jb_12);
		jbList3.add(iv_finance_jb_13);
		jbList3.add(iv_finance_jb_14);
		jbList3.add(iv_finance_jb_15);
		jbList3.add(iv_finance_jb_16);
		jbList3.add(iv_finance_jb_17);
		jbList3.add(iv_finance_jb_18);
		changeCount = 0;
		for (int i = 0; i < jbList3.size(); i++) {
			if (Utils.imgChange(jbList3.get(i), R.drawable.iconfont_jb_r, FinanceActivity.this)) {
				changeCount++;
			}
		}
		if (changeCount > 0) {
			tv_finance_sm_3.setText(changeCount + " 项运营能力指标超出阈值范围，需重点关注！");
		} else {
			tv_finance_sm_3.setText("恭喜，所有运营能力指标都在阈值范围内！");
		}

		// Section four covers indices 18 to 21 of current and the qty through tzx threshold pairs.
		double qty1 = Utils.checkDecimals(tv_finance_qty_1.getText().toString());
		double qty2 = Utils.checkDecimals(tv_finance_qty_2.getText().toString());
		if (Utils.rangeInDefined(current.get(18).floatValue(), qty1, qty2)) {
			tv_finance_zy_19.setVisibility(View.GONE);
			iv_finance_jb_19.setImageResource(R.drawable.iconfont_jb_b);
		} else {
			tv_finance_zy_19.setVisibility(View.VISIBLE);
			iv_finance_jb_19.setImageResource(R.drawable.iconfont_jb_r);
		}
		double zj1 = Utils.checkDecimals(tv_finance_zj_1.getText().toString());
		double zj2 = Utils.checkDecimals(tv_finance_zj_2.getText().toString());
		if (Utils.rangeInDefined(current.get(19).floatValue(), zj1, zj2)) {
			tv_finance_zy_20.setVisibility(View.GONE);
			iv_finance_jb_20.setImageResource(R.drawable.iconfont_jb_b);
		} else {
			tv_finance_zy_20.setVisibility(View.VISIBLE);
			iv_finance_jb_20.setImageResource(R.drawable.iconfont_jb_r);
		}
		double cq1 = Utils.checkDecimals(tv_finance_cq_1.getText().toString());
		double cq2 = Utils.checkDecimals(tv_finance_cq_2.getText().toString());
		if (Utils.rangeInDefined(current.get(20).floatValue(), cq1, cq2)) {
			tv_finance_zy_21.setVisibility(View.GONE);
			iv_finance_jb_21.setImageResource(R.drawable.iconfont_jb_b);
		} else {
			tv_finance_zy_21.setVisibility(View.VISIBLE);
			iv_finance_jb_21.setImageResource(R.drawable.iconfont_jb_r);
		}
		double tzx1 = Utils.checkDecimals(tv_finance_tzx_1.getText().toString());
		double tzx2 = Utils.checkDecimals(tv_finance_tzx_2.getText().toString());
		if (Utils.rangeInDefined(current.get(21).floatValue(), tzx1, tzx2)) {
			tv_finance_zy_22.setVisibility(View.GONE);
			iv_finance_jb_22.setImageResource(R.drawable.iconfont_jb_b);
		} else {
			tv_finance_zy_22.setVisibility(View.VISIBLE);
			iv_finance_jb_22.setImageResource(R.drawable.iconfont_jb_r);
		}

		// Icons 19 to 22 are counted for the last summary.
		List<ImageView> jbList4 = new ArrayList<>();
		jbList4.add(iv_finance_jb_19);
		jbList4.add(iv_finance_jb_20);
		jbList4.add(iv_finance_jb_21);
		jbList4.add(iv_finance_jb_22);
		changeCount = 0;
		for (int i = 0; i < jbList4.size(); i++) {
			if (Utils.imgChange(jbList4.get(i), R.drawable.iconfont_jb_r, FinanceActivity.this)) {
				changeCount++;
			}
		}
		// As in the other sections, any nonzero count selects the warning text and a zero count
		// selects the all-within-range text.
		if (changeCount > 0) {
			tv_finance_sm_4.setText(changeCount + " 项资本结构指标超出阈值范围，需重点关注！");
		} else {
			tv_finance_sm_4.setText("恭喜，所有资本结构指标都在阈值范围内！");
		}
	}
}
