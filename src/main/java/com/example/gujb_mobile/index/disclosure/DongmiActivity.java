/*
 * Collects a user's e-mail, name, ID number and stock code, plus the stock name and broker outside
 * company mode, and checks them on the device. It then posts the name and ID number to a real-name
 * endpoint. When the reply's state is anything but the rejection code, it opens
 * UpdateUserVerifyFromActivity and passes the collected fields in a SerializableMap. The showTitle
 * extra picks the mode. When it equals the company-verification title, the company section is
 * hidden and no broker lookup runs. Otherwise, leaving the stock-code field calls getBrokerByCode,
 * whose reply goes through mHandler into tv_dongmi_zbqs, and submitData later reads that text as
 * the broker.
 */
package com.example.gujb_mobile.index.disclosure;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.example.entity.SerializableMap;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.RegisterStepXyActivity;
import com.example.gujb_mobile.updateuserinfo.UpdateUserVerifyFromActivity;
import com.example.util.StringUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DongmiActivity extends BaseActivity implements View.OnClickListener{
	private ImageButton ib_dongmq_fatie_back;
	private TextView title;
	private TextView action;
	private RequestQueue requestQueue;
	private String showTitle;
	private TextView tv_dongmi_ys;
	private TextView tv_dongmi_zbqs;
	private CheckBox cb_dongmi;
	private Button bt_dongmi_step;
	private EditText et_dongmi_email;
	private EditText et_dongmi_name;
	private EditText et_dongmi_sfz;
	private EditText et_dongmi_zqcode;
	private EditText et_dongmi_zqname;
	private Button bt_dongmi_close;
	private LinearLayout ll_dongmi_company;
	/**
	 * Rebuilt on every submitData call and filled only once validation passes; the same instance
	 * is then wrapped and handed to the next screen.
	 */
	private Map<String, String> map;
	/**
	 * Message code that mHandler matches; getBrokerByCode sends it after a parsed reply and also
	 * after a parse failure.
	 */
	private final int SETDATAS = 65558;
	/**
	 * Built with the no-argument constructor while the activity is being constructed, so it runs
	 * on that thread's looper and updates the broker view there.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SETDATAS:

				tv_dongmi_zbqs.setText(sPONSORED_BROKER);
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dongmi);
		BaseActivity.add(this);
		initView();
	}
	private void initView() {
		// Passes the still-null field to Utils.getRequestQueue; the queue it returns is the one
		// both network methods add their requests to.
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		ib_dongmq_fatie_back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		// showTitle drives the title text and the mode checks in initView and submitData. A
		// missing extra gives null, which fails the equals test and so selects the non-company
		// path.
		showTitle = getIntent().getStringExtra("showTitle");
		title.setText(showTitle);
		action = (TextView) findViewById(R.id.action);
		action.setVisibility(View.GONE);
		tv_dongmi_ys = (TextView) findViewById(R.id.tv_dongmi_ys);
		tv_dongmi_ys.setOnClickListener(this);
		bt_dongmi_close = (Button) findViewById(R.id.bt_dongmi_close);
		bt_dongmi_close.setOnClickListener(this);
		bt_dongmi_step = (Button) findViewById(R.id.bt_dongmi_step);
		bt_dongmi_step.setOnClickListener(this);
		ll_dongmi_company = (LinearLayout) findViewById(R.id.ll_dongmi_company);
		et_dongmi_email = (EditText) findViewById(R.id.et_dongmi_email);
		et_dongmi_name = (EditText) findViewById(R.id.et_dongmi_name);
		et_dongmi_sfz = (EditText) findViewById(R.id.et_dongmi_sfz);
		et_dongmi_zqcode = (EditText) findViewById(R.id.et_dongmi_zqcode);
		et_dongmi_zqname = (EditText) findViewById(R.id.et_dongmi_zqname);
		tv_dongmi_zbqs = (TextView) findViewById(R.id.tv_dongmi_zbqs);
		cb_dongmi = (CheckBox) findViewById(R.id.cb_dongmi);
		// In company mode the broker field is never used, so the focus listener is removed. The
		// other mode needs it because submitData rejects an empty broker.
		if ("上市公司身份验证".equals(showTitle)) {
			ll_dongmi_company.setVisibility(View.GONE);
			et_dongmi_zqcode.setOnFocusChangeListener(null);
		} else {
			et_dongmi_zqcode.setOnFocusChangeListener(onFocusChangeListener);// 证券代码失去焦点
			ll_dongmi_company.setVisibility(View.VISIBLE);
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;
		case R.id.tv_dongmi_ys:
			Intent intent = new Intent(this,
					RegisterStepXyActivity.class);
			// Opens the privacy terms; submitData sends nothing until cb_dongmi is ticked.
			intent.putExtra("content", StringUtil.tiaokuan_Privacy);
			intent.putExtra("title", "股金宝用户须知");
			intent.putExtra("showTitle", "股金宝用户须知");
			startActivity(intent);
			break;
		case R.id.bt_dongmi_close:
			finish();
			break;
		case R.id.bt_dongmi_step:
			submitData();
			break;
		}
	}
	private void submitData() {
		// A fresh map on each attempt, so values from an earlier failed attempt are never carried
		// into this one.
		map = new HashMap<String, String>();
		String email = et_dongmi_email.getText().toString();
		String name = et_dongmi_name.getText().toString();
		String identityCardNumber = et_dongmi_sfz.getText().toString();
		String stockCode = et_dongmi_zqcode.getText().toString();
		String stockName = et_dongmi_zqname.getText().toString();
		String broker = tv_dongmi_zbqs.getText().toString();
		boolean ck = cb_dongmi.isChecked();
		// Inside the "missing input" branch only some empty fields get their own message. In
		// company mode an empty name or ID number returns no toast and sends nothing, and an
		// empty stock code is reported as a wrong stock code.
		if ("上市公司身份验证".equals(showTitle)) {
			if (TextUtils.isEmpty(email) || TextUtils.isEmpty(name)
					|| TextUtils.isEmpty(identityCardNumber)
					|| TextUtils.isEmpty(stockCode) || ck == false) {
				if (TextUtils.isEmpty(stockCode)) {
					ToastUtil.show(this, "请输入正确的证券代码");
					return;
				}
				if (TextUtils.isEmpty(email)) {
					ToastUtil.show(this, "请输入可用邮箱");
					return;
				}
				if (ck == false) {
					ToastUtil.show(this, "请阅读并同意股金宝隐私条款");
					return;
				}
			}else {
				// Only the length is tested, so any six characters pass, such as "600000", while
				// "60000" stops here.
				if (stockCode.length() != 6) {
					ToastUtil.show(this, "请输入6位数字的证券代码");
					return;
				}
				// Four keys in this mode; broker is added only in the other mode. name and ID
				// number are also passed on their own because the request posts just those two.
				map.put("identityCardNumber", identityCardNumber);
				map.put("name", name);
				map.put("e_mail", email);
				map.put("stock_code", stockCode);
				
				//判断身份证号
				sendVerificationCode(map,name,identityCardNumber);
			}
		}else {
			if (TextUtils.isEmpty(email) || TextUtils.isEmpty(name)
					|| TextUtils.isEmpty(identityCardNumber)
					|| TextUtils.isEmpty(stockCode)
					|| TextUtils.isEmpty(stockName)
					|| TextUtils.isEmpty(broker) || ck == false) {
				// Tested first, so an empty broker hides every other message. With broker, e-mail
				// and stock name filled and the box ticked, an empty name, ID number or stock code
				// passes every check with no toast and nothing is sent.
				if (TextUtils.isEmpty(broker)) {
					ToastUtil.show(this, "请输入正确的证券代码");
					return;
				}
				if (TextUtils.isEmpty(email)) {
					ToastUtil.show(this, "请输入可用邮箱");
					return;
				}
				if (TextUtils.isEmpty(stockName)) {
					ToastUtil.show(this, "请输入证券简称");
					return;
				}
				if (ck == false) {
					ToastUtil.show(this, "请阅读并同意股金宝隐私条款");
					return;
				}
			}else {
				if (stockCode.length() != 6) {
					ToastUtil.show(this, "请输入6位数字的证券代码");
					return;
				}
				map.put("identityCardNumber", identityCardNumber);
				map.put("name", name);
				map.put("e_mail", email);
				map.put("stock_code", stockCode);
				map.put("broker", broker);
				//判断身份证号
				sendVerificationCode(map,name,identityCardNumber);
			}
		}
	}
	/**
	 * Posts only the name, ID number and mobileType. maps is not sent; it is carried to the next
	 * screen when the reply allows.
	 */
	public void sendVerificationCode(final Map<String, String> maps, final String name, final String identityCardNumber) {
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"https://www.stockportal.example/infoshow/realName.html", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							String state = jsonObject.getString("state");
							// "200137" is the only state treated as a rejection, and any other
							// value moves on. A reply without a state key throws JSONException,
							// which is only logged, so the user stays on this screen with no
							// message.
							if ("200137".equals(state)) {
								ToastUtil.show(DongmiActivity.this, "请输入正确的身份证号码及真实姓名");
							} else {
								Intent intent = new Intent(DongmiActivity.this,
										UpdateUserVerifyFromActivity.class);
								intent.putExtra("showTitle", showTitle);
								// The yyzz label is the same business-licence upload text in both
								// modes.
								intent.putExtra("yyzz", "上传企业营业执照");
								
								// Wrapping the map lets it travel in the Bundle under the key
								// "map".
								SerializableMap serializableMap = new SerializableMap();
								serializableMap.setMap(maps);
								Bundle bundle = new Bundle();
								bundle.putSerializable("map", serializableMap);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, null) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("identityCardNumber", identityCardNumber);
				map.put("name", name);
				map.put("mobileType", "ad");
				return map;
			}
		};
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}
	//(当证券代码失去焦点)
	View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			// Only losing focus sends a request. Each time the user leaves the field one lookup is
			// posted, even when the code is empty or unchanged.
			if (!hasFocus) {
				String sec_code = et_dongmi_zqcode.getText().toString();
				getBrokerByCode(sec_code);
			}
		}
	};
	/**
	 * Written on the response thread and read by mHandler; it stays set until the next lookup
	 * response.
	 */
	private String sPONSORED_BROKER;
	/**
	 * Posts stock_code and mobileType. The reply never touches the view directly: it goes through
	 * sPONSORED_BROKER and a SETDATAS message.
	 */
	public void getBrokerByCode(final String stock_code) {
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"https://www.stockportal.example/infoshow/getBrokerByCode.html", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							// The broker is nested at data.data.SPONSORED_BROKER. A missing level
							// throws and clears the old broker text. A missing key gives
							// an empty string, which blanks the field and fails the broker check.
							JSONObject data = jsonObject.getJSONObject("data");
							JSONObject datas = data.getJSONObject("data");
							sPONSORED_BROKER = datas.optString("SPONSORED_BROKER");
							// Signals mHandler only after the field is set, so the handler reads
							// the new value.
							mHandler.sendMessage(mHandler.obtainMessage(SETDATAS));
						} catch (JSONException e) {
							e.printStackTrace();
							sPONSORED_BROKER = "";
							mHandler.sendMessage(mHandler.obtainMessage(SETDATAS));
						}
					}
				}, null) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("stock_code", stock_code);
				map.put("mobileType", "ad");
				return map;
			}
		};
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}
}
