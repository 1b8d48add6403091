/*
 * Collects a broker representative's email, name, ID number, securities firm name and job title,
 * plus a consent checkbox. When the form passes the local checks, it posts only the name and ID
 * number to a real-name check. If the reply's state is not the rejection code, it opens the
 * licence-upload screen with all five fields wrapped in a SerializableMap. The back and close
 * buttons finish the screen, and the privacy link opens the terms screen.
 */
package com.example.gujb_mobile.index.disclosure;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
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

/**
 * 券商信息披露（券商身份验证）
 * 
 * @描述 DisclosureBrokerActivity
 */
public class DisclosureBrokerActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageButton ib_dongmq_fatie_back;
	private TextView title, action, tv_disclosure_broker_ys;
	// 关闭、下一步
	private Button bt_disclosure_broker_close, bt_disclosure_broker_step;
	/**
	 * Rebuilt on every submit. Its keys are the server field names that are carried on to the
	 * upload screen.
	 */
	private Map<String, String> map;
	private EditText et_disclosure_broker_email, et_disclosure_broker_name,
			et_disclosure_broker_sfz, et_disclosure_broker_zqname,
			et_disclosure_broker_job;
	private CheckBox cb_disclosure_broker;
	private RequestQueue requestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_disclosure_broker);
		BaseActivity.add(this);
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		ib_dongmq_fatie_back = (ImageButton)findViewById(R.id.ib_dongmq_fatie_back);
		ib_dongmq_fatie_back.setOnClickListener(this);
		title = (TextView)findViewById(R.id.title);
		title.setText("券商身份验证");
		action = (TextView)findViewById(R.id.action);
		action.setVisibility(View.GONE);
		
		tv_disclosure_broker_ys = (TextView)findViewById(R.id.tv_disclosure_broker_ys);
		tv_disclosure_broker_ys.setOnClickListener(this);
		
		bt_disclosure_broker_close = (Button)findViewById(R.id.bt_disclosure_broker_close);
		bt_disclosure_broker_close.setOnClickListener(this);
		bt_disclosure_broker_step = (Button)findViewById(R.id.bt_disclosure_broker_step);
		bt_disclosure_broker_step.setOnClickListener(this);
		
		et_disclosure_broker_email = (EditText)findViewById(R.id.et_disclosure_broker_email);
		et_disclosure_broker_name = (EditText)findViewById(R.id.et_disclosure_broker_name);
		et_disclosure_broker_sfz = (EditText)findViewById(R.id.et_disclosure_broker_sfz);
		et_disclosure_broker_zqname = (EditText)findViewById(R.id.et_disclosure_broker_zqname);
		et_disclosure_broker_job = (EditText)findViewById(R.id.et_disclosure_broker_job);

		cb_disclosure_broker = (CheckBox)findViewById(R.id.cb_disclosure_broker);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back:
			this.finish();
			break;
		case R.id.bt_disclosure_broker_close:
			this.finish();
			break;
		case R.id.bt_disclosure_broker_step:
			submitData();
			break;
		// The privacy text link opens the shared terms screen, passing the privacy content string
		// plus matching title and showTitle extras.
		case R.id.tv_disclosure_broker_ys:
			Intent stepXy = new Intent(this, RegisterStepXyActivity.class);
			stepXy.putExtra("content", StringUtil.tiaokuan_Privacy);
			stepXy.putExtra("title", "股金宝用户须知");
			stepXy.putExtra("showTitle", "股金宝用户须知");
			startActivity(stepXy);	
			break;
		}
	}
	
	private void submitData() {
		map = new HashMap<String, String>();
		String email = et_disclosure_broker_email.getText().toString();
		String name = et_disclosure_broker_name.getText().toString();
		String sfz = et_disclosure_broker_sfz.getText().toString();
		String zqname = et_disclosure_broker_zqname.getText().toString();
		String job = et_disclosure_broker_job.getText().toString();
		boolean checked = cb_disclosure_broker.isChecked();
		// A request is sent only when all five fields are non-empty and the consent box is
		// checked.
		if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(sfz)
				&& !TextUtils.isEmpty(zqname) && !TextUtils.isEmpty(job) && checked) {
			// The map is filled only on the valid path, so the upload screen never receives a
			// partial form from here.
			map.put("identityCardNumber", sfz);
			map.put("name", name);
			map.put("e_mail", email);
			map.put("zhiWei", job);
			map.put("zqjc", zqname);
			sendVerificationCode(map, name, sfz);
		} else {
			// The checks run in this order, and only the first one that fails shows a toast.
			if (TextUtils.isEmpty(email)) {
				ToastUtil.show(this, "请输入可用邮箱");
			} else if (TextUtils.isEmpty(zqname)) {
				ToastUtil.show(this, "请输入证券全称");
			} else if (TextUtils.isEmpty(job)) {
				ToastUtil.show(this, "请输入职位");
			} else if (!checked) {
				ToastUtil.show(this, "请阅读并同意股金宝隐私条款");
			}
		}
	}
	
	/**
	 * 实名校验，通过后进入营业执照上传页面
	 * 
	 * @param maps 表单数据
	 * @param name 真实姓名
	 * @param idCard 身份证号码
	 */
	public void sendVerificationCode(final Map<String, String> maps, final String name, final String idCard) {
		// Only name and idCard go into the request body; maps is held by the listener and
		// forwarded unchanged on success.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, 
				"https://www.stockinfo.example/" + "zhiNengXinPi/realName.html?",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {
						try {
							JSONObject jsonObject = new JSONObject(arg0);
							// getString throws if "state" is absent. That lands in the catch
							// below, which only prints the trace, so no toast or navigation
							// follows.
							String state = jsonObject.getString("state");
							// Only the state "200137" stops here with the correction toast; every
							// other state value opens the upload screen.
							if ("200137".equals(state)) {
								ToastUtil.show(DisclosureBrokerActivity.this, "请输入正确的身份证号码及真实姓名");
							} else {
								Intent disclosureBrokerIntent = new Intent(DisclosureBrokerActivity.this, 
										UpdateUserVerifyFromActivity.class);
								disclosureBrokerIntent.putExtra("showTitle", "券商身份验证");
								disclosureBrokerIntent.putExtra("yyzz", "上传企业营业执照");
								// The form map is wrapped and placed in a Bundle under key "map",
								// with showTitle and yyzz extras for the next screen's labels.
								SerializableMap serializableMap = new SerializableMap();
								serializableMap.setMap(maps);
								Bundle bundle = new Bundle();
								bundle.putSerializable("map", serializableMap);
								disclosureBrokerIntent.putExtras(bundle);
								startActivity(disclosureBrokerIntent);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} 
					}
				}, null) {
			
			// The body sends the ID number, the name and a fixed mobileType of "ad", matching the
			// other requests in this package.
			protected Map<String, String> getParams() throws AuthFailureError {
				// 传递HashMap对象到把参数传到服务器
				Map<String, String> params = new HashMap<String, String>();
				params.put("identityCardNumber", idCard);
				params.put("name", name);
				params.put("mobileType", "ad");
				return params;
			}
		};
		// 设置超时时间
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}
}
