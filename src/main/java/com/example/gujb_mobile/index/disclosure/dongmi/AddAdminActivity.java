/*
 * Screen that adds an administrator account from six inputs: mobile number, verification code,
 * real name, years in the job, password and ID number. Text watchers on every field recompute
 * isRegisterCode and post REFRESH_ISTRUE to mHandler, which recolors the register button. The code
 * button sends a verification request and starts the countdown in JSQ. The register button posts
 * the form to one of two endpoints, chosen by the isBroker extra. Each request shows a loading
 * dialog whose reference lands in lodingActivity, and every callback ends by posting a REFRESH_*
 * message so mHandler can dismiss it and possibly leave the screen.
 */
package com.example.gujb_mobile.index.disclosure.dongmi;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.entity.registerentity.RegisterSendVerificationCodeEntity;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.util.AuthCodeUtil;
import com.example.util.DialogUtil;
import com.example.util.Md5;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 添加管理员
 */
public class AddAdminActivity extends BaseActivity implements View.OnClickListener{
	private ImageButton ib_add_admin_back;//返回按钮
	private ImageButton id_add_admin_del;//输入清空按钮
	private ImageButton ib_add_admin_cha3,ib_add_admin_cha5,ib_add_admin_cha4,ib_add_admin_cha6;//真实姓名、从业年限、密码、身份证号清空按钮
	private EditText et_add_admin_moblie;//手机号
	private EditText et_add_admin_yzm;//验证码
	private EditText et_add_admin_realName;//真实姓名
	private EditText et_add_admin_job;//从业年限
	private EditText et_add_admin_passWord;//密码
	private EditText et_add_admin_sfz;//身份证号
	private Button bt_add_admin_yzm;//发送验证码按钮
	private Button bt_add_admin_register;//注册按钮

	private SharedPreferences sp;
	private String jsessionid;// 登录会话ID
	private TextView title;// 标题
	private TextView action;// 右边操作按钮

	private Md5 md5;
	private RequestQueue requestQueue;
	private Handler handler;// 当前线程
	private LodingActivity lodingActivity;// 等待框
	/**
	 * Message codes handled by mHandler. RESULT dismisses the dialog and finishes the screen,
	 * ISTRUE recolors the register button, CLOSE only dismisses the dialog, and LOGIN opens
	 * LoginActivity.
	 */
	private final int REFRESH_RESULT = 0x00010010;
	private final int REFRESH_ISTRUE = 0x00010011;
	private final int REFRESH_CLOSE = 0x00010012;
	private final int REFRESH_LOGIN = 0x00010013;
	/**
	 * Written only in afterTextChanged. It is true when the mobile number has 11 characters, the
	 * code has 6, and the other four fields are non-empty; the register click does nothing while
	 * it is false.
	 */
	private boolean isRegisterCode = false;
	/**
	 * False while the countdown thread is running and set to true just before the button is
	 * restored, so the final setClickable call re-enables the button.
	 */
	private boolean jsqFlag = false;
	String token = AuthCodeUtil.getAuthCode();// 创建Token

	//携带参数
	private String isBroker;//是否是登录的是经纪人（经纪人添加管理员（添加员工））
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_admin);
		init();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passes the same activity that each request receives in Utils.setTimeOutTag.
		Utils.cancelAllRequest(requestQueue, this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume, and getParams reads the field only when a request is built, so
		// a session ID stored while this screen was in the background is the one sent.
		sp = getSharedPreferences("jsessionid", MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
	}
	public void init(){
		md5 = new Md5();
		sp = getSharedPreferences("jsessionid", MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
		isBroker = getIntent().getStringExtra("isBroker");
		requestQueue = Utils.getRequestQueue(requestQueue, AddAdminActivity.this);
		// Created on the main thread here, so the countdown thread in JSQ can post button updates
		// through it.
		handler = new Handler();
		
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		title.setText("添加管理员");
		action.setVisibility(View.GONE);
		
		ib_add_admin_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		id_add_admin_del = (ImageButton) findViewById(R.id.id_add_admin_del);
		et_add_admin_moblie = (EditText) findViewById(R.id.et_add_admin_moblie);
		et_add_admin_yzm = (EditText) findViewById(R.id.et_add_admin_yzm);
		et_add_admin_realName = (EditText) findViewById(R.id.et_add_admin_realName);
		et_add_admin_job = (EditText) findViewById(R.id.et_add_admin_job);
		et_add_admin_passWord = (EditText) findViewById(R.id.et_add_admin_passWord);
		et_add_admin_sfz = (EditText) findViewById(R.id.et_add_admin_sfz);
		ib_add_admin_cha3 = (ImageButton) findViewById(R.id.ib_add_admin_cha3);
		ib_add_admin_cha5 = (ImageButton) findViewById(R.id.ib_add_admin_cha5);
		ib_add_admin_cha4 = (ImageButton) findViewById(R.id.ib_add_admin_cha4);
		ib_add_admin_cha6 = (ImageButton) findViewById(R.id.ib_add_admin_cha6);
		ib_add_admin_cha3.setOnClickListener(this);
		ib_add_admin_cha5.setOnClickListener(this);
		ib_add_admin_cha4.setOnClickListener(this);
		ib_add_admin_cha6.setOnClickListener(this);
		bt_add_admin_yzm = (Button) findViewById(R.id.bt_add_admin_yzm);
		bt_add_admin_register = (Button) findViewById(R.id.bt_add_admin_register);
		
		ib_add_admin_back.setOnClickListener(this);
		id_add_admin_del.setOnClickListener(this);
		bt_add_admin_yzm.setOnClickListener(this);
		bt_add_admin_register.setOnClickListener(this);
		// The code field gets null for its clear button, so it has no focus listener. It still
		// gets the text watcher, so edits to it also re-run the form check.
		myFocusChangeListener(et_add_admin_moblie,id_add_admin_del);
		myFocusChangeListener(et_add_admin_yzm, null);
		myFocusChangeListener(et_add_admin_realName,ib_add_admin_cha3);
		myFocusChangeListener(et_add_admin_job,ib_add_admin_cha5);
		myFocusChangeListener(et_add_admin_sfz,ib_add_admin_cha6);
		myFocusChangeListener(et_add_admin_passWord,ib_add_admin_cha4);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back://点击返回按钮
			finish();
			break;
		case R.id.id_add_admin_del://清空手机号输入
			et_add_admin_moblie.setText("");
			break;
		case R.id.ib_add_admin_cha3://清空真实姓名
			et_add_admin_realName.setText("");
			break;
		case R.id.ib_add_admin_cha5://清空从业年限
			et_add_admin_job.setText("");
			break;
		case R.id.ib_add_admin_cha4://清空密码
			et_add_admin_passWord.setText("");
			break;
		case R.id.ib_add_admin_cha6://清空身份证号
			et_add_admin_sfz.setText("");
			break;
		case R.id.bt_add_admin_yzm://点击获取验证码按钮
			// An invalid number only shows a toast; no thread is started and no request is sent.
			if(Utils.isMobile(et_add_admin_moblie.getText().toString())){
				new Thread(new Runnable() {
					@Override
					public void run() {
						sendVerificationCode();
					}
				}).start();
			}else{
				ToastUtil.showTwo(this, "请输入正确的手机号!", R.drawable.tishi);
			}
			break;
		case R.id.bt_add_admin_register://点击注册按钮
			// When the form is incomplete the click is silently ignored; the button color set
			// through REFRESH_ISTRUE is the only visible cue.
			if(isRegisterCode){//注册判断
				new Thread(new Runnable() {
					@Override
					public void run() {
						if(isBroker != null && "1".equals(isBroker)){//是经纪人
							addAdminByBroker();
						}else{
							addAdmin();
						}
					}
				}).start();
			}
			break;
		}
	}
	/**
	 * 《添加管理员请求》
	 * secretaries/insertAdmin.html
	 * code：验证码
	 * moblie：手机号
	 * realName：真实姓名
	 * password：密码的MD5
	 * mobiletype:操作类型：ad
	 * jsessionid：jsessionid
	 * id:身份证号
	 * job:从业年限
	 */
	public void addAdmin(){
		// The callback stores the dialog in lodingActivity, the field that all REFRESH_RESULT,
		// REFRESH_CLOSE and REFRESH_LOGIN branches dismiss.
		DialogUtil.showDoalgo(AddAdminActivity.this, 0, 0, new DialogUtil.SetLodingActivity() {
			@Override
			public void set(LodingActivity loding) {
				lodingActivity = loding;
			}
		});
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"https://www.service-host.example/secretaries/insertAdmin.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {
						try {
							System.out.println("++++++++++++++添加管理员++++++++++++++" + arg0);
							JSONObject jsonObject = new JSONObject(arg0);
							// LOGIN is queued before RESULT, and the handler processes them in
							// order. LoginActivity is therefore started first, and then this
							// screen finishes.
							if("200027".equals(jsonObject.getString("state"))){//表示注册成功
								mHandler.sendMessage(mHandler.obtainMessage(REFRESH_LOGIN));
								mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
							}else{
								// An "info" of "成功" still closes the screen through RESULT. Any
								// other text only dismisses the dialog, so the user can correct
								// the form and retry.
								ToastUtil.show(AddAdminActivity.this, jsonObject.optString("info"));
								//只有成功才关闭页面，失败时保留已填写的内容
								mHandler.sendMessage(mHandler.obtainMessage("成功".equals(jsonObject.optString("info")) ? REFRESH_RESULT : REFRESH_CLOSE));
							}
						} catch (Exception e) {
							// Invalid JSON, or a missing "state" key (getString throws), lands
							// here and only closes the dialog.
							e.printStackTrace();
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_CLOSE));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						// Network errors and timeouts close the dialog but keep every input.
						mHandler.sendMessage(mHandler.obtainMessage(REFRESH_CLOSE));
					}
				}) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				// Volley calls this when it builds the request body, so the field values are read
				// then, not at click time. The keys "moblie" and "mobileType" are sent exactly as
				// spelled.
				Map<String, String> params = new HashMap<String, String>();
				//注册请求参数
				params.put("code", et_add_admin_yzm.getText().toString());
				params.put("moblie", et_add_admin_moblie.getText().toString());
				params.put("mobileType", "ad");
				params.put("jsessionid", jsessionid);
				//添加管理员其他参数
				params.put("realName", et_add_admin_realName.getText().toString());
				params.put("job", et_add_admin_job.getText().toString());
				params.put("id", et_add_admin_sfz.getText().toString());
				// Only the MD5 digest of the password is put into the parameters; the typed text
				// is never sent.
				params.put("password", md5.getMD5ofStr(et_add_admin_passWord.getText().toString()));
				return params;
			}
		};
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}
	/**
	 * 《券商添加管理员请求》
	 * newZnxp/mobileRegister.html
	 * code：验证码
	 * moblie：手机号
	 * username：真实姓名
	 * password：密码的MD5
	 * mobiletype:操作类型：ad
	 * jsessionid：jsessionid
	 * id:身份证号
	 * job:从业年限
	 */
	public void addAdminByBroker(){
		// Same flow as addAdmin: dialog, success on state "200027", then LOGIN and RESULT. It
		// differs only in the endpoint and in sending the name under "username".
		DialogUtil.showDoalgo(AddAdminActivity.this, 0, 0, new DialogUtil.SetLodingActivity() {
			@Override
			public void set(LodingActivity loding) {
				lodingActivity = loding;
			}
		});
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"https://www.service-host.example/newZnxp/mobileRegister.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {
						try {
							System.out.println("++++++++++++++券商添加管理员++++++++++++++" + arg0);
							JSONObject jsonObject = new JSONObject(arg0);
							if("200027".equals(jsonObject.getString("state"))){//表示注册成功
								mHandler.sendMessage(mHandler.obtainMessage(REFRESH_LOGIN));
								mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
							}else{
								ToastUtil.show(AddAdminActivity.this, jsonObject.optString("info"));
								//只有成功才关闭页面，失败时保留已填写的内容
								mHandler.sendMessage(mHandler.obtainMessage("成功".equals(jsonObject.optString("info")) ? REFRESH_RESULT : REFRESH_CLOSE));
							}
						} catch (Exception e) {
							e.printStackTrace();
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_CLOSE));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						mHandler.sendMessage(mHandler.obtainMessage(REFRESH_CLOSE));
					}
				}) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				//注册请求参数
				params.put("code", et_add_admin_yzm.getText().toString());
				params.put("moblie", et_add_admin_moblie.getText().toString());
				params.put("mobileType", "ad");
				params.put("jsessionid", jsessionid);
				//添加管理员其他参数
				params.put("username", et_add_admin_realName.getText().toString());
				params.put("job", et_add_admin_job.getText().toString());
				params.put("id", et_add_admin_sfz.getText().toString());
				params.put("password", md5.getMD5ofStr(et_add_admin_passWord.getText().toString()));
				return params;
			}
		};
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}

	/**
	 * 《发送手机验证码请求》
	 * check/moblie.html
	 * mobileType：操作类型：ad
	 * moblies：手机号
	 */
	public void sendVerificationCode() {
		DialogUtil.showDoalgo(AddAdminActivity.this, 0, 0,
				new DialogUtil.SetLodingActivity() {
					@Override
					public void set(LodingActivity loding) {
						lodingActivity = loding;
					}
				});
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"https://www.service-host.example/check/moblie.html", new Response.Listener<String>() {
			@Override
			public void onResponse(String json) {
				System.out.println("+++++++++++++++ 发送验证码+++++++++++" + json);
				Gson gson = new Gson();
				// Success is decided by the "info" text, not by a state code. The loading dialog
				// is closed in both branches after the if/else.
				RegisterSendVerificationCodeEntity result = gson.fromJson(json, RegisterSendVerificationCodeEntity.class);
				if (result.getInfo().equals("成功")) {//成功
					JSQ();//倒计时
					// Disabled here and re-enabled only by the last runnable JSQ posts, so a
					// second code cannot be requested during the countdown.
					bt_add_admin_yzm.setClickable(false);//设置倒计时按钮不可点击
				} else {//失败
					ToastUtil.showTwo(AddAdminActivity.this,
							result.getInfo(), R.drawable.tishi);
				}
				mHandler.sendMessage(mHandler.obtainMessage(REFRESH_CLOSE));//关闭加载框
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				// On a failed request the button stays enabled and no countdown starts.
				mHandler.sendMessage(mHandler
						.obtainMessage(REFRESH_CLOSE));
			}

		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("mobileType", "ad");
				// This request names the phone key "moblies", unlike the "moblie" key used by both
				// registration requests.
				params.put("moblies", et_add_admin_moblie.getText().toString());
				return params;
			}
		};
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}
	/**
	 * 输入框内容监听器
	 * 
	 * @param et 输入框
	 * @param imageButton 对应的清空按钮，可为null
	 */
	public void myFocusChangeListener(final EditText et,
			final ImageButton imageButton) {
		// 输入框焦点设置监听
		if (imageButton != null) {
			// The clear button shows only while the field both has focus and holds text. Losing
			// focus always hides it.
			et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						if (et.getText().toString().length() > 0) {
							imageButton.setVisibility(View.VISIBLE);
						} else {
							imageButton.setVisibility(View.GONE);
						}
					} else {
						imageButton.setVisibility(View.GONE);
					}
				}
			});
		}
		// 输入框输入内容改变的监听
		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 当输入框不为空时，显示图标，否则图标隐藏
				if (imageButton != null) {
					// Both onTextChanged and afterTextChanged apply the same visibility rule, so
					// the button tracks the text on every keystroke.
					if (et.getText().toString().length() > 0) {
						imageButton.setVisibility(View.VISIBLE);
					} else {
						imageButton.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (imageButton != null) {
					if (et.getText().toString().length() > 0) {
						imageButton.setVisibility(View.VISIBLE);
					} else {
						imageButton.setVisibility(View.GONE);
					}
				}
				// All six fields are read whatever field changed, so any single edit revalidates
				// the whole form.
				String moblie = et_add_admin_moblie.getText().toString();
				String yzm = et_add_admin_yzm.getText().toString();
				String realname = et_add_admin_realName.getText().toString();
				String job = et_add_admin_job.getText().toString();
				String password = et_add_admin_passWord.getText().toString();
				String sfz = et_add_admin_sfz.getText().toString();
				// For example, "13800000000" (11 chars), code "123456", and the other four fields
				// filled gives true. A 5-character code gives false. Only lengths are checked, not
				// digits.
				if (moblie.length() == 11 && yzm.length() == 6 && !TextUtils.isEmpty(realname)
						&&!TextUtils.isEmpty(job) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(sfz)) {
					isRegisterCode = true;
				}else{
					isRegisterCode = false;
				}
				// Posted rather than applied directly; handleMessage reads isRegisterCode when the
				// message is processed.
				mHandler.sendMessage(mHandler.obtainMessage(REFRESH_ISTRUE));
			}
		});
	}
	
	/**
	 * 验证码按钮倒计时
	 */
	public void JSQ() {
		// The loop runs i from 59 down to 1, sleeping one second before each label update.
		// "59秒后重试" first appears after one second, and "1秒后重试" after 59 seconds. The reset to
		// "获取验证码" is posted right after that last label.
		final int cc = 60;
		new Thread() {
			public void run() {
				jsqFlag = false;
				for (int i = cc - 1; i >= 1; i--) {
					// Copies i into a final local so that each posted runnable shows its own
					// second. This shadows the outer cc of 60.
					final int cc = i;
					SystemClock.sleep(1000);
					handler.post(new Runnable() {
						@Override
						public void run() {
							bt_add_admin_yzm.setBackgroundColor(Color.parseColor("#CCCCCC"));
							bt_add_admin_yzm.setText(cc + "秒后重试");
						}
					});
				}
				jsqFlag = true;
				handler.post(new Runnable() {
					@Override
					public void run() {
						bt_add_admin_yzm.setClickable(jsqFlag);
						bt_add_admin_yzm.setBackgroundColor(Color.parseColor("#d42e2e"));
						bt_add_admin_yzm.setText("获取验证码");
					}
				});
			}
		}.start();
	}
	
	// 消息处理
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// 消息处理
			switch (msg.what) {
			case REFRESH_RESULT:
				DialogUtil.dismissDialog(lodingActivity);
				AddAdminActivity.this.finish();
				break;
			case REFRESH_ISTRUE:
				if (isRegisterCode) {
					bt_add_admin_register.setBackgroundColor(0xff003660);
				} else {
					bt_add_admin_register.setBackgroundColor(0xffcccccc);
				}
				break;
			case REFRESH_CLOSE:
				DialogUtil.dismissDialog(lodingActivity);
				break;
			case REFRESH_LOGIN://界面跳转
				// This does not finish the screen. On success, the REFRESH_RESULT sent right after
				// does that.
				Intent intent = new Intent(AddAdminActivity.this, LoginActivity.class);
				startActivity(intent);
				DialogUtil.dismissDialog(lodingActivity);
				break;
			default:
				break;
			}
		}

	};
}
