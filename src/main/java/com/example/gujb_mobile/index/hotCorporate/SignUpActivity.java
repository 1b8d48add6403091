/*
 * Shows sign-up details for one survey, identified by the "id" intent extra, and lets the user
 * join it. init binds the views and starts a thread that queues two Volley POST requests: one for
 * the company details and one for the user's joined surveys. Each response listener stores its
 * parsed data in fields, then posts a message to mHandler, which copies those fields into the
 * views. Submitting the form runs joinResearch, and a successful join re-runs findMyJoin to
 * refresh the list. Every request sends the jsessionid read from SharedPreferences.
 */
package com.example.gujb_mobile.index.hotCorporate;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.hotCorporate.FinadMyJoinAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 报名页面
 */
public class SignUpActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Message codes that mHandler switches on; the two only need to differ from each other.
	 */
	private final int REFRESH_DEVICE = 65552 + 1;
	private final int REFRESH_RESULT = 65552 + 2;

	private Button bt_join_research_detail_submit;
	private ImageButton ib_dongmq_fatie_back;
	// 无调研记录时的提示
	private TextView tv_join_research_detail;
	// 标题，返回栏
	private TextView title, action;
	// 调研
	private ListViewForScrollView lv_join_research_detail_list;
	/**
	 * Draws the joined-survey rows; it receives a new mapList each time findMyJoin succeeds.
	 */
	private FinadMyJoinAdapter finadMyJoinAdapter;
	// 基本信息
	private TextView tv_join_research_detail_companyDetail,
			tv_join_research_detail_click, tv_join_research_detail_industry,
			tv_join_research_detail_sl, tv_join_research_detail_lr,
			tv_join_research_detail_gd;

	// 个人信息
	private TextView et_join_research_detail_name, et_join_research_detail_dw,
			et_join_research_detail_tel;

	// 调研信息
	private List<Map<String, Object>> mapList = null;

	private SharedPreferences sp;
	/**
	 * Loading dialog handed back by DialogUtil.showDoalgo; it stays null until that callback runs.
	 */
	private LodingActivity lodingActivity;
	private RequestQueue requestQueue;
	private String jsessionid, id;
	/**
	 * Detail text filled by findMyData; it starts as "" so the description dialog has a value
	 * before the response arrives.
	 */
	private String companyDetail = "", industry = "", sl = "", lr = "",
			gd = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_up);
		init();
	}

	public void init() {
		id = getIntent().getStringExtra("id");
		// The field is still null here, so Utils supplies the queue.
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		finadMyJoinAdapter = new FinadMyJoinAdapter(this, this);
		sp = getSharedPreferences("jsessionid", MODE_PRIVATE);
		// Read again in onResume, so a session saved after logging in is used by later requests.
		jsessionid = sp.getString("jsessionid", "");

		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		ib_dongmq_fatie_back.setOnClickListener(this);
		action.setVisibility(View.GONE);
		title.setText("加入调研");

		// 基本信息绑定
		tv_join_research_detail_companyDetail = (TextView) findViewById(R.id.tv_join_research_detail_companyDetail);
		tv_join_research_detail_click = (TextView) findViewById(R.id.tv_join_research_detail_click);
		tv_join_research_detail_industry = (TextView) findViewById(R.id.tv_join_research_detail_industry);
		tv_join_research_detail_sl = (TextView) findViewById(R.id.tv_join_research_detail_sl);
		tv_join_research_detail_lr = (TextView) findViewById(R.id.tv_join_research_detail_lr);
		tv_join_research_detail_gd = (TextView) findViewById(R.id.tv_join_research_detail_gd);

		// 个人信息绑定
		et_join_research_detail_name = (TextView) findViewById(R.id.et_join_research_detail_name);
		et_join_research_detail_dw = (TextView) findViewById(R.id.et_join_research_detail_dw);
		et_join_research_detail_tel = (TextView) findViewById(R.id.et_join_research_detail_tel);

		// 提交按钮绑定和点击监听
		bt_join_research_detail_submit = (Button) findViewById(R.id.bt_join_research_detail_submit);
		tv_join_research_detail = (TextView) findViewById(R.id.tv_join_research_detail);

		bt_join_research_detail_submit.setOnClickListener(this);
		// This link stays hidden until the details load; it then opens a dialog with the full
		// company description.
		tv_join_research_detail_click.setOnClickListener(this);

		// 实例化list表
		lv_join_research_detail_list = (ListViewForScrollView) findViewById(R.id.lv_join_research_detail_list);
		lv_join_research_detail_list.setAdapter(finadMyJoinAdapter);

		// Both calls only build and queue requests; their results come back through the listeners
		// and reach the views through mHandler.
		new Thread() {
			public void run() {
				findMyData();
				findMyJoin();
			};
		}.start();

	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_DEVICE:
				// A blank company description skips the whole update, so the other fields and the
				// dialog are left unchanged.
				if (!TextUtils.isEmpty(companyDetail)) {
					tv_join_research_detail_companyDetail.setText(companyDetail);
					tv_join_research_detail_click
							.setVisibility(View.VISIBLE);
					tv_join_research_detail_industry.setText(industry);
					tv_join_research_detail_sl.setText(sl);
					tv_join_research_detail_lr.setText(lr);
					tv_join_research_detail_gd.setText(gd);
					// lodingActivity is set by the callback passed to showDoalgo. The dialog is
					// dismissed here on a successful detail response; the error and parse-failure
					// paths dismiss it themselves.
					DialogUtil.dismissDialog(lodingActivity);
				}
				break;
			case REFRESH_RESULT:
				// mapList is assigned before REFRESH_RESULT is sent, so it is non-null here; an
				// empty list shows the no-records hint instead of the list.
				if (mapList.size() > 0) {
					tv_join_research_detail.setVisibility(View.GONE);
					lv_join_research_detail_list.setVisibility(View.VISIBLE);
					finadMyJoinAdapter.setmDatas(mapList);
					finadMyJoinAdapter.notifyDataSetChanged();
				} else {
					tv_join_research_detail.setVisibility(View.VISIBLE);
					lv_join_research_detail_list.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 调研基础信息
	 */
	public void findMyData() {
		DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {
			@Override
			public void set(LodingActivity lodingActivity) {
				SignUpActivity.this.lodingActivity = lodingActivity;
			}
		});
		StringRequest stringrequest = new StringRequest(
				Request.Method.POST,
				"https://www.investportal.example/investigate/showInvestigateDetails.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							// Expects a nested data.maps object; a missing key makes getString
							// throw, which goes to the catch below.
							JSONObject jsonObject2 = jsonObject
									.getJSONObject("data")
									.getJSONObject("maps");
							// JSON keys map to fields as follows: compprofile to companyDetail,
							// indsort to industry, sharehdname to gd, netprofit to lr and
							// operatereve to sl.
							companyDetail = Utils.getString(
									jsonObject2.getString("compprofile"), "--");
							industry = Utils.getString(
									jsonObject2.getString("indsort"), "--");
							gd = Utils.getString(
									jsonObject2.getString("sharehdname"), "--");
							lr = Utils.getString(
									jsonObject2.getString("netprofit"), "--");
							sl = Utils.getString(
									jsonObject2.getString("operatereve"), "--");
							mHandler.sendMessage(mHandler
									.obtainMessage(REFRESH_DEVICE));
						} catch (Exception e) {
							e.printStackTrace();
							DialogUtil.dismissDialog(lodingActivity);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						DialogUtil.dismissDialog(lodingActivity);
						ToastUtil.showTwo(SignUpActivity.this, R.string.timeOut,
								R.drawable.tishi);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<>();
				map.put("mobileType", "ad");
				map.put("id", id);
				map.put("jsessionid", jsessionid);
				return map;
			}
		};
		Utils.setTimeOutTag(stringrequest, this);
		requestQueue.add(stringrequest);
	}

	/**
	 * 提交
	 */
	public void joinResearch(final String name, final String dw,
			final String phone) {
		StringRequest stringrequest = new StringRequest(
				Request.Method.POST,
				"https://www.investportal.example/investigate/attendInvestigate.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonData = new JSONObject(response);
							String state = jsonData.getString("state");
							// Compares the response state with two fixed codes. The first opens
							// LoginActivity, and the second reads data.attend, shows it as a toast
							// and reloads the joined list. Any other state does nothing.
							if ("200027".equals(state)) {
								Intent intent = new Intent(SignUpActivity.this,
										LoginActivity.class);
								startActivity(intent);
							} else if ("100000".equals(state)) {
								JSONObject jsonObject = jsonData
										.getJSONObject("data");
								// 报名信息
								String attend = jsonObject.getString("attend");
								ToastUtil.show(SignUpActivity.this,attend);
								// findMyJoin only queues a request, so the updated list reaches
								// the screen later through REFRESH_RESULT.
								new Thread() {
									public void run() {
										findMyJoin();
									};
								}.start();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
					}
				}) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				// Sends the three form values that onClick has already checked as non-empty,
				// together with the session and survey id.
				Map<String, String> map = new HashMap<>();
				map.put("mobileType", "ad");
				map.put("jsessionid", jsessionid);
				map.put("id", id);
				map.put("name", name);
				map.put("dw", dw);
				map.put("phone", phone);
				return map;
			}
		};
		Utils.setTimeOutTag(stringrequest, this);
		requestQueue.add(stringrequest);

	}

	/**
	 * 调研报名信息
	 */
	public void findMyJoin() {
		StringRequest stringrequest = new StringRequest(
				Request.Method.POST,
				"https://www.investportal.example/investigate/queryMyJoinInvestigate.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							JSONObject jsonObject2 = jsonObject
									.getJSONObject("data");
							// mapList is replaced before the loop. If any entry is missing one of
							// the eleven keys, getString throws, and mapList is left holding only
							// the rows parsed so far, with no REFRESH_RESULT sent.
							mapList = new ArrayList<Map<String, Object>>();
							Map<String, Object> map;
							JSONObject jo;
							JSONArray ja = jsonObject2.getJSONArray("list");
							// Each JSON entry becomes one map keyed by the server's upper-case
							// field names; the adapter reads these maps.
							for (int i = 0; i < ja.length(); i++) {
								map = new HashMap<String, Object>();
								jo = ja.getJSONObject(i);
								map.put("INVESTIGATE_ID",
										jo.getString("INVESTIGATE_ID"));
								map.put("ID", jo.getString("ID"));
								map.put("ENTERPRISE_NAME",
										jo.getString("ENTERPRISE_NAME"));
								map.put("ENTERPRISE_CODE",
										jo.getString("ENTERPRISE_CODE"));
								map.put("INITIATOR_NAME",
										jo.getString("INITIATOR_NAME"));
								map.put("INITIATOR_ID",
										jo.getString("INITIATOR_ID"));
								map.put("COMPANY", jo.getString("COMPANY"));
								map.put("PHONE", jo.getString("PHONE"));
								map.put("CREATETIME", jo.getString("CREATETIME"));
								map.put("JOIN_USER_ID",
										jo.getString("JOIN_USER_ID"));
								map.put("TYPE", jo.getString("TYPE"));
								mapList.add(map);
							}
							mHandler.sendMessage(mHandler
									.obtainMessage(REFRESH_RESULT));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				ToastUtil.showTwo(SignUpActivity.this, R.string.timeOut,
						R.drawable.tishi);
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Sends no survey id, so the list comes from the session alone.
				Map<String, String> map = new HashMap<>();
				map.put("mobileType", "ad");
				map.put("jsessionid", jsessionid);
				return map;
			}
		};
		// Gives the request the same activity that onDestroy passes to Utils.cancelAllRequest.
		Utils.setTimeOutTag(stringrequest, this);
		requestQueue.add(stringrequest);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passes the same activity given to Utils.setTimeOutTag on each request, so that queued
		// requests are cancelled along with the page.
		Utils.cancelAllRequest(requestQueue, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 获得登录 jsessionid
		sp = getSharedPreferences("jsessionid", MODE_PRIVATE);
		// Runs again after returning from LoginActivity, so later requests send the new session.
		jsessionid = sp.getString("jsessionid", "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back:// 结束该页面
			SignUpActivity.this.finish();
			break;
		case R.id.tv_join_research_detail_click:// 查看公司简介
			Utils.creatAlertDialog(SignUpActivity.this, companyDetail);
			break;
		case R.id.bt_join_research_detail_submit:// 提交
			String name = et_join_research_detail_name.getText().toString();
			String dw = et_join_research_detail_dw.getText().toString();
			String phone = et_join_research_detail_tel.getText().toString();
			// The submit request is sent only when name, unit and phone are all non-empty. For
			// example, a blank phone shows the toast and sends nothing.
			if (TextUtils.isEmpty(name) || TextUtils.isEmpty(dw)
					|| TextUtils.isEmpty(phone)) {
				ToastUtil.show(SignUpActivity.this, "请完善信息!");
			} else {
				joinResearch(name, dw, phone);
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

}
