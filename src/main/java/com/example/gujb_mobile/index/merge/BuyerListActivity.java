/*
 * Shows a pull-to-refresh list of merger entries, loaded one page at a time by Volley POST
 * requests, with the endpoint picked by the "type" extra: "SELLER" uses one list request and any
 * other value uses another. updateData starts a thread that queues the request. The response
 * listener appends rows to mList and posts REFRESH_RESULT or REFRESH_NOMORE to mHandler, which
 * hands mList to the adapter, swaps between the list and the empty-text view, and ends the pull
 * animation and the loading dialog. currentPage is shared by the pull listener and both request
 * builders, and tapping a row sends a check request whose reply decides which screen or dialog
 * opens next.
 */
package com.example.gujb_mobile.index.merge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.merge.BuyerListAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.disclosure.DongmiActivity;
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

public class BuyerListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView title;
	private TextView action;
	private ImageButton ib_dongmq_fatie_back;

	private Intent intent;
	private String showTitle;
	/**
	 * Either "SELLER" or another value chooses which list request updateData sends; it is also
	 * passed on to the detail screen.
	 */
	private String type;

	private SharedPreferences preferences;
	/**
	 * Empty string when nothing is stored; it is sent as a POST parameter with every request.
	 */
	private String jsessionid;

	private PullToRefreshListView lv_secretarise_list;
	private TextView tv_secretarise_list;
	private BuyerListAdapter investorAdapter;
	private final int REFRESH_RESULT = 0x10012;
	private final int REFRESH_NOMORE = 0x10013;
	/**
	 * Rows from all loaded pages, kept across pull-ups and cleared only on pull-down; each map
	 * holds TITLE and ID as strings and PIPEI as an int.
	 */
	private List<Map<String, Object>> mList = new ArrayList<Map<String, Object>>();
	/**
	 * 1-based page number, read by getParams when Volley builds the request body.
	 */
	private int currentPage = 1;
	/**
	 * While true, a pull gesture only ends its animation and sends no request.
	 */
	private boolean isRefreshing = false;
	private RequestQueue requestQueue;
	/**
	 * Set by the DialogUtil callback when the loading dialog is shown, and dismissed by mHandler
	 * once a reply is handled.
	 */
	private LodingActivity lodingActivity;

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_secretarise_list);

		initView();
	}

	private void initView() {
		intent = getIntent();
		showTitle = intent.getStringExtra("showTitle");
		type = intent.getStringExtra("type");
		// Preferences file and key are both "jsessionid", with an empty-string default.
		preferences = getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		jsessionid = preferences.getString("jsessionid", "");

		investorAdapter = new BuyerListAdapter(this);

		requestQueue = Utils.getRequestQueue(requestQueue, this);
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		lv_secretarise_list = (PullToRefreshListView) findViewById(R.id.lv_secretarise_list);
		tv_secretarise_list = (TextView) findViewById(R.id.tv_secretarise_list);
		lv_secretarise_list.setOnItemClickListener(this);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);

		ib_dongmq_fatie_back.setOnClickListener(this);
		action.setVisibility(View.GONE);
		title.setText(showTitle);
		lv_secretarise_list.setAdapter(investorAdapter);
		// Mode.BOTH allows pulls in both directions; onRefresh tells them apart by whether the
		// header or the footer is showing.
		lv_secretarise_list.setMode(PullToRefreshBase.Mode.BOTH);
		lv_secretarise_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// 更新上拉、下拉刷新图标下的文字失效时间
				String label = DateUtils.formatDateTime(BuyerListActivity.this, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// 如果isRefreshing==false代表当前不是处于刷新状态
				if (!isRefreshing) {
					// A pull-down restarts at page 1; the list is cleared and the adapter notified
					// before the request, so old rows vanish even if the request fails.
					if (lv_secretarise_list.isHeaderShown()) {
						mList.clear();
						investorAdapter.notifyDataSetChanged();
						currentPage = 1;
						updateData();
					} else if (lv_secretarise_list.isFooterShown()) {
						// The page counter is raised before the request and is rolled back only if
						// the request fails, so after an empty reply the next pull asks for the
						// following page.
						currentPage++;
						updateData();
					}
				} else {
					// Ends the gesture at once, so the spinner does not stay up without a request
					// behind it.
					lv_secretarise_list.onRefreshComplete();
				}
			}
		});
		lv_secretarise_list.getRefreshableView().setAdapter(investorAdapter);
		// Loads page 1 when the screen opens.
		updateData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reading here lets the next requests use a session saved by another screen while this
		// one was paused.
		preferences = getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		jsessionid = preferences.getString("jsessionid", "");
	}

	private void updateData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Calling equals on the constant tolerates a missing extra; a null type falls
				// through to mergerBuyerList.
				if ("SELLER".equals(type)) {
					showMaiFangXinXi();
				} else {
					mergerBuyerList();
				}
			}
		}).start();
	}

	/**
	 * Messages are handled on the main thread, so the view updates below happen there.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_RESULT:
				// An empty list after a result, such as page 1 returning zero rows, shows the text
				// view instead of the list.
				if (mList.size() > 0) {
					tv_secretarise_list.setVisibility(View.GONE);
					lv_secretarise_list.setVisibility(View.VISIBLE);
					investorAdapter.setmDatas(mList);
					investorAdapter.notifyDataSetChanged();
					isRefreshing = false;
				} else {
					tv_secretarise_list.setVisibility(View.VISIBLE);
					lv_secretarise_list.setVisibility(View.GONE);
				}
				// Both branches end the pull animation and close the loading dialog.
				lv_secretarise_list.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
				break;

			// Leaves the list and adapter untouched and only closes the refresh state.
			case REFRESH_NOMORE:
				lv_secretarise_list.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 卖方类型时加载的信息列表，mList 每项含 TITLE、ID、PIPEI
	 */
	public void showMaiFangXinXi() {
		// The loading dialog opens before the request; the callback stores it so mHandler can
		// dismiss it.
		DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {
			@Override
			public void set(LodingActivity activity) {
				lodingActivity = activity;
			}
		});
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"https://www.mergerinfo.example/BingGou/showMaiFangXinXi.html",
				new Response.Listener<String>() {
					public void onResponse(String response) {
						try {
							JSONObject object = new JSONObject(response);

							// getJSONObject and getJSONArray throw if "data" or "list" is missing,
							// so such a reply goes to the catch block.
							JSONArray jsonArray = object.getJSONObject("data").getJSONArray("list");

							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("TITLE", jsonObject.optString("TITLE"));
								map.put("ID", jsonObject.optString("ID"));
								// optInt yields 0 when PIPEI is missing or not numeric.
								map.put("PIPEI", jsonObject.optInt("PIPEI"));
								mList.add(map);
							}
							// For example, if a pull-up asks for page 3 and gets no rows, a toast
							// and REFRESH_NOMORE follow; if page 1 is empty, REFRESH_RESULT lets
							// the handler show the empty-text view.
							if (currentPage > 1 && jsonArray.length() == 0) {
								ToastUtil.showTwo(BuyerListActivity.this, R.string.tishi_no_more, R.drawable.tishi);
								mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
							} else {
								mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
							}
						} catch (Exception e) {
							e.printStackTrace();
							// Undoes the pull-up increment, for example from 3 back to 2, so the
							// next pull-up asks for page 3 again; page 1 is never lowered.
							if (currentPage > 1) currentPage--;
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						if (currentPage > 1) currentPage--;
						mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
					}
				})

		{
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				// This endpoint names the page parameter "currentPage"; getParams runs when Volley
				// builds the body, so it sends the counter's value at send time.
				map.put("currentPage", currentPage + "");
				map.put("jsessionid", jsessionid);
				return map;
			}

		};
		Utils.setTimeOutTag(stringRequest, BuyerListActivity.this);
		requestQueue.add(stringRequest);
	}

	/**
	 * 并购买方信息列表
	 */
	public void mergerBuyerList() {
		DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {
			@Override
			public void set(LodingActivity activity) {
				lodingActivity = activity;
			}
		});
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"https://www.mergerinfo.example/infoshow/mergerBuyerList.html",

				new Response.Listener<String>() {
					public void onResponse(String response) {
						try {
							JSONObject object = new JSONObject(response);
							JSONArray jsonArray = object.getJSONObject("data").getJSONArray("list");

							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("TITLE", jsonObject.optString("TITLE"));
								map.put("ID", jsonObject.optString("ID"));
								map.put("PIPEI", jsonObject.optInt("PIPEI"));
								mList.add(map);
							}
							if (currentPage > 1 && jsonArray.length() == 0) {
								ToastUtil.showTwo(BuyerListActivity.this, R.string.tishi_no_more, R.drawable.tishi);
								mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
							} else {
								mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
							}
						} catch (Exception e) {
							e.printStackTrace();
							if (currentPage > 1) currentPage--;
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						if (currentPage > 1) currentPage--;
						mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
					}
				})

		{
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				// This endpoint expects the page number under "pageIndex".
				map.put("pageIndex", currentPage + "");
				map.put("jsessionid", jsessionid);
				return map;
			}

		};
		Utils.setTimeOutTag(stringRequest, BuyerListActivity.this);
		requestQueue.add(stringRequest);
	}

	/**
	 * 页面重定向
	 */
	public void yanZhengDongMiOrShangShiGongSi(final String id, final String type) {
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"https://www.mergerinfo.example/BingGou/yanZhengDongMiOrShangShiGongSi.html",
				new Response.Listener<String>() {
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							String state = jsonObject.optString("state");
							// The reply's state decides the next step: one value opens login, one
							// opens the detail screen with id and type, one opens the
							// identity-choice dialog, and any other shows the reply's info text.
							if ("200027".equals(state)) {
								intent = new Intent(BuyerListActivity.this, LoginActivity.class);
								startActivity(intent);
							} else if ("100000".equals(state)) {
								intent = new Intent(BuyerListActivity.this, BuyerDetailActivity.class);
								intent.putExtra("type", type);
								intent.putExtra("id", id);
								startActivity(intent);
							} else if ("100001".equals(state)) {
								new alertAuthenticationDialog(BuyerListActivity.this);
							} else {
								// getString throws if "info" is absent, which sends REFRESH_NOMORE
								// from the catch block.
								String info = jsonObject.getString("info");
								Utils.creatAlertDialog(BuyerListActivity.this, info);
							}
							// Sent after any handled state, so the handler redraws the current
							// list and closes the refresh state.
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

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				map.put("jsessionid", jsessionid);
				return map;
			}

		};
		Utils.setTimeOutTag(stringRequest, BuyerListActivity.this);
		requestQueue.add(stringRequest);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		new Thread(new Runnable() {
			public void run() {
				// The pull-to-refresh list counts its header row in position, so subtracting one
				// gives the index in mList.
				String id = mList.get(position - 1).get("ID").toString();
				yanZhengDongMiOrShangShiGongSi(id, type);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;
		}
	}

	/**
	 * Builds and shows the identity-choice dialog as soon as it is constructed; its buttons are
	 * handled by onClick below.
	 */
	class alertAuthenticationDialog implements View.OnClickListener {
		private AlertDialog myDialog;

		public alertAuthenticationDialog(Context c) {

			myDialog = new AlertDialog.Builder(c).create();
			myDialog.show();
			Window window = myDialog.getWindow();
			// The custom layout is installed on the window after show(), and the buttons are then
			// looked up in that window.
			window.setContentView(R.layout.alert_dialog_authentication);
			myDialog.setCanceledOnTouchOutside(true);

			Button btnDongMi = (Button) window.findViewById(R.id.bt_alert_dialog_dongmi);
			Button btnCompany = (Button) window.findViewById(R.id.bt_alert_dialog_company);
			btnDongMi.setOnClickListener(this);
			btnCompany.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// Both buttons open DongmiActivity, differing only in the title extra, and then close
			// the dialog.
			switch (v.getId()) {
			case R.id.bt_alert_dialog_dongmi:
				intent = new Intent(BuyerListActivity.this, DongmiActivity.class);
				intent.putExtra("showTitle", "董秘身份验证");
				startActivity(intent);
				myDialog.dismiss();
				break;
			case R.id.bt_alert_dialog_company:
				intent = new Intent(BuyerListActivity.this, DongmiActivity.class);
				intent.putExtra("showTitle", "上市公司身份验证");
				startActivity(intent);
				myDialog.dismiss();
				break;

			default:
				break;
			}
		}
	}
}
