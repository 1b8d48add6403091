/*
 * Serves as the menu screen for the merger section, with four text entries and a back button. The
 * buyer and seller entries open BuyerListActivity, differing only in the showTitle and type
 * extras. The library and publish entries first check the isLogin flag, which each onResume
 * refreshes by posting the stored jsessionid to the server. Publishing then asks for buyer or
 * seller in a dialog and posts to an intercept endpoint. That response's state decides between the
 * login screen, an authentication dialog, BuyerActivity, or an alert showing the server's info
 * text.
 */
package com.example.gujb_mobile.index.merge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.disclosure.DongmiActivity;
import com.example.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MergeIndexActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_merge_index_1;
	private TextView tv_merge_index_2;
	private TextView tv_merge_index_3;
	private TextView tv_merge_index_4;

	private TextView title;
	private TextView action;
	private ImageButton ib_dongmq_fatie_back;
	/**
	 * Shared by every click path and by the dialogs and response listeners, which each overwrite
	 * it just before calling startActivity.
	 */
	private Intent intent;
	/**
	 * Lets the anonymous Volley listeners reach the activity, since inside them this refers to the
	 * listener object.
	 */
	private MergeIndexActivity This = this;
	private RequestQueue requestQueue;
	private String jsessionid;
	private SharedPreferences preferences;
	/**
	 * Starts false and is changed only by the response to isLogin(), so until that first response
	 * arrives the gated entries send the user to LoginActivity.
	 */
	private boolean isLogin = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_merge_index);

		initView();
	}

	private void initView() {
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		// Both the preferences file and the key are named jsessionid; an empty string is used when
		// nothing has been stored.
		preferences = getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		jsessionid = preferences.getString("jsessionid", "");
		tv_merge_index_1 = (TextView) findViewById(R.id.tv_merge_index_1);
		tv_merge_index_2 = (TextView) findViewById(R.id.tv_merge_index_2);
		tv_merge_index_3 = (TextView) findViewById(R.id.tv_merge_index_3);
		tv_merge_index_4 = (TextView) findViewById(R.id.tv_merge_index_4);

		tv_merge_index_1.setOnClickListener(this);
		tv_merge_index_2.setOnClickListener(this);
		tv_merge_index_3.setOnClickListener(this);
		tv_merge_index_4.setOnClickListener(this);

		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		ib_dongmq_fatie_back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("并购");
		action = (TextView) findViewById(R.id.action);
		action.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back:
			// 返回按钮
			finish();
			break;
		case R.id.tv_merge_index_1:
			// 买方信息
			intent = new Intent(this, BuyerListActivity.class);
			intent.putExtra("showTitle", "买方信息");
			intent.putExtra("type", "BUYER");
			startActivity(intent);
			break;
		case R.id.tv_merge_index_2:
			// 卖方信息
			intent = new Intent(this, BuyerListActivity.class);
			intent.putExtra("showTitle", "卖方信息");
			intent.putExtra("type", "SELLER");
			startActivity(intent);
			break;
		case R.id.tv_merge_index_3:
			// 上市并购资料库
			if (!userIsLogin()) return;
			intent = new Intent(this, MergeDataActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_merge_index_4:
			// 交易需求发布
			if(!userIsLogin()) return;
			// The constructor shows the dialog by itself, so the instance need not be kept.
			new creatAlertDialog(this);
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The session id is read again because it may have changed while another screen was in
		// front, and isLogin must send the current value. That request is asynchronous, so the
		// flag keeps its old value until the reply comes.
		jsessionid = preferences.getString("jsessionid", "");
		isLogin();
	}

	/**
	 * Shows its dialog as soon as it is built. Both buttons open DongmiActivity and differ only in
	 * the showTitle extra.
	 */
	class alertAuthenticationDialog implements View.OnClickListener {
		private AlertDialog myDialog;

		public alertAuthenticationDialog(Context context) {
			myDialog = new AlertDialog.Builder(context).create();
			// The dialog is shown before its window content is replaced with the custom layout,
			// and the buttons are then looked up in that window rather than in the activity.
			myDialog.show();
			Window window = myDialog.getWindow();
			window.setContentView(R.layout.alert_dialog_authentication);
			myDialog.setCanceledOnTouchOutside(true); // 点击空白部分关闭窗口

			Button bt_alert_dialog_dongmi = (Button) window
					.findViewById(R.id.bt_alert_dialog_dongmi);
			Button bt_alert_dialog_company = (Button) window
					.findViewById(R.id.bt_alert_dialog_company);

			bt_alert_dialog_dongmi.setOnClickListener(this);
			bt_alert_dialog_company.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_alert_dialog_dongmi:
				// 董秘身份认证
				intent = new Intent(MergeIndexActivity.this,
						DongmiActivity.class);
				intent.putExtra("showTitle", "董秘身份验证");
				startActivity(intent);
				myDialog.dismiss();
				break;
			case R.id.bt_alert_dialog_company:
				// 上市公司身份认证
				intent = new Intent(MergeIndexActivity.this,
						DongmiActivity.class);
				intent.putExtra("showTitle", "上市公司身份验证");
				startActivity(intent);
				myDialog.dismiss();
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Reuses the alert_disclosure layout, relabelling its two buttons as buyer and seller demand.
	 * Each button queues the intercept request with the matching type and then closes the dialog.
	 */
	class creatAlertDialog implements View.OnClickListener {
		private AlertDialog myDialog;

		public creatAlertDialog(Context context) {
			myDialog = new AlertDialog.Builder(context).create();
			myDialog.show();
			Window window = myDialog.getWindow();
			window.setContentView(R.layout.alert_disclosure);

			myDialog.setCanceledOnTouchOutside(true); // 点击空白部分关闭窗口
			Button buyerAction = (Button) window
					.findViewById(R.id.bt_disclosure_qs);
			Button sellerAction = (Button) window
					.findViewById(R.id.bt_disclosure_dm);

			buyerAction.setText("买方需求");
			sellerAction.setText("卖方需求");
			buyerAction.setOnClickListener(this);
			sellerAction.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_disclosure_qs:
				// 买方需求
				mobileSecretariesHomePage("BUYER");
				// Dismissing right after queueing is fine because the response listener works with
				// the activity, not with this dialog.
				myDialog.dismiss();
				break;
			case R.id.bt_disclosure_dm:
				// 卖方需求
				mobileSecretariesHomePage("SELLER");
				myDialog.dismiss();
				break;

			}

		}

	}

	/**
	 * 交易需求发布授权登录方法
	 */
	public void mobileSecretariesHomePage(final String type) {
		// The reply's state string picks the next step: 200027 opens the login screen, 200153 or
		// 200137 shows the authentication dialog, 100000 opens BuyerActivity, and any other value
		// shows the server's info text. For example, state 100000 with type BUYER starts
		// BuyerActivity with showTitle 买方需求发布 and type BUYER.
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"https://www.appserver.example/infoshow/mobileListedCompanyIntercept.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject object = new JSONObject(response);
							String state = object.getString("state");
							if("200027".equals(state)) {
								intent = new Intent(This, LoginActivity.class);
								startActivity(intent);
							} else if("200153".equals(state) || "200137".equals(state)) {
								new alertAuthenticationDialog(This);
							} else if("100000".equals(state)) {
								intent = new Intent(This, BuyerActivity.class);
								if("BUYER".equals(type)) {
									intent.putExtra("showTitle", "买方需求发布");
									intent.putExtra("type", "BUYER");
								} else if("SELLER".equals(type)) {
									intent.putExtra("showTitle", "卖方需求发布");
									intent.putExtra("type", "SELLER");
								}
								startActivity(intent);
							} else {
								Utils.creatAlertDialog(This, object.getString("info"));
							}
						} catch (JSONException e) {
							// A reply that is not JSON or lacks state is only logged, so the tap
							// appears to do nothing.
							e.printStackTrace();
						}
					}
				}, null)

		{
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley calls getParams when it builds the form body, so the jsessionid field is
				// read at send time, not when the request is created.
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				map.put("jsessionid", jsessionid);
				return map;
			}
		};

		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}
	
	/*
	 * 判断用户是否已登录
	 */
	public boolean userIsLogin() {
		// Reads only the cached flag and makes no network call.
		if (!isLogin) {
			startActivity(new Intent(This, LoginActivity.class));
			return false;
		} else {
			return true;
		}
	}

	/**
	 * App登录验证方法
	 */
	public void isLogin() {
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"https://www.appserver.example/userinfo/appIsLogin.html", new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject object = new JSONObject(response);
							String state = object.getString("state");
							// The state 101101 sets the flag and any other state clears it. A
							// parse failure leaves it unchanged.
							if ("101101".equals(state)) {
								isLogin = true;
							} else {
								isLogin = false;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}, new Response.ErrorListener() {

					// On a network error the flag keeps whatever value it had before.
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("jsessionid", jsessionid);
				map.put("mobileType", "ad");
				return map;
			}
		};

		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}

}
