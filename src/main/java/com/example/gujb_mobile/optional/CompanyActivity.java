/*
 * Shows a pull-to-refresh list of stocks fetched from one of four POST endpoints, chosen by the
 * "type" intent extra, and lets the user add the codes of selected rows to a saved optional group.
 * init reads intent extras and preferences, wires the views, then calls updateData, which starts a
 * thread that runs the matching fetcher. Each fetcher queues a Volley request whose callbacks
 * append rows to the shared list and post a message to mHandler, which updates visibility and the
 * adapter and closes the loading dialog. currentPage and loadMoreTag carry paging state between
 * the refresh listener, the response callbacks and the handler. onClick joins the selected codes,
 * creatAlertDialog asks for confirmation, and addOptional sends them.
 */
package com.example.gujb_mobile.optional;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.optional.CompanyAdapter;
import com.example.entity.SerializableMap;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.market.MarketDteailActivity;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该Activity可作为股评家，投资顾问，作市商，主承销商等页面的股票列表展示
 */
public class CompanyActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Assigned through the DialogUtil callback by every request method and dismissed by mHandler,
	 * so it holds the most recently reported loading dialog.
	 */
	private LodingActivity lodingActivity;
	/**
	 * Shared by every request in this activity; onDestroy cancels its requests through
	 * Utils.cancelAllRequest.
	 */
	private RequestQueue requestQueue;
	/** 加载是否需要登录标志 */
	private final int REFRESH_ISLOGIN = 65553;
	/** 加載結果成功標志 */
	private final int REFRESH_RESULT = 65554;
	/** 加载结束（无更多数据）标志 */
	private final int REFRESH_NOMORE = 65555;

	/**
	 * Comma-joined stock codes built in onClick from the adapter's selection and handed to
	 * creatAlertDialog.
	 */
	private String codeStr;
	/**
	 * All read from intent extras in init; the four area and industry values are sent only by
	 * getCompanyData, zuoShiShangId is sent by getMarketData under its own name and by
	 * getBrokerData as quanShangId, and type picks both the fetcher and the pull mode.
	 */
	private String showTitle, hangYeFenLei, hangYedengJi, paramchcodeArea, diQudengJi, zuoShiShangId, type;
	private ImageButton ib_dongmq_fatie_back;
	private TextView tv_company, title, action;
	private Button bt_company_all, bt_company_add;
	private PullToRefreshListView lv_company;
	private CompanyAdapter companyAdapter;
	/**
	 * Rows shared by the adapter, onItemClick and every fetcher; each map holds STOCK_NAME,
	 * STOCK_CODE, FenCengType and zouShiOrXieYi, is appended in response callbacks and is cleared
	 * only by a header pull.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	/**
	 * Checked by the refresh listener; while true, a pull only closes the indicator and sends no
	 * request.
	 */
	private boolean isRefreshing = false;
	/**
	 * Set to "str" by a footer pull so getCompanyData's totalPage check and the REFRESH_NOMORE
	 * rollback know the pending request is for a next page; REFRESH_RESULT clears it.
	 */
	private String loadMoreTag = "";
	/** 当前页数 */
	private int currentPage = 1;
	/**
	 * Kept as the server's string and parsed only in getCompanyData, with "0" passed to
	 * Utils.getString as the fallback.
	 */
	private String totalPage;
	/**
	 * Selection map from the adapter; only its values are joined into codeStr.
	 */
	private Map<String, String> codes = null;
	/**
	 * Created on the UI thread, so these cases run on the main thread and may touch views. Every
	 * request outcome ends in one of these messages. Every case closes the loading dialog, and each
	 * case except REFRESH_ISLOGIN closes the pull indicator.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message what) {
			switch (what.what) {
			case REFRESH_NOMORE:
				// "No more" has already cleared the tag; a failed footer pull asks for its page again.
				if ("str".equals(loadMoreTag)) {
					// Example: a footer pull raised currentPage from 2 to 3 and the request
					// failed, so it drops back to 2 and the next footer pull asks for page 3
					// again.
					currentPage = currentPage - 1;
					loadMoreTag = "";
				}
				lv_company.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
				break;
			// Opens the login screen without touching the list, the page or the pull indicator.
			case REFRESH_ISLOGIN:
				DialogUtil.dismissDialog(lodingActivity);
				Intent intent = new Intent(CompanyActivity.this, LoginActivity.class);
				startActivity(intent);
				break;
			case REFRESH_RESULT:
				loadMoreTag = "";
				// An empty list swaps in the tv_company empty view; only the non-empty branch
				// resets isRefreshing.
				if (list.size() > 0) {
					tv_company.setVisibility(View.GONE);
					lv_company.setVisibility(View.VISIBLE);
					companyAdapter.setmDataList(list);
					companyAdapter.notifyDataSetChanged();
					isRefreshing = false;
				} else {
					tv_company.setVisibility(View.VISIBLE);
					lv_company.setVisibility(View.GONE);
				}
				lv_company.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
				break;
			}
		}
	};
	/**
	 * optionalIdSp holds the target group's id, sent by addOptional, and its name, shown in the
	 * confirm dialog.
	 */
	private SharedPreferences sp, optionalIdSp;
	private String jsessionid, optionalId, optionalName;
	private SerializableMap serializableMap;
	private AlertDialog myDialog = null;
	/**
	 * Receives the tapped row's code and name in onItemClick before the detail screen opens.
	 */
	private SharedPreferences spMarketCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		BaseActivity.add(this);
		
		setContentView(R.layout.activity_company);
		// Must run after setContentView because init looks up the views of that layout.
		init();
	}

	@Override
	protected void onResume() {
		// Reloads the session id on every resume, so a value written to these preferences while
		// another activity was in front is the one the next addOptional sends.
		super.onResume();
		sp = getSharedPreferences("jsessionid", MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
	}

	/** 初始化控件，参数等 */
	public void init() {

		companyAdapter = new CompanyAdapter(CompanyActivity.this);
		requestQueue = Utils.getRequestQueue(requestQueue, this);

		optionalIdSp = getSharedPreferences("optionalIdSp", MODE_PRIVATE);
		optionalId = optionalIdSp.getString("optionalId", "");
		optionalName = optionalIdSp.getString("optionalName", "");
		
		spMarketCode = getSharedPreferences("MarketCode", MODE_PRIVATE);

		sp = getSharedPreferences("jsessionid", MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");

		Intent cIntent = getIntent();
		Bundle bundle = cIntent.getExtras();
		// The "map" extra is read only by getInvestor, whose request parameters start from its
		// entries.
		serializableMap = (SerializableMap) bundle.get("map");

		Intent intent = getIntent();
		hangYeFenLei = intent.getStringExtra("hangYeFenLei"); // 股评家hangYeFenLei
		hangYedengJi = intent.getStringExtra("hangYedengJi"); // 股评家hangYedengJi
		paramchcodeArea = intent.getStringExtra("paramchcodeArea"); // 股评家paramchcodeArea
		diQudengJi = intent.getStringExtra("diQudengJi"); // 股评家diQudengJi
		showTitle = intent.getStringExtra("showTitle");
		type = intent.getStringExtra("type");
		zuoShiShangId = intent.getStringExtra("zuoShiShangId");

		/* 获取各控件 */
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		action.setVisibility(View.GONE);
		title.setText(showTitle);

		bt_company_all = (Button) findViewById(R.id.bt_company_all);
		bt_company_add = (Button) findViewById(R.id.bt_company_add);
		bt_company_add.setOnClickListener(this);

		bt_company_all.setOnClickListener(this);
		ib_dongmq_fatie_back.setOnClickListener(this);
		tv_company = (TextView) findViewById(R.id.tv_company);
		lv_company = (PullToRefreshListView) findViewById(R.id.lv_company);

		lv_company.setOnItemClickListener(this);
		lv_company.setAdapter(companyAdapter);
		// COMPANY and INVESTOR page in both directions; MARKET and SPONSORBROKER load once with
		// pulling disabled; any other type keeps the layout's default mode.
		if ("COMPANY".equals(type) || "INVESTOR".equals(type)) {
			lv_company.setMode(PullToRefreshBase.Mode.BOTH);
		} else if ("MARKET".equals(type) || "SPONSORBROKER".equals(type)) {
			lv_company.setMode(PullToRefreshBase.Mode.DISABLED);
		}
		/** 给ListView设置上/下拉监听 */
		lv_company.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Each pull stamps the current date and time as the indicator's last-updated
				// label.
				String label = DateUtils.formatDateTime(CompanyActivity.this, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				/** 下拉 */
				if (!isRefreshing) {
					// A header pull starts over at page 1 with an empty list; a footer pull
					// requests the next page and resets the select-all text, since the appended
					// rows arrive unselected.
					if (lv_company.isHeaderShown()) {
						list.clear();
						companyAdapter.notifyDataSetChanged();
						currentPage = 1;
						updateData();
					} else if (lv_company.isFooterShown()) {
						/** 上拉 */
						currentPage++;
						loadMoreTag = "str";
						updateData();
						bt_company_all.setText("全选");
					}
				} else {
					lv_company.onRefreshComplete();
				}
			}
		});

		lv_company.getRefreshableView().setAdapter(companyAdapter);
		// First load for page 1, made once the listener and adapter are in place.
		updateData();
	}

	public void updateData() {
		// Each call starts a fresh thread; a type outside the four known values runs nothing and
		// sends no message, so no dialog is shown.
		new Thread() {
			public void run() {
				if ("COMPANY".equals(type)) {// 股评家
					getCompanyData();
				} else if ("MARKET".equals(type)) {// 作市商
					getMarketData();
				} else if ("SPONSORBROKER".equals(type)) {// 主承销商
					getBrokerData();
				} else if ("INVESTOR".equals(type)) {// 投资顾问
					getInvestor();
				}
			}
		}.start();
	}

	/** 投资顾问 */
	public void getInvestor() {
		/** 加载框 */
		DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {

			@Override
			public void set(LodingActivity dialog) {
				lodingActivity = dialog;
			}
		});

		// Reads a top-level "data" array with uppercase keys; an empty array counts as "no more"
		// with a toast, and no totalPage check is made.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.stockapp.example/plate/investorData.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						try {
							JSONObject json = new JSONObject(result);
							JSONArray jsonArray = json.getJSONArray("data");
							if (jsonArray.length() > 0) {
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									Map<String, Object> map = new HashMap<String, Object>();
									map.put("STOCK_NAME", jsonObject.getString("STOCK_NAME"));
									map.put("STOCK_CODE", jsonObject.getString("STOCK_CODE"));
									map.put("FenCengType", jsonObject.getString("SUBLEVEL"));
									map.put("zouShiOrXieYi", jsonObject.getString("TRANSFER_TYPE"));
									list.add(map);
								}
								// Sent only after every row has been appended, so the handler
								// hands the adapter the complete list.
								mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
							} else {
								ToastUtil.show(getApplicationContext(), R.string.tishi_no_more);
								mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
							}
						} catch (Exception e) {
							e.printStackTrace();
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
					}

				}) {
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.putAll(serializableMap.getMap());
				// Paging goes out as pageIndex here, overriding any key of that name taken from
				// serializableMap.
				map.put("pageIndex", currentPage + "");
				map.put("mobileType", "ad");

				return map;
			}
		};

		// 50 000 ms timeout, no retries and a backoff multiplier of 1.0; unlike the other requests
		// this one is not passed through Utils.setTimeOutTag.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(50 * 1000, 0, 1.0f));
		requestQueue.add(stringRequest);
	}

	/**
	 * 股票加载数据，（股评家 )
	 */
	public void getCompanyData() {
		/** 加载框 */
		DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {
			@Override
			public void set(LodingActivity dialog) {
				lodingActivity = dialog;
			}
		});

		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.stockapp.example/yjzxShaiXuan/codeShaiXuan.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						try {
							JSONObject obj = new JSONObject(result);
							JSONObject data = obj.getJSONObject("data");
							totalPage = data.getString("totalPage");
							// Example: totalPage "3" and a footer pull that raised currentPage to
							// 4 give 3 < 4, so a toast shows, the tag is cleared and
							// REFRESH_NOMORE is sent; with the tag already cleared the handler
							// leaves currentPage at 4. A header pull has an empty tag and always
							// parses the list.
							if (Integer.parseInt(Utils.getString(totalPage, "0")) < currentPage
									&& "str".equals(loadMoreTag)) {
								ToastUtil.showTwo(CompanyActivity.this, R.string.tishi_no_more, R.drawable.tishi);
								loadMoreTag = "";
								mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
							} else {
								JSONArray jsonArray = data.getJSONArray("list");
								for (int i = 0; i < jsonArray.length(); i++) {

									JSONObject jsonObject = jsonArray.getJSONObject(i);
									Map<String, Object> map = new HashMap<String, Object>();
									map.put("STOCK_NAME", jsonObject.getString("STOCK_NAME"));
									map.put("STOCK_CODE", jsonObject.getString("STOCK_CODE"));
									// This endpoint uses lowercase sublevel and transferType; they
									// are stored under the same row keys the other fetchers use.
									map.put("FenCengType", jsonObject.getString("sublevel"));
									map.put("zouShiOrXieYi", jsonObject.getString("transferType"));

									list.add(map);
								}
								mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
							}
						} catch (Exception e) {
							e.printStackTrace();
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));

						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));

					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				map.put("hangYeFenLei", hangYeFenLei);
				map.put("hangYedengJi", hangYedengJi);
				map.put("paramchcodeArea", paramchcodeArea);
				map.put("diQudengJi", diQudengJi);
				// Paging is sent as currentPage here, not pageIndex as in getInvestor.
				map.put("currentPage", currentPage + "");
				return map;
			}
		};
		/**
		 * 为了方便管理请求，将性质相同的网络请求设置同一个tag。
		 */
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}

	/** 作市商 */
	public void getMarketData() {
		/** 加载框 */
		DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {
			@Override
			public void set(LodingActivity dialog) {
				lodingActivity = dialog;
			}
		});

		// One unpaged fetch of gjbData.quanShangList; an empty list still goes to REFRESH_RESULT,
		// which then shows the empty view.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.stockapp.example/getZhongJie/getZSCom.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						try {
							JSONObject json = new JSONObject(result);
							JSONObject gjbData = json.getJSONObject("gjbData");
							JSONArray jsonArray = gjbData.getJSONArray("quanShangList");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("STOCK_NAME", jsonObject.getString("SECURITYNAME"));
								map.put("STOCK_CODE", jsonObject.getString("SECURITYCODE"));
								map.put("FenCengType", jsonObject.getString("FenCengType"));
								map.put("zouShiOrXieYi", jsonObject.getString("zouShiOrXieYi"));
								list.add(map);
							}
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
						} catch (Exception e) {
							e.printStackTrace();
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
					}

				}) {
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				map.put("zuoShiShangId", zuoShiShangId);

				return map;
			}
		};

		/**
		 * 为了方便管理请求，将性质相同的网络请求设置同一个tag。
		 */
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}

	/** 主承销商 */
	public void getBrokerData() {
		/** 加载框 */
		DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {
			@Override
			public void set(LodingActivity dialog) {
				lodingActivity = dialog;
			}
		});

		// Parses exactly like getMarketData but calls a different endpoint and sends the same id
		// under quanShangId.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.stockapp.example/getZhongJie/getCompanay.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						try {
							JSONObject json = new JSONObject(result);
							JSONObject gjbData = json.getJSONObject("gjbData");
							JSONArray jsonArray = gjbData.getJSONArray("quanShangList");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("STOCK_NAME", jsonObject.getString("SECURITYNAME"));
								map.put("STOCK_CODE", jsonObject.getString("SECURITYCODE"));
								map.put("FenCengType", jsonObject.getString("FenCengType"));
								map.put("zouShiOrXieYi", jsonObject.getString("zouShiOrXieYi"));
								list.add(map);
							}
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
						} catch (Exception e) {
							e.printStackTrace();
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
					}

				}) {
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				map.put("quanShangId", zuoShiShangId);

				return map;
			}
		};

		/**
		 * 为了方便管理请求，将性质相同的网络请求设置同一个tag。
		 */
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}

	/**
	 * 加入自选（股票代码）
	 */
	public void addOptional(final String codeStr) {
		/** 加载框 */
		DialogUtil.showDoalgo(CompanyActivity.this, 0, 0, new DialogUtil.SetLodingActivity() {
			@Override
			public void set(LodingActivity dialog) {
				lodingActivity = dialog;
			}
		});

		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.stockapp.example/yiJianZiXuan/insertCode.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						try {
							JSONObject json = new JSONObject(result);
							/** state为100002时跳转到登录界面 */
							String state = json.getString("state");
							// State "100002" opens LoginActivity. Only state "100000" is shown as
							// success; any other state shows the server's info text.
							if ("100002".equals(state)) {
								// The loading dialog is closed by the REFRESH_ISLOGIN case, which
								// then opens LoginActivity.
								mHandler.sendMessage(mHandler.obtainMessage(REFRESH_ISLOGIN));
								
							} else {
								if ("100000".equals(state)) {
									ToastUtil.show(getApplicationContext(), "加入自选股成功!");
								} else {
									ToastUtil.showTwo(CompanyActivity.this, json.optString("info"), R.drawable.tishi);
								}
								// REFRESH_NOMORE is reused here to close the loading dialog and
								// the pull indicator after the toast.
								mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
								
							}
						} catch (JSONException e) {
							e.printStackTrace();
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						// Every Volley error, not only a timeout, shows the timeout text.
						ToastUtil.showTwo(CompanyActivity.this, R.string.timeOut, R.drawable.tishi);
						mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
					}

				}) {
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				// Codes go out comma-joined, together with the stored session id and the group id
				// read in init.
				map.put("Code", codeStr);
				map.put("jsessionid", jsessionid);
				map.put("optionalId", optionalId);
				return map;
			}
		};

		/** 设置tag */
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the requests that were tagged with this activity so their callbacks do not post
		// to mHandler after teardown.
		Utils.cancelAllRequest(requestQueue, this);
	}

	/** 点击事件 */
	@Override
	public void onClick(View id) {
		switch (id.getId()) {
		case R.id.bt_company_all: {
			if (list.size() > 0) {
				// The button text doubles as the selection state: "全选" means the next press
				// selects every row, and any other text clears the selection.
				if (bt_company_all.getText().toString().trim().equals("全选")) {
					companyAdapter.configCheckMap(true);
					companyAdapter.notifyDataSetChanged();
					bt_company_all.setText("全不选");
				} else {
					companyAdapter.configCheckMap(false);
					companyAdapter.notifyDataSetChanged();
					bt_company_all.setText("全选");
				}
			}
		}
			break;
		case R.id.bt_company_add: {
			// Codes come from the adapter's selection; an empty or null map shows a toast and no
			// dialog.
			codes = companyAdapter.getmStockCodes();
			if (codes != null && codes.size() > 0) {
				Set<String> set = codes.keySet();
				Iterator<String> it = set.iterator();
				codeStr = "";
				while (it.hasNext()) {
					// Example: values "430001" and "430002" give "430001,430002,", and the
					// substring that follows drops the trailing comma, so the result is
					// "430001,430002".
					codeStr += codes.get(it.next()) + ",";
				}
				/** 去掉最后一个逗号 */
				codeStr = codeStr.substring(0, codeStr.length() - 1);
				/** 弹出界面 */
				creatAlertDialog(codeStr);
				companyAdapter.notifyDataSetChanged();
			} else {
				ToastUtil.show(CompanyActivity.this, "请选择要添加的自选股");
			}
		}
			break;
		case R.id.ib_dongmq_fatie_back: {
			this.finish();
		}
			break;
		default:
			break;
		}
	}

	/**
	 * show() comes before setContentView on the window so the custom layout replaces the dialog's
	 * content; touching outside the dialog does not dismiss it.
	 */
	private void creatAlertDialog(final String codeStr) {
		myDialog = new AlertDialog.Builder(this).create();
		myDialog.show();
		myDialog.getWindow().setContentView(R.layout.alert_dialog_layout);
		myDialog.setCanceledOnTouchOutside(false);

		TextView alert_confirm = (TextView) myDialog.getWindow().findViewById(R.id.alert_confirm);
		alert_confirm.setText("确定加入一键自选" + optionalName + "分组?");

		myDialog.getWindow().findViewById(R.id.alert_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirming sends the codes, then clears every selection and resets the button to
				// "全选".
				addOptional(codeStr);
				bt_company_all.setText("全选");
				companyAdapter.configCheckMap(false);
				companyAdapter.notifyDataSetChanged();
				myDialog.dismiss();
			}
		});
		myDialog.getWindow().findViewById(R.id.alert_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling keeps the selection and sets the text to "全不选", so the button's next
				// press deselects all rows.
				bt_company_all.setText("全不选");
				myDialog.dismiss();
			}
		});
	}

	/** ListView条目的点击事件 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		/** 进行Intent的获取打开对应的个股界面 */
		Intent intent = new Intent(CompanyActivity.this, MarketDteailActivity.class);
		
		// position减1是因为下拉刷新列表的头部占了第一项
		SharedPreferences.Editor editret = spMarketCode.edit();
		// commit writes the code and name synchronously before the detail activity starts; the
		// intent itself carries no extras.
		editret.putString("MarketCode", list.get(position - 1).get("STOCK_CODE").toString());
		editret.putString("MarketName", list.get(position - 1).get("STOCK_NAME").toString());
		editret.commit();
		startActivity(intent);
	}
}
