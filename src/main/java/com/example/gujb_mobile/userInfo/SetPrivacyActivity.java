package com.example.gujb_mobile.userInfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.entity.userinfo.MyDetailInformationData;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.util.Base64;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的-详细资料-隐私设置（开启的资料对他人可见）
 */
public class SetPrivacyActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton ib_dongmq_fatie_back;
	private TextView title, action;
	private ToggleButton tb_my_set_privacy_name, tb_my_set_privacy_age, tb_my_set_privacy_sl, tb_my_set_privacy_tel,
			tb_my_set_privacy_company, tb_my_set_privacy_zw, tb_my_set_privacy_addr, tb_my_set_privacy_email,
			tb_my_set_privacy_myEmail;
	private MyDetailInformationData data;
	private RequestQueue requestQueue;
	private String jsessionid;
	private LodingActivity lodingActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		add(this);
		setContentView(R.layout.activity_my_set_privacy);
		init();
	}

	public void init() {
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		jsessionid = getSharedPreferences("jsessionid", MODE_PRIVATE).getString("jsessionid", "");
		data = (MyDetailInformationData) getIntent().getSerializableExtra("data");
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		title.setText("隐私设置");
		action.setText("完成");
		ib_dongmq_fatie_back.setOnClickListener(this);
		action.setOnClickListener(this);
		tb_my_set_privacy_name = toggle(R.id.tb_my_set_privacy_name, data.getREAL_NAME_OFF());
		tb_my_set_privacy_age = toggle(R.id.tb_my_set_privacy_age, data.getAGE_OFF());
		tb_my_set_privacy_sl = toggle(R.id.tb_my_set_privacy_sl, data.getREVENUE_OFF());
		tb_my_set_privacy_tel = toggle(R.id.tb_my_set_privacy_tel, data.getUSER_MOBILE_OFF());
		tb_my_set_privacy_company = toggle(R.id.tb_my_set_privacy_company, data.getCOMPANY_OFF());
		tb_my_set_privacy_zw = toggle(R.id.tb_my_set_privacy_zw, data.getJOB_OFF());
		tb_my_set_privacy_addr = toggle(R.id.tb_my_set_privacy_addr, data.getCOMPANY_ADD_OFF());
		tb_my_set_privacy_email = toggle(R.id.tb_my_set_privacy_email, data.getCOMPANY_MAILBOX_OFF());
		tb_my_set_privacy_myEmail = toggle(R.id.tb_my_set_privacy_myEmail, data.getUSER_MAILBOX_OFF());
	}

	/** "1" 为开启 */
	private ToggleButton toggle(int id, String off) {
		ToggleButton tb = (ToggleButton) findViewById(id);
		tb.setChecked("1".equals(off));
		return tb;
	}

	private static String off(ToggleButton tb) {
		return tb.isChecked() ? "1" : "0";
	}

	/**
	 * 保存隐私设置
	 */
	public void submit() {
		final String strJson = "{\"data\":[{"
				+ "\"REAL_NAME_OFF\":\"" + off(tb_my_set_privacy_name) + "\","
				+ "\"AGE_OFF\":\"" + off(tb_my_set_privacy_age) + "\","
				+ "\"REVENUE_OFF\":\"" + off(tb_my_set_privacy_sl) + "\","
				+ "\"USER_MOBILE_OFF\":\"" + off(tb_my_set_privacy_tel) + "\","
				+ "\"COMPANY_OFF\":\"" + off(tb_my_set_privacy_company) + "\","
				+ "\"JOB_OFF\":\"" + off(tb_my_set_privacy_zw) + "\","
				+ "\"COMPANY_ADD_OFF\":\"" + off(tb_my_set_privacy_addr) + "\","
				+ "\"COMPANY_MAILBOX_OFF\":\"" + off(tb_my_set_privacy_email) + "\","
				+ "\"USER_MAILBOX_OFF\":\"" + off(tb_my_set_privacy_myEmail) + "\""
				+ "}]}";
		lodingActivity = DialogUtil.showDoalgo(this, 0, 0);
		StringRequest sr = new StringRequest(Request.Method.POST, "https://app.example/userinfo/editUserInfoMobile.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							String state = new JSONObject(response).getString("state");
							if ("200027".equals(state)) {
								startActivity(new Intent(SetPrivacyActivity.this, LoginActivity.class));
							} else if ("100000".equals(state)) {
								finish();
							} else {
								ToastUtil.showTwo(SetPrivacyActivity.this, new JSONObject(response).optString("info"), R.drawable.tishi);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						DialogUtil.dismissDialog(lodingActivity);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.showTwo(SetPrivacyActivity.this, R.string.timeOut, R.drawable.tishi);
						DialogUtil.dismissDialog(lodingActivity);
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("jsessionid", jsessionid);
				map.put("mobileType", "ad");
				map.put("strJson", Base64.encodes(strJson));
				return map;
			}
		};
		Utils.setTimeOutTag(sr, this);
		requestQueue.add(sr);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;
		case R.id.action:
			submit();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utils.cancelAllRequest(requestQueue, this);
	}
}
