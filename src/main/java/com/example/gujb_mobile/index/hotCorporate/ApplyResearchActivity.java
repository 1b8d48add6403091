/*
 * A form for applying to a research event, identified by the "descriptionId" extra. Submit checks
 * that name and phone are non-empty, then applyResearch shows a loading dialog and POSTs the form
 * with the stored session id. The reply's "state" decides the outcome: "200027" opens login,
 * "100000" shows a success toast and closes the page, and "300002" shows an "already applied"
 * alert. The dialog is closed on every path.
 */
package com.example.gujb_mobile.index.hotCorporate;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApplyResearchActivity extends BaseActivity implements View.OnClickListener {
	private RequestQueue requestQueue;
	private SharedPreferences sp;
	private TextView action, title;
	private ImageButton ib_dongmq_fatie_back;
	private LodingActivity lodingActivity;//进度条
	private Button bt_apply_research_submit;//提交按钮
	private EditText et_apply_research_name,et_apply_research_tel,et_apply_research_gs,
		et_apply_research_other,et_apply_research_message;//声明输入后得到的值
	/**
	 * jsessionid is loaded in onResume rather than init. onResume runs before the user can press
	 * submit, so the value is always set when a request is built.
	 */
	private String jsessionid,descriptionId;//得到sp里的jsessionid	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_research);
		init();
	}

	

	public void init() {
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		
		// Passed unchanged as "description_id". It is null if the extra is missing.
		descriptionId = getIntent().getStringExtra("descriptionId");
		
		//获取控件，并设置点击事件
		et_apply_research_name = (EditText) findViewById(R.id.et_apply_research_name);
		et_apply_research_tel = (EditText) findViewById(R.id.et_apply_research_tel);
		et_apply_research_gs = (EditText) findViewById(R.id.et_apply_research_gs);
		et_apply_research_other = (EditText) findViewById(R.id.et_apply_research_other);
		et_apply_research_message = (EditText) findViewById(R.id.et_apply_research_message);
		bt_apply_research_submit = (Button) findViewById(R.id.bt_apply_research_submit);
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		ib_dongmq_fatie_back.setOnClickListener(this);
		bt_apply_research_submit.setOnClickListener(this);
		//隐藏右上角，设置标题。
		action.setVisibility(View.GONE);
		title.setText("申请调研");
	}	
		
	public void applyResearch(final String name ,final String phone ,final String firm,
			final String ohter_contact ,final String message) {
		// Shown before sending, and dismissed in the response, parse-error and network-error
		// paths.
		lodingActivity = DialogUtil.showDoalgo(this, 0, 0);//显示进度条
		StringRequest stringRequest = new StringRequest(Request.Method.POST,"https://www.exchangeapp.example/investigatorInvitation/partakeInvestigator.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							String success = json.getString("state");
							if ("200027".equals(success)) {//未登录
								Intent intent = new Intent(ApplyResearchActivity.this,LoginActivity.class);
								// The form stays open under the login screen. When the user
								// returns, onResume reloads the session id, so resubmitting sends
								// the new one.
								startActivity(intent); 
							} 
							else if ("100000".equals(success)) {
								ToastUtil.show(ApplyResearchActivity.this, "申请成功");
								// The success toast is shown before finish closes the page.
								finish();
							}
							else if ("300002".equals(success)) {
								Utils.creatAlertDialog(ApplyResearchActivity.this, "您已申请调研");
							}
							// Runs for every parsed state, including values not handled above,
							// which only close the dialog.
							DialogUtil.dismissDialog(lodingActivity);
						} catch (Exception e) {
							// A body that is not JSON or has no "state" closes the dialog without
							// any message.
							e.printStackTrace();
							DialogUtil.dismissDialog(lodingActivity);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network or timeout failures show the timeout toast and close the dialog.
						// The entered fields are kept.
						ToastUtil.showTwo(ApplyResearchActivity.this, R.string.timeOut, R.drawable.tishi);
						DialogUtil.dismissDialog(lodingActivity);
					}
				}) {
					@Override
					protected Map<String, String> getParams() throws AuthFailureError {
						Map<String,String> map = new HashMap<String, String>();
						map.put("mobileType", "ad");
						// The session id is read when the request is sent, so a value refreshed in
						// onResume is used.
						map.put("jsessionid", jsessionid);
						map.put("description_id", descriptionId);				
						map.put("name", name);
						map.put("phone", phone);
						map.put("firm", firm);
						map.put("ohter_contact", ohter_contact);
						map.put("message", message);					
						return map;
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
	protected void onResume() {
		super.onResume();
		//定义sp来存储服务器分发的标识符。
		sp = getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {		
		case R.id.ib_dongmq_fatie_back://返回
			finish();
			break;
		case R.id.bt_apply_research_submit://提交	
			String name = et_apply_research_name.getText().toString();
			String tel = et_apply_research_tel.getText().toString();
			String gs = et_apply_research_gs.getText().toString();
			String other = et_apply_research_other.getText().toString();
			String msg = et_apply_research_message.getText().toString();
			// Only the length is checked, so whitespace-only text passes. Company, other contact
			// and message may be empty strings.
			if ((name.length() != 0) && (tel.length() != 0)) {
				applyResearch(name, tel, gs, other, msg);
			} else {
				// The request is not sent and no dialog is shown, so the user can correct the
				// fields and tap submit again.
				ToastUtil.show(this, "姓名或者电话不能为空!");
			}		
			break;
		
		}	
	}
}
