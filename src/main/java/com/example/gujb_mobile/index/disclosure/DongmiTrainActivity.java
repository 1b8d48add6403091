/*
 * Lists training exams fetched from a GET endpoint and opens the chosen exam in a web view screen.
 * init shows a loading dialog and queues the request; the response listener builds a list of maps
 * with TITLE and ID and posts to the Handler, which hands that list to the adapter and dismisses
 * the dialog. Item clicks read ID from the same list at the clicked position and add it, with the
 * session id, to the exam page URL. Requests still pending are cancelled through Utils in
 * onDestroy.
 */
package com.example.gujb_mobile.index.disclosure;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.user.InvestorAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.PlateWebviewActivity;
import com.example.util.DialogUtil;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DongmiTrainActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	private ListView lv_my_investor;
	private InvestorAdapter investorAdapter;
	private ImageButton ib_dongmq_fatie_back;
	
	private TextView title,action;	
	private SharedPreferences sp; 
	private String jsessionid;
	private LodingActivity lodingActivity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_investor);
		init();
	}

	private RequestQueue requestQueue;
	/**
	 * 初始化工具
	 */
	public void init() {
		investorAdapter=new InvestorAdapter(this);
		// Shown before the request is queued so it covers the load; only the Handler dismisses it.
		lodingActivity=DialogUtil.showDoalgo(this,0, 0);
		requestQueue=Utils.getRequestQueue(requestQueue, this);
		lv_my_investor = (ListView) findViewById(R.id.lv_my_investor);
		ib_dongmq_fatie_back=(ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		title=(TextView) findViewById(R.id.title);
		action=(TextView) findViewById(R.id.action);
    	lv_my_investor.setAdapter(investorAdapter);
		action.setVisibility(View.GONE);
		title.setText("董秘培训");
		sp=getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		jsessionid=sp.getString("jsessionid", "");
		ib_dongmq_fatie_back.setOnClickListener(this);
		lv_my_investor.setOnItemClickListener(this);
		//加载数据
		new Thread(new Runnable() {
			@Override
			public void run() {
				getData();
			}
		}).start();
	}	
	
	@Override
	protected void onResume() {
		super.onResume();
		sp=getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		// Re-read so item clicks after a new login use the current session id.
		jsessionid=sp.getString("jsessionid", "");
	}
	
	/**
	 * One map per exam, with TITLE taken from TEST_TITLE and ID; onItemClick indexes it by list
	 * position, so its order must match the adapter's rows.
	 */
	private List<Map<String, Object>> list;
	private final int REFRESH_NODATA=0x00010011;
	private final int REFRESH_RESULT=0x00010012;
	public void getData(){
		StringRequest request=new StringRequest(Request.Method.GET, "https://www.disclosure-portal.example/ChairmanSecretaryTrainingqt/dongMipxKssj.html?mobileType=ad",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject object = new JSONObject(response);
							list = new ArrayList<Map<String, Object>>();
							JSONArray jsonArray=object.getJSONObject("data").getJSONArray("list");
							for(int i=0;i<jsonArray.length();i++){
								Map<String, Object> map=new HashMap<String, Object>();
								JSONObject jsonObject=jsonArray.getJSONObject(i);
								// getString throws when a key is absent, which abandons the whole
								// list and posts no message.
								map.put("TITLE", jsonObject.getString("TEST_TITLE"));
								map.put("ID", jsonObject.getString("ID"));
								list.add(map);
							}
							handler.sendMessage(handler.obtainMessage(REFRESH_RESULT));
						} catch (Exception e) {
							e.printStackTrace();
						}
					
					}
			    }, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A failed request only dismisses the dialog; the list and adapter stay as
						// they were.
						handler.sendMessage(handler.obtainMessage(REFRESH_NODATA));
						
					}
				});
		Utils.setTimeOutTag(request, this);
		requestQueue.add(request);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utils.cancelAllRequest(requestQueue, this);
	}
	
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_NODATA:
				//没有数据
				DialogUtil.dismissDialog(lodingActivity);
				break;
			case REFRESH_RESULT:
				//结论
				if(list.size()>0){
					 investorAdapter.setmDatas(list);
					 investorAdapter.notifyDataSetChanged();
				}
				DialogUtil.dismissDialog(lodingActivity);
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent intent=new Intent(DongmiTrainActivity.this,PlateWebviewActivity.class);
		// For an entry whose ID is 7 the URL ends with examinationId=7 followed by the current
		// jsessionid.
		intent.putExtra("url", "https://www.disclosure-portal.example/ChairmanSecretaryTrainingqt/dongMipxKs.html?mobileType=ad&examinationId="+list.get(position).get("ID").toString()+"&jsessionid="+jsessionid);
		intent.putExtra("type", "StockForecastFragment");
		intent.putExtra("title", "董秘考试");
		startActivity(intent);
	}
}
