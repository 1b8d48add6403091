/*
 * Shows the signed-in user's detailed profile. Each time the activity resumes it reads the stored
 * jsessionid, POSTs it to getUserInfo, parses the first record with Gson and fills the text views.
 * The parsed record is kept in data, which onClick passes as a Serializable extra to the privacy
 * or edit screens. A loading dialog is opened before each request and dismissed by both Volley
 * listeners, and onDestroy hands the queue to Utils.cancelAllRequest.
 */
package com.example.gujb_mobile.userInfo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.entity.userinfo.MyDetailInformationContent;
import com.example.entity.userinfo.MyDetailInformationData;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.RoundImageView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的-我的详细资料
 * 
 */
public class MyDetailInfomationActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Holds whatever DialogUtil.showDoalgo returned for the current request, so the listeners can
	 * pass it to DialogUtil.dismissDialog; each getData call replaces it.
	 */
	private LodingActivity lodingActivity;
	private RequestQueue requestQueue;
	private SharedPreferences sp;
	private String jsessionid;
	private TextView tv_my_detail_information_name, tv_my_detail_information_realname, tv_my_detail_information_sex,
			tv_my_detail_information_age, tv_my_detail_information_qm, tv_my_detail_information_sl,
			my_detail_information_tel, tv_my_detail_information_gs, tv_my_detail_information_zw,
			tv_my_detail_information_addr, tv_my_detail_information_qyyx, tv_my_detail_information_gryx,title,action;
	private RoundImageView iv_my_detail_information_img;
	private RelativeLayout rl_my_detail_information_set;
	private ImageButton ib_dongmq_fatie_back;
	/**
	 * Stays null until a response is parsed successfully, and keeps its previous value when the
	 * state check sends the user to LoginActivity.
	 */
	private MyDetailInformationData data ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseActivity.add(this);
		setContentView(R.layout.activity_my_detail_information);
		init();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The session id is read here rather than in onCreate, so the value stored after a login
		// screen returns is picked up by the next getData call.
		sp = getSharedPreferences("jsessionid", MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
		// Because this runs on every resume, coming back from the edit or privacy screens reloads
		// the profile.
		getData();

	}
	@SuppressWarnings("deprecation")
	public void init() {
		// The same queue is passed later to Utils.setTimeOutTag and Utils.cancelAllRequest along
		// with this activity.
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		action.setText("编辑");
		title.setText("详细资料");
		iv_my_detail_information_img = (RoundImageView) findViewById(R.id.iv_my_detail_information_img);
		tv_my_detail_information_name = (TextView) findViewById(R.id.tv_my_detail_information_name);
		tv_my_detail_information_age = (TextView) findViewById(R.id.tv_my_detail_information_age);
		tv_my_detail_information_qm = (TextView) findViewById(R.id.tv_my_detail_information_qm);
		tv_my_detail_information_realname = (TextView) findViewById(R.id.tv_my_detail_information_realname);
		tv_my_detail_information_sex = (TextView) findViewById(R.id.tv_my_detail_information_sex);
		tv_my_detail_information_sl = (TextView) findViewById(R.id.tv_my_detail_information_sl);
		my_detail_information_tel = (TextView) findViewById(R.id.my_detail_information_tel);
		tv_my_detail_information_gs = (TextView) findViewById(R.id.tv_my_detail_information_gs);
		tv_my_detail_information_zw = (TextView) findViewById(R.id.tv_my_detail_information_zw);
		tv_my_detail_information_addr = (TextView) findViewById(R.id.tv_my_detail_information_addr);
		tv_my_detail_information_qyyx = (TextView) findViewById(R.id.tv_my_detail_information_qyyx);
		tv_my_detail_information_gryx = (TextView) findViewById(R.id.tv_my_detail_information_gryx);
		rl_my_detail_information_set = (RelativeLayout) findViewById(R.id.rl_my_detail_information_set);
		ib_dongmq_fatie_back.setOnClickListener(this);
		rl_my_detail_information_set.setOnClickListener(this);
		action.setOnClickListener(this);

	}

	/**
	 * 获取详细资料数据
	 */
	public void getData() {
		// The dialog is opened before the request is built, so every outcome below must close it.
		lodingActivity = DialogUtil.showDoalgo(this, 0, 0);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.service-host.example/userinfo/getUserInfo.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							// Volley delivers this callback on the main thread, so the views can
							// be set directly. A missing state key makes getString throw a
							// JSONException, which lands in the catch block.
							JSONObject object = new JSONObject(response);
							String state = object.getString("state");
							// For this state the screen opens LoginActivity and leaves every view
							// and data unchanged.
							if ("200027".equals(state)) {
								Intent intent = new Intent(MyDetailInfomationActivity.this, LoginActivity.class);
								startActivity(intent);
							}else{
								Gson gson = new Gson();
								MyDetailInformationContent myDetailInformationContent = gson.fromJson(response,
										MyDetailInformationContent.class);
								// Only the first element of the data list is used. An empty list
								// makes get(0) throw, which the catch block handles by closing the
								// dialog.
								data = myDetailInformationContent.getData().get(0);
								String image_PATH = data.getIMAGE_PATH();//头像
								String user_NAME = data.getUSER_NAME();//昵称
								String user_SIGNED = data.getUSER_SIGNED();//签名
								String real_NAME = data.getREAL_NAME();//真实姓名
								String user_SEX = data.getUSER_SEX(); // 性别
								String revenue = data.getREVENUE();//收入
								String mobile = data.getMOBILE();//手机
								String company = data.getCOMPANY();  //公司
								String company_ADD = data.getCOMPANY_ADD();//地址
								String company_MAILBOX = data.getCOMPANY_MAILBOX();//企业邮箱
								String user_MAILBOX = data.getUSER_MAILBOX(); //个人邮箱
								String job = data.getJOB(); //职务
								String user_AGE = data.getUSER_AGE(); //年龄
								Utils.getImg(MyDetailInfomationActivity.this, image_PATH, iv_my_detail_information_img, "dp");
								tv_my_detail_information_name.setText(user_NAME);
								// A null or empty signature shows placeholder text instead of a
								// blank line.
								tv_my_detail_information_qm.setText(user_SIGNED == null || user_SIGNED.equals("")? "正在构思一个伟大的签名" : user_SIGNED);
								tv_my_detail_information_realname.setText(Utils.getString(real_NAME, "null"));
								tv_my_detail_information_age.setText(Utils.getString(user_AGE, "null"));
								// Only "1" and "0" are mapped. Any other value, including null,
								// leaves the sex view with whatever text it already had.
								if("1".equals(user_SEX)){
									tv_my_detail_information_sex.setText("男");
								}else if("0".equals(user_SEX)){
									tv_my_detail_information_sex.setText("女");
								}
								tv_my_detail_information_sl.setText(Utils.getString(revenue, "null"));
								my_detail_information_tel.setText(mobile);
								tv_my_detail_information_gs.setText(Utils.getString(company, "null"));
								tv_my_detail_information_zw.setText(Utils.getString(job, "null"));
								tv_my_detail_information_addr.setText(Utils.getString(company_ADD, "null"));
								tv_my_detail_information_qyyx.setText(Utils.getString(company_MAILBOX, "null"));
								tv_my_detail_information_gryx.setText(Utils.getString(user_MAILBOX, "null"));
								
							}
							// Reached after either branch, so the dialog closes on the login
							// redirect as well as on success.
							DialogUtil.dismissDialog(lodingActivity);
						} catch (Exception e) {
							e.printStackTrace();
							// Parse or indexing failures only close the dialog. The views keep
							// their earlier contents and no message is shown.
							DialogUtil.dismissDialog(lodingActivity);
						

						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Every Volley error is reported with the same timeout string, then the
						// dialog is closed.
						ToastUtil.showTwo(MyDetailInfomationActivity.this, R.string.timeOut, R.drawable.tishi);
						DialogUtil.dismissDialog(lodingActivity);
					}
				}) {

			@Override
			protected Map<String, String> getParams() {
				// Volley form-encodes this map as the POST body. jsessionid holds the value read
				// in onResume, or the empty default if nothing was stored.
				Map<String, String> map = new HashMap<String, String>();
				map.put("jsessionid", jsessionid);
				map.put("mobileType", "ad");
				return map;
			}

		};
		// This is called before the request is queued, so its settings apply to the request as it
		// is sent.
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_my_detail_information_set:
			Intent intent = new Intent(this, SetPrivacyActivity.class);
			Bundle bundle = new Bundle();
			// If the profile has not loaded yet, the extra carries null, so the receiving screen
			// must handle a missing record.
			bundle.putSerializable("data", data);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.ib_dongmq_fatie_back:// 返回
			finish();
			break;
		case R.id.action:// 编辑资料
			// This goes to the edit screen with the same record. On return, onResume fetches the
			// profile again.
			Intent detailinfoIntent = new Intent(this, MyEditDetailInfomationActivity.class);
			Bundle bundle2 = new Bundle();
			bundle2.putSerializable("data", data);
			detailinfoIntent.putExtras(bundle2);
			startActivity(detailinfoIntent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The queue and this activity are passed to Utils.cancelAllRequest after super.onDestroy
		// so that pending requests for this screen are cancelled.
		Utils.cancelAllRequest(requestQueue, this);
	}
}
