/*
 * Searches for market makers or sponsoring brokers by name and lists the matches. The type extra
 * read at launch picks the endpoint, the request parameter and the JSON name field. Each edit of
 * the search box stores the trimmed text in zuoShiShangName, clears the list and, if the text is
 * not empty, calls updateData to enqueue the matching Volley POST. The response listener rebuilds
 * the list field from gjbData.quanShangList as ID/TITLE maps and posts a message to mHandler,
 * which hands the rows to the adapter or shows the empty view. Tapping a row opens CompanyActivity
 * with the same type and that row's ID.
 */
package com.example.gujb_mobile.optional;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.user.InvestorAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OnekeyMarketActivity extends BaseActivity implements
		TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * type is compared with "MARKET" and "SPONSORBROKER"; any other value leaves the hint unset,
	 * sends no request and adds no type extras on item click.
	 */
	private String showTitle, type;
	private TextView textView, actionView, tv_onekey_market;
	private RequestQueue requestQueue;
	private LodingActivity lodingActivity;
	private EditText et_onekey_market;
	private ImageButton ib_dongmq_fatie_back;
	private PullToRefreshListView onekey_market_listView;
	private InvestorAdapter mAdapter;
	/**
	 * Message codes for mHandler. REFRESH_RESULT carries no data because the handler reads the
	 * list field; REFRESH_NOMORE only closes the loading dialog.
	 */
	private final int REFRESH_RESULT = 0x10012;
	private final int REFRESH_NOMORE = 0x10013;
	private LinearLayout ll_onekey_market;
	/**
	 * Holds the current trimmed search text; afterTextChanged writes it and both request builders
	 * send it as the name filter.
	 */
	private String zuoShiShangName = ""; // 券商、做市商名称
	/**
	 * Rows for the list, each a map holding "ID" and "TITLE" strings; every response replaces it
	 * with a new list, and every text change clears it.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onkey_market);
		init();
	}

	/**
	 * 初始化
	 */
	public void init() {
		Intent intent = getIntent();
		type = intent.getStringExtra("type");// 查询时选择
		showTitle = intent.getStringExtra("showTitle");// 标题显示
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		ib_dongmq_fatie_back.setOnClickListener(this);
		textView = (TextView) findViewById(R.id.title);
		actionView = (TextView) findViewById(R.id.action);
		textView.setText(showTitle);
		actionView.setVisibility(View.GONE);
		et_onekey_market = (EditText) findViewById(R.id.et_onekey_market);
		et_onekey_market.addTextChangedListener(this);
		tv_onekey_market = (TextView) findViewById(R.id.tv_onekey_market);
		ll_onekey_market = (LinearLayout)findViewById(R.id.ll_onekey_market);
		if ("MARKET".equals(type)) {// 做市商
			et_onekey_market.setHint("请输入做市商名称");
		} else if ("SPONSORBROKER".equals(type)) {// 主办券商
			et_onekey_market.setHint("请输入券商名称");
		}
		// Utils.getRequestQueue receives the field's current value, which is still null here, and
		// the queue it returns serves all later requests.
		requestQueue = Utils.getRequestQueue(requestQueue, OnekeyMarketActivity.this);
		mAdapter = new InvestorAdapter(OnekeyMarketActivity.this);
		onekey_market_listView = (PullToRefreshListView) this
				.findViewById(R.id.onekey_market_listView);
		onekey_market_listView.setOnItemClickListener(this);
		onekey_market_listView.setAdapter(mAdapter);
		// Pull gestures are off, so only searches fill the list.
		onekey_market_listView.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	/**
	 * 更新列表数据
	 */
	public void updateData() {
		// The thread only chooses and enqueues a request; Volley does the network work on its own
		// threads and runs the listeners on the main thread.
		new Thread() {
			@Override
			public void run() {
				if ("MARKET".equals(type)) {
					getMarketData();
				} else if ("SPONSORBROKER".equals(type)) {
					getBrokerData();
				}

			}
		}.start();
	}

	/**
	 * 获取做市商信息
	 */
	public void getMarketData() {
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"https://www.stock-app.example/getZhongJie/getZuoShiShang.html",
				new Response.Listener<String>() {
					@SuppressLint("ShowToast")
					@Override
					public void onResponse(String response) {
						try {
							// Starting from a new list keeps rows from an earlier response from
							// mixing with this one.
							list = new ArrayList<Map<String, Object>>();
							JSONObject object = new JSONObject(response);
							JSONObject obj = object.getJSONObject("gjbData");
							// The expected shape is
							// {"gjbData":{"quanShangList":[{"ID":...,"ZSNAME":...},...]}}; a
							// missing key throws and ends in REFRESH_NOMORE, so the handler never
							// shows this list.
							JSONArray array = obj.getJSONArray("quanShangList");
							for (int i = 0; i < array.length(); i++) {
								JSONObject infoObj = array.getJSONObject(i);
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("ID", infoObj.getString("ID"));
								map.put("TITLE", infoObj.getString("ZSNAME"));
								list.add(map);
							}
							mHandler.sendMessage(mHandler
									.obtainMessage(REFRESH_RESULT));
						} catch (Exception e) {
							e.printStackTrace();
							mHandler.sendMessage(mHandler
									.obtainMessage(REFRESH_NOMORE));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network error or timeout the dialog closes and a toast appears, and
						// the shown rows are left as they are.
						mHandler.sendMessage(mHandler
								.obtainMessage(REFRESH_NOMORE));
						ToastUtil.showTwo(OnekeyMarketActivity.this,
								R.string.timeOut, R.drawable.tishi);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				// Volley reads this when it builds the request body, so the body carries the
				// keyword current at that moment.
				map.put("zuoShiShangName", zuoShiShangName);
				return map;
			}
		};
		Utils.setTimeOutTag(stringRequest, OnekeyMarketActivity.this);
		requestQueue.add(stringRequest);
	}

	/**
	 * 获取券商信息
	 */
	public void getBrokerData() {
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"https://www.stock-app.example/getZhongJie/quanShang.html",
				new Response.Listener<String>() {
					@SuppressLint("ShowToast")
					@Override
					public void onResponse(String response) {
						try {
							list = new ArrayList<Map<String, Object>>();
							JSONObject object = new JSONObject(response);
							JSONObject obj = object.getJSONObject("gjbData");
							// Uses the same array key as the market endpoint, but each entry's
							// name comes from QSNAME.
							JSONArray array = obj.getJSONArray("quanShangList");
							for (int i = 0; i < array.length(); i++) {
								JSONObject infoObj = array.getJSONObject(i);
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("ID", infoObj.getString("ID"));
								map.put("TITLE", infoObj.getString("QSNAME"));
								list.add(map);
							}
							mHandler.sendMessage(mHandler
									.obtainMessage(REFRESH_RESULT));
						} catch (Exception e) {
							e.printStackTrace();
							mHandler.sendMessage(mHandler
									.obtainMessage(REFRESH_NOMORE));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mHandler.sendMessage(mHandler
								.obtainMessage(REFRESH_NOMORE));

						ToastUtil.showTwo(OnekeyMarketActivity.this,
								R.string.timeOut, R.drawable.tishi);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				// The broker endpoint takes the same keyword under quanShangName.
				map.put("quanShangName", zuoShiShangName);
				return map;
			}
		};
		Utils.setTimeOutTag(stringRequest, OnekeyMarketActivity.this);
		requestQueue.add(stringRequest);
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Every edit clears the rows and, for non-empty text, sends a new request; for example,
		// typing "ab" one letter at a time sends a request for "a" and then one for "ab".
		zuoShiShangName = s.toString().trim();
		// Empty text clears the rows without sending a request.
		if (TextUtils.isEmpty(zuoShiShangName)) {
			list.clear();
			mAdapter.notifyDataSetChanged();
		}else {
				list.clear();
				mAdapter.notifyDataSetChanged();
				updateData();
		}
	}

	/**
	 * 使用handler更新视图信息
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_RESULT:
				// A non-empty result hides tv_onekey_market, shows ll_onekey_market and gives the
				// list to the adapter; an empty result does the reverse and leaves the adapter's
				// data unchanged.
				if (list.size() > 0) {
					tv_onekey_market.setVisibility(View.GONE);
					ll_onekey_market.setVisibility(View.VISIBLE);
					mAdapter.setmDatas(list);
					mAdapter.notifyDataSetChanged();
				} else {
					tv_onekey_market.setVisibility(View.VISIBLE);
					ll_onekey_market.setVisibility(View.GONE);
				}
				// The loading dialog is closed in both cases.
				DialogUtil.dismissDialog(lodingActivity);
				break;
			case REFRESH_NOMORE:
				DialogUtil.dismissDialog(lodingActivity);
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ib_dongmq_fatie_back:
			finish();
			break;

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(OnekeyMarketActivity.this,
				CompanyActivity.class);
		// The extras match this screen's type, so CompanyActivity gets the matching title and
		// type.
		if ("MARKET".equals(type)) {
			intent.putExtra("showTitle", "做市商");
			intent.putExtra("type", "MARKET");
		} else if ("SPONSORBROKER".equals(type)) {
			intent.putExtra("showTitle", "主办券商");
			intent.putExtra("type", "SPONSORBROKER");
		}
		// 列表带有头部视图，位置需减一
		intent.putExtra("zuoShiShangId", list.get(position - 1).get("ID")
				.toString());
		startActivity(intent);
	}
}
