/*
 * Registers a new account for a user who arrived from a QQ, Sina or WeChat login. The user enters
 * a mobile number, a verification code, a real name, a company and a job, and picks an identity
 * type; types 20, 22, 23 and 24 also need an industry choice. Getting a code takes two chained
 * requests: a check that the mobile is free, then a send that starts a 60-second countdown thread.
 * Text watchers, identity clicks and industry clicks update isRegisterCode, mobileType and
 * chooseMap, then post messages to mHandler, which shows or hides the industry section and colours
 * the register button. On submit, isRegister() is checked again and threeLogin picks the endpoint;
 * the bind button instead passes the third-party data on to BindActivity.
 */
package com.example.gujb_mobile.userInfo;

import android.content.Context;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.IndustryAdapter;
import com.example.entity.registerentity.RegisterMobileIsVerify;
import com.example.entity.registerentity.RegisterSendVerificationCodeEntity;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.MainTabActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.NoScrollGridView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the click listener for every button and identity tag, and as the item listener for the
 * industry grid, dispatching on view id.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener ,AdapterView.OnItemClickListener{

	// 自定义Handler监听处理消息
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_RESULT:
				// 刷新数据
				if(mobileType == 22 || mobileType == 23 || mobileType == 24 || mobileType == 20){
					if(mobileType == 20){
						tv_register_step_industry.setText("请选择您所研究的行业");
					}else{
						tv_register_step_industry.setText("请选择您所投资的行业");
					}
					ll_register_step_industry.setVisibility(View.VISIBLE);
				}else{
					// Leaving an industry-requiring type clears the adapter's checks and the
					// joined string, so an earlier choice is not sent with a type that has no
					// industry section.
					industryAdapter.cleanCheckMap();
					industry = "";
					ll_register_step_industry.setVisibility(View.GONE);
				}
				break;
			case REFRESH_ISTRUE:// 是否可以注册
				// Only changes the button colour; the click handler runs isRegister() again before
				// submitting.
				if(isRegister()){
					bt_qqregister_register.setBackgroundColor(0xff003660);
				}else{
					bt_qqregister_register.setBackgroundColor(Color.LTGRAY);
				}
				break;
			}
		}
	};
	
	/**
	 * Shared by all five requests in this activity; onDestroy cancels its requests.
	 */
	private RequestQueue requestQueue;
	private TextView title, action;
	private ImageButton ib_qqregister_back,// 返回
			ib_qqregister_cha3,// 叉子3
			ib_qqregister_cha4,// 叉子4
			ib_qqregister_cha5,// 叉子5
			id_qqregister_del;// 叉子部分
	private EditText et_qqregister_moblie,// 手机号输入框
			et_qqregister_yzm,// 验证码输入框
			et_qqregister_realName,// 真实姓名
			et_qqregister_companyName,// 公司名称	
			et_qqregister_job;// 职位
	private Button bt_qqregister_yzm,// 获取验证码
			bt_qqregister_register,// 点击注册
			bt_qqregister_bind; // 点击绑定
	/**
	 * Used only by the countdown thread to post button updates; it is separate from mHandler.
	 */
	private Handler handler;// 验证码倒计时的界面更新
	/**
	 * Holds the last mobile-check response; RequestIsMobile reads its data field.
	 */
	private RegisterMobileIsVerify rmv;// 查询手机号是否注册的返回的实体类
	/**
	 * The loading dialog currently shown; the response and error listeners of each request dismiss
	 * it.
	 */
	private LodingActivity lodingActivity;// 通用属性加载

	/**
	 * Taken from the launching Intent; userName and userId go into the register parameters, and
	 * threeLogin chooses the endpoint.
	 */
	private String userName,userId,threeLogin;// 第三方昵称、第三方唯一标识、第三方登录标识
	private SharedPreferences sp;// 记录JSESSIONID的SharedPreferences
	private String jsessionid;// JSESSIONID

	/**
	 * Two private message codes handled by mHandler's switch.
	 */
	private final int REFRESH_RESULT = 65552;// 刷新行业选择
	private final int REFRESH_ISTRUE = 65553;// 刷新注册按钮状态
	private TextView yc_toRegister_7,yc_toRegister_10,yc_toRegister_9,yc_toRegister_21, // 投资新手
			yc_toRegister_25,yc_toRegister_14,yc_toRegister_22,yc_toRegister_23, // 宏观研究员
			yc_toRegister_20,yc_toRegister_24;// 贵金属产业链
	private List<TextView> mobileTypeList;// 注册身份的布局选择
	/**
	 * 0 means no identity has been picked yet, and isRegister() rejects 0; a click sets it to the
	 * number passed to changeStyle.
	 */
	private int mobileType = 0;// 身份

	private LinearLayout ll_register_step_industry;//投资行业点击布局
	private TextView tv_register_step_industry;//投资行业总标题
	private NoScrollGridView gv_industry;//投资行业
	/**
	 * Stays null until the first grid click, then holds the map returned by the adapter's
	 * chiceState.
	 */
	private Map<String,String> chooseMap;//已选行业
	private IndustryAdapter industryAdapter;
	/**
	 * The selected industry names joined by commas; sent as the "industry" parameter.
	 */
	private String industry;//已选行业字符串
	
	/**
	 * Recomputed in afterTextChanged of every watched field from all five fields together.
	 */
	private boolean isRegisterCode = false;//手机号、验证码、真实姓名、公司名称、职位单独判断
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qqregister);
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels this activity's requests in the shared queue when the screen is destroyed.
		Utils.cancelAllRequest(requestQueue, this);
	}

	/**
	 * 初始化
	 */
	public void init() {
		// The session id is read once here, with "" as the default, and sent as "jsessionid" with
		// each register request.
		sp = getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");

		industryAdapter = new IndustryAdapter(this);
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		handler = new Handler();
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		title.setText("注册股金宝");
		action.setVisibility(View.GONE);

		ib_qqregister_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);// 返回
		id_qqregister_del = (ImageButton) findViewById(R.id.id_qqregister_del);// 手机号小叉叉
		et_qqregister_moblie = (EditText) findViewById(R.id.et_qqregister_moblie);// 手机号输入框

		et_qqregister_yzm = (EditText) findViewById(R.id.et_qqregister_yzm);// 验证码输入框
		et_qqregister_realName = (EditText) findViewById(R.id.et_qqregister_realName);// 真实姓名
		et_qqregister_companyName = (EditText) findViewById(R.id.et_qqregister_companyName);// 公司名称
		et_qqregister_job = (EditText) findViewById(R.id.et_qqregister_job);// 职位
		
		ib_qqregister_cha3 = (ImageButton) findViewById(R.id.ib_qqregister_cha3);// 真实姓名小叉叉
		ib_qqregister_cha4 = (ImageButton) findViewById(R.id.ib_qqregister_cha4);// 公司名称小叉叉
		ib_qqregister_cha5 = (ImageButton) findViewById(R.id.ib_qqregister_cha5);// 职位小叉叉
		
		tv_register_step_industry = (TextView)findViewById(R.id.tv_register_step_industry);//投资行业总标题
		ll_register_step_industry = (LinearLayout)findViewById(R.id.ll_register_step_industry);//投资行业点击布局
		gv_industry = (NoScrollGridView)findViewById(R.id.gv_industry);//投资行业
		
	    // The grid's labels come from the industry string-array resource.
	    industryAdapter.setmList(getResources().getStringArray(R.array.industry));
		gv_industry.setAdapter(industryAdapter);
		gv_industry.setOnItemClickListener(this);
		
		
		ib_qqregister_cha3.setOnClickListener(this);
		ib_qqregister_cha4.setOnClickListener(this);
		ib_qqregister_cha5.setOnClickListener(this);
		
		bt_qqregister_yzm = (Button) findViewById(R.id.bt_qqregister_yzm);// 获取验证码按钮
		bt_qqregister_register = (Button) findViewById(R.id.bt_qqregister_register);// 点击注册
		bt_qqregister_bind = (Button) findViewById(R.id.bt_qqregister_bind);// 点击绑定

		// 投资新手
		yc_toRegister_7 = (TextView) findViewById(R.id.yc_toRegister_7);
		yc_toRegister_10 = (TextView) findViewById(R.id.yc_toRegister_10);
		yc_toRegister_9 = (TextView) findViewById(R.id.yc_toRegister_9);
		yc_toRegister_21 = (TextView) findViewById(R.id.yc_toRegister_21);
		// 宏观研究员
		yc_toRegister_25 = (TextView) findViewById(R.id.yc_toRegister_25);
		yc_toRegister_14 = (TextView) findViewById(R.id.yc_toRegister_14);
		yc_toRegister_22 = (TextView) findViewById(R.id.yc_toRegister_22);
		yc_toRegister_23 = (TextView) findViewById(R.id.yc_toRegister_23);
		// 贵金属产业链
		yc_toRegister_20 = (TextView) findViewById(R.id.yc_toRegister_20);
		yc_toRegister_24 = (TextView) findViewById(R.id.yc_toRegister_24);

		// The list lets changeStyle highlight the tapped identity tag and grey out all the others.
		mobileTypeList = new ArrayList<TextView>();
		mobileTypeList.add(yc_toRegister_7);
		mobileTypeList.add(yc_toRegister_10);
		mobileTypeList.add(yc_toRegister_9);
		mobileTypeList.add(yc_toRegister_21);

		mobileTypeList.add(yc_toRegister_25);
		mobileTypeList.add(yc_toRegister_14);
		mobileTypeList.add(yc_toRegister_22);
		mobileTypeList.add(yc_toRegister_23);

		mobileTypeList.add(yc_toRegister_20);
		mobileTypeList.add(yc_toRegister_24);

		for (TextView tv : mobileTypeList) {
			tv.setOnClickListener(this);
		}

		ib_qqregister_back.setOnClickListener(this);
		id_qqregister_del.setOnClickListener(this);
		bt_qqregister_yzm.setOnClickListener(this);
		bt_qqregister_register.setOnClickListener(this);
		bt_qqregister_bind.setOnClickListener(this);

		// Extras set by the third-party login screen; a threeLogin value other than the three
		// known ones makes the register button do nothing.
		Intent intent = getIntent();
		
		userName = intent.getStringExtra("userName");
		userId = intent.getStringExtra("userId");	
		threeLogin = intent.getStringExtra("threeLogin");
		
		// Only the mobile field passes "moblie", so only its watcher also toggles
		// id_qqregister_del; the code field passes no button and so gets only the text watcher.
		myFocusChangeListener(et_qqregister_moblie,id_qqregister_del,"moblie");
		myFocusChangeListener(et_qqregister_yzm,null,"");
		myFocusChangeListener(et_qqregister_realName,ib_qqregister_cha3,"");
		myFocusChangeListener(et_qqregister_companyName,ib_qqregister_cha4,"");
		myFocusChangeListener(et_qqregister_job,ib_qqregister_cha5,"");
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// 返回
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;
		// 手机号小叉叉
		case R.id.id_qqregister_del:
			et_qqregister_moblie.setText("");
			break;
		// 点击注册
		case R.id.bt_qqregister_register:
			// The button stays clickable even when it is grey, so isRegister() is the real gate
			// here.
			if(isRegister()){
				if("qqLogin".equals(threeLogin)){
					qqRegister();
				}else if("sinaLogin".equals(threeLogin)){
					sinaRegister();
				}else if("weChatLogin".equals(threeLogin)){
					WeChatRRegister();
				}
			}
			break;
		// 点击绑定
		case R.id.bt_qqregister_bind:
			// 传递用户信息、登录标识到绑定页面
			intent = new Intent(RegisterActivity.this, BindActivity.class);
			intent.putExtra("userName", userName);
			intent.putExtra("userId", userId);

			if ("qqLogin".equals(threeLogin)) {
				intent.putExtra("threeLogin", "qqLogin");
			} else if ("sinaLogin".equals(threeLogin)) {
				intent.putExtra("threeLogin", "sinaLogin");
			} else if ("weChatLogin".equals(threeLogin)) {
				intent.putExtra("threeLogin", "weChatLogin");
			}

			startActivity(intent);
			finish();
			break;
		// 获取验证码
		case R.id.bt_qqregister_yzm:
			// Checks the number's format locally before the two-step server check begins.
			if (Utils.isMobile(et_qqregister_moblie.getText().toString())) {
				// 确定是否注册过
				RequestIsMobile();
			}else{
				ToastUtil.showTwo(RegisterActivity.this, "请输入正确的手机号!", R.drawable.tishi);
			}
			break;
		// 真实姓名小叉叉
		case R.id.ib_qqregister_cha3:
			et_qqregister_realName.setText("");
			break;
		// 公司名称小叉叉
		case R.id.ib_qqregister_cha4:
			et_qqregister_companyName.setText("");
			break;
		// 职位小叉叉
		case R.id.ib_qqregister_cha5:
			et_qqregister_job.setText("");
			break;
		// 投资新手
		case R.id.yc_toRegister_7:
			// Each identity tag passes the type number that is later sent as the "type" parameter.
			changeStyle(v, 7);
			break;
		case R.id.yc_toRegister_10:
			changeStyle(v, 10);
			break;
		case R.id.yc_toRegister_9:
			changeStyle(v, 9);
			break;
		case R.id.yc_toRegister_21:
			changeStyle(v, 21);
			break;
		// 宏观研究员
		case R.id.yc_toRegister_25:
			changeStyle(v, 25);
			break;
		case R.id.yc_toRegister_14:
			changeStyle(v, 14);
			break;
		case R.id.yc_toRegister_22:
			changeStyle(v, 22);
			break;
		case R.id.yc_toRegister_23:
			changeStyle(v, 23);
			break;
		// 贵金属产业链
		case R.id.yc_toRegister_20:
			changeStyle(v, 20);
			break;
		case R.id.yc_toRegister_24:
			changeStyle(v, 24);
			break;
		}
	}

	/**
	 * 身份切换自定义方法
	 * 
	 * @param v
	 * @param type 身份
	 */
	private void changeStyle(View v, int type) {
		// Sets the type, restyles every tag, recolours the register button at once, then posts
		// REFRESH_RESULT so the industry section follows the new type.
		mobileType = type;
		for (TextView tv : mobileTypeList) {
			if (tv.getId() == v.getId()) {
				tv.setBackgroundResource(R.drawable.shape_ycbutton2);
				tv.setTextColor(Color.WHITE);
			} else {
				tv.setBackgroundResource(R.drawable.shape_ycbutton1);
				tv.setTextColor(Color.GRAY);
			}
		}
		if(isRegister()){
			bt_qqregister_register.setBackgroundColor(0xff003660);// 亮色
		}else{
			bt_qqregister_register.setBackgroundColor(Color.LTGRAY);// 灰色
		}
		mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
	}

	/**
	 * 专用于判断是否可以注册
	 * @return
	 */
	private boolean isRegister() {
		// For example, isRegisterCode true with type 9 gives true with no industry; type 22 with
		// chooseMap null or empty gives false; type 22 with one chosen entry gives true; any type
		// with isRegisterCode false gives false.
		return (isRegisterCode && mobileType != 0) && (!(mobileType == 22 || mobileType == 23 || mobileType == 24 || mobileType == 20)||
				(chooseMap != null && chooseMap.size() != 0));
	}

	/**
	 * qq注册账号
	 */
	public void qqRegister() {
		// The dialog is kept in lodingActivity so both the success and the error listener can
		// dismiss it.
		lodingActivity = DialogUtil.showDoalgo(this, 0, 0);
		StringRequest qqRegisterRequest = new StringRequest(
				Request.Method.POST,
				"https://www.finance-portal.example/userCenter/qqRegister.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {
						try {
							JSONObject js = new JSONObject(arg0);
							String state = js.getString("state");
							// Only state "100000" closes this screen and opens MainTabActivity
							// with the "MainTabActivity4" extra; any other state just dismisses
							// the dialog with no message, and a JSON parse failure also dismisses
							// it.
							if ("100000".equals(state)) {
								finish();
								Intent intent = new Intent(RegisterActivity.this, MainTabActivity.class);
								intent.putExtra("MainTabActivity", "MainTabActivity4");
								startActivity(intent);
							}
							DialogUtil.dismissDialog(lodingActivity);
						} catch (Exception e) {
							e.printStackTrace();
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
			protected Map<String, String> getParams()
					throws AuthFailureError {
				// Volley calls getParams when it builds the request body, so the fields are read
				// at send time, not when the request is created.
				Map<String, String> jpushMap = new HashMap<String, String>();
				jpushMap.put("name", userName);// 昵称
				// QQ sends the third-party id under "sid"; the Sina request uses "uid", and the
				// WeChat request sends no id.
				jpushMap.put("sid", userId);// qq唯一表示
				jpushMap.put("ma", et_qqregister_yzm.getText().toString());
				jpushMap.put("mobile", et_qqregister_moblie.getText().toString());
				jpushMap.put("type", mobileType+"");
				jpushMap.put("jsessionid", jsessionid);
				// The "mobileType" parameter is always the constant "ad"; the chosen identity
				// field goes under "type".
				jpushMap.put("mobileType", "ad");
				jpushMap.put("realName", et_qqregister_realName.getText().toString());//真实姓名
				jpushMap.put("companyName", et_qqregister_companyName.getText().toString());//公司名称
				jpushMap.put("industry", industry);//行业分类
				jpushMap.put("job", et_qqregister_job.getText().toString());//职位
				return jpushMap;
			}
		};
		Utils.setTimeOutTag(qqRegisterRequest, this);
		requestQueue.add(qqRegisterRequest);
	}
	
	/**
	 * 新浪注册账号
	 */
	public void sinaRegister() {
		// Handles the response the same way as qqRegister; it differs only in endpoint and in
		// sending userId under "uid".
		StringRequest qqRegisterRequest = new StringRequest(
				Request.Method.POST,
				"https://www.finance-portal.example/userCenter/sinaRegister.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {
						try {
							JSONObject js = new JSONObject(arg0);
							String state = js.getString("state");
							if ("100000".equals(state)) {
								finish();
								Intent intent = new Intent(RegisterActivity.this, MainTabActivity.class);
								intent.putExtra("MainTabActivity", "MainTabActivity4");
								startActivity(intent);
							}
							DialogUtil.dismissDialog(lodingActivity);
						} catch (Exception e) {
							e.printStackTrace();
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
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> jpushMap = new HashMap<String, String>();
				jpushMap.put("uid", userId);// 新浪唯一标识
				jpushMap.put("name", userName);// 昵称
				jpushMap.put("ma", et_qqregister_yzm.getText().toString());
				jpushMap.put("mobile", et_qqregister_moblie.getText().toString());
				jpushMap.put("type", mobileType + "");
				jpushMap.put("mobileType", "ad");
				jpushMap.put("jsessionid", jsessionid);
				jpushMap.put("realName", et_qqregister_realName.getText().toString());//真实姓名
				jpushMap.put("companyName", et_qqregister_companyName.getText().toString());//公司名称
				jpushMap.put("industry", industry);//行业分类
				jpushMap.put("job", et_qqregister_job.getText().toString());//职位
				return jpushMap;
			}
		};
		Utils.setTimeOutTag(qqRegisterRequest, this);
		requestQueue.add(qqRegisterRequest);
	}

	/**
	 * 微信注册账号
	 */
	public void WeChatRRegister() {
		// Same flow as the other two register methods, but its parameters carry only the nickname
		// from the third-party data.
		StringRequest qqRegisterRequest = new StringRequest(
				Request.Method.POST,
				"https://www.finance-portal.example/userCenter/weixinRegister.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {
						try {
							JSONObject js = new JSONObject(arg0);
							String state = js.getString("state");
							if ("100000".equals(state)) {
								finish();
								Intent intent = new Intent(RegisterActivity.this, MainTabActivity.class);
								intent.putExtra("MainTabActivity", "MainTabActivity4");
								startActivity(intent);
							}
							DialogUtil.dismissDialog(lodingActivity);
						} catch (Exception e) {
							e.printStackTrace();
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
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> jpushMap = new HashMap<String, String>();
				jpushMap.put("name", userName);// 微信用户名称
				jpushMap.put("ma", et_qqregister_yzm.getText().toString());
				jpushMap.put("mobile", et_qqregister_moblie.getText().toString());
				jpushMap.put("type", mobileType + "");
				jpushMap.put("mobileType", "ad");
				jpushMap.put("jsessionid", jsessionid);
				jpushMap.put("realName", et_qqregister_realName.getText().toString());//真实姓名
				jpushMap.put("companyName", et_qqregister_companyName.getText().toString());//公司名称
				jpushMap.put("industry", industry);//行业分类
				jpushMap.put("job", et_qqregister_job.getText().toString());//职位
				return jpushMap;
			}
		};
		Utils.setTimeOutTag(qqRegisterRequest, this);
		requestQueue.add(qqRegisterRequest);
	}

	/**
	 * 查询手机号是否注册过
	 */
	public void RequestIsMobile() {
		// First step of getting a code; on the success path the dialog stays open so
		// sendVerificationCode can dismiss it.
		lodingActivity = DialogUtil.showDoalgo(this, 0, 0,"正在验证...");
		StringRequest mobileRequest = new StringRequest(Request.Method.POST,
				"https://www.finance-portal.example/userCenter/moblie.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						com.google.gson.Gson gson = new Gson();
						try {
							rmv = gson.fromJson(s, RegisterMobileIsVerify.class);
							// A data value of "true" goes on to send the code; any other value
							// dismisses the dialog and shows the already-registered toast.
							if (rmv.getData().equals("true")) {
								// 确认没有注册，发送验证码
								sendVerificationCode();
							} else {
								DialogUtil.dismissDialog(lodingActivity);
								ToastUtil.showTwo(RegisterActivity.this, "该手机号已经注册！", R.drawable.tishi);
							}
						} catch (Exception e) {
							e.printStackTrace();
						} catch (Error e) {
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						DialogUtil.dismissDialog(lodingActivity);
					}
				}) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> jpushMap = new HashMap<String, String>();
				// The server key is spelled "moblies"; sendVerificationCode uses the same key.
				jpushMap.put("moblies", et_qqregister_moblie.getText().toString());
				jpushMap.put("mobileType", "ad");
				return jpushMap;
			}
		};
		Utils.setTimeOutTag(mobileRequest, this);
		requestQueue.add(mobileRequest);
	}

	/**
	 * 发送验证码
	 */
	public void sendVerificationCode() {
		StringRequest sendVerificationCodeRequest = new StringRequest(
				Request.Method.POST,
				"https://www.finance-portal.example/check/moblie.html",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String s) {
						System.out.println(s);
						com.google.gson.Gson gson = new Gson();
						// The dialog is dismissed before parsing, so every later return path
						// leaves it closed.
						DialogUtil.dismissDialog(lodingActivity);
						RegisterSendVerificationCodeEntity bean;
						try {
							bean = gson.fromJson(
									s, RegisterSendVerificationCodeEntity.class);
						} catch (Exception e) {
							e.printStackTrace();
							return;
						}
						// A body that cannot be parsed, or that has no info, is ignored with no
						// message to the user.
						if (bean == null || bean.getInfo() == null) {
							return;
						}
						// Only info equal to "成功" starts the countdown and disables the button;
						// any other info text is shown to the user as given.
						if (bean.getInfo().equals("成功")) {
							// 开始倒计时
							JSQ();
							bt_qqregister_yzm.setClickable(false);
						} else {
							// 提示失败信息
							ToastUtil.showTwo(RegisterActivity.this, bean.getInfo(), R.drawable.tishi);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						DialogUtil.dismissDialog(lodingActivity);
					}
				}) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> jpushMap = new HashMap<String, String>();
				jpushMap.put("mobileType", "ad");
				jpushMap.put("moblies", et_qqregister_moblie.getText().toString());
				return jpushMap;
			}
		};
		Utils.setTimeOutTag(sendVerificationCodeRequest, this);
		requestQueue.add(sendVerificationCodeRequest);
	}
	
	/**
	 * EditText焦点，小叉，文本变化监听方法
	 * @param et
	 * @param imageButton
	 * @param type
	 */
	public void myFocusChangeListener(final EditText et,final ImageButton imageButton,final String type) {
		// The focus listener is attached only when there is a clear button: on gaining focus the
		// button shows if the field has text, and on losing focus it always hides.
		if (imageButton != null) {
			et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View arg0, boolean arg1) {
					if (arg1) {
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
		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// Keeps the clear button in step with typing while the field has focus.
				if (imageButton != null) {
					if (et.getText().toString().length() > 0) {
						imageButton.setVisibility(View.VISIBLE);
					} else {
						imageButton.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if(type.equals("moblie")){
					if (et.getText().toString().length() > 0) {
						id_qqregister_del.setVisibility(View.VISIBLE);
					} else {
						id_qqregister_del.setVisibility(View.GONE);
					}
				}
				// Whichever field changed, all five are read, so editing any one of them updates
				// the register state.
				String mobile = et_qqregister_moblie.getText().toString();
				String yzm = et_qqregister_yzm.getText().toString();
				String name = et_qqregister_realName.getText().toString();
				String company_name =et_qqregister_companyName.getText().toString();
				String job =et_qqregister_job.getText().toString();
				
				// For example, an 11-character mobile with a 5-character code gives false; with a
				// 6-character code and the three text fields non-empty it gives true. The length
				// checks count characters and do not check for digits.
				if(mobile.length() == 11 && 
					yzm.length() == 6 && 
					!TextUtils.isEmpty(name) &&
					!TextUtils.isEmpty(company_name) &&
					!TextUtils.isEmpty(job)){
					isRegisterCode = true;
				}else{
					isRegisterCode = false;
				}
				// The button colour is refreshed through mHandler after each edit.
				mHandler.sendMessage(mHandler.obtainMessage(REFRESH_ISTRUE));
			}
			
		});
	}
	
	/**
	 * Written by the countdown thread just before the final post, so that setClickable re-enables
	 * the button.
	 */
	private boolean jsqFlag = false;
	
	/**
	 * 验证码倒计时实现
	 */
	public void JSQ() {
		// cc starts at 60 and is decremented before each one-second sleep, so the label shows 59
		// down to 1. When cc reaches 1 the loop ends, after about 59 seconds, and the button is
		// reset to its red "获取验证码" state.
		new Thread() {
			public void run() {
				int cc = 60;
				jsqFlag = false;
				while (cc > 1) {
					cc--;
					SystemClock.sleep(1000);
					final int tt = cc;
					handler.post(new Runnable() {
						@Override
						public void run() {
							bt_qqregister_yzm.setBackgroundColor(Color.parseColor("#CCCCCC"));
							bt_qqregister_yzm.setText(tt + "秒后重试");
						}
					});
				}
				jsqFlag = true;
				handler.post(new Runnable() {
					@Override
					public void run() {
						bt_qqregister_yzm.setClickable(jsqFlag);
						bt_qqregister_yzm.setBackgroundColor(Color.parseColor("#d42e2e"));
						bt_qqregister_yzm.setText("获取验证码");
					}
				});
			}
		}.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rebuilds the string from scratch on each tap: chiceState toggles the tapped position and
		// returns the selected map, whose values are joined with a trailing comma.
		industry = "";
		chooseMap = industryAdapter.chiceState(position);//切换选中状态
		industryAdapter.notifyDataSetChanged();//通知adapter适配器改变显示
		for(String name:chooseMap.values()){
			industry+=name+",";
		}
		// For example, values "x" and "y" give "x,y," (length 4), which is trimmed to "x,y"; an
		// empty map leaves "".
		if(industry.length()>2){
			industry = industry.substring(0,industry.length()-1);
		}
		// REFRESH_ISTRUE is posted because, for the industry-requiring types, the size of
		// chooseMap decides whether registering is allowed.
		mHandler.sendMessage(mHandler.obtainMessage(REFRESH_ISTRUE));
	}
}
