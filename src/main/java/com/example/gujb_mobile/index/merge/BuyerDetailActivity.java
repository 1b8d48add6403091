/*
 * Shows the details of one buyer or seller listing, picked by the "id" extra; the "type" extra
 * chooses seller mode when it is "SELLER" and buyer mode otherwise. initView binds the views,
 * relabels some captions for sellers, then calls updateData, which starts a thread that runs one
 * of two request methods. Each method shows a loading dialog, POSTs the id and the stored session
 * id, and parses the reply's "data" object into the string fields. It then messages mHandler,
 * which copies those fields into the views on success and closes the dialog in every case. The
 * response listener writes the string fields and mHandler reads them; the message is what orders
 * the two steps.
 */
package com.example.gujb_mobile.index.merge;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

// 买方详情 以及 卖方详情
public class BuyerDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Message codes for mHandler: REFRESH_RESULT follows a successful parse, and REFRESH_NOMORE
	 * follows a parse or network failure. Both codes close the loading dialog.
	 */
	private final int REFRESH_RESULT = 0x00010012; // 更新UI
	private final int REFRESH_NOMORE = 0x00010013; // 请求失败，关闭加载框
	private LinearLayout ll_buyer_detail_guzhi;
	private String id;// 当前条目
	private ImageButton ib_dongmq_fatie_back;// 返回键
	private TextView title;
	private TextView action;

	// 当前标题区比例等
	private TextView tv_buyer_detail_diqu;
	private TextView tv_buyer_detail_zishengh;
	private TextView tv_buyer_detail_shangshid;
	private TextView tv_buyer_detail_biaodih;
	private TextView tv_buyer_detail_biaodid;
	private TextView tv_buyer_biaodl;

	private TextView tv_buyer_duidu;
	private TextView tv_buyer_shoug;
	private TextView tv_buyer_other;
	private TextView tv_buyer_detail_duidu;
	private TextView tv_buyer_detail_shoug;
	private TextView tv_buyer_detail_other;
	private TextView tv_buyer_detail_guzhi;

	// 联系人信息
	private TextView tv_buyer_detail_lianx;
	private TextView tv_buyer_detail_sex;
	private TextView tv_buyer_detail_email;
	private TextView tv_buyer_detail_tel;

	private RequestQueue requestQueue;
	private String jsessionid;
	private SharedPreferences preferences;
	/**
	 * Only the exact value "SELLER" selects seller mode; any other value, including a missing
	 * extra (null), means buyer mode.
	 */
	private String type; // 判断买方 还是卖方
	/**
	 * Dialog handle handed back by DialogUtil's callback; mHandler passes it to
	 * DialogUtil.dismissDialog.
	 */
	private LodingActivity lodingActivity;
	private Intent intent;

	// 当前标题区比例等接收参数
	private String BUYER_INFO_REGION; // 地区
	private String BUYER_INFO_INDUSTRY; // 自身行业
	private String BUYER_INFO_PLACE; // 上市地点
	private String TARGET_INDUSTRY_ONE; // 标的行业
	private String TARGET_REGION; // 标的地区
	private String TARGET_PROFIT;// 标的利润
	private String ON_GAMBLING; // 对赌
	private String SHARE_RATIO; // 股份比例
	private String OTHER; // 其他
	// 联系人接收参数
	private String SEX; // 性别
	private String FULL_NAME; // 姓名
	private String E_MAIL; // 邮箱
	private String PHONE; // 电话
	/**
	 * Only the seller response assigns this; in buyer mode it is never written and stays null.
	 */
	private String YQGZ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buyer_detail);
		initView();
	}

	private void initView() {
		// 获取当前条目
		intent = getIntent();
		id = intent.getStringExtra("id");
		type = intent.getStringExtra("type"); // 获取卖方详情 or 买方详情
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		// 获取登录的jessionid
		preferences = getSharedPreferences("jsessionid", MODE_PRIVATE);
		// Falls back to an empty string when no session id was saved; the value is sent as the
		// "jsessionid" request parameter.
		jsessionid = preferences.getString("jsessionid", "");

		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		ib_dongmq_fatie_back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		title.setText("详情");
		action.setVisibility(View.GONE);

		tv_buyer_detail_diqu = (TextView) findViewById(R.id.tv_buyer_detail_diqu);
		tv_buyer_detail_zishengh = (TextView) findViewById(R.id.tv_buyer_detail_zishengh);
		tv_buyer_detail_shangshid = (TextView) findViewById(R.id.tv_buyer_detail_shangshid);
		tv_buyer_detail_biaodih = (TextView) findViewById(R.id.tv_buyer_detail_biaodih);
		tv_buyer_detail_biaodid = (TextView) findViewById(R.id.tv_buyer_detail_biaodid);
		tv_buyer_detail_duidu = (TextView) findViewById(R.id.tv_buyer_detail_duidu);
		tv_buyer_detail_shoug = (TextView) findViewById(R.id.tv_buyer_detail_shoug);
		tv_buyer_detail_lianx = (TextView) findViewById(R.id.tv_buyer_detail_lianx);
		tv_buyer_detail_sex = (TextView) findViewById(R.id.tv_buyer_detail_sex);
		tv_buyer_detail_tel = (TextView) findViewById(R.id.tv_buyer_detail_tel);
		tv_buyer_detail_email = (TextView) findViewById(R.id.tv_buyer_detail_email);
		tv_buyer_detail_other = (TextView) findViewById(R.id.tv_buyer_detail_other);
		tv_buyer_detail_guzhi = (TextView) findViewById(R.id.tv_buyer_detail_guzhi);
		// The field name differs from its view id (tv_buyer_detail_biaodl); this view shows
		// TARGET_PROFIT.
		tv_buyer_biaodl = (TextView) findViewById(R.id.tv_buyer_detail_biaodl);
		ll_buyer_detail_guzhi = (LinearLayout) findViewById(R.id.ll_buyer_detail_guzhi);

		tv_buyer_duidu = (TextView) findViewById(R.id.tv_buyer_duidu);
		tv_buyer_shoug = (TextView) findViewById(R.id.tv_buyer_shoug);
		tv_buyer_other = (TextView) findViewById(R.id.tv_buyer_other);
		
		// Calling equals on the literal avoids a NullPointerException when the extra is absent.
		// Seller mode shows the valuation row and renames three captions, so the same value views
		// carry seller meanings.
		if ("SELLER".equals(type)) {
			// 卖方独有的估值
			ll_buyer_detail_guzhi.setVisibility(View.VISIBLE);
			tv_buyer_duidu.setText("是否接受对赌");
			tv_buyer_shoug.setText("愿意出售\n股权比例");
			tv_buyer_other.setText("对买方要求");
		}

		// Must run after the views are bound and id, type and jsessionid are read, because the
		// request parameters and mHandler use them.
		updateData();
	}

	private void updateData() {
		// 开始分线程访问后台
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 判断是访问买方详情还是卖方详情
				if ("SELLER".equals(type)) {
					showMaiFangXinXiXiangQing();
				} else {
					mergerBuyerDetailed();
				}
			}
		}).start();
	}

	/**
	 * @method 获取买方详情
	 */
	public void mergerBuyerDetailed() {
		// The callback stores the dialog handle so that either result message can dismiss it
		// later.
		DialogUtil.showDoalgo(BuyerDetailActivity.this, 0, 0,
				new DialogUtil.SetLodingActivity() {

					@Override
					public void set(LodingActivity ls) {
						lodingActivity = ls;
					}
				});

		// A POST request whose form body comes from getParams below.
		StringRequest getStringRequest = new StringRequest(Request.Method.POST,
				"https://www.appserver.example/infoshow/mergerBuyerDetailed.html",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							// getJSONObject throws when "data" is missing, which leads to
							// REFRESH_NOMORE. optString returns "" for missing keys, so a missing
							// field shows as empty text instead of failing.
							JSONObject optJSONObject = jsonObject
									.getJSONObject("data");
							BUYER_INFO_REGION = optJSONObject
									.optString("BUYER_INFO_REGION");
							BUYER_INFO_INDUSTRY = optJSONObject
									.optString("BUYER_INFO_INDUSTRY");
							BUYER_INFO_PLACE = optJSONObject
									.optString("BUYER_INFO_PLACE");
							TARGET_INDUSTRY_ONE = optJSONObject
									.optString("TARGET_INDUSTRY_ONE");
							TARGET_REGION = optJSONObject
									.optString("TARGET_REGION");
							TARGET_PROFIT = optJSONObject
									.optString("TARGET_PROFIT");

							ON_GAMBLING = optJSONObject
									.optString("ON_GAMBLING");
							SHARE_RATIO = optJSONObject
									.optString("SHARE_RATIO");
							OTHER = optJSONObject.optString("OTHER");
							SEX = optJSONObject.optString("SEX");
							FULL_NAME = optJSONObject.optString("FULL_NAME");
							E_MAIL = optJSONObject.optString("E_MAIL");
							PHONE = optJSONObject.optString("PHONE");

							// Sent only after every field is assigned, so mHandler reads a
							// complete set of values.
							mHandler.sendMessage(mHandler
									.obtainMessage(REFRESH_RESULT));
						} catch (Exception e) {
							e.printStackTrace();
							mHandler.sendMessage(mHandler
									.obtainMessage(REFRESH_NOMORE));
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A network failure only closes the dialog; the fields and views keep
						// their earlier values.
						mHandler.sendMessage(mHandler
								.obtainMessage(REFRESH_NOMORE));
					}
				}) {

			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				// The same three parameters as the seller request; id identifies the listing to
				// load.
				map.put("mobileType", "ad");
				map.put("jsessionid", jsessionid);
				map.put("id", id);
				return map;
			}
		};

		// Utils applies the timeout and tag before the request is queued, so the order of these
		// two lines matters.
		Utils.setTimeOutTag(getStringRequest, this);
		requestQueue.add(getStringRequest);
	}

	/**
	 * @method 展示卖方详情
	 */
	public void showMaiFangXinXiXiangQing() {
		DialogUtil.showDoalgo(BuyerDetailActivity.this, 0, 0,
				new DialogUtil.SetLodingActivity() {

					@Override
					public void set(LodingActivity ls) {
						lodingActivity = ls;
					}
				});

		StringRequest getStringRequest = new StringRequest(Request.Method.POST,
				"https://www.appserver.example/BingGou/showMaiFangXinXiXiangQing.html",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							JSONObject optJSONObject = jsonObject
									.getJSONObject("data");
							// The seller reply uses different keys, which are mapped onto the
							// buyer fields so mHandler has a single display path. For example,
							// SHIFOUDUIDU goes to ON_GAMBLING, which appears under the "是否接受对赌"
							// caption.
							BUYER_INFO_REGION = optJSONObject
									.optString("DIQU");
							BUYER_INFO_INDUSTRY = optJSONObject
									.optString("ZSHY");
							BUYER_INFO_PLACE = optJSONObject.optString("SSDD");
							TARGET_INDUSTRY_ONE = optJSONObject
									.optString("TARGET_INDUSTRY_ONE");
							TARGET_REGION = optJSONObject.optString("BDDQ");
							TARGET_PROFIT = optJSONObject.optString("BDLR");

							ON_GAMBLING = optJSONObject
									.optString("SHIFOUDUIDU");
							SHARE_RATIO = optJSONObject.optString("YYCSGQBL");
							OTHER = optJSONObject.optString("DMFYQ");
							SEX = optJSONObject.optString("XINGBIE");
							FULL_NAME = optJSONObject.optString("XINGSHI");
							E_MAIL = optJSONObject.optString("EMAIL");
							PHONE = optJSONObject.optString("PHONE");
							// This is the only assignment of YQGZ; it fills the valuation row that
							// seller mode makes visible.
							YQGZ = optJSONObject.optString("YQGZ");

							mHandler.sendMessage(mHandler
									.obtainMessage(REFRESH_RESULT));
						} catch (Exception e) {
							e.printStackTrace();
							mHandler.sendMessage(mHandler
									.obtainMessage(REFRESH_NOMORE));
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						mHandler.sendMessage(mHandler
								.obtainMessage(REFRESH_NOMORE));
					}
				}) {

			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				map.put("jsessionid", jsessionid);
				map.put("id", id);
				return map;
			}
		};

		Utils.setTimeOutTag(getStringRequest, this);
		requestQueue.add(getStringRequest);
	}

	/**
	 * The Handler is created while the activity is constructed on the main thread, so
	 * handleMessage runs on the main thread, where views may be updated.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_RESULT:
				// 修改数据源完成
				tv_buyer_detail_diqu.setText(BUYER_INFO_REGION);
				tv_buyer_detail_zishengh.setText(BUYER_INFO_INDUSTRY);
				tv_buyer_detail_shangshid.setText(BUYER_INFO_PLACE);
				tv_buyer_detail_biaodih.setText(TARGET_INDUSTRY_ONE);
				tv_buyer_detail_biaodid.setText(TARGET_REGION);
				tv_buyer_biaodl.setText(TARGET_PROFIT);
				tv_buyer_detail_duidu.setText(ON_GAMBLING);
				tv_buyer_detail_shoug.setText(SHARE_RATIO);
				tv_buyer_detail_other.setText(OTHER);
				tv_buyer_detail_sex.setText(SEX);
				tv_buyer_detail_lianx.setText(FULL_NAME);
				tv_buyer_detail_email.setText(E_MAIL);
				tv_buyer_detail_tel.setText(PHONE);
				tv_buyer_detail_guzhi.setText(YQGZ);
				DialogUtil.dismissDialog(lodingActivity);
				break;
			case REFRESH_NOMORE:
				// The failure path only closes the dialog.
				DialogUtil.dismissDialog(lodingActivity);
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back:
			// The back button is the only view wired to this listener; it closes the screen.
			finish();
			break;
		}
	}
}
