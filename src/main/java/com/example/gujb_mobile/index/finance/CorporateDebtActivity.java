/*
 * Shows a detail list for one "code" passed in the launching intent. initView binds the views and
 * starts a thread that calls getData. getData POSTs the code with mobileType and parses
 * gjbData.list into maps of 14 string fields. Both the response and an error post REFRESH_DEVICE
 * to mHandler, which shows the list when it has rows or the empty notice otherwise, then dismisses
 * the loading dialog. onDestroy asks Utils to cancel the queue's requests for this activity.
 */
package com.example.gujb_mobile.index.finance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.finance.CorporateDebtAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 企业债详情
 *
 */
public class CorporateDebtActivity extends BaseActivity implements View.OnClickListener {

	private TextView action;		//	操作
	private TextView title;		//	标题
	private ListView lv_my_investor;		//	企业债列表
	/**
	 * Text shown in place of the list when no rows are available.
	 */
	private TextView tv_my_investor;		//	暂时没有信息
	//	企业债适配
	private CorporateDebtAdapter corporateDebtAdapter;
	//	刷新数据
	private final int REFRESH_DEVICE=0x00010011;
	//	编码
	private String code;
	//	数据
	private List<Map<String,Object>> list;
	/**
	 * Volley queue used for the single detail request and cleared of this activity's requests in
	 * onDestroy.
	 */
	private RequestQueue requestQueue;
	//	loding
	private LodingActivity lodingActivity;
	//	返回
	private ImageButton ib_dongmq_fatie_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_investor);
		initView();
	}
	/**
	 * 初始化
	 */
	private void initView() {
		Intent intent = getIntent();
		// The code from the intent is the only item-specific parameter of the request.
		code = intent.getStringExtra("code");
		requestQueue =Utils.getRequestQueue(requestQueue, this);//	_请求队列
		corporateDebtAdapter=new CorporateDebtAdapter(this);//	适配器
		tv_my_investor=(TextView) findViewById(R.id.tv_my_investor);		//	暂时没有信息
		lv_my_investor=(ListView) findViewById(R.id.lv_my_investor);		//	企业债列表
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		lv_my_investor.setAdapter(corporateDebtAdapter);
		action.setVisibility(View.GONE);//	隐藏操作
		title.setText("详情");
		ib_dongmq_fatie_back.setOnClickListener(this);
		// getData runs on a new thread, and its results reach the views only through mHandler.
		new Thread(new Runnable() {

			@Override
			public void run() {
				getData();

			}
		}).start();
	}
	/**
	 * 获取数据
	 */
	public void getData() {
		String url = "https://www.bondinfo.example/qiZhai/xiangqing.html";//	企业债详情
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String s) {
				try {

					JSONObject json = new JSONObject(s);
					JSONObject gjbData = json.getJSONObject("gjbData");
					// Each successful response builds a new list, which mHandler then reads.
					list = new ArrayList<Map<String, Object>>();
					JSONArray listArray = gjbData.getJSONArray("list");
					// getString throws when a key is absent, so one missing field stops parsing at
					// that row; the catch sends no message, and the views stay as they were.
					for (int i = 0; i < listArray.length(); i++) {
						JSONObject jsonObject = listArray.getJSONObject(i);
						HashMap<String, Object> hashMap = new HashMap<String, Object>();
						hashMap.put("CODE", jsonObject.getString("CODE"));//	编码
						hashMap.put("QIZHAINAME", jsonObject.getString("QIZHAINAME"));//	名称
						hashMap.put("QIZHAITYPE", jsonObject.getString("QIZHAITYPE"));//	种类
						hashMap.put("FXDATA", jsonObject.getString("FXDATA"));
						hashMap.put("FXGUIMO", jsonObject.getString("FXGUIMO"));//	规模
						hashMap.put("MIANZHI", jsonObject.getString("MIANZHI"));//	面值
						hashMap.put("QIXIAN", jsonObject.getString("QIXIAN"));//	期限
						hashMap.put("LILV", jsonObject.getString("LILV"));//	利率
						hashMap.put("JIXIFANGSHI", jsonObject.getString("JIXIFANGSHI"));//	计息方式
						hashMap.put("FUXIFANGSHI", jsonObject.getString("FUXIFANGSHI"));//	付息方式
						hashMap.put("FUXIPINGLV", jsonObject.getString("FUXIPINGLV"));//	付息频率
						hashMap.put("QIXIRIQI", jsonObject.getString("QIXIRIQI"));//	起息日期
						hashMap.put("DAOQIRIQI", jsonObject.getString("DAOQIRIQI"));//	到期日期
						hashMap.put("ZHUCHENGXIAOSHANG", jsonObject.getString("ZHUCHENGXIAOSHANG"));//主承销商
						list.add(hashMap);

					}
					mHandler.sendMessage(mHandler.obtainMessage(REFRESH_DEVICE));
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// An error posts the same message; with list still null, the handler shows the
				// empty notice instead of the list.
				mHandler.sendMessage(mHandler.obtainMessage(REFRESH_DEVICE));

			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");//	手机类型
				map.put("code", code);//	编码
				return map;
			}
		};
		Utils.setTimeOutTag(stringRequest,this);//	超时时间
		requestQueue.add(stringRequest);//	_请求队列
	}
	/**
	 * Created with the activity, so handleMessage runs on the main thread where the views can be
	 * changed.
	 */
	private Handler mHandler =new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {

			// 在这里执行UI操作，刷新请求网络获取的数据。
			switch (msg.what) {
				case REFRESH_DEVICE:
					// The null check covers the error path, where no response was ever parsed; an
					// empty array falls to the same empty notice.
					if(list!=null&&list.size()>0){
						corporateDebtAdapter.setmDatas(list);
						corporateDebtAdapter.notifyDataSetChanged();
						tv_my_investor.setVisibility(View.GONE);
						lv_my_investor.setVisibility(View.VISIBLE);
					}else{
						lv_my_investor.setVisibility(View.GONE);
						tv_my_investor.setVisibility(View.VISIBLE);
					}
					DialogUtil.dismissDialog(lodingActivity);
					break;

				default:
					break;
			}

		}

	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels outstanding requests so no response is handled after the activity is gone.
		Utils.cancelAllRequest(requestQueue, this);//	取消请求

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.ib_dongmq_fatie_back:
				// The back button closes the screen.
				finish();
				break;

		}

	}
}
