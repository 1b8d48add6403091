/*
 * Runs the change-password screen. Each time the screen resumes it reads a session id from shared
 * preferences and asks the server whether the account already has a password. That answer, kept in
 * pass, decides whether the old-password row is shown and which fields must be filled in. Text
 * watchers on the three fields recompute flag and grey out or enable the done action. Pressing
 * done checks that the two new entries match, then posts MD5 digests of all three fields. On
 * success a dialog that cannot be dismissed any other way sends the user to the login screen.
 */
package com.example.gujb_mobile.updateuserinfo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.util.Md5;
import com.example.util.Psw;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdatePassActivity extends BaseActivity implements OnClickListener {
	private RequestQueue requestQueue;
	private Md5 md5;
	private ImageButton ib_dongmq_fatie_back;
	private TextView title;
	private TextView action;
	private EditText et_update_pass_new;
	private EditText et_update_pass_new2;
	private EditText et_update_pass_old;
	private ImageButton id_updatepass_del_conf;
	private ImageButton id_updatepass_del;
	private ImageButton id_updatepass_del2;
	private LinearLayout ll_upadate_pass;
	private String jsessionid;
	private SharedPreferences sp;
	/**
	 * Created with the activity, so the runnables posted from the text watchers run on the thread
	 * that owns the views.
	 */
	private Handler handler = new Handler();
	/**
	 * Written only by afterTextChanged; onClick submits nothing while it is false, and it also
	 * drives the done action's clickability. pass starts empty, so focus checks stay off until
	 * isPass has answered.
	 */
	private boolean flag  = false;
	private AlertDialog myDialog = null;	
	//判断是否有原密码
	private String pass = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseActivity.add(this);
		setContentView(R.layout.activity_update_pass);
		init();

	}

	public void init() {
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		md5 = new Md5();
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		ib_dongmq_fatie_back.setOnClickListener(this);

		et_update_pass_old = (EditText) findViewById(R.id.et_update_pass_old);
		et_update_pass_new = (EditText) findViewById(R.id.et_update_pass_new);
		et_update_pass_new2 = (EditText) findViewById(R.id.et_update_pass_new2);
		ll_upadate_pass = (LinearLayout) findViewById(R.id.ll_upadate_pass);
		id_updatepass_del_conf = (ImageButton) findViewById(R.id.id_updatepass_del_conf);
		id_updatepass_del = (ImageButton) findViewById(R.id.id_updatepass_del);
		id_updatepass_del2 = (ImageButton) findViewById(R.id.id_updatepass_del2);
		
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		title.setText("修改密码");
		action.setText("完成");
		action.setOnClickListener(this);
		id_updatepass_del_conf.setOnClickListener(this);
		id_updatepass_del.setOnClickListener(this);
		id_updatepass_del2.setOnClickListener(this);
		
		// Pairs each field with its clear button; the type string only selects which check runs
		// when that field loses focus.
		myFocusChangeListener(et_update_pass_new,id_updatepass_del2,"new");
		myFocusChangeListener(et_update_pass_new2,id_updatepass_del_conf,"newConf");
		myFocusChangeListener(et_update_pass_old, id_updatepass_del, "old");
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Read here rather than in init, so a session id saved while this screen was in the
		// background is used by both requests.
		sp=getSharedPreferences("jsessionid", Context.MODE_PRIVATE); 
		jsessionid = sp.getString("jsessionid", "");
		isPass();
	}

	// 判断是否有原密码
	public void isPass() {
		StringRequest stringRequest = new StringRequest(Method.POST,
				"https://www.app.example/mobile/setPasswordData.html", new Listener<String>() {
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							String isPassState = jsonObject.getString("state");
							// In this state pass is left unchanged and the login screen opens on
							// top of this one.
							if("200027".equals(isPassState)){
								Intent intent = new Intent(UpdatePassActivity.this,LoginActivity.class);
								startActivity(intent);
							}else{
								JSONObject jsonObjectData = jsonObject.getJSONObject("data");
								pass = jsonObjectData.getString("password");
								// The server sends the text "null" when there is no password. That
								// same string later makes afterTextChanged ignore the old-password
								// field.
								if("null".equals(pass)){
									ll_upadate_pass.setVisibility(View.GONE);
								}else{
									ll_upadate_pass.setVisibility(View.VISIBLE);
								}
								
							}
							
						} catch (Exception e) {
							// A malformed reply or a missing data/password key lands here, leaving
							// pass and the row's visibility as they were.
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley calls this when it builds the body, so jsessionid is read at send time
				// and not when the request is created.
				Map<String, String> map1 = new HashMap<String, String>();
				map1.put("mobileType", "ad");
				map1.put("jsessionid", jsessionid);
				 return map1;
			}
		};
		Utils.setTimeOutTag(stringRequest, this);
		// onDestroy passes this same activity to Utils.cancelAllRequest.
		requestQueue.add(stringRequest);
	}
	
	// 更改密码
	public void updatePass(final String oldPassword, final String newPassword,
			final String newPasswordConf) {
		// The three arguments arrive already hashed by onClick. State 100000 opens the success
		// dialog; any state other than that and 200027 shows the server's info text as a toast.
		StringRequest stringRequest = new StringRequest(Method.POST,
				"https://www.app.example/mobile/genPassword.html", new Listener<String>() {
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							String genPassState = jsonObject.getString("state");
							if("200027".equals(genPassState)){
								Intent intent = new Intent(UpdatePassActivity.this,LoginActivity.class);
								startActivity(intent);
							}else if("100000".equals(genPassState)){
								creatAlertDialog();
							}else{
								ToastUtil.show(UpdatePassActivity.this, jsonObject.get("info").toString());
							}
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map1 = new HashMap<String, String>();
				map1.put("mobileType", "ad");
				map1.put("jsessionid", jsessionid);
				map1.put("loginPass", oldPassword);
				map1.put("newLoginPass", newPassword);
				map1.put("reNewLoginPass", newPasswordConf);
				return map1;
			}
		};
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utils.cancelAllRequest(requestQueue, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;
		case R.id.action:

			String newPass = et_update_pass_new.getText().toString();
			String newPass1 = et_update_pass_new2.getText().toString();
			String oldPass = et_update_pass_old.getText().toString();
			// While flag is false the tap does nothing and shows no message.
			if(flag){
				// The raw texts are compared before hashing: "abc1" against "abc2" shows the
				// mismatch toast and sends nothing. When the old row is hidden, its text is
				// usually empty, yet it is still hashed and sent.
				if(newPass.equals(newPass1)){
					updatePass(md5.getMD5ofStr(oldPass), md5.getMD5ofStr(newPass), md5.getMD5ofStr(newPass1));
				}else{
					ToastUtil.show(this, "两次密码不一致!");
				}
			}
			break;
		case R.id.id_updatepass_del_conf:
			et_update_pass_new2.setText("");
			break;
		case R.id.id_updatepass_del:
			et_update_pass_old.setText("");
			break;
		case R.id.id_updatepass_del2:
			et_update_pass_new.setText("");
			break;
		default:
			break;
		}
	}
	private void creatAlertDialog() {
		myDialog = new AlertDialog.Builder(this).create();
		// show() comes before setContentView on the window because AlertDialog installs its own
		// content the first time it is shown, which would replace a layout set earlier.
		myDialog.show();
		// Back and outside taps are blocked, so the button below is the only way out of the
		// dialog.
		myDialog.setCancelable(false);
		myDialog.setCanceledOnTouchOutside(false);
		Window window = myDialog.getWindow();
		// 设置窗口里的内容,参数为R.layout.XX
		window.setContentView(R.layout.alert_dialog_layout_ts);
		TextView tv_message = (TextView) window
				.findViewById(R.id.alert_confirm_ts);
		tv_message.setText("密码修改成功,请重新登录!");
		window.findViewById(R.id.alert_sure_ts).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						Intent intent = new Intent(UpdatePassActivity.this,LoginActivity.class);
						startActivity(intent);
						toExit();
					}
				});
	}
	
	/**
	 * Attaches a focus listener and a text watcher to one field. ib is that field's clear button,
	 * and type picks the check run on blur.
	 */
	public void myFocusChangeListener(final EditText et,final ImageButton ib,final String type){
		et.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Before isPass answers, and when the account has no password, focus changes
				// neither toggle the clear button nor show checks.
				if(pass==null||"".equals(pass)||"null".equals(pass)){
					return;
				}
				if (hasFocus) {
					if (et.getText().length() > 0) {
						ib.setVisibility(View.VISIBLE);
					} else {
						ib.setVisibility(View.GONE);
					}
				}else{
					// On blur the clear button always hides, even if the field still has text;
					// typing again shows it.
					ib.setVisibility(View.GONE);
					           
					if (type.equals("old")) {
						// 原密码
						if((et.getText().length()<1)){
							ToastUtil.show(UpdatePassActivity.this, "原始密码不能为空");
						}
					} else if (type.equals("new")) {
						// 新密码判断
						if (!Psw.checkPwd(et.getText().toString())) {
							ToastUtil.show(UpdatePassActivity.this, Psw.checkPwd1(et.getText()
									.toString()));						
					}
					}else if (type.equals("newConf")) {
						//判断新的确认密码
						if((et.getText().length()<1)){
							ToastUtil.show(UpdatePassActivity.this, "确认密码不能为空");
							}
					}
					}
				}
		});
		et.addTextChangedListener(new TextWatcher() {

			


			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The same toggle runs again in afterTextChanged, so the button tracks emptiness
				// on every edit.
				if (et.getText().length() > 0) {
					ib.setVisibility(View.VISIBLE);
				} else {
					ib.setVisibility(View.GONE);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {


			}

			public void afterTextChanged(Editable edit) {
				if (et.getText().toString().length() > 0) {
					ib.setVisibility(View.VISIBLE);
				} else {
					ib.setVisibility(View.GONE);
				}
				// All three fields are read, not only et, so editing any one of them re-evaluates
				// the whole form.
				String oldPass =et_update_pass_old.getText().toString();
				String newPass = et_update_pass_new.getText().toString();
				String newPass1 = et_update_pass_new2.getText().toString();
				// With no existing password the old field is ignored. For example, a new password
				// that passes checkPwd plus a confirmation of "x" sets flag to true even though
				// the old field is empty; whether the two entries match is checked only on click.
				if("null".equals(pass)){
					if (Psw.checkPwd(newPass)&&newPass1.length()>0) {
						flag = true;
						// The posted runnable reads flag when it runs, not when it is posted.
						handler.post(new Runnable() {
							@Override
							public void run() {
								action.setTextColor(Color.WHITE);
								action.setClickable(flag);
							}
						});
					} else {
						flag = false;
						handler.post(new Runnable() {
							@Override
							public void run() {
								action.setTextColor(Color.GRAY);
								action.setClickable(flag);
							}
						});
					}
				}else{
					// When a password exists, the old field must also be non-empty before flag
					// turns true.
					if (Psw.checkPwd(newPass)&&newPass1.length()>0&&oldPass.length()>0) {
						flag = true;
						handler.post(new Runnable() {
							@Override
							public void run() {
								action.setTextColor(Color.WHITE);
								action.setClickable(flag);
							}
						});
					} else {
						flag = false;
						handler.post(new Runnable() {
							@Override
							public void run() {
								action.setTextColor(Color.GRAY);
								action.setClickable(flag);
							}
						});
					}
					
				}
				
			}
			
		});
		
	}
	
	
}
