/*
 * Lets a user who signed in through a third-party login, chosen by the threeLogin extra, bind it
 * to an account by entering a mobile number, password and captcha. Each captcha fetch creates a
 * new token and may replace the stored jsessionid, and the bind request sends both of these with a
 * password hash salted by them. Text watchers keep flag and the button colour in step with the
 * field lengths. A bind click runs formVerify and then sends one of three POST requests. Success
 * stores the username and opens MainTabActivity, while any other state loads a new captcha.
 */
package com.example.gujb_mobile.userInfo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.MainTabActivity;
import com.example.gujb_mobile.R;
import com.example.util.AuthCodeUtil;
import com.example.util.DialogUtil;
import com.example.util.Md5;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BindActivity extends BaseActivity implements View.OnClickListener{

	private ImageButton ib_bind_back,ib_bind_mobile_del,ib_bind_pass_del;
	private EditText et_bind_logingmobile,et_bind_logingpassword,et_bind_yzm;
	private ImageView iv_bind_aoutcode;
	private Button bt_bind;
	/**
	 * Replaced on every getAoutCodeImage call; the bind request must use the token of the captcha
	 * currently shown, because it goes into both the password hash and the token field.
	 */
	private String token;
	private Md5 md5;
	/**
	 * Gates the bind click. Watchers set it true only when the captcha has exactly 4 characters,
	 * the mobile has exactly 11 and the password is non-empty. It starts true, so a click before
	 * any edit goes straight to formVerify.
	 */
	private boolean flag=true;
	private Handler handler;
	/**
	 * Loaded from preferences in init, replaced by the captcha response header when that header is
	 * present, and written back after every captcha fetch.
	 */
	private String jsessionid;
	private String userName;
	private String userId;
	/**
	 * Picks the bind endpoint; a value other than the three literals checked in onClick, including
	 * null, makes a valid bind click send nothing.
	 */
	private String threeLogin;
	private SharedPreferences sp;
    /**
     * Shared by the captcha thread, which saves jsessionid, and by the bind listeners, which save
     * username; each write is committed at once.
     */
    private android.content.SharedPreferences.Editor et;
    private RequestQueue requestQueue;
    private TextView title,action;
    /**
     * Holds the dialog of the latest bind call; every listener path dismisses this field, not a
     * captured copy.
     */
    private LodingActivity lodingActivity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind);
		init();
		// Runs after init because the fetch needs the handler, the editor, jsessionid and the
		// image view that init sets up.
		getAoutCodeImage();
	}
	
	public void init(){
		this.md5=new Md5();
		handler=new Handler();
		requestQueue=Utils.getRequestQueue(requestQueue,this);
		title=(TextView) findViewById(R.id.title);
		action=(TextView) findViewById(R.id.action);
		title.setText("绑定股金宝账户");
		action.setVisibility(View.GONE);
		this.ib_bind_back=(ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		this.ib_bind_mobile_del=(ImageButton) findViewById(R.id.ib_bind_mobile_del);
		this.ib_bind_pass_del=(ImageButton) findViewById(R.id.ib_bind_pass_del);
		this.et_bind_logingmobile=(EditText) findViewById(R.id.et_bind_logingmobile);
		this.et_bind_logingpassword=(EditText) findViewById(R.id.et_bind_logingpassword);
		this.et_bind_yzm=(EditText) findViewById(R.id.et_bind_yzm);
		this.iv_bind_aoutcode=(ImageView) findViewById(R.id.iv_bind_aoutcode);
		this.bt_bind=(Button) findViewById(R.id.bt_bind);
		// This single preferences file holds both the session id and, after a successful bind, the
		// username.
		this.sp=this.getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		this.et=this.sp.edit();
		this.jsessionid=this.sp.getString("jsessionid", "");
		Intent intent=this.getIntent();
		this.userName=intent.getStringExtra("userName");
		this.userId=intent.getStringExtra("userId");
		this.threeLogin=intent.getStringExtra("threeLogin");
		
		this.ib_bind_back.setOnClickListener(this);
		this.ib_bind_mobile_del.setOnClickListener(this);
		this.ib_bind_pass_del.setOnClickListener(this);
		this.bt_bind.setOnClickListener(this);
		this.iv_bind_aoutcode.setOnClickListener(this);
		myFocusChangeListener(this.et_bind_logingmobile,this.ib_bind_mobile_del);
		myFocusChangeListener(this.et_bind_logingpassword,this.ib_bind_pass_del);
		// The captcha field has no clear button, so passing null leaves only the shared enable
		// check in its text watcher.
		myFocusChangeListener(this.et_bind_yzm,null);
		
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;
		case R.id.ib_bind_mobile_del:
			this.et_bind_logingmobile.setText("");
			break;
			
		case R.id.ib_bind_pass_del:
			this.et_bind_logingpassword.setText("");
			break;
			
		case R.id.bt_bind:
			// A click while flag is false does nothing at all: there is no toast and no
			// validation.
			if(flag){
				if(formVerify()){
					if("qqLogin".equals(threeLogin)){
						qqBind();
					}else if("sinaLogin".equals(threeLogin)){
						sinaBind();
					}else if("weChatLogin".equals(threeLogin)){
						WeChatBind();
					}
				}
			}
			break;
		
		case R.id.iv_bind_aoutcode:
			getAoutCodeImage();
			break;	
		default:
			break;
		}
	}
	//qq登录绑定账号
	public void qqBind(){
		// Shown before queuing; every response, parse failure and network error path dismisses it.
		this.lodingActivity=DialogUtil.showDoalgo(this, 0, 0);
		StringRequest request=new StringRequest(Request.Method.POST, "https://www.bind-service.example/userCenter/qqBingding.html", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject json=new JSONObject(response);
					// State "100000" stores the username, finishes this screen and opens the main
					// tab with extra "MainTabActivity4"; any other state fetches a new captcha and
					// token for the retry.
					if("100000".equals(json.getString("state"))){
						et.putString("username",userName);
						et.commit();
						finish();
						Intent intent=new Intent(BindActivity.this,MainTabActivity.class);
						intent.putExtra("MainTabActivity", "MainTabActivity4");
						startActivity(intent);
					}else{
						getAoutCodeImage();
					}
					// The server's info text is toasted for both outcomes.
					ToastUtil.showTwo(BindActivity.this,json.getString("info"),R.drawable.tishi);
					DialogUtil.dismissDialog(lodingActivity);
				} catch (Exception e) {
					e.printStackTrace();
					DialogUtil.dismissDialog(lodingActivity);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Network failures only close the dialog; the captcha and token stay as they were.
				DialogUtil.dismissDialog(lodingActivity);
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String,String> map=new HashMap<>();
				String password=md5.getMD5ofStr(et_bind_logingpassword.getText().toString());
				// Two MD5 rounds are used: md5(md5(plain) + captcha + token). For example,
				// password "abc123", captcha "7Q2K" and token T give md5(md5("abc123") + "7Q2K" +
				// T), so the same password hashes differently for each captcha.
				password=md5.getMD5ofStr(password+et_bind_yzm.getText().toString()+token);
				map.put("name", userName);
				// The QQ request sends both the name and the third-party id, the id as sid.
				map.put("sid", userId);
				map.put("mobile", et_bind_logingmobile.getText().toString());
				map.put("password", password);
				map.put("ip", "ad");
				map.put("ma", et_bind_yzm.getText().toString());
				map.put("token",token);
				map.put("jsessionid", jsessionid);
				map.put("mobileType", "ad");
				return map;
			}
		};
		Utils.setTimeOutTag(request, this);
		requestQueue.add(request);
	}
	
	//新浪登录绑定账号
	public void sinaBind(){
		this.lodingActivity=DialogUtil.showDoalgo(this, 0, 0);
		StringRequest request=new StringRequest(Request.Method.POST,"https://www.bind-service.example/userCenter/sinaBingding.html", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject json=new JSONObject(response);
					if("100000".equals(json.getString("state"))){
						et.putString("username",userName);
						et.commit();
						finish();
						Intent intent=new Intent(BindActivity.this,MainTabActivity.class);
						intent.putExtra("MainTabActivity", "MainTabActivity4");
						startActivity(intent);
					}else{
						getAoutCodeImage();
					}
					ToastUtil.showTwo(BindActivity.this,json.getString("info"),R.drawable.tishi);
					DialogUtil.dismissDialog(lodingActivity);
				} catch (Exception e) {
					e.printStackTrace();
					DialogUtil.dismissDialog(lodingActivity);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				DialogUtil.dismissDialog(lodingActivity);
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String,String> map=new HashMap<>();
				String password=md5.getMD5ofStr(et_bind_logingpassword.getText().toString());
				password=md5.getMD5ofStr(password+et_bind_yzm.getText().toString()+token);
				// The Sina request sends the id as uid and no name.
				map.put("uid", userId);
				map.put("mobileType", "ad");
				map.put("jsessionid", jsessionid);
				map.put("ip", "ad");
				map.put("ma", et_bind_yzm.getText().toString());
				map.put("token",token);
				map.put("password", password);
				map.put("mobile", et_bind_logingmobile.getText().toString());
				return map;
			}
		};
		Utils.setTimeOutTag(request, this);
		requestQueue.add(request);
	}
	
	//微信登录绑定账号
	public void WeChatBind(){
		this.lodingActivity=DialogUtil.showDoalgo(this, 0, 0);
		StringRequest request=new StringRequest(Request.Method.POST,"https://www.bind-service.example/userCenter/weixinBingding.html", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject json=new JSONObject(response);
					if("100000".equals(json.getString("state"))){
						et.putString("username",userName);
						et.commit();
						finish();
						Intent intent=new Intent(BindActivity.this,MainTabActivity.class);
						intent.putExtra("MainTabActivity", "MainTabActivity4");
						startActivity(intent);
					}else{
						getAoutCodeImage();
					}
					ToastUtil.showTwo(BindActivity.this,json.getString("info"),R.drawable.tishi);
					DialogUtil.dismissDialog(lodingActivity);
				} catch (Exception e) {
					e.printStackTrace();
					DialogUtil.dismissDialog(lodingActivity);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				DialogUtil.dismissDialog(lodingActivity);
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String,String> map=new HashMap<>();
				String password=md5.getMD5ofStr(et_bind_logingpassword.getText().toString());
				password=md5.getMD5ofStr(password+et_bind_yzm.getText().toString()+token);
				// The WeChat request sends the name but no third-party id.
				map.put("name", userName);
				map.put("mobile", et_bind_logingmobile.getText().toString());
				map.put("password", password);
				map.put("ip", "ad");
				map.put("ma", et_bind_yzm.getText().toString());
				map.put("mobileType", "ad");
				map.put("token",token);
				map.put("jsessionid", jsessionid);
				return map;
			}
		};
		Utils.setTimeOutTag(request, this);
		requestQueue.add(request);
	}
	
	//获取验证码图片地址
	public void getAoutCodeImage(){
		// Set on the calling thread before the worker starts, so a bind request built after this
		// uses the new token even while the image is still loading.
		token = AuthCodeUtil.getAuthCode();
		new Thread(){
			@Override
			public void run() {
				try {
					String webUrl="https://www.bind-service.example/app/authCode.html"+"?tokenwate="+token+"&jsessionid="+jsessionid+"&mobileType=ad";
					URL url=new URL(webUrl);
					HttpURLConnection conn=(HttpURLConnection) url.openConnection();
					// If the header is absent the old jsessionid is kept, but it is saved in
					// either case.
					String newSession=conn.getHeaderField("jsessionid");
					if (newSession!=null) {
						jsessionid = newSession;
					}
					et.putString("jsessionid", jsessionid);
					et.commit();
					InputStream is=conn.getInputStream();
					// decodeStream returns null for a body it cannot decode, and posting null then
					// clears the image.
					final Bitmap bitmap=BitmapFactory.decodeStream(is);
					// The handler was created in init on the UI thread, so the bitmap is applied
					// there and not on this worker.
					handler.post(new Runnable() {
						@Override
						public void run() {
							iv_bind_aoutcode.setImageBitmap(bitmap);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}catch (Error e) {
				}
			};
		}.start();
	}
	
	/**
	 * The clear button shows only while its field has text, both on focus and on every edit. Each
	 * edit also re-runs the shared bind-enable check, so the state always reflects all three
	 * fields.
	 */
	public void myFocusChangeListener(final EditText et , final ImageButton ib){
		if (ib!=null) {
			et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View view, boolean hasFocus) {
					if(hasFocus){
						if (et.getText().toString().length()>0) {
							ib.setVisibility(View.VISIBLE);
						}else{
							ib.setVisibility(View.GONE);
						}
					}else{
						ib.setVisibility(View.GONE);
					}
				}
			});
		}
		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence sequence, int start, int before, int count) {
				if (ib!=null) {
					if (et.getText().toString().length()>0) {
						ib.setVisibility(View.VISIBLE);
					}else{
						ib.setVisibility(View.GONE);
					}
				}
			}
			@Override
			public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
				
			}
			@Override
			public void afterTextChanged(Editable editable) {
				if (ib!=null) {
					if (et.getText().toString().length()>0) {
						ib.setVisibility(View.VISIBLE);
					}else{
						ib.setVisibility(View.GONE);
					}
				}
			//the bind button is only active once captcha, mobile and password are all filled in
			if(et_bind_yzm.getText().toString().length()==4){
				// Lengths must match exactly: a 10-digit mobile, or a captcha of 3 or 5
				// characters, greys the button and clears flag.
				if(et_bind_logingmobile.getText().toString().length()==11){
					if(et_bind_logingpassword.getText().toString().length()>0){
						flag=true;
						handler.post(new Runnable() {
							@Override
							public void run() {
								// RGB (0, 54, 96) marks the enabled state and LTGRAY the disabled
								// one.
								bt_bind.setBackgroundColor(Color.rgb(0, 54, 96));
							}
						});
					}else{
						flag=false;
						handler.post(new Runnable() {
							@Override
							public void run() {
								bt_bind.setBackgroundColor(Color.LTGRAY);
							}
						});
					}
				}else{
					flag=false;
					handler.post(new Runnable() {
						@Override
						public void run() {
							bt_bind.setBackgroundColor(Color.LTGRAY);
						}
					});
				}
			}else{
				flag=false;
				handler.post(new Runnable() {
					@Override
					public void run() {
						bt_bind.setBackgroundColor(Color.LTGRAY);
					}
				});
			}
			}
		});
	}
	
	/**
	 * Checks run in order and the first failure returns. The mobile format is judged by
	 * Utils.isMobile. The password must be 6 to 18 characters inclusive, so 5 is rejected and 18
	 * accepted.
	 */
	public boolean  formVerify(){
		if(!Utils.isMobile(this.et_bind_logingmobile.getText().toString())){
			ToastUtil.showTwo(this, "手机号有误!", R.drawable.tishi);
			return false;
		}

		if(this.et_bind_logingpassword.getText().toString().length()<6){
			ToastUtil.showTwo(this, "密码长度不能小于6个字符!", R.drawable.tishi);
			return false;
		}else{
			if(this.et_bind_logingpassword.getText().toString().length()>18){
				ToastUtil.showTwo(this, "密码长度不能大于18个字符!", R.drawable.tishi);
				return false;
			}
		}
		
		// A short captcha fails without a toast; a longer one passes here, though the watcher only
		// enables the button at exactly 4.
		if(this.et_bind_yzm.getText().length()<4){
			return false;
		}
		
		return true;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Hands the queue and this activity to Utils.cancelAllRequest, the counterpart of the
		// setTimeOutTag call made on each bind request.
		Utils.cancelAllRequest(this.requestQueue, this);
	}
}
