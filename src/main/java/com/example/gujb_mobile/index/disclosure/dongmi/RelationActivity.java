/*
 * Links a mobile number to an administrator account: the user types a number, requests an SMS
 * code, types the code and submits both to the server. Volley callbacks post message codes to
 * mHandler. mHandler dismisses the loading dialog, closes the screen, disables the code button or
 * opens LoginActivity. A text watcher on both fields keeps the shared flag and the bind button
 * colour in step with the input lengths. JSQ runs a background countdown that re-enables the code
 * button, and the jsessionid from shared preferences is read in init and again in onResume and
 * sent with the bind request.
 */
package com.example.gujb_mobile.index.disclosure.dongmi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.entity.registerentity.RegisterSendVerificationCodeEntity;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 关联管理员界面
 *
 */
public class RelationActivity extends BaseActivity implements OnClickListener{

	private ImageButton ib_bind_back;
	private ImageButton ib_relation_mobile_del;
	private EditText et_relation_mobile;
	private EditText et_relation_yzm;
	private Button bt_relation_yzm;
	private Button bt_relation_bind;
	
	private SharedPreferences sp;
	private String jsessionid;
	private RequestQueue requestQueue;
	/**
	 * Last "state" string from the bind response; the REFRESH_RESULT case shows it as a toast.
	 */
	private String state;
	/**
	 * True only while the code has 6 characters and the mobile has 11, as set by the watcher; it
	 * starts true, so a bind tap before any edit still reaches formVerify.
	 */
	private boolean flag = true;
	private Handler handler;
	
	/**发送验证码倒计时标识位*/
	private boolean jsqFlag = false;
	
	private TextView title;
	private TextView action;
	
	/**
	 * Message codes routed by mHandler; their only requirement is to differ from one another.
	 */
	private final int REFRESH_RESULT = 0x10010;
	private final int REFRESH_CLOSE = 0x10011;
	private final int REFRESH_CLICKABLE = 0x10012;
	private final int REFRESH_LOGIN = 0x10013;
	
	/**
	 * Loading dialog opened by relation and dismissed by the REFRESH_RESULT, REFRESH_CLOSE and
	 * REFRESH_LOGIN cases.
	 */
	private LodingActivity lodingActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dongmi_relation);
		
		init();
	}
	
	public void init() {
		handler=new Handler();
		// The field is still unset here, so the queue comes entirely from Utils.getRequestQueue.
		requestQueue = Utils.getRequestQueue(requestQueue,RelationActivity.this);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		title.setText("关联管理员");
		action.setVisibility(View.GONE);
		ib_bind_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		ib_relation_mobile_del = (ImageButton) findViewById(R.id.ib_relation_mobile_del);
		et_relation_mobile = (EditText) findViewById(R.id.et_relation_mobile);
		et_relation_yzm = (EditText) findViewById(R.id.et_relation_yzm);
		bt_relation_yzm = (Button) findViewById(R.id.bt_relation_yzm);
		bt_relation_bind=(Button) findViewById(R.id.bt_relation_bind);
		sp = getSharedPreferences("jsessionid", Activity.MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
		
		ib_bind_back.setOnClickListener(this);
		ib_relation_mobile_del.setOnClickListener(this);
		bt_relation_bind.setOnClickListener(this);
		bt_relation_yzm.setOnClickListener(this);
		
		// Only the mobile field gets a clear button; the code field passes null, so it gets only
		// the shared length check that drives flag.
		myFocusChangeListener(et_relation_mobile, ib_relation_mobile_del);
		myFocusChangeListener(et_relation_yzm, null);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;
		case R.id.ib_relation_mobile_del:
			et_relation_mobile.setText("");
			break;
			
		case R.id.bt_relation_bind://点击关联
			// flag blocks submission while the lengths are wrong; formVerify then checks the
			// number format and that the code is non-empty.
			if (flag) {
				if (formVerify()) {
					relation();
				}
				
			}
			break;
			
		case R.id.bt_relation_yzm://发送验证码
			
			// A code is requested only for a number that Utils.isMobile accepts; otherwise only a
			// toast appears.
			if (Utils.isMobile(et_relation_mobile.getText().toString())) {
				sendVerificationCode();
			}else{
				ToastUtil.showTwo(this, "请输入正确的手机号!", R.drawable.tishi);
			}
			break;

		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the session so that a value written to the "jsessionid" preferences while this
		// screen was in the background is sent with the next bind.
		sp = getSharedPreferences("jsessionid", Activity.MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
	}

	
	/**
	 * =================关联管理员================
	 */
	
	public void relation() {
		// Every path through the callbacks below posts a message that dismisses this dialog:
		// login, result, close, parse failure and network error.
		lodingActivity = DialogUtil.showDoalgo(this, 0, 0);
		StringRequest stringRequest = new StringRequest(Method.POST, "https://www.portal.example/secretaries/relationAdmin.html",
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							System.out.println("========关联管理员======="+response);
							JSONObject jsonObject = new JSONObject(response);
							// getString throws if "state" is absent; the catch below turns that
							// into REFRESH_CLOSE.
							state = jsonObject.getString("state");
							if ("200027".equals(state)) {
								mHandler.sendMessage(mHandler.obtainMessage(REFRESH_LOGIN));
							}else{
								ToastUtil.show(RelationActivity.this, jsonObject.optString("info"));
								// Only a successful bind shows the result and closes the screen.
								mHandler.sendMessage(mHandler.obtainMessage("成功".equals(jsonObject.optString("info")) ? REFRESH_RESULT : REFRESH_CLOSE));
							}
						} catch (Exception e) {
							e.printStackTrace();
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_CLOSE));
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mHandler.sendMessage(mHandler.obtainMessage(REFRESH_CLOSE));
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				// Field values are read when Volley builds the body, not when relation was called.
				params.put("moblie", et_relation_mobile.getText().toString());
				params.put("code", et_relation_yzm.getText().toString());
				params.put("mobileType", "ad");
				params.put("jsessionid", jsessionid);
				return params;
			}
		};
		// The tag set here is what lets onDestroy cancel this request through
		// Utils.cancelAllRequest.
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);

	}
	
	/**
	 * ====================发送验证码======================
	 */
	public void sendVerificationCode() {
		StringRequest stringRequest = new StringRequest(Method.POST, "https://www.portal.example/check/yzmobile.html",
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						System.out.println("================发送验证码==========="+response);
						RegisterSendVerificationCodeEntity  mVerificationCodeBean = new Gson().fromJson(response,
								RegisterSendVerificationCodeEntity.class);
						// REFRESH_CLOSE is posted whatever the info value; this request opens no
						// loading dialog of its own, so it acts on whatever lodingActivity
						// currently holds.
						mHandler.sendMessage(mHandler.obtainMessage(REFRESH_CLOSE));
						if (mVerificationCodeBean.getInfo().equals("成功")) {
							JSQ();
							// Disables the code button for the countdown; JSQ's final post makes
							// it clickable again.
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_CLICKABLE));	
						}else{
							ToastUtil.showTwo(RelationActivity.this, mVerificationCodeBean.getInfo(), R.drawable.tishi);
							}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mHandler.sendMessage(mHandler.obtainMessage(REFRESH_CLOSE));
						}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				map.put("type", "gl");
				map.put("moblies", et_relation_mobile.getText().toString());
				return map;
			}
		};
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}
	
	
	
	/**
	 * Attaches listeners that show the clear button ib only while et has focus and text, and
	 * re-check both field lengths after every edit; passing a null ib skips the button logic but
	 * keeps the length check.
	 */
	public void myFocusChangeListener(final EditText et, final ImageButton ib) {
		if (ib != null) {
			et.setOnFocusChangeListener(new OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						if (et.getText().toString().length() > 0) {
							ib.setVisibility(View.VISIBLE);
						} else {
							ib.setVisibility(View.GONE);
						}
					} else {
						ib.setVisibility(View.GONE);
					}
				}
			});
		}
		et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (ib != null) {
					if (et.getText().toString().length() > 0) {
						ib.setVisibility(View.VISIBLE);
					} else {
						ib.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (ib != null) {
					if (et.getText().toString().length() > 0) {
						ib.setVisibility(View.VISIBLE);
					} else {
						ib.setVisibility(View.GONE);
					}
				}
				// 判断验证码和手机号长度
				if (et_relation_yzm.getText().toString().length() == 6 && et_relation_mobile.getText().toString().length()==11) {
					flag = true;
					// The colour change is posted to the main looper, so it runs after the watcher
					// callback returns.
					handler.post(new Runnable() {
						@Override
						public void run() {
								bt_relation_bind.setBackgroundColor(0xff003660);
					
						}
					});
					
				} else {
					flag = false;
					handler.post(new Runnable() {
						@Override
						public void run() {
							bt_relation_bind.setBackgroundColor(0xffcccccc);
							
						}
					});
				}
			}
		});
	}
	
	/**
	 * Created during construction on the main thread, so handleMessage runs there even when the
	 * message is sent from a callback.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_RESULT:
				// Shows the raw state string, closes the screen, then dismisses the dialog.
				ToastUtil.show(RelationActivity.this, state);
				finish();
				DialogUtil.dismissDialog(lodingActivity);
				break;
			case REFRESH_CLOSE:
				DialogUtil.dismissDialog(lodingActivity);
				break;
			case REFRESH_CLICKABLE:
				// Only disables the button; re-enabling it is left to the end of JSQ.
				bt_relation_yzm.setClickable(false);
				break;
			case REFRESH_LOGIN:
				// This screen stays open under LoginActivity; when it is resumed, onResume reloads
				// jsessionid.
				Intent intent = new Intent(RelationActivity.this, LoginActivity.class);
				startActivity(intent);
				DialogUtil.dismissDialog(lodingActivity);
				break;
			}
		}
	};
	
	/**
	 * ======================验证手机号和验证码================
	 */
	
	public boolean formVerify(){
		String mobile = et_relation_mobile.getText().toString();
		String yzm = et_relation_yzm.getText().toString();
		// An invalid number shows a toast; a valid number with an empty code returns false without
		// one.
		if (Utils.isMobile(mobile)) {
			if (!TextUtils.isEmpty(yzm)) {
				return true;
			}
		}else{
			ToastUtil.showTwo(RelationActivity.this, "手机号有误!", R.drawable.tishi);
		}
		return false;
	}
	/**发送验证码倒计时*/
	public void JSQ() {
		// Runs on a worker thread so the one-second sleeps do not block the UI; the view updates
		// are posted through handler.
		new Thread() {
			public void run() {
				jsqFlag = false;
				for (int i = 60; i > 1; i--) {
					SystemClock.sleep(1000);
					// i runs from 60 down to 2, so the label counts 59 down to 1 over about 59
					// seconds before the reset below.
					final int seconds = i - 1;
					handler.post(new Runnable() {	
						@Override
						public void run() {
							bt_relation_yzm.setBackgroundColor(Color.parseColor("#CCCCCC"));
							bt_relation_yzm.setText(seconds+"秒后重试");
						}
					});
				}
				// Set before posting, so the posted runnable reads true when it makes the button
				// clickable again.
				jsqFlag = true;
				handler.post(new Runnable() {
					@Override
					public void run() {
						bt_relation_yzm.setClickable(jsqFlag);
						bt_relation_yzm.setBackgroundColor(Color.parseColor("#d42e2e"));
						bt_relation_yzm.setText("获取验证码");
					}
				});
			};
		}.start();

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels through Utils the requests that setTimeOutTag tagged with this activity, so no
		// callback posts to mHandler after the screen is gone.
		Utils.cancelAllRequest(requestQueue, this);
	}

}
