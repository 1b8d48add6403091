/*
 * Runs the first sign-up step: it takes a mobile number, checks it locally, asks the server
 * whether the number is free, then asks the server to send a verification code before opening
 * RegisterStepActivity. A text watcher keeps flag in step with the input length and recolors the
 * next button. onClick needs that flag plus a pattern match before RequestIsMobile runs.
 * RequestIsMobile shows a loading dialog and, on a "true" reply, chains into sendVerificationCode.
 * That method dismisses the dialog and forwards both parsed replies and the number to the next
 * screen.
 */
package com.example.gujb_mobile;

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

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.entity.registerentity.RegisterMobileIsVerify;
import com.example.entity.registerentity.RegisterSendVerificationCodeEntity;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton ib_register_back;
	private TextView title;
	private TextView action;
	private ImageButton ib_register_mobile_del;
	private Button bt_register_next;
	private EditText yc_register_moblie;
	private RequestQueue requestQueue;
	/**
	 * The loading dialog opened by RequestIsMobile; whichever callback ends the request chain
	 * dismisses it.
	 */
	private LodingActivity lodingActivity;
	/**
	 * True only while the field holds exactly 11 characters; the watcher from
	 * myFocusChangeListener sets it and onClick reads it.
	 */
	private boolean flag = false;
	private Handler handler = new Handler();
	/**
	 * The parsed availability reply, kept so that sendVerificationCode can pass it to the next
	 * screen.
	 */
	private RegisterMobileIsVerify rmv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// The queue must exist before any click can reach RequestIsMobile, which adds requests to
		// it.
		requestQueue = Utils.getRequestQueue(requestQueue, RegisterActivity.this);
		ycinit();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_register_next:
			// There are three gates: flag (exactly 11 characters), non-empty text and isMobile.
			// For example, "12812345678" passes the length check but fails the pattern, so the
			// toast is shown instead.
			if (flag && (!yc_register_moblie.getText().equals("") && yc_register_moblie.getText() != null)
					&& isMobile(yc_register_moblie.getText().toString())) {
				RequestIsMobile();

			} else {
				ToastUtil.show(this, "请输入正确的手机号！");
			}

			break;
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;
		case R.id.ib_register_mobile_del:
			// Clearing the text fires both watchers, which set flag to false, grey the next button
			// and hide this delete button.
			yc_register_moblie.setText("");
			break;
		default:
			break;
		}
	}

	private void ycinit() {
		ib_register_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		ib_register_mobile_del = (ImageButton) findViewById(R.id.ib_register_mobile_del);
		bt_register_next = (Button) findViewById(R.id.bt_register_next);
		yc_register_moblie = (EditText) findViewById(R.id.yc_register_moblie);
		title.setText("注册");
		// The shared title bar's action view is not used on this screen.
		action.setVisibility(View.GONE);
		bt_register_next.setOnClickListener(this);
		ib_register_back.setOnClickListener(this);
		ib_register_mobile_del.setOnClickListener(this);
		// The two watchers and the focus listener all attach to the same EditText and run
		// independently.
		myFocusChangeListener(yc_register_moblie);
		changedel();
	}

	/**
	 * Accepts 11 characters: a 1, then 3, 4, 5, 7 or 8, then nine digits. For example,
	 * "13812345678" matches and "12812345678" fails at the second character.
	 */
	public boolean isMobile(String mobile) {
		String str = "^[1][3,4,5,7,8][0-9]{9}$"; // 验证手机号
		Pattern p = Pattern.compile(str);
		Matcher m = p.matcher(mobile);
		return m.matches();
	}

	public void RequestIsMobile() {
		// On success the dialog stays up across both requests; every other exit from this
		// request's callbacks dismisses it.
		lodingActivity = DialogUtil.showDoalgo(this, 0, 0, "正在验证...");
		StringRequest request = new StringRequest(Request.Method.POST,
				"https://www.shop.example/userCenter/moblie.html", new Response.Listener<String>() {

					public void onResponse(String response) {
						Gson gson = new Gson();
						try {
							rmv = gson.fromJson(response, RegisterMobileIsVerify.class);
							// Any value other than "true" counts as already registered. A null
							// reply or null data throws, and the catch below dismisses the dialog.
							if (rmv.getData().equals("true")) {
								// The dialog is left open here; sendVerificationCode dismisses it
								// when its own reply arrives.
								sendVerificationCode();
							} else {
								DialogUtil.dismissDialog(lodingActivity);
								ToastUtil.show(RegisterActivity.this, "该手机号已经被注册");
							}

						} catch (Exception e) {
							e.printStackTrace();
							DialogUtil.dismissDialog(lodingActivity);
						}catch (Error e) {
							DialogUtil.dismissDialog(lodingActivity);
						}
					}
				}, new Response.ErrorListener() {

					public void onErrorResponse(VolleyError error) {
						DialogUtil.dismissDialog(lodingActivity);
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("moblies", yc_register_moblie.getText().toString());
				map.put("mobileType", "ad");
				return map;
			}

		};
		Utils.setTimeOutTag(request, this);
		requestQueue.add(request);
	}

	public void sendVerificationCode() {
		StringRequest request = new StringRequest(Request.Method.POST,
				"https://www.shop.example/check/moblie.html", new Response.Listener<String>() {

					public void onResponse(String response) {
						System.out.println(response);
						Gson gson = new Gson();
						// The dialog is dismissed before parsing, so every outcome below,
						// including a parse failure, leaves no dialog on screen.
						DialogUtil.dismissDialog(lodingActivity);
						// A malformed or empty reply, or one without info, ends the attempt once the
						// dialog is dismissed.
						RegisterSendVerificationCodeEntity rsvce;
						try {
							rsvce = gson.fromJson(response,
									RegisterSendVerificationCodeEntity.class);
						} catch (Exception e) {
							e.printStackTrace();
							return;
						}
						if (rsvce == null || rsvce.getInfo() == null) {
							return;
						}
						// Only the exact info "成功" moves on; any other info text is shown as a
						// toast so the server's message reaches the user.
						if (rsvce.getInfo().equals("成功")) {
							Intent i = new Intent(RegisterActivity.this, RegisterStepActivity.class);
							Bundle bd = new Bundle();
							// Both replies and the number go to RegisterStepActivity;
							// putSerializable requires both entity types to be Serializable.
							bd.putSerializable("rsvce", rsvce);
							bd.putSerializable("rmv", rmv);
							i.putExtras(bd);
							i.putExtra("moblie", yc_register_moblie.getText().toString());
							startActivity(i);
							// Finishing here means going back from the next step does not return
							// to this screen.
							finish();
						} else {
							ToastUtil.show(RegisterActivity.this, rsvce.getInfo());
						}

					}
				}, new Response.ErrorListener() {

					public void onErrorResponse(VolleyError error) {
						DialogUtil.dismissDialog(lodingActivity);
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				// This is the same body as the availability check, so both requests describe the
				// same number.
				map.put("moblies", yc_register_moblie.getText().toString());
				map.put("mobileType", "ad");
				return map;
			}

		};
		Utils.setTimeOutTag(request, this);
		requestQueue.add(request);
	}

	/**
	 * Adds a text watcher that both drives flag and restyles the next button.
	 */
	public void myFocusChangeListener(final EditText et) {

		et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Enable the next button look only when 11 digits are entered
				if (yc_register_moblie.getText().toString().length() == 11) {
					// For example, typing the eleventh digit sets flag and darkens the button,
					// while deleting one digit clears flag and greys it again.
					flag = true;
					// The color change is queued on the handler created with the activity instead
					// of being applied inside the callback.
					handler.post(new Runnable() {

						@Override
						public void run() {
							bt_register_next.setBackgroundColor(0xFF003660);
						}
					});

				} else {
					flag = false;
					handler.post(new Runnable() {

						@Override
						public void run() {
							bt_register_next.setBackgroundColor(0xFFcccccc);
						}
					});
				}

			}

		});
	}

	public void changedel() {
		// While focused, the delete button shows only when there is text; losing focus always
		// hides it.
		yc_register_moblie.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (yc_register_moblie.getText().toString().length() > 0) {
						ib_register_mobile_del.setVisibility(View.VISIBLE);
					} else {
						ib_register_mobile_del.setVisibility(View.GONE);
					}

				} else {
					ib_register_mobile_del.setVisibility(View.GONE);
				}
			}
		});

		// On text changes the same visibility rule is applied from both onTextChanged and
		// afterTextChanged, whatever the focus state.
		yc_register_moblie.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (yc_register_moblie.getText().toString().length() > 0) {
					ib_register_mobile_del.setVisibility(View.VISIBLE);
				} else {
					ib_register_mobile_del.setVisibility(View.GONE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (yc_register_moblie.getText().toString().length() > 0) {
					ib_register_mobile_del.setVisibility(View.VISIBLE);
				} else {
					ib_register_mobile_del.setVisibility(View.GONE);
				}

			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancellation goes through Utils with this activity, the same pairing used to get the
		// queue in onCreate.
		Utils.cancelAllRequest(requestQueue, RegisterActivity.this);
	}

}
