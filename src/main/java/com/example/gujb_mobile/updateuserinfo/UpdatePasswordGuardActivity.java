/*
 * Loads the three security questions for the mobile number passed in the starting intent, shows
 * them, and checks the user's typed answers with the server. On success it opens
 * UpdatePasswordActivity with the same mobile and closes. myinit fires the question request at
 * once, and its response fills entityRequest. Text watchers on the three answer fields keep flag
 * and the button color in step with whether all are filled. The next button submits only when flag
 * is set, pairing the question ids from entityRequest with the answers, so the question request
 * must have succeeded before a submit is sent.
 */
package com.example.gujb_mobile.updateuserinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.entity.registerentity.LoginRegisterEntity;
import com.example.entity.registerentity.UserIssueEntityRequest;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.userforget.UpdatePasswordActivity;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密保问题
 */
public class UpdatePasswordGuardActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Answer inputs, each matching the question label of the same number below.
	 */
	private EditText yc_ETupdateGuardPassword1, yc_ETupdateGuardPassword2, yc_ETupdateGuardPassword3;
	private TextView yc_TXupdateGuardPassword1, yc_TXupdateGuardPassword2, yc_TXupdateGuardPassword3;
	private Button bt_register_next;
	private TextView title, action;
	private ImageButton ib_lyyan_back;
	/**
	 * True only while all three answer fields are non-empty; set by the watchers and read by
	 * onClick to gate submission.
	 */
	private boolean flag = false;
	/**
	 * Mobile number from the starting intent; sent with both requests and forwarded to
	 * UpdatePasswordActivity.
	 */
	private String mobile;
	private RequestQueue requestQueue;
	/**
	 * Loading dialog shared by both requests; each request overwrites it and every response path
	 * dismisses it.
	 */
	private LodingActivity lodingActivity;
	/**
	 * Question list from the last successful fetch; getParams of the submit request reads the ids
	 * from it by position.
	 */
	private UserIssueEntityRequest entityRequest;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_password_guard);
		myinit();
	}

	private void myinit() {
		mobile = this.getIntent().getStringExtra("mobile");
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		// The question fetch starts before the views are looked up, but its listener runs later on
		// the main thread and writes to the labels, so they are assigned by then.
		UpdatePasswordGetGuardRequest();
		// Created before the watchers are attached at the end of myinit, which post to it.
		handler = new Handler();
		yc_TXupdateGuardPassword1 = (TextView) findViewById(R.id.yc_TXupdateGuardPassword1);
		yc_TXupdateGuardPassword2 = (TextView) findViewById(R.id.yc_TXupdateGuardPassword2);
		yc_TXupdateGuardPassword3 = (TextView) findViewById(R.id.yc_TXupdateGuardPassword3);
		yc_ETupdateGuardPassword1 = (EditText) findViewById(R.id.yc_ETupdateGuardPassword1);
		yc_ETupdateGuardPassword2 = (EditText) findViewById(R.id.yc_ETupdateGuardPassword2);
		yc_ETupdateGuardPassword3 = (EditText) findViewById(R.id.yc_ETupdateGuardPassword3);
		bt_register_next = (Button) findViewById(R.id.bt_register_next);
		bt_register_next.setOnClickListener(this);
		ib_lyyan_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		ib_lyyan_back.setOnClickListener(this);

		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		title.setText("密保问题");
		action.setVisibility(View.GONE);
		myFocusChangeListener(yc_ETupdateGuardPassword1);
		myFocusChangeListener(yc_ETupdateGuardPassword2);
		myFocusChangeListener(yc_ETupdateGuardPassword3);
	}

	/**
	 * 密保问题获取
	 */
	public void UpdatePasswordGetGuardRequest() {
		lodingActivity = DialogUtil.showDoalgo(this, 0, 0, "正在加载...");
		// Volley calls getParams when it builds the POST body, so mobile must already be set,
		// which myinit does first.
		StringRequest request = new StringRequest(Request.Method.POST, "https://www.service-host.example/userCenter/getMiBaos.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Gson gson = new Gson();
						try {
							entityRequest = gson.fromJson(response, UserIssueEntityRequest.class);
							// A success state requires at least three entries in getData(); fewer
							// throws an index error, which the catch below handles by closing the
							// dialog with no message.
							if (entityRequest.getState().equals("100000")) {// 请求成功
								yc_TXupdateGuardPassword1.setText(entityRequest.getData().get(0).getProblem());
								yc_TXupdateGuardPassword2.setText(entityRequest.getData().get(1).getProblem());
								yc_TXupdateGuardPassword3.setText(entityRequest.getData().get(2).getProblem());
								DialogUtil.dismissDialog(lodingActivity);
							} else {
								// On a non-success state the server's info text is shown and the
								// labels keep their layout text.
								ToastUtil.showTwo(UpdatePasswordGuardActivity.this, entityRequest.getInfo(), R.drawable.tishi);
								DialogUtil.dismissDialog(lodingActivity);
							}
						} catch (Exception e) {
							DialogUtil.dismissDialog(lodingActivity);
						} catch (Error e) {
							DialogUtil.dismissDialog(lodingActivity);
							ToastUtil.showTwo(getApplicationContext(), R.string.timeOut, R.drawable.tishi);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						DialogUtil.dismissDialog(lodingActivity);
						ToastUtil.showTwo(getApplicationContext(), R.string.timeOut, R.drawable.tishi);
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobile", mobile);
				// Both requests send the same fixed mobileType value.
				map.put("mobileType", "ad");
				return map;
			}
		};
		Utils.setTimeOutTag(request, this);
		requestQueue.add(request);
	}

	/**
	 * 密保提交验证
	 */
	public void UpdateSubmitGuardRequest() {
		lodingActivity = DialogUtil.showDoalgo(this, 0, 0, "正在验证...");
		StringRequest request = new StringRequest(Request.Method.POST, "https://www.service-host.example/userCenter/yzMiBao.html", new Response.Listener<String>() {
			private UserIssueEntityRequest entityRequest;

			@Override
			public void onResponse(String response) {
				Gson gson = new Gson();
				try {
					LoginRegisterEntity entity = gson.fromJson(response, LoginRegisterEntity.class);
					// On the success state the next screen gets the mobile and this one finishes,
					// so back does not return here; any other state keeps the user here to retry.
					if (entity.getState().equals("100000")) {
						Intent intent = new Intent(UpdatePasswordGuardActivity.this, UpdatePasswordActivity.class);
						intent.putExtra("mobile", mobile);
						startActivity(intent);
						finish();
					} else {
						ToastUtil.showTwo(UpdatePasswordGuardActivity.this, "验证有误，请确认信息再点击验证!", R.drawable.tishi);
					}
					// Runs after both branches, so the dialog is closed whether or not the answers
					// matched.
					DialogUtil.dismissDialog(lodingActivity);
				} catch (Exception e) {
					DialogUtil.dismissDialog(lodingActivity);
				} catch (Error e) {
					DialogUtil.dismissDialog(lodingActivity);
					ToastUtil.showTwo(getApplicationContext(), R.string.timeOut, R.drawable.tishi);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				DialogUtil.dismissDialog(lodingActivity);
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				// Ids and answers are joined in the same order, so position pairs them; for
				// example ids 5, 8, 9 and answers a, b, c give pro "5,8,9" and answer "a,b,c".
				Map<String, String> map = new HashMap<String, String>();
				StringBuffer pro = new StringBuffer();
				StringBuffer answer = new StringBuffer();
				pro.append(entityRequest.getData().get(0).getId() + ",");
				pro.append(entityRequest.getData().get(1).getId() + ",");
				pro.append(entityRequest.getData().get(2).getId());

				// Answers are sent as typed, not trimmed, so an answer that contains a comma would
				// shift the pairing.
				answer.append(yc_ETupdateGuardPassword1.getText().toString() + ",").append(yc_ETupdateGuardPassword2.getText().toString() + ",").append(yc_ETupdateGuardPassword3.getText().toString());
				map.put("mobile", mobile);
				map.put("pro", pro.toString());
				map.put("answer", answer.toString());
				map.put("pro", pro.toString());
				map.put("mobileType", "ad");
				return map;
			}
		};
		Utils.setTimeOutTag(request, this);
		requestQueue.add(request);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_register_next:
			// The click does nothing unless the watchers have marked all three fields filled.
			if (flag) {
				// verifyFrom checks the fields in order and toasts about the first empty one it
				// finds.
				if(verifyFrom())
					UpdateSubmitGuardRequest();
			}
			break;
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * 密保问题验证
	 */
	public boolean verifyFrom(){
		if(yc_ETupdateGuardPassword1.getText().toString().length()<1){
			ToastUtil.showTwo(this, "请输入第一问题答案！", R.drawable.tishi);
			return false;
		}
		if(yc_ETupdateGuardPassword2.getText().toString().length()<1){
			ToastUtil.showTwo(this, "请输入第二问题答案！", R.drawable.tishi);
			return false;
		}
		if(yc_ETupdateGuardPassword3.getText().toString().length()<1){
			ToastUtil.showTwo(this, "请输入第三问题答案！", R.drawable.tishi);
			return false;
		}
		return true;
	}
	/**
	 * Despite its name, this attaches a text watcher rather than a focus listener, and it is
	 * called once for each answer field.
	 */
	public void myFocusChangeListener(EditText et) {
		et.addTextChangedListener(new TextWatcher() {// et填入
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {// 文本改变时
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {// 文本改变前
					}

					@Override
					public void afterTextChanged(Editable s) {// 文本改变后
						// All three fields are reread on every change to any one of them, so flag
						// reflects the whole form, not just the edited field.
						String et1 = yc_ETupdateGuardPassword1.getText().toString();
						String et2 = yc_ETupdateGuardPassword2.getText().toString();
						String et3 = yc_ETupdateGuardPassword3.getText().toString();
						if (et1.length() > 0 && et2.length() > 0 && et3.length() > 0) {
							flag = true;
							// The color change is queued on the handler's looper rather than
							// applied inside the text callback.
							handler.post(new Runnable() {
								@Override
								public void run() {
									bt_register_next.setBackgroundColor(0xff003660);
								}
							});
						} else {
							flag = false;
							handler.post(new Runnable() {
								@Override
								public void run() {
									bt_register_next.setBackgroundColor(0xffCCCCCC);
								}
							});
						}
					}
				});
	}
}
