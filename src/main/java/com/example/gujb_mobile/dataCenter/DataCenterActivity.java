/*
 * Shows a grid of data tiles and turns each tap into a screen launch. Some tiles open
 * ShareholderQueryActivity with a page address and a title. Others open a native screen directly.
 * Three tiles first call isLogin, which POSTs the cached session id and picks the target screen
 * from the asynchronous response, or opens LoginActivity. The session id is read from
 * SharedPreferences in initView and read again in onResume. The intent field is shared by the
 * click handler and the response listener.
 */
package com.example.gujb_mobile.dataCenter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.dataCenter.roadshow.RoadShowActivity;
import com.example.gujb_mobile.index.MarketActivity;
import com.example.gujb_mobile.index.billboard.BillboardIndexActivity;
import com.example.gujb_mobile.market.MarketSearchActivity;
import com.example.util.Utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * 数据中心
 * 
 */
public class DataCenterActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Preference file named "jsessionid"; its key of the same name holds the session id, read with
	 * an empty-string default.
	 */
	private SharedPreferences preferences;
	/**
	 * Obtained through Utils.getRequestQueue in initView; it must be set before isLogin adds a
	 * request to it.
	 */
	private RequestQueue requestQueue;

	private ImageButton ib_dongmq_fatie_back;
	private TextView title, action;
	/**
	 * Shared by onClick and the isLogin response callback; each branch assigns a fresh Intent
	 * before starting it, so no extras carry over between taps.
	 */
	private Intent intent;
	/**
	 * Cached session id; isLogin sends it as a POST parameter, and it is appended to the
	 * shared-data page address when that page opens.
	 */
	private String jsessionid;

	/**
	 * Menu tiles; each is wired to this activity's onClick, which tells them apart by view id.
	 */
	private LinearLayout ll_data_center_gdcg, ll_data_center_gxsj, ll_data_center_ngp, ll_data_center_gn,
			ll_data_center_industry, ll_data_center_location, ll_data_center_sxmx, ll_data_center_sbjj,
			ll_data_center_sbbk, ll_data_center_zsscg, ll_data_center_ly, ll_data_center_lhb, ll_data_center_zq,
			ll_data_center_hyxf, ll_data_center_gz, ll_data_center_bing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because every findViewById there looks up views
		// in it.
		setContentView(R.layout.activity_data_center);

		// 初始化控件
		initView();
	}

	/**
	 * 初始化控件
	 */
	public void initView() {
		// 请求队列初始化
		requestQueue = Utils.getRequestQueue(requestQueue, this);

		// 获取session
		preferences = getSharedPreferences("jsessionid", MODE_PRIVATE);
		// Empty string when no session has been stored yet; isLogin still sends it, and the server
		// response decides the route.
		jsessionid = preferences.getString("jsessionid", "");

		// 顶部控件
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);

		title.setText("数据中心");
		// GONE removes the header's action view from layout entirely, so it takes no space on this
		// screen.
		action.setVisibility(View.GONE);

		ib_dongmq_fatie_back.setOnClickListener(this);

		// 中间控件
		ll_data_center_gdcg = (LinearLayout) findViewById(R.id.ll_data_center_gdcg);
		ll_data_center_gxsj = (LinearLayout) findViewById(R.id.ll_data_center_gxsj);
		ll_data_center_ngp = (LinearLayout) findViewById(R.id.ll_data_center_ngp);
		ll_data_center_gn = (LinearLayout) findViewById(R.id.ll_data_center_gn);
		ll_data_center_industry = (LinearLayout) findViewById(R.id.ll_data_center_industry);
		ll_data_center_location = (LinearLayout) findViewById(R.id.ll_data_center_location);
		ll_data_center_sxmx = (LinearLayout) findViewById(R.id.ll_data_center_sxmx);
		ll_data_center_sbjj = (LinearLayout) findViewById(R.id.ll_data_center_sbjj);
		ll_data_center_sbbk = (LinearLayout) findViewById(R.id.ll_data_center_sbbk);
		ll_data_center_zsscg = (LinearLayout) findViewById(R.id.ll_data_center_zsscg);
		ll_data_center_ly = (LinearLayout) findViewById(R.id.ll_data_center_ly);
		ll_data_center_lhb = (LinearLayout) findViewById(R.id.ll_data_center_lhb);
		ll_data_center_zq = (LinearLayout) findViewById(R.id.ll_data_center_zq);
		ll_data_center_hyxf = (LinearLayout) findViewById(R.id.ll_data_center_hyxf);
		ll_data_center_gz = (LinearLayout) findViewById(R.id.ll_data_center_gz);
		ll_data_center_bing = (LinearLayout) findViewById(R.id.ll_data_center_bing);

		ll_data_center_gz.setOnClickListener(this);
		ll_data_center_gdcg.setOnClickListener(this);
		ll_data_center_gxsj.setOnClickListener(this);
		ll_data_center_ngp.setOnClickListener(this);
		ll_data_center_gn.setOnClickListener(this);
		ll_data_center_industry.setOnClickListener(this);
		ll_data_center_location.setOnClickListener(this);
		ll_data_center_sxmx.setOnClickListener(this);
		ll_data_center_sbjj.setOnClickListener(this);
		ll_data_center_sbbk.setOnClickListener(this);
		ll_data_center_zsscg.setOnClickListener(this);
		ll_data_center_ly.setOnClickListener(this);
		ll_data_center_lhb.setOnClickListener(this);
		ll_data_center_zq.setOnClickListener(this);
		ll_data_center_hyxf.setOnClickListener(this);
		ll_data_center_bing.setOnClickListener(this);
	}

	/**
	 * 重新获取Sessionid
	 */
	@Override
	public void onResume() {
		super.onResume();

		// 获取session
		preferences = getSharedPreferences("jsessionid", MODE_PRIVATE);
		// Read again on every return to this screen, so a session id stored while another screen
		// was in front, such as the login screen opened from isLogin, is used by the next check
		// and page address.
		jsessionid = preferences.getString("jsessionid", "");
	}

	/**
	 * 中间内容点击事件
	 */
	@Override
	public void onClick(View v) {
		// Tiles fall into three kinds: those that open ShareholderQueryActivity with "url" and
		// "title" extras, those that open a native screen directly, and the stock query, shared
		// data and forecast tiles, which go through isLogin with a type key first.
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;
		// 股票查询
		case R.id.ll_data_center_gz:
			// The type string must match one of the keys compared in isLogin's response handler;
			// an unknown key opens no screen even when the check passes.
			isLogin("gupiaochaxun");

			break;
		// 股东持股查询
		case R.id.ll_data_center_gdcg:
			// ShareholderQueryActivity receives the page to load in "url" and its header text in
			// "title"; the model, industry and area tiles below reuse it with other pages.
			intent = new Intent(DataCenterActivity.this, ShareholderQueryActivity.class);
			intent.putExtra("url", "https://www.stockdata.example/SeekShareholder/Seek.html");
			intent.putExtra("title", "股东持股查询");
			startActivity(intent);

			break;
		// 共享数据
		case R.id.ll_data_center_gxsj:

			isLogin("gongxiang");

			break;
		// 模型筛股
		case R.id.ll_data_center_sxmx:
			intent = new Intent(DataCenterActivity.this, ShareholderQueryActivity.class);
			// The mobileType=ad query value matches the mobileType parameter that isLogin sends
			// with its check.
			intent.putExtra("url", "https://www.stockdata.example/strategyStock/model_screen.html?mobileType=ad");
			intent.putExtra("title", "筛选");
			startActivity(intent);

			break;
		// 三板基金
		case R.id.ll_data_center_sbjj:

			intent = new Intent(DataCenterActivity.this, ThreeBoardFundActivity.class);
			startActivity(intent);

			break;
		// 三板百科
		case R.id.ll_data_center_sbbk:

			intent = new Intent(DataCenterActivity.this, ThreeBoardEncyclopediaActivity.class);
			startActivity(intent);

			break;
		// 路演
		case R.id.ll_data_center_ly:

			intent = new Intent(DataCenterActivity.this, RoadShowActivity.class);

			// Forwards whatever list this activity was started with; if the launching intent had
			// no such extra, null is passed on.
			List roadShowList = (List) getIntent().getSerializableExtra("roadShowList");
			// The cast selects the Serializable overload of putExtra, since a raw List matches
			// none of its overloads.
			intent.putExtra("roadShowList", (Serializable) roadShowList);

			startActivity(intent);

			break;
		// 龙虎榜
		case R.id.ll_data_center_lhb:

			intent = new Intent(DataCenterActivity.this, BillboardIndexActivity.class);
			startActivity(intent);

			break;
		// 券商
		case R.id.ll_data_center_zq:

			intent = new Intent(DataCenterActivity.this, BrokerActivity.class);
			startActivity(intent);

			break;
		// 行业
		case R.id.ll_data_center_industry:

			intent = new Intent(DataCenterActivity.this, ShareholderQueryActivity.class);
			intent.putExtra("url", "https://www.stockdata.example/strategyStock/industry_screen.html");
			intent.putExtra("title", "行业");
			startActivity(intent);

			break;
		// 概念
		case R.id.ll_data_center_gn:

			intent = new Intent(DataCenterActivity.this, PlateActivity.class);
			startActivity(intent);

			break;
		// 地区
		case R.id.ll_data_center_location:

			intent = new Intent(DataCenterActivity.this, ShareholderQueryActivity.class);
			intent.putExtra("url", "https://www.stockdata.example/strategyStock/area_screen.html");
			intent.putExtra("title", "地区");
			startActivity(intent);

			break;
		// 挂牌公司
		case R.id.ll_data_center_ngp:

			intent = new Intent(DataCenterActivity.this, ListedCompaniesActivity.class);
			startActivity(intent);

			break;
		// 行情
		case R.id.ll_data_center_zsscg:

			intent = new Intent(DataCenterActivity.this, MarketActivity.class);
			startActivity(intent);

			break;
		// 预测
		case R.id.ll_data_center_hyxf:

			isLogin("yuce");

			break;
		// 策略
		case R.id.ll_data_center_bing:

			intent = new Intent(DataCenterActivity.this, StrategyActivity.class);
			startActivity(intent);

			break;

		default:
			break;
		}
	}

	/**
	 * 判断用户登录状态
	 * 
	 * @param type
	 *            传入类型
	 */
	public void isLogin(final String type) {
		// 创建请求
		StringRequest sr = new StringRequest(Request.Method.POST, "https://www.stockdata.example/userinfo/appIsLogin.html",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// Volley delivers this callback on the main thread after the POST
						// completes, so activities can be started directly from it.
						try {
							// Unparsable text or a missing "state" key throws, and the catch below
							// only prints the trace, so no screen opens in that case.
							JSONObject jo = new JSONObject(response);
							// 判断用户是否登录
							if ("101101".equals(jo.getString("state"))) {
								// Reached only when state equals "101101"; type then picks the
								// screen, and a type matching none of the three branches starts
								// nothing. Any other state goes to LoginActivity instead.
								if ("gongxiang".equals(type)) {
									// The cached session id is appended to the page address as a
									// query parameter, so the loaded page receives the same value
									// the check sent.
									intent = new Intent(DataCenterActivity.this, ShareholderQueryActivity.class);
									intent.putExtra("url",
											"https://www.stockdata.example/strategyStock/lack_stock.html?jsessionid="
													+ jsessionid);
									intent.putExtra("title", "共享数据");
									startActivity(intent);

								} else if ("yuce".equals(type)) {
									intent = new Intent(DataCenterActivity.this, FrorecastActivity.class);
									startActivity(intent);
								} else if ("gupiaochaxun".equals(type)) {
									intent = new Intent(DataCenterActivity.this, MarketSearchActivity.class);
									intent.putExtra("indexSous", "REPORTQYGZ");
									startActivity(intent);
								}
							} else {
								// A local Intent is declared here, so the shared intent field
								// keeps its last value on this path.
								Intent intent = new Intent(DataCenterActivity.this, LoginActivity.class);
								startActivity(intent);
							}
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("jsessionid", jsessionid);
				params.put("mobileType", "ad");
				return params;
			}
		};

		// 设置Tag标签
		Utils.setTimeOutTag(sr, this);
		// 将请求添加到队列中
		requestQueue.add(sr);

	}

}
