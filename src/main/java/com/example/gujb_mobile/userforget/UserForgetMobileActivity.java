/*
 * Runs the phone-number step of password recovery. The number field is prefilled from the
 * launching intent's "mobile" extra. The user requests an SMS code and then submits the number and
 * code for a server check; on success the app opens UpdatePasswordActivity with the number. Both
 * POSTs go through the activity's Volley requestQueue and are parsed into LoginRegisterEntity,
 * where only state "100000" counts as success. A countdown thread clears jsqFlag to block
 * resending, and text watchers keep flag in step with whether both fields have the lengths the
 * next button needs.
 */
package com.example.gujb_mobile.userforget;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserForgetMobileActivity extends BaseActivity implements View.OnClickListener {

	private TextView title;
	private TextView action;
	private ImageButton ib_register_back, id_forgetmobile_del;
	private EditText yc_register_moblie, yc_logingma;
	private Button yc_userForetGainMa, bt_register_next;
	/**
	 * True while a new code may be requested; the countdown thread sets it false for its whole run
	 * and back to true at the end.
	 */
	private boolean jsqFlag = true;
	/**
	 * Created with the activity on the main thread, so runnables posted from the countdown thread
	 * and the watchers update views on that thread.
	 */
	private Handler handler = new Handler();
	private LodingActivity lodingActivity;
	private String mobile;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_user_forget_mobile);
		mobile = getIntent().getStringExtra("mobile");
		android.util.Log.e("mobile", mobile);
		// The queue must exist before any click can call sendVerificationCode or
		// CheckCodeController, both of which add to it.
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		myinit();
	}

	private void myinit() {
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		title.setText("找回密码");
		action.setVisibility(View.GONE);
		yc_register_moblie = (EditText) findViewById(R.id.yc_register_moblie);
		yc_register_moblie.setText(mobile);
		yc_userForetGainMa = (Button) findViewById(R.id.yc_userForetGainMa);
		yc_userForetGainMa.setOnClickListener(this);
		ib_register_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		id_forgetmobile_del = (ImageButton) findViewById(R.id.id_forgetmobile_del);
		ib_register_back.setOnClickListener(this);
		id_forgetmobile_del.setOnClickListener(this);
		yc_logingma = (EditText) findViewById(R.id.yc_logingma);
		bt_register_next = (Button) findViewById(R.id.bt_register_next);
		bt_register_next.setOnClickListener(this);
		// Both fields share the same watcher logic, so flag is re-evaluated whenever either the
		// code or the number changes.
		myFocusChangeListener(yc_logingma);
		myFocusChangeListener(yc_register_moblie);
		changedel();
	}

	public boolean isMobile(String str) {
		Pattern p = null;
		Matcher m = null;
		boolean b = false;
		// Anchored to the whole string: a 1, then one digit from the class, then exactly nine
		// digits, 11 characters in all; for example "13812345678" matches but "1381234567" (10
		// digits) does not.
		p = Pattern.compile("^[1][3,4,5,7,8][0-9]{9}$");
		m = p.matcher(str);
		b = m.matches();
		return b;
	}

	// 发送验证码
	public void sendVerificationCode() {
		// The dialog is dismissed on every outcome below: a parsed response, a parse failure and a
		// network error.
		lodingActivity = DialogUtil.showDoalgo(this, 0, 0, "正在发送...");
		StringRequest stringRequest = new StringRequest(
				StringRequest.Method.POST, "https://app-host.example/check/yzmobile.html",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String arg0) {
						System.out.println(arg0 + "....");
						Gson gson = new Gson();
						try {
							LoginRegisterEntity entity = gson.fromJson(arg0,
									LoginRegisterEntity.class);
							DialogUtil.dismissDialog(lodingActivity);
							// Only state "100000" means the code was sent and starts the
							// countdown; any other state shows the server's info text, and jsqFlag
							// stays true so the user can retry at once.
							if (!entity.getState().equals("100000")) {
								ToastUtil.showTwo(UserForgetMobileActivity.this,
										entity.getInfo(), R.drawable.tishi);
							} else {
								JSQ();
							}
						} catch (Exception e) {

							DialogUtil.dismissDialog(lodingActivity);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						DialogUtil.dismissDialog(lodingActivity);

					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				// The number goes under the key "moblies" here, while the check request uses
				// "mobile".
				map.put("moblies", yc_register_moblie.getText().toString());
				map.put("mobileType", "ad");
				return map;
			}
		};
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}

	// 校验验证码，成功后进入修改密码页面
	public void CheckCodeController() {
		lodingActivity = DialogUtil.showDoalgo(this, 0, 0, "正在验证...");
		Log.e("URL", "https://app-host.example/check/getpas.html");
		StringRequest stringRequest = new StringRequest(
				StringRequest.Method.POST, "https://app-host.example/check/getpas.html",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String arg0) {
						System.out.println(arg0 + "/////");
						Gson gson = new Gson();
						try {
							LoginRegisterEntity entity = gson.fromJson(arg0,
									LoginRegisterEntity.class);
							DialogUtil.dismissDialog(lodingActivity);
							// On failure the user stays on this screen with both fields intact and
							// can correct the code and press next again.
							if (!entity.getState().equals("100000")) {
								ToastUtil.showTwo(UserForgetMobileActivity.this,
										entity.getInfo(), R.drawable.tishi);
							} else {
								Intent intent = new Intent(
										UserForgetMobileActivity.this,
										UpdatePasswordActivity.class);
								// Passes the number currently in the field, which may differ from
								// the one received in the intent if the user edited it.
								intent.putExtra("mobile", yc_register_moblie
										.getText().toString());
								startActivity(intent);
								// Finishing removes this step from the back stack, so going back
								// from the password screen does not return here.
								finish();
							}
						} catch (Exception | Error e) {

							DialogUtil.dismissDialog(lodingActivity);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						DialogUtil.dismissDialog(lodingActivity);

					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				Log.e("mobile", yc_register_moblie.getText().toString());
				Log.e("type", "1");
				Log.e("mobileType", "ad");
				map.put("mobile", yc_register_moblie.getText().toString());
				map.put("code", yc_logingma.getText().toString());
				map.put("type", "1");
				map.put("mobileType", "ad");
				return map;
			}
		};
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);

	}

	/**
	 * Checks run in order (empty number, number format, code length) and only the first failure is
	 * toasted; for example, an empty number with a 5-digit code reports only the empty number.
	 */
	public boolean isFrom() {// 账号
		if (yc_register_moblie.getText().length() < 1) {
			ToastUtil.showTwo(this, "手机号不能为空！！！", R.drawable.tishi);
			return false;
		}
		if (!isMobile(yc_register_moblie.getText().toString())) {
			ToastUtil.showTwo(this, "请输入正确的手机号！", R.drawable.tishi);
			return false;
		}
		if (yc_logingma.getText().toString().length() != 6) {
			ToastUtil.showTwo(this, "验证码为6位数！", R.drawable.tishi);
			return false;
		}
		return true;
	}

	/**
	 * 获取验证码的时候显示的倒计时
	 */
	public void JSQ() {
		// Sleeping on a background thread keeps the UI responsive, and each tick posts its view
		// change through handler.
		new Thread() {
			public void run() {
				jsqFlag = false;
				// i runs from 60 down to 2, so there are 59 one-second ticks and the button shows
				// 59 down to 1 before being reset.
				for (int i = 60; i > 1; i--) {
					final int second = i - 1;
					SystemClock.sleep(1000);

					handler.post(new Runnable() {
						public void run() {
							yc_userForetGainMa.setBackgroundResource(R.drawable.hh);
							yc_userForetGainMa.setText("剩余" + second + "秒");
						}
					});
				}
				// Resending is allowed again only after the last tick, and the button then changes
				// to its "request again" text and background.
				jsqFlag = true;
				handler.post(new Runnable() {
					public void run() {
						yc_userForetGainMa
								.setBackgroundResource(R.drawable.hqyzm);
						yc_userForetGainMa.setText("重新获取");
					}
				});
			};
		}.start();
	}

	// 注册按钮拥有和没用的背景设置

	public void myFocusChangeListener(EditText et_user_name) {
		et_user_name.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				String smsCode = yc_logingma.getText().toString();
				String phone = yc_register_moblie.getText().toString();
				// Only lengths are checked here (6-character code, 11-character number); the
				// number's format is checked again in onClick before the request is sent.
				if (smsCode.length() == 6 && phone.length() == 11) {
					flag = true;
					handler.post(new Runnable() {
						public void run() {
							// ARGB colour: dark blue marks the next button as enabled, and light
							// grey (0xffcccccc) below marks it as inactive.
							bt_register_next.setBackgroundColor(0xff003660);
						}
					});

				} else {
					flag = false;
					handler.post(new Runnable() {
						public void run() {
							bt_register_next.setBackgroundColor(0xffcccccc);
						}
					});
				}
			}
		});
	}

	// 设置删除的显示
	public void changedel() {
		// 设置删除的显示与隐藏
		yc_register_moblie.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			// The delete button shows only while the number field has focus and holds text; losing
			// focus always hides it.
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (yc_register_moblie.getText().toString().length() > 0) {
						id_forgetmobile_del.setVisibility(View.VISIBLE);
					} else {
						id_forgetmobile_del.setVisibility(View.GONE);
					}
				} else {
					id_forgetmobile_del.setVisibility(View.GONE);
				}
			}
		});
		// The text watcher updates visibility on every edit, including when the delete button
		// clears the field.
		yc_register_moblie.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {
				if (yc_register_moblie.getText().toString().length() > 0) {
					id_forgetmobile_del.setVisibility(View.VISIBLE);
				} else {
					id_forgetmobile_del.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				if (yc_register_moblie.getText().toString().length() > 0)
					id_forgetmobile_del.setVisibility(View.VISIBLE);
				else
					id_forgetmobile_del.setVisibility(View.GONE);
			}
		});
	}

	private RequestQueue requestQueue;
	   
	/**
	 * Written by the watchers from myFocusChangeListener; while it is false, the next button is
	 * ignored.
	 */
	private boolean flag = false;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;
		case R.id.yc_userForetGainMa:
			// A valid number alone is not enough: while the countdown runs, the click only shows a
			// "try later" toast.
			if (Utils.isMobile(yc_register_moblie.getText().toString())) {
				if (jsqFlag) {
					sendVerificationCode();
				} else {
					ToastUtil.showTwo(this, "请稍后重试！！！", R.drawable.tishi);
				}
			} else {
				ToastUtil.show(this, "请填写正确的手机号！");
			}

			break;
		case R.id.id_forgetmobile_del:
			// Setting empty text fires the watchers, which hide the delete button and reset flag
			// to false.
			yc_register_moblie.setText("");
			break;
		case R.id.bt_register_next:
			// A press with incomplete fields does nothing and gives no feedback; the grey
			// background is the only cue.
			if(flag){
				if (Utils.isMobile(yc_register_moblie.getText().toString())) {
					CheckCodeController();
				} else {
					ToastUtil.show(this, "请填写正确的手机号！");
				}
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending requests are cancelled through Utils using this activity, after the base class
		// has handled its own destruction.
		Utils.cancelAllRequest(requestQueue, this);
	}
}
