/*
 * Shows a disclosure-reminder screen for the logged-in session. On creation it reads a saved
 * session id, binds the views, and starts a thread that sends a Volley POST request. The response
 * callback copies the JSON values into fields, then posts a message to the Handler. The Handler
 * turns those fields into prompt texts, picks which trading panels to show by the transfer mode,
 * and closes the loading dialog that the request step opened. The error path posts the second
 * message code, which only closes that dialog.
 */
package com.example.gujb_mobile.index.disclosure;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DongmiRemindActivity extends BaseActivity implements View.OnClickListener{
	private ImageButton ib_dongmq_fatie_back;
	private TextView title;
	private TextView action;
	private RequestQueue requestQueue;
	private SharedPreferences sp;
	private String jsessionid;
	private LodingActivity lodingActivity;
	private boolean xs_status;//限售解禁
	private boolean volume_anomaly;//成交量
	private boolean turnover_rate_sum;//换手率
	private boolean turnover_rate_day;
	private String transferring;
	private boolean dq_status;//定期
	private String dq_time;
	private String dq_type;
	private String xs_CIRDATE;
	private String xs_NOWCSHARE;
	
	private TextView tv_dongmi_center_ts1,tv_dongmi_center_ts2,tv_dongmi_center_ts3,tv_dongmi_center_ts4,tv_dongmi_center_ts5;
	private LinearLayout ll_dongmi_center_jy_z,ll_dongmi_center_jy_x;
	
	private LinearLayout ll_dm_remind;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dongmi_remind);
		initView();
	}
	
	private void initView() {
		requestQueue= Utils.getRequestQueue(requestQueue,this);
		sp =getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		// If no session was saved, the id is the empty default and is still sent as a POST
		// parameter.
		jsessionid = sp.getString("jsessionid", "");
		ib_dongmq_fatie_back = (ImageButton)findViewById(R.id.ib_dongmq_fatie_back);
		ib_dongmq_fatie_back.setOnClickListener(this);
		title = (TextView)findViewById(R.id.title);
		title.setText("披露提醒");
		action = (TextView)findViewById(R.id.action);
		action.setVisibility(View.GONE);
		
		tv_dongmi_center_ts1 = (TextView)findViewById(R.id.tv_dongmi_center_ts1);
		tv_dongmi_center_ts2 = (TextView)findViewById(R.id.tv_dongmi_center_ts2);
		tv_dongmi_center_ts3 = (TextView)findViewById(R.id.tv_dongmi_center_ts3);
		tv_dongmi_center_ts4 = (TextView)findViewById(R.id.tv_dongmi_center_ts4);
		tv_dongmi_center_ts5 = (TextView)findViewById(R.id.tv_dongmi_center_ts5);
		ll_dm_remind = (LinearLayout)findViewById(R.id.ll_dm_remind);
		ll_dm_remind.setVisibility(View.GONE);
		
		ll_dongmi_center_jy_x = (LinearLayout)findViewById(R.id.ll_dongmi_center_jy_x);
		ll_dongmi_center_jy_z = (LinearLayout)findViewById(R.id.ll_dongmi_center_jy_z);
		
		
		// The request is built and queued off the UI thread. Its results reach the views only
		// through Handler messages.
		new Thread(new Runnable() {
			@Override
			public void run() {
				getDongmiData();
			}
		}).start();
	}
	
	public void getDongmiData(){
		// The dialog reference comes back through this callback. Both Handler branches dismiss
		// whatever lodingActivity holds when their message arrives.
		DialogUtil.showDoalgo(this, 0,0,new DialogUtil.SetLodingActivity() {
			@Override
			public void set(LodingActivity loding) {
				lodingActivity = loding;
			}
		});
		String url = "https://www.stockboard.example/infoshow/reminding_disclosure.html?mobileType=ad";
		StringRequest request = new StringRequest(Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String arg0) {
				try {
					JSONObject jsonObject = new JSONObject(arg0);
					// getJSONObject throws if "data" or any of the three sections below is
					// missing, which lands in the catch and only closes the dialog. The opt calls
					// instead fall back to false or an empty string for missing keys.
					JSONObject job = jsonObject.getJSONObject("data");
					
					JSONObject lifting_restrictions = job.getJSONObject("lifting_restrictions");
					xs_status = lifting_restrictions.optBoolean("status");
					xs_CIRDATE = lifting_restrictions.optString("CIRDATE");
					xs_NOWCSHARE = lifting_restrictions.optString("NOWCSHARE");
					
					JSONObject volume = job.getJSONObject("volume");
					volume_anomaly = volume.optBoolean("volume_anomaly");
					turnover_rate_sum = volume.optBoolean("turnover_rate_sum");
					turnover_rate_day= volume.optBoolean("turnover_rate_day");
					// transferring is compared with two fixed mode strings in the Handler. Any
					// other value leaves both trading panels at their layout visibility.
					transferring = volume.optString("transferring");
					
					JSONObject periodic_report = job.getJSONObject("periodic_report");
					dq_time = periodic_report.optString("time");
					dq_status = periodic_report.optBoolean("status");
					dq_type = periodic_report.optString("type");
					
					handler.sendMessage(handler.obtainMessage(REFRESH_DONGMI));
					
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendMessage(handler.obtainMessage(REFRESH_NOMORE));
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				ToastUtil.showTwo(DongmiRemindActivity.this, R.string.timeOut, R.drawable.tishi);
				handler.sendMessage(handler.obtainMessage(REFRESH_NOMORE));
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				// mobileType is sent both in the URL query and in the form body.
				map.put("mobileType", "ad");
				map.put("jsessionid", jsessionid);
				return map;
			}
		};
		Utils.setTimeOutTag(request, this);
		requestQueue.add(request);
	}	
		
	/**
	 * The two codes only need to differ from each other, since this Handler handles only these
	 * two.
	 */
	private final int REFRESH_DONGMI = 65553;
	private final int REFRESH_NOMORE = 65555;
	private Handler handler = new Handler(){ 
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case REFRESH_DONGMI:
					// When dq_status is true but dq_type is neither "1" nor "2", ts1 keeps its
					// previous text. For example, type "2" with time "15" shows the annual-report
					// prompt with 15 days left.
					if(dq_status){//定期存在
						if("1".equals(dq_type)){
							tv_dongmi_center_ts1.setText("提示：半年度报告披露截止还有"+dq_time+"天！");
						}else if("2".equals(dq_type)){
							tv_dongmi_center_ts1.setText("提示：年度报告披露截止还有"+dq_time+"天！");
						}
					}else{
						tv_dongmi_center_ts1.setText("提示：已披露");
					}
					
					if(xs_status){
						// The date and share strings are joined directly with no separator between
						// them.
						tv_dongmi_center_ts2.setText("提示："+xs_CIRDATE+xs_NOWCSHARE+"，有限售股解禁。");
					}else{
						tv_dongmi_center_ts2.setText("无限售股解禁。");
					}
					
					// In the first mode only the volume prompt is set, and only the z panel is
					// shown. The second mode also sets the daily turnover prompt (ts3) and the
					// three-day turnover prompt (ts4), and shows both panels.
					if("做市".equals(transferring)){
						if(volume_anomaly){
							tv_dongmi_center_ts5.setText("提示：公司成交量异常放大，提请注意！");
						}else{
							tv_dongmi_center_ts5.setText("提示：无异常");
						}
						ll_dongmi_center_jy_z.setVisibility(View.VISIBLE
								);
						ll_dongmi_center_jy_x.setVisibility(View.GONE);
					}else if("协议".equals(transferring)){
						//提示让换手率超过10*
						if(turnover_rate_day){
							tv_dongmi_center_ts3.setText("提示：公司股票今日换手率超过 10%，明日需披露交易异常波动公告。");
						}else{
							tv_dongmi_center_ts3.setText("提示：无异常");
						}
						if(turnover_rate_sum){
							tv_dongmi_center_ts4.setText("提示：公司股票连续三天换手率累计超过 20%，明日需披露交易异常波动公告。");
						}else{
							tv_dongmi_center_ts4.setText("提示：无异常");
						}
						if(volume_anomaly){
							tv_dongmi_center_ts5.setText("提示：公司成交量异常放大，提请注意！");
						}else{
							tv_dongmi_center_ts5.setText("提示：无异常");
						}
						ll_dongmi_center_jy_z.setVisibility(View.VISIBLE
								);
						ll_dongmi_center_jy_x.setVisibility(View.VISIBLE
								);
					}
					
					// ll_dm_remind is hidden again here, so it stays hidden after initView has
					// hidden it.
					ll_dm_remind.setVisibility(View.GONE);
					DialogUtil.dismissDialog(lodingActivity);
					break;
				// On failure no text is written, so the prompts keep whatever the layout defines.
				case REFRESH_NOMORE:
					DialogUtil.dismissDialog(lodingActivity);
					break;
			}
		};
	};
	
	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener. It closes the screen.
		if(v.getId() == R.id.ib_dongmq_fatie_back){
			finish();
		}
	}
}
