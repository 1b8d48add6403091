/*
 * Final step of a password reset: the user types a new password twice for the phone number passed
 * in the "mobile" extra, and it is posted MD5-hashed to the server. myFocusChangeListener links
 * each field to its clear button. Its text watcher keeps the shared flag current: flag is set when
 * the first entry passes Psw.checkPwd and the second is non-empty, and the submit button is
 * recoloured to match. onClick submits only when flag is set and both entries are equal.
 * UpdatePasswordRequest then shows a loading dialog, sends the request and opens LoginActivity on
 * the success state.
 */
package com.example.gujb_mobile.userforget;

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
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.Md5;
import com.example.util.Psw;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码--修改密码
 */
public class UpdatePasswordActivity extends BaseActivity implements View.OnClickListener {

	private TextView title, action;
	private EditText yc_updatePassword1, yc_updatePassword2;
	private Button bt_register_next;
	private ImageButton ib_lyyan_back, id_updatepass_del, id_updatepass_del_conf;

	private LodingActivity lodingActivity;
	private Md5 md5;
	private Handler handler = new Handler();
	/**
	 * Written only by the text watchers in myFocusChangeListener and read only by the submit
	 * branch of onClick.
	 */
	private boolean flag = false;// 判断按钮是否可以提交修改
	private String mobile;
	private RequestQueue requestQueue;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_password);
		// Sent unchanged as the "mobile" parameter in getParams.
		mobile = this.getIntent().getStringExtra("mobile");
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		myinit();
	}

	private void myinit() {

		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		title.setText("修改密码");
		action.setVisibility(View.GONE);

		yc_updatePassword1 = (EditText) findViewById(R.id.yc_updatePassword1);
		yc_updatePassword2 = (EditText) findViewById(R.id.yc_updatePassword2);
		bt_register_next = (Button) this.findViewById(R.id.bt_register_next);
		md5 = new Md5();
		bt_register_next.setOnClickListener(this);

		// 按钮
		ib_lyyan_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		id_updatepass_del = (ImageButton) findViewById(R.id.id_updatepass_del);
		id_updatepass_del_conf = (ImageButton) findViewById(R.id.id_updatepass_del_conf);

		ib_lyyan_back.setOnClickListener(this);
		id_updatepass_del.setOnClickListener(this);
		id_updatepass_del_conf.setOnClickListener(this);

		myFocusChangeListener(yc_updatePassword1, id_updatepass_del, "yc_updatePassword1");
		myFocusChangeListener(yc_updatePassword2, id_updatepass_del_conf, "yc_updatePassword2");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_register_next:// 提交修改密码
			// When flag is false, a tap on submit does nothing and shows no message.
			if (flag) {
				// The strings must match exactly; for example, "abc123" and "abc123 " count as
				// different and give the mismatch toast.
				if (yc_updatePassword2.getText().toString().equals(yc_updatePassword1.getText().toString())) {
					this.UpdatePasswordRequest();
				} else {
					ToastUtil.show(this, "两次输入的密码不一致");
				}
			}
			break;
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;
		case R.id.id_updatepass_del:
			yc_updatePassword1.setText("");
			break;
		case R.id.id_updatepass_del_conf:
			yc_updatePassword2.setText("");
			break;

		default:
			break;
		}
	}

	public void UpdatePasswordRequest() {// 修改密码

		// 加载动画
		this.lodingActivity = DialogUtil.showDoalgo(this, 0, 0, "正在修改...");

		String URL = "https://www.sanban.example/userCenter/updatePas.html"; // 修改密码接口
		StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Gson gson = new Gson();
				LoginRegisterEntity loginRegisterEntity;
				try {
					loginRegisterEntity = gson.fromJson(response, LoginRegisterEntity.class);
					// Closed before the state is read, so the dialog is gone even if getState
					// throws, in which case the catch closes it again.
					DialogUtil.dismissDialog(lodingActivity);// 关闭加载动画
					// Only the state "100000" moves to the login screen and closes this one. The
					// server's info text is shown as a toast in every parsed case, success or not.
					if(loginRegisterEntity.getState().equals("100000")) {
						Intent intent = new Intent(UpdatePasswordActivity.this, LoginActivity.class);
						startActivity(intent);
						finish();
					}
					ToastUtil.showTwo(UpdatePasswordActivity.this, loginRegisterEntity.getInfo(), R.drawable.tishi);
				} catch (Exception e) {
					// A parse failure or a null state only closes the dialog; the user gets no
					// message.
					DialogUtil.dismissDialog(lodingActivity);// 关闭加载动画
				} catch (Error e1) {
					// An Error, unlike an Exception, also shows the timeout text.
					DialogUtil.dismissDialog(lodingActivity);// 关闭加载动画
					ToastUtil.showTwo(getApplicationContext(), R.string.timeOut, R.drawable.tishi);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A network failure or timeout only closes the dialog, and the screen stays open
				// for another try.
				DialogUtil.dismissDialog(lodingActivity);// 关闭加载动画
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobile", UpdatePasswordActivity.this.mobile);
				map.put("password", md5.getMD5ofStr(yc_updatePassword1.getText().toString()));
				map.put("mobileType", "ad");
				return map;
			}
		};
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}

	/**
	 * Attaches focus and text listeners to one field. et and ib are that field and its clear
	 * button, and type selects which check runs when focus is lost.
	 */
	public void myFocusChangeListener(final EditText et, final ImageButton ib, final String type) {
		et.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, final boolean hasFocus) {
				// On gaining focus, the clear button appears only if the field already has text.
				if (hasFocus) {
					if (et.getText().toString().length() > 0) {
						ib.setVisibility(View.VISIBLE);
					} else {
						ib.setVisibility(View.GONE);
					}
				} else {
					// On losing focus, the clear button hides and the field is checked. The first
					// field gets the Psw strength rule, with the checkPwd1 text as the message,
					// and the second is compared with the first.
					ib.setVisibility(View.GONE);
					if (type.equals("yc_updatePassword1")) {
						if (yc_updatePassword1.getText().toString().length() > 0) {
							if (!Psw.checkPwd(yc_updatePassword1.getText().toString())) {
								ToastUtil.show(UpdatePasswordActivity.this, Psw.checkPwd1(yc_updatePassword1.getText().toString()));
							}
						}
					} else if (type.equals("yc_updatePassword2")) {
						// An empty second field is skipped, so leaving it blank shows no mismatch
						// toast.
						if (yc_updatePassword2.getText().toString().length() > 0) {
							if (!yc_updatePassword2.getText().toString().equals(yc_updatePassword1.getText().toString())) {
								ToastUtil.show(UpdatePasswordActivity.this, "两次输入密码不一致");
							}
						}
					}
				}
			}
		});
		et.addTextChangedListener(new TextWatcher() {

			// Both onTextChanged and afterTextChanged set the clear button's visibility from the
			// current length.
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (et.getText().toString().length() > 0) {
					ib.setVisibility(View.VISIBLE);
				} else {
					ib.setVisibility(View.GONE);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {
				if (et.getText().toString().length() > 0) {
					ib.setVisibility(View.VISIBLE);
				} else {
					ib.setVisibility(View.GONE);
				}
				// Both fields are read, whichever one fired, so editing either field recomputes
				// flag. For example, if the first passes checkPwd and the second is cleared, flag
				// becomes false.
				String psw = yc_updatePassword1.getText().toString();
				String psw1 = yc_updatePassword2.getText().toString();

				if (Psw.checkPwd(psw) && psw1.length() > 0) {
					flag = true;
					// The colour change is posted to the handler, which was created with the
					// activity and runs it after this callback returns. The colour shown tracks
					// flag: this one for true, the one below for false.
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
							bt_register_next.setBackgroundColor(0xffcccccc);
						}
					});
				}
			}
		});
	}
}
