/*
 * Collects a real name and an ID card number, checks only that both are filled, and posts them
 * with the stored session id. On a success state it opens UpdateUserVerifyFromActivity and
 * finishes. onDestroy hands the queue and this activity to Utils.cancelAllRequest. The loading
 * dialog in lodingActivity is opened per submit and dismissed on every response path.
 */
package com.example.gujb_mobile.updateuserinfo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.entity.registerentity.LoginRegisterEntity;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/***
 * 填写真实姓名/身份证号码
 */
public class UpdateUserInfoVerifySFZActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageButton ib_dongmq_fatie_back;
	private TextView title, action;
	private EditText yc_importUserSFZXM, yc_importUserSFZHM;
	private RequestQueue requestQueue;
	private SharedPreferences sp;
	/**
	 * Read once in myinit from the private preferences file; it is an empty string when nothing
	 * was stored, and it is sent as it is.
	 */
	private String jsessionid;
	private LodingActivity lodingActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_user_info_verify_sfz);
		// The queue is obtained before myinit, so it exists before any click can trigger a submit.
		requestQueue = Utils.getRequestQueue(requestQueue,this);
		myinit();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utils.cancelAllRequest(requestQueue, this);
	}

	private void myinit() {
		sp = getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		ib_dongmq_fatie_back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		// The title bar's action text acts as the submit button here.
		action.setText("下一步");
		action.setOnClickListener(this);
		title.setText("实名认证");
		yc_importUserSFZXM = (EditText) findViewById(R.id.yc_importUserSFZXM);
		yc_importUserSFZHM = (EditText) findViewById(R.id.yc_importUserSFZHM);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;
		case R.id.action:
			if (isFrom()) {// 验证通过
				UserSubmitSFZRequest();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Only emptiness is checked, with the name first, so whitespace-only input passes and the ID
	 * number's format is left to the server.
	 */
	public boolean isFrom() {
		if (yc_importUserSFZXM.getText().toString().length() < 1) {
			ToastUtil.showTwo(UpdateUserInfoVerifySFZActivity.this, "姓名不能为空！",
					R.drawable.tishi);
			return false;
		}
		if (yc_importUserSFZHM.getText().toString().length() < 1) {
			ToastUtil.showTwo(UpdateUserInfoVerifySFZActivity.this, "身份证号不能为空！",
					R.drawable.tishi);
			return false;
		}
		return true;
	}

	public void UserSubmitSFZRequest() {
		lodingActivity = DialogUtil.showDoalgo(this, 0, 0, "正在提交...");
		StringRequest request = new StringRequest(Request.Method.POST,
				"https://www.service-host.example/autonym/certification.html",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Gson gson = new Gson();
						try {
							LoginRegisterEntity entity = gson.fromJson(response,
									LoginRegisterEntity.class);
							// The dialog is dismissed before the state check so that both branches
							// share it.
							DialogUtil.dismissDialog(lodingActivity);
							if (entity.getState().equals("100000")) {// 提交成功，可以进行下一步操作
								Intent intent = new Intent(
										UpdateUserInfoVerifySFZActivity.this,
										UpdateUserVerifyFromActivity.class);
								startActivity(intent);
								finish();
							} else {// 提交失败
								// A failed submission shows the server's info text and leaves the
								// inputs as they are for correction.
								ToastUtil.showTwo(
										UpdateUserInfoVerifySFZActivity.this,
										entity.getInfo(), R.drawable.tishi);
							}

						} catch (Exception e) {
							// A response that cannot be parsed only closes the dialog, with no
							// message.
							DialogUtil.dismissDialog(lodingActivity);
						} catch (Error e) {
							DialogUtil.dismissDialog(lodingActivity);
							ToastUtil.showTwo(getApplicationContext(),
									R.string.timeOut, R.drawable.tishi);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						DialogUtil.dismissDialog(lodingActivity);
						ToastUtil.showTwo(getApplicationContext(),
								R.string.timeOut, R.drawable.tishi);
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				// Field values are read when Volley builds the body, so they reflect the inputs at
				// send time.
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				map.put("jsessionid", jsessionid);
				map.put("realName", yc_importUserSFZXM.getText().toString());
				map.put("idCard", yc_importUserSFZHM.getText().toString());
				return map;
			}
		};
		Utils.setTimeOutTag(request, this);
		requestQueue.add(request);
	}
}
