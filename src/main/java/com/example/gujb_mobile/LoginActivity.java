/*
 * Runs the login screen: phone-and-password sign-in and QQ, Sina Weibo or WeChat sign-in through
 * ShareSDK, each sent to the login service as a Volley form POST that carries a jsessionid.
 * getAoutCodeImage creates a fresh token on a background thread and refreshes that session id from
 * a response header. loginRequest hashes the password with MD5 twice, the second time salted with
 * that token, so the token must exist before a login is sent. ShareSDK results are passed to the
 * handler as messages, and the handler picks qqLogin, sinaLogin or weChatLogin by platform name.
 * After a successful login, the ForecastFragment and webLogin intent extras choose the next
 * screen.
 */
package com.example.gujb_mobile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.entity.registerentity.LoginRegisterEntity;
import com.example.entity.registerentity.UserIssueEntityRequest;
import com.example.gujb_mobile.index.PlateWebviewActivity;
import com.example.gujb_mobile.updateuserinfo.UpdatePasswordGuardActivity;
import com.example.gujb_mobile.userforget.UserForgetMobileActivity;
import com.example.util.AuthCodeUtil;
import com.example.util.DialogUtil;
import com.example.util.Md5;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.google.gson.Gson;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The activity is its own listener for every button click, for ShareSDK authorization results and
 * for focus changes of the two input fields.
 */
public class LoginActivity extends BaseActivity implements OnClickListener,
		PlatformActionListener, OnFocusChangeListener {
	/**
	 * Loading dialog from DialogUtil; each request path below dismisses it in its response, error
	 * and exception branches.
	 */
	private LodingActivity lodingActivity;
	private Md5 md5;
	private EditText yc_logingmobile, yc_logingpassword; // 输入的用户名和密码
	private ImageButton yc_login_empty, yc_login_mobile_del; // 清空输入框
	private TextView tv_login_register, title;
	private CheckBox yc_loginCheckBox1;
	private ImageView yc_userForgetMobile, iv_login_sina, iv_login_qq,
			iv_login_weichat;
	private Button yc_loging;
	/**
	 * sp and sp2 both open the "rememberPassword" file; spp opens "jsessionid", which also
	 * receives "username" and "mobile". ett writes to sp and et writes to spp.
	 */
	private SharedPreferences sp, sp2, spp;
	private SharedPreferences.Editor ett, et;
	/**
	 * token is replaced on every getAoutCodeImage call and salts the password hash;
	 * ForecastFragment and webLogin are copied from intent extras in myinit and only compared
	 * against their own names.
	 */
	private String token, ForecastFragment, webLogin;
	private RequestQueue requestQueue;
	/**
	 * True only while the mobile text is exactly 11 characters and the password is non-empty;
	 * onClick refuses to log in while it is false.
	 */
	private boolean flag = false;
	private Handler handler;
	private ImageButton ib_lyyan_back;// 登录注册标头下的返回按钮
	private String mobile;
	/**
	 * Starts as null and is set only by the getAoutCodeImage thread; every login request sends it
	 * as the "jsessionid" parameter.
	 */
	private String sessionid;
	/**
	 * Forgot-password dialog; stays null until creatAlertDialog runs, and the guard-question
	 * response dismisses it.
	 */
	private AlertDialog myDialog=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		sp = getSharedPreferences("rememberPassword", Context.MODE_PRIVATE);
		ett = sp.edit();
		spp = getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		et = spp.edit();

		// Created before myinit because myinit posts runnables to it, and the ShareSDK callbacks
		// below send their results to it as messages.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MSG_AUTH_CANCEL: {
					ToastUtil.show(LoginActivity.this, R.string.auth_cancel);
				}
					break;
				case MSG_AUTH_ERROR: {
					ToastUtil.show(LoginActivity.this, R.string.auth_error);
				}
					break;
				case MSG_AUTH_COMPLETE: {
					// obj is the two-element array built in onComplete: platform name at index 0,
					// response map at index 1.
					Object[] objs = (Object[]) msg.obj;
					String name2 = (String) objs[0];
					@SuppressWarnings("unchecked")
					HashMap<String, Object> res = (HashMap<String, Object>) objs[1];
					// Shown here and dismissed by whichever login request runs, or by the WeChat
					// catch block below.
					lodingActivity = DialogUtil.showDoalgo(LoginActivity.this,
							0, 0);
					// Token, user name and user id are read from the platform's stored account
					// data that authorization has just filled.
					String access_token = ShareSDK.getPlatform(name2).getDb()
							.getToken();		
					String userName = ShareSDK.getPlatform(name2).getDb().getUserName();//第三方用户名
					String userId = ShareSDK.getPlatform(name2).getDb().getUserId();
					
					// Platform names are compared as plain strings; only these three names lead to
					// a server request.
					if ("QQ".equals(name2)) {// qq第三方登陆
						qqLogin(access_token,userId,userName);
						
					} else if ("SinaWeibo".equals(name2)) {
						sinaLogin(userId,userName);
						
					} else if ("Wechat".equals(name2)) {
						// If the response map has no "unionid", the toString call throws
						// NullPointerException; the catch only dismisses the dialog. The unionid
						// is passed as weChatLogin's openId argument.
						try {
							//获取微信unionid
							String unionid = res.get("unionid").toString();
							weChatLogin(unionid,userName,userId);
						} catch (Exception e) {
							e.printStackTrace();
							DialogUtil.dismissDialog(lodingActivity);
						}
					}
				}
					break;
				}
			}
		};

		myinit();
	}
		
	/**
	 * Posts the QQ access token with the user id as "openid". The JSON reply must have "state" and
	 * "info", and info is shown as a toast whatever the state.
	 */
	public void qqLogin(final String access_token, final String userId, final String userName) {	
		StringRequest request = new StringRequest(Method.POST,
				"https://www.login-service.example/userCenter/qqLogin.html",new Listener<String>() {
			@Override
			public void onResponse(String str) {
				try {
					JSONObject jbs = new JSONObject(str);
					String state = jbs.getString("state");
					String info = jbs.getString("info");
					ToastUtil.show(LoginActivity.this, info);
					// Routing order: ForecastFragment wins and opens MainTabActivity while this
					// screen stays open; otherwise webLogin reopens PlateWebviewActivity and
					// finishes; otherwise the activity just finishes.
					if ("100000".equals(state)) {
						if ("ForecastFragment".equals(ForecastFragment)) {
							Intent in = new Intent(LoginActivity.this,
									MainTabActivity.class);
							in.putExtra("MainTabActivity", "MainTabActivity1");
							startActivity(in);
						} else if ("webLogin".equals(webLogin)) {
							Intent intent1 = new Intent(LoginActivity.this,
									PlateWebviewActivity.class);
							// CLEAR_TOP with SINGLE_TOP makes an existing PlateWebviewActivity in
							// the task drop the activities above it and receive this intent,
							// instead of a new copy being stacked.
							intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
							startActivity(intent1);
							finish();
						} else {
							finish();
						}
						DialogUtil.dismissDialog(lodingActivity);
					
					} else {
						// Any other state opens the userInfo RegisterActivity with the third-party
						// name and id, plus a "threeLogin" value naming which login method sent
						// the user.
						Intent in = new Intent(LoginActivity.this,
								com.example.gujb_mobile.userInfo.RegisterActivity.class);
						in.putExtra("userName", userName);
						in.putExtra("userId", userId);
						in.putExtra("threeLogin", "qqLogin");
						startActivity(in);
						DialogUtil.dismissDialog(lodingActivity);
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
					DialogUtil.dismissDialog(lodingActivity);
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				DialogUtil.dismissDialog(lodingActivity);
			}
		}) {
			// Volley calls getParams when it builds the request body, so sessionid is read at send
			// time, not when the request object is created.
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("access_token", access_token);
				map.put("openid", userId);
				map.put("ip", "ad");
				map.put("mobileType", "ad");
				map.put("jsessionid", sessionid);
				return map;
			}
		};
		Utils.setTimeOutTag(request,this);
		requestQueue.add(request);
	}

	//新浪微博第三方登陆
	public void sinaLogin(final String userId, final String userName) {
		StringRequest   request = new StringRequest(Method.POST,
				"https://www.login-service.example/userCenter/sinaLogin.html",new Listener<String>() {
			@Override
			public void onResponse(String str) {
				try {
					JSONObject jbs = new JSONObject(str);
					System.out.println(jbs);
					String state = jbs.getString("state");
					String info = jbs.getString("info");
					ToastUtil.show(LoginActivity.this, info);
					if ("100000".equals(state)) {
						if ("ForecastFragment".equals(ForecastFragment)) {
							Intent in = new Intent(LoginActivity.this,
									MainTabActivity.class);
							in.putExtra("MainTabActivity", "MainTabActivity1");
							startActivity(in);
						} else if ("webLogin".equals(webLogin)) {
							Intent intent1 = new Intent(LoginActivity.this,
									PlateWebviewActivity.class);
							intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
							startActivity(intent1);
							finish();
						} else {
							finish();
						}
						DialogUtil.dismissDialog(lodingActivity);
					} else {
						Intent in = new Intent(LoginActivity.this,
								com.example.gujb_mobile.userInfo.RegisterActivity.class);
						in.putExtra("userName", userName);
						in.putExtra("userId", userId);
						in.putExtra("threeLogin", "sinaLogin");
						startActivity(in);
						DialogUtil.dismissDialog(lodingActivity);
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
					DialogUtil.dismissDialog(lodingActivity);
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				DialogUtil.dismissDialog(lodingActivity);
			}
		}) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("uid", userId);
				map.put("ip", "ad");
				map.put("mobileType", "ad");
				map.put("jsessionid", sessionid);
				return map;
			}
		};
		Utils.setTimeOutTag(request,this);
		requestQueue.add(request);
	}

	//微信登陆
	public void weChatLogin(final String openId, final String userName, final String userId) {
		StringRequest request = new StringRequest(Method.POST,
				"https://www.login-service.example/userCenter/weixinLogin.html",new Listener<String>() {
			@Override
			public void onResponse(String str) {
				try {
					JSONObject jbs = new JSONObject(str);					
					String state = jbs.getString("state");
					String info = jbs.getString("info");
					ToastUtil.show(LoginActivity.this, info);
					if ("100000".equals(state)) {
						if ("ForecastFragment".equals(ForecastFragment)) {
							Intent in = new Intent(LoginActivity.this,
									MainTabActivity.class);
							in.putExtra("MainTabActivity", "MainTabActivity1");
							startActivity(in);
						} else if ("webLogin".equals(webLogin)) {
							Intent intent1 = new Intent(LoginActivity.this,
									PlateWebviewActivity.class);
							intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
							startActivity(intent1);
							finish();
						} else {
							finish();
						}
						DialogUtil.dismissDialog(lodingActivity);
					} else {
						Intent in = new Intent(LoginActivity.this,
								com.example.gujb_mobile.userInfo.RegisterActivity.class);
						in.putExtra("userName", userName);
						in.putExtra("userId", userId);
						in.putExtra("threeLogin", "weChatLogin");
						startActivity(in);
						DialogUtil.dismissDialog(lodingActivity);					
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
					DialogUtil.dismissDialog(lodingActivity);
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				DialogUtil.dismissDialog(lodingActivity);
			}
		}) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("name", userName);
				map.put("openid", openId);
				map.put("ip", "ad");
				map.put("mobileType", "ad");
				map.put("jsessionid", sessionid);
				return map;
			}
		};
		Utils.setTimeOutTag(request,this);
		requestQueue.add(request);
	}

	/**
	 * Order matters: read the extras, bind views, restore remembered credentials, compute flag
	 * from the restored text, then attach watchers and start the first token and session refresh.
	 */
	private void myinit() {
		ForecastFragment = getIntent().getStringExtra("ForecastFragment");
		webLogin = getIntent().getStringExtra("webLogin");
		md5 = new Md5();
		title = (TextView) findViewById(R.id.title);
		title.setText("登录");
		tv_login_register = (TextView) findViewById(R.id.action);
		tv_login_register.setText("注册");
		tv_login_register.setOnClickListener(this);
		yc_logingmobile = (EditText) this.findViewById(R.id.yc_logingmobile);
		yc_logingpassword = (EditText) this
				.findViewById(R.id.yc_logingpassword);
		yc_loging = (Button) this.findViewById(R.id.yc_loging);
		yc_loging.setOnClickListener(this);
		yc_login_empty = (ImageButton) this.findViewById(R.id.yc_login_empty);
		yc_login_mobile_del = (ImageButton) this
				.findViewById(R.id.yc_login_mobile_del);

		// 清空输入框
		yc_login_empty.setOnClickListener(this);
		yc_login_mobile_del.setOnClickListener(this);

		// 第三方登陆
		iv_login_qq = (ImageView) findViewById(R.id.iv_login_qq);
		iv_login_qq.setOnClickListener(this);
		iv_login_sina = (ImageView) findViewById(R.id.iv_login_sina);
		iv_login_sina.setOnClickListener(this);
		iv_login_weichat = (ImageView) findViewById(R.id.iv_login_weichat);
		iv_login_weichat.setOnClickListener(this);

		yc_loginCheckBox1 = (CheckBox) findViewById(R.id.yc_loginCheckBox1);

		// 忘记密码，修改密码
		yc_userForgetMobile = (ImageView) findViewById(R.id.yc_userForgetMobile);
		yc_userForgetMobile.setOnClickListener(this);

		yc_logingmobile.setOnClickListener(this);

		ib_lyyan_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		ib_lyyan_back.setOnClickListener(this);

		// "1" is the value used when the key is missing. formVerify stores null when the box is
		// unchecked, which removes the key, so the box comes back unchecked on the next launch.
		if (!sp.getString("yc_logingmobile", "1").equals("1"))
			yc_loginCheckBox1.setChecked(true);

		// Fills the fields before the length check below, so restored credentials enable the
		// button at once.
		isOnceRememberPassword();

		// Example: an 11-character mobile with password "abc" gives flag true; a 10-character
		// mobile gives false whatever the password.
		if (yc_logingmobile.getText().toString().length() == 11
				&& yc_logingpassword.getText().toString().length() > 0) {
			flag = true;
			// The clickable state and the colour that matches flag are applied through a posted
			// runnable on the handler.
			handler.post(new Runnable() {

				@Override
				public void run() {
					yc_loging.setClickable(flag);
					yc_loging
							.setBackgroundColor(0xff003660);
				}
			});
		} else {
			flag = false;
			handler.post(new Runnable() {

				@Override
				public void run() {
					yc_loging.setClickable(flag);
					yc_loging.setBackgroundColor(0xffcccccc);
				}
			});
		}
		// Despite its name, this attaches text watchers that recompute flag after every edit of
		// either field.
		myFocusChangeListener(yc_logingmobile);
		myFocusChangeListener(yc_logingpassword);
		// Generates the first token and starts the session refresh before any login can be sent.
		getAoutCodeImage();
		// Registers this activity as focus listener and adds the watchers that show or hide the
		// clear buttons.
		changedel();

	}

	@Override
	public void onClick(View v) {
		Intent in;
		switch (v.getId()) {
		case R.id.action:
			// This RegisterActivity is the one in this package, not the userInfo RegisterActivity
			// opened after a third-party login.
			startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
			break;
		case R.id.ib_dongmq_fatie_back:
			// Same back behaviour as onKeyDown: return to MainTabActivity when opened from
			// ForecastFragment, otherwise finish.
			if ("ForecastFragment".equals(ForecastFragment)) {
				in = new Intent(LoginActivity.this, MainTabActivity.class);
				in.putExtra("MainTabActivity", "MainTabActivity1");
				startActivity(in);
			} else {
				finish();
			}
			break;
		case R.id.iv_login_qq:
			// The chosen platform is kept in plf; its result comes back through onComplete,
			// onError or onCancel.
			plf = ShareSDK.getPlatform(QQ.NAME);
			Zauthorize(plf);
			break;
		case R.id.iv_login_sina:
			plf = ShareSDK.getPlatform(SinaWeibo.NAME);
			Zauthorize(plf);
			break;
		case R.id.iv_login_weichat:
			plf = ShareSDK.getPlatform(Wechat.NAME);
			Zauthorize(plf);
			break;
		case R.id.yc_login_empty:
			emptyPassword();
			break;
		case R.id.yc_login_mobile_del:
			emptymobile();
			break;
		case R.id.yc_loging:
			// flag is checked here as well as through setClickable; formVerify must pass before
			// loginRequest sends anything.
			if (flag) {
				if (formVerify()) {
					loginRequest();
				}
			}
			break;
		// Tapping the mobile field generates a new token and refreshes the session again.
		case R.id.yc_logingmobile:
			getAoutCodeImage();
			break;
		case R.id.yc_userForgetMobile:
			// The reset dialog opens only for a mobile accepted by Utils.isMobile; empty input and
			// invalid input each get their own toast.
			if (Utils.isMobile(yc_logingmobile.getText().toString())) {
				creatAlertDialog();
			} else {
				if (yc_logingmobile.getText().length()<1) {
					ToastUtil.show(LoginActivity.this, "手机号不能为空!");
				}else{
					ToastUtil.show(LoginActivity.this, "请输入正确的手机号!");
				}
			}
			break;
		}
	}
	
	/**
	 * Removes any stored authorization first, so the user authorizes again every time; SSO is
	 * turned off and showUser(null) fetches the authorized user, reporting to this listener.
	 */
	private void Zauthorize(Platform plat) {
		if (plat.isAuthValid()) {
			plat.removeAccount(true);
		}
		plat.setPlatformActionListener(this);
		plat.SSOSetting(false);
		plat.showUser(null);
	}

	/**
	 * Checks the mobile, then a password length from 6 to 18 inclusive (6 and 18 pass, 5 and 19
	 * fail). Only after the checks pass does it save or clear the remembered credentials.
	 */
	public boolean formVerify() {
		if (!Utils.isMobile(yc_logingmobile.getText().toString())) {
			ToastUtil.show(LoginActivity.this,"手机号输入有误！");
			return false;
		}
		if (yc_logingpassword.getText().toString().length() < 6) {
			ToastUtil.show(LoginActivity.this, "密码长度不能小于6个字符！" );
			return false;
		}
		if (yc_logingpassword.getText().toString().length() > 18) {
			ToastUtil.show(LoginActivity.this, "密码长度不能大于18个字符！");
			return false;
		}

		if (yc_loginCheckBox1.isChecked()) {
			ett.putString("yc_logingmobile", yc_logingmobile.getText()
					.toString());
			ett.putString("yc_logingpassword", yc_logingpassword.getText()
					.toString());
			ett.commit();
		} else {
			// Putting null removes the keys, so isOnceRememberPassword and myinit read their
			// default values next time.
			ett.putString("yc_logingmobile", null);
			ett.putString("yc_logingpassword", null);
			ett.commit();
		}
		return true;
	}

	/**
	 * Each clear button is hidden before a change and shown afterwards only if its field still has
	 * text; onFocusChange hides it when the field loses focus.
	 */
	public void changedel() {
		this.yc_logingmobile.setOnFocusChangeListener(this);
		this.yc_logingpassword.setOnFocusChangeListener(this);
		/*********************** 监听输入框吧的变化方法 ******************************/
		// 清除手机号输入框内容
		yc_logingmobile.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					yc_login_mobile_del.setVisibility(View.VISIBLE);
				} else {
					yc_login_mobile_del.setVisibility(View.GONE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				yc_login_mobile_del.setVisibility(View.GONE);
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					yc_login_mobile_del.setVisibility(View.VISIBLE);
				} else {
					yc_login_mobile_del.setVisibility(View.GONE);
				}
			}
		});

		// 清除密码输入框内容
		yc_logingpassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					yc_login_empty.setVisibility(View.VISIBLE);
				} else {
					yc_login_empty.setVisibility(View.GONE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				yc_login_empty.setVisibility(View.GONE);
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					yc_login_empty.setVisibility(View.VISIBLE);
				} else {
					yc_login_empty.setVisibility(View.GONE);
				}
			}
		});
	}

	/***************************** 生成验证码token并刷新jsessionid ***************************/
	public void getAoutCodeImage() {
		// A new token on every call; loginRequest reads the field when Volley builds the body, so
		// the most recent token goes with the login.
		token = AuthCodeUtil.getAuthCode();
			// The blocking HttpURLConnection work runs on its own thread, never on the UI thread.
			new Thread(){
				@Override
				public void run() {
					try {
						// The query carries the token, the current sessionid and mobileType;
						// before the first refresh sessionid is null and is concatenated as the
						// text "null".
						String authCodeUrl = "https://www.login-service.example/app/authCode.html" + "?tokenwate="+ token + "&jsessionid=" + sessionid+"&mobileType=ad";
						URL url = new URL(authCodeUrl);
						HttpURLConnection conn = (HttpURLConnection) url.openConnection();
						// Reading a header opens the connection. The "jsessionid" response header
						// replaces sessionid only when present; otherwise the previous value is
						// kept.
						String sessionid1 = conn.getHeaderField("jsessionid");
						if (sessionid1!=null) {
							sessionid=sessionid1;
						}
						// Stored in the "jsessionid" preferences even when the value did not
						// change.
						et.putString("jsessionid", sessionid);
						et.commit();
					} catch (Exception e) {
						// Any failure is only logged, so sessionid keeps its previous value.
						e.printStackTrace();
					}catch(Error e){
						
					}
				}
			}.start();
	}

	/********************************* 登录request ***********************************/
	public void loginRequest() {
		lodingActivity = DialogUtil.showDoalgo(LoginActivity.this, 0, 0,
				"正在登录...");
		StringRequest request = new StringRequest(Method.POST,
				"https://www.login-service.example/userCenter/newbomLogin.html",
				
				new Listener<String>() {
					@Override
					public void onResponse(String s) {
						LoginRegisterEntity entity;
						Gson gson = new Gson();
						// Gson maps the reply onto LoginRegisterEntity, which provides state, info
						// and data.
						entity = gson.fromJson(s, LoginRegisterEntity.class);
						DialogUtil.dismissDialog(lodingActivity);
						// On state "100000", data is stored as "username" before the same
						// ForecastFragment and webLogin routing the third-party logins use.
						if (entity.getState().equals("100000")) {
							et.putString("username", entity.getData());
							et.commit();
							if ("ForecastFragment".equals(ForecastFragment)) {
								Intent in = new Intent(LoginActivity.this,
										MainTabActivity.class);
								in.putExtra("MainTabActivity",
										"MainTabActivity1");
								startActivity(in);
							} else if ("webLogin".equals(webLogin)) {
								Intent intent1 = new Intent(LoginActivity.this,
										PlateWebviewActivity.class);
								intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
								startActivity(intent1);
								finish();
							} else {
								finish();
							}
						} else {
							// Any other state clears the whole "jsessionid" file (username, mobile
							// and saved session), gets a fresh token and session for the next try,
							// then shows the server's info.
							et.clear().commit();
							getAoutCodeImage();
							ToastUtil.show(LoginActivity.this,
									entity.getInfo());
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						DialogUtil.dismissDialog(lodingActivity);
						// Network errors and timeouts show only the timeout string; the fields are
						// left as they are.
						ToastUtil.show(LoginActivity.this, R.string.timeOut);
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				// Password hash: password2 = MD5(MD5(password) + token). Example: "abc123" with
				// token T becomes MD5 of the hex digest of "abc123" followed by T.
				String password1 = md5.getMD5ofStr(yc_logingpassword.getText().toString());
				mobile = yc_logingmobile.getText().toString();
				String password2 = md5.getMD5ofStr(password1 + token);
				params.put("mobile", mobile);
				params.put("password", password2);
				// The mobile is saved each time the body is built, before the reply arrives; a
				// failed login clears it again with the rest of the file.
				et.putString("mobile", yc_logingmobile.getText().toString()).commit();
				params.put("mobileType", "ad");
				params.put("token", token);
				// Registers push with the mobile as account each time the params are built; the
				// "ip" field carries the push token.
				XGPushManager.registerPush(getApplicationContext(),yc_logingmobile.getText().toString());
				params.put("ip", XGPushConfig.getToken(LoginActivity.this));
				params.put("jsessionid", sessionid);
				return params;
			}
		};
		Utils.setTimeOutTag(request,this);
		requestQueue.add(request);
	}

	// 实现清空密码
	public void emptyPassword() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				flag = false;
				yc_logingpassword.setText("");
				yc_loging.setBackgroundColor(0xffcccccc);
			}
		});
	}

	// 实现清空手机号
	public void emptymobile() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				flag = false;
				yc_logingmobile.setText("");
				yc_loging.setBackgroundColor(0xffcccccc);
			}
		});
	}

	/**
	 * "null" as text marks a missing key; fields are filled only when both values exist, as
	 * formVerify always writes them together.
	 */
	public void isOnceRememberPassword() {

		sp2 = getSharedPreferences("rememberPassword", Context.MODE_PRIVATE);

		if (sp2 != null) {
			String yc_mobile = sp2.getString("yc_logingmobile", "null");
			String yc_password = sp2.getString("yc_logingpassword", "null");
			if (!yc_mobile.equals("null") && !yc_password.equals("null")) {
				yc_logingmobile.setText(yc_mobile + "");
				yc_logingpassword.setText(yc_password + "");
			}
		}
	}

	// 监听登录输入框
	public void myFocusChangeListener(EditText ed) {

		// 输入框的变化事件
		ed.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {// 监听正在改变的事件
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {// 修改前的事件

			}

			@Override
			public void afterTextChanged(Editable s) {// 改变之后的事件
				// Same rule as in myinit: exactly 11 mobile characters and a non-empty password.
				if (yc_logingmobile.getText().toString().length() == 11
						&& yc_logingpassword.getText().toString().length() > 0) {
					flag = true;
					handler.post(new Runnable() {

						@Override
						public void run() {
							yc_loging.setClickable(flag);
							yc_loging
									.setBackgroundColor(0xff003660);
						}
					});
				} else {
					flag = false;
					handler.post(new Runnable() {

						@Override
						public void run() {
							yc_loging.setClickable(flag);
							yc_loging.setBackgroundColor(0xffcccccc);
						}
					});
				}
			}
		});
	}

	/******************************** 第三方登录 *******************************************/
	private static final int MSG_AUTH_CANCEL = 2;
	private static final int MSG_AUTH_ERROR = 3;
	private static final int MSG_AUTH_COMPLETE = 4;

	/**
	 * Platform from the last third-party button tapped.
	 */
	private Platform plf;

	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		// Packs the platform name and response in the order that the MSG_AUTH_COMPLETE case
		// unpacks them.
		Message msg = new Message();
		msg.what = MSG_AUTH_COMPLETE;
		msg.obj = new Object[] { plat.getName(), res };
		handler.sendMessage(msg);
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		Log.d("ShareSDK", "onError ---->  登录失败" + t.toString());
		Log.d("ShareSDK", "onError ---->  登录失败" + t.getStackTrace().toString());
		Log.d("ShareSDK", "onError ---->  登录失败" + t.getMessage());
		// The handler turns this into the auth-error toast; the loading dialog has not been shown
		// yet on this path.
		handler.sendEmptyMessage(MSG_AUTH_ERROR);
		t.printStackTrace();
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
		handler.sendEmptyMessage(MSG_AUTH_CANCEL);
	}

	// 监听生命周期
	@Override
	protected void onResume() {
		super.onResume();
		// Tells the push service this activity has started.
		XGPushManager.onActivityStarted(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels this activity's queued Volley requests through Utils when the screen is
		// destroyed.
		Utils.cancelAllRequest(requestQueue, this);
	}

	// 忘记密码--进行修改密码（手机号修改或者密保修改）
	private void creatAlertDialog() {     //创建对话框
		// Shown before the content is set because AlertDialog builds its own layout during show,
		// and replacing the window content afterwards overrides it.
		myDialog = new AlertDialog.Builder(this).create();
		myDialog.show();
		myDialog.setCanceledOnTouchOutside(false); // 点击外部不消失
		// 设置窗口的内容页面
		myDialog.getWindow().setContentView(
				R.layout.activity_user_foretpass_dialog);
		// Three buttons: reset by mobile, reset by security question, cancel.
		myDialog.getWindow().findViewById(R.id.alert_shouji)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(LoginActivity.this,
								UserForgetMobileActivity.class);
						intent.putExtra("mobile", yc_logingmobile.getText()
								.toString());
						startActivity(intent);
						myDialog.dismiss();
					}
				});
		myDialog.getWindow().findViewById(R.id.alert_mibao)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// This choice keeps the dialog open until the question lookup answers.
						UpdatePasswordGetGuardRequest();
					}
				});
		myDialog.getWindow().findViewById(R.id.alert_cancel)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
					}
				});
	}

	/**
	 * 
	 *  根据手机号获取密保问题
	 *  
	 */
	
	public void UpdatePasswordGetGuardRequest() {
		// Looks up security questions for the typed mobile. State "100000" opens
		// UpdatePasswordGuardActivity; other states do nothing and leave the dialog open.
		StringRequest request = new StringRequest(Method.POST,
				"https://www.login-service.example/userCenter/getMiBaos.html", new Listener<String>() {
			private UserIssueEntityRequest entityRequest;

			@Override
			public void onResponse(String str) {
				try {
					Gson gson = new Gson();
					entityRequest = gson.fromJson(str,
							UserIssueEntityRequest.class);
					if (entityRequest.getState().equals("100000")) {
						Intent intent = new Intent(LoginActivity.this,
								UpdatePasswordGuardActivity.class);
						intent.putExtra("mobile", yc_logingmobile.getText()
								.toString());
						startActivity(intent);
						myDialog.dismiss();
					}
				} catch (Exception e) {
					ToastUtil.showTwo(LoginActivity.this, "您还没有设置密保问题!",
							R.drawable.tishi);
					myDialog.dismiss();
				}catch(Error e){
					ToastUtil.showTwo(LoginActivity.this, R.string.timeOut,
							R.drawable.tishi);
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				ToastUtil.showTwo(getApplicationContext(), R.string.timeOut,
						R.drawable.tishi);
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				// Sends only the mobile and mobileType, with no jsessionid or token.
				params.put("mobile", yc_logingmobile.getText().toString());
				params.put("mobileType", "ad");
				return params;
			}
		};
		Utils.setTimeOutTag(request, this);
		requestQueue.add(request);
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here and mirrors the on-screen back button; other keys get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent in;
			if ("ForecastFragment".equals(ForecastFragment)) {
				in = new Intent(LoginActivity.this, MainTabActivity.class);
				in.putExtra("MainTabActivity", "MainTabActivity1");
				startActivity(in);
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onFocusChange(final View v, boolean hasFocus) {
		// A clear button is visible only while its field has focus and is non-empty, which matches
		// what the text watchers in changedel do.
		switch (v.getId()) {
		case R.id.yc_logingmobile:
			if (!hasFocus) {
				yc_login_mobile_del.setVisibility(View.GONE);
			} else {
				if (yc_logingmobile.getText().toString().length() > 0) {
					yc_login_mobile_del.setVisibility(View.VISIBLE);
				} else {
					yc_login_mobile_del.setVisibility(View.GONE);
				}
			}
			break;
		case R.id.yc_logingpassword:
			if (!hasFocus) {
				yc_login_empty.setVisibility(View.GONE);
			} else {
				if (yc_logingpassword.getText().toString().length() > 0) {
					yc_login_empty.setVisibility(View.VISIBLE);
				} else {
					yc_login_empty.setVisibility(View.GONE);
				}
			}
			break;
		}
	}
}
