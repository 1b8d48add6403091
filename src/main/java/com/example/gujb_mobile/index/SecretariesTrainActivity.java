/*
 * Shows the list of training exams and opens the chosen exam in a web page once the server accepts
 * the stored session. On start a background thread calls findMyData, which opens a loading dialog
 * and queues a GET; the parsed rows go into mapList, and mHandler then passes them to the adapter.
 * A row tap runs isLogin on another thread, which POSTs the saved jsessionid and opens either the
 * exam page or LoginActivity. Every path closes the loading dialog through mHandler, using one of
 * two message codes.
 */
package com.example.gujb_mobile.index;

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

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.user.InvestorAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

//董秘培训页面
public class SecretariesTrainActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	private ListView lv_secretaries_train; //listview
	private ImageButton ib_dongmq_fatie_back;
	private TextView title,action;
	private RequestQueue requestQueue;
	private LodingActivity lodingActivity;
	private InvestorAdapter investorAdapter;
	/**
	 * Read from the private "jsessionid" preferences in init and again in every onResume, so a
	 * value saved while another screen was in front is used once this one returns.
	 */
	private String jsessionid;
	private SharedPreferences sp;
	/**
	 * REFRESH_DEVICE only closes the loading dialog, while REFRESH_RESULT first loads mapList into
	 * the adapter.
	 */
	private final int REFRESH_DEVICE = 0x10011;
	private final int REFRESH_RESULT = 0x10012;
	/**
	 * Null until the first list response is parsed. onItemClick reads rows from it by position,
	 * which matches the adapter because the adapter is given this same list.
	 */
	private List<Map<String, Object>> mapList = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_secretaries_train);
		init();
	}
	
	/*
	 * view初始化
	 */
	public void init(){
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		investorAdapter = new InvestorAdapter(this);
		
		sp= getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		title = (TextView) findViewById(R.id.title);
    	action = (TextView) findViewById(R.id.action);
    	ib_dongmq_fatie_back.setOnClickListener(this);
    	action.setVisibility(View.GONE);
    	title.setText("董秘培训");
    	lv_secretaries_train = (ListView) findViewById(R.id.lv_secretaries_train);
    	lv_secretaries_train.setAdapter(investorAdapter);
    	lv_secretaries_train.setOnItemClickListener(this);
		new Thread() {

			public void run() {

				findMyData();

			}

		}.start();
	}
	
	/*
	 * 获取接口数据，处理
	 */
	public void findMyData() {
		DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {

			public void set(LodingActivity lodingActivity) {
				SecretariesTrainActivity.this.lodingActivity = lodingActivity;
			}
		});
		StringRequest getlist = new StringRequest(Method.GET, "https://www.portal.example/ChairmanSecretaryTrainingqt/dongMipxKssj.html?mobileType=ad", new Listener<String>() {

			public void onResponse(String response) {
				try {

					JSONObject object = new JSONObject(response);
					
							try {
								// A new list is built for each response. Each row stores
								// TEST_TITLE under "TITLE" and the exam id under "ID", the key
								// that onItemClick reads.
								mapList = new ArrayList<Map<String, Object>>();
								// 获取对象全部数据
								JSONArray addNewsArrays = object.getJSONObject("data").getJSONArray("list");

								for (int i = 0; i < addNewsArrays.length(); i++) {
									Map<String, Object> map = new HashMap<String, Object>();
									JSONObject NewsObjt = addNewsArrays.getJSONObject(i);
									map.put("TITLE", NewsObjt.getString("TEST_TITLE"));
									map.put("ID", NewsObjt.getString("ID"));

									mapList.add(map);
								}

								// This message is sent only after every row has been parsed. A
								// failure in any row sends REFRESH_DEVICE instead, which leaves
								// the adapter as it was.
								mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
							} catch (Exception e) {
								mHandler.sendMessage(mHandler.obtainMessage(REFRESH_DEVICE));
								e.printStackTrace();
							}

						
					

				} catch (Exception e) {
					mHandler.sendMessage(mHandler.obtainMessage(REFRESH_DEVICE));
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			public void onErrorResponse(VolleyError arg0) {
				mHandler.sendMessage(mHandler.obtainMessage(REFRESH_DEVICE));
				ToastUtil.showTwo(SecretariesTrainActivity.this, R.string.timeOut, R.drawable.tishi);
			}
		});
		Utils.setTimeOutTag(getlist, this);
		requestQueue.add(getlist);
	}
	
	//处理数据
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_DEVICE:
				DialogUtil.dismissDialog(lodingActivity);
				break;
			case REFRESH_RESULT:
				// An empty list leaves the adapter unchanged, and the dialog is closed in either
				// case.
				if (mapList.size() > 0) {
					investorAdapter.setmDatas(mapList);
					investorAdapter.notifyDataSetChanged();
				}
				DialogUtil.dismissDialog(lodingActivity);
				break;
			}
		}
	};
	

	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;

		default:
			
			break;
		}
		
	}
	
	
	protected void onResume() {
		super.onResume();
		sp= getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");

	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The exam id is read from mapList at the tapped position before the thread starts, and it
		// is captured as final for the request URL.
		final String examinationId = mapList.get(position).get("ID").toString();
		new Thread(){
			public void run() {		
				
				isLogin(examinationId);	
			};
		}.start();		
		
	}

	public void isLogin(final String examinationId){
		DialogUtil.showDoalgo(this,0,0,new DialogUtil.SetLodingActivity() {
			public void set(LodingActivity lodingActivity) {
				SecretariesTrainActivity.this.lodingActivity = lodingActivity;
			}
		});
		StringRequest loginRequest = new StringRequest(Method.POST, "https://www.portal.example/userinfo/appIsLogin.html",
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject object = new JSONObject(response);
							String state = object.getString("state");
							// Only this exact state string opens the exam page, and any other
							// value opens LoginActivity. If the "state" key is missing, the catch
							// only closes the dialog.
							if("101101".equals(state)){
								Intent intent = new Intent(SecretariesTrainActivity.this,PlateWebviewActivity.class);
								// The exam page receives the exam id and the current jsessionid as
								// query parameters.
								intent.putExtra("url", "https://www.portal.example/ChairmanSecretaryTrainingqt/dongMipxKs.html?mobileType=ad&examinationId="+examinationId+"&jsessionid="+jsessionid);
								intent.putExtra("type", "StockForecastFragment");
								intent.putExtra("title", "董秘考试");
								startActivity(intent);
							}else{
								Intent intent = new Intent(SecretariesTrainActivity.this,LoginActivity.class);
								startActivity(intent);
							}
							
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_DEVICE));
						} catch (Exception e) {
							e.printStackTrace();
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_DEVICE));
						}
					}
				}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mHandler.sendMessage(mHandler.obtainMessage(REFRESH_DEVICE));
			}
		}) {
			// The form body is the stored jsessionid, read when Volley builds the body, plus the
			// fixed mobile type.
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("jsessionid", jsessionid);
				map.put("mobileType", "ad");
				return map;
			}
		};
		Utils.setTimeOutTag(loginRequest, this);
		requestQueue.add(loginRequest);
	}
}
