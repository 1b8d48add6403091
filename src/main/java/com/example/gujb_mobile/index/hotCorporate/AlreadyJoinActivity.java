/*
 * Shows the list of people who joined the entry passed in as the "Id" extra. It reads a stored
 * session id, then starts a thread that calls findMyData. findMyData opens a loading dialog and
 * POSTs the id and session to the server. The JSON list is turned into NAME, UNIT and PHONE maps
 * in mapList, and mHandler then shows either the list or the placeholder text and closes the
 * dialog. onResume reads the session id again, and getParams reads the field when the request is
 * sent.
 */
package com.example.gujb_mobile.index.hotCorporate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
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
import com.example.adapter.hotCorporate.AlreadyJoinAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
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

public class AlreadyJoinActivity extends BaseActivity implements View.OnClickListener {
	private RequestQueue requestQueue;
	private SharedPreferences sp;
	private TextView action, title,tv_join_research;//tv_join_research:未加入时显示
	private ImageButton ib_dongmq_fatie_back;
	private ListView lv_join_research_list;//已加入显示
	private LodingActivity lodingActivity;//进度条
	private AlreadyJoinAdapter alreadyJoinAdapter;
	/**
	 * Message id that mHandler handles. It tells the handler that mapList has been filled.
	 */
	private final int REFRESH_RESULT = 65554;
	/**
	 * Null until the first successful parse. The handler is only messaged after it has been
	 * assigned.
	 */
	private List<Map<String, Object>> mapList = null;
	private String jsessionid;
	private String id = "";//研选
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_already_join);
		init();
	}
	
	public void init(){
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		alreadyJoinAdapter = new AlreadyJoinAdapter(this);
		// getStringExtra returns null if the extra is missing. The request then sends that value
		// as "Id".
		id = getIntent().getStringExtra("Id");
		//定义sp来存储服务器分发的标识符
		sp = getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		// Falls back to "" when no session has been stored.
		jsessionid = sp.getString("jsessionid", "");
		//获取控件
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		//设置点击事件
		ib_dongmq_fatie_back.setOnClickListener(this);
		//隐藏右上角，设置标题
		action.setVisibility(View.GONE);
		title.setText("已加入");
		lv_join_research_list = (ListView) findViewById(R.id.lv_join_research_list);
		tv_join_research = (TextView) findViewById(R.id.tv_join_research);
		lv_join_research_list.setAdapter(alreadyJoinAdapter);
		new Thread() {
			public void run() {	
			findMyData();
			}
		}.start();
		
		
	}	
	public void findMyData() {
		// The dialog is handed back through this callback, and the success, failure and
		// parse-error paths all dismiss it.
		DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {
			@Override
			public void set(LodingActivity lodingActivity) {
				AlreadyJoinActivity.this.lodingActivity = lodingActivity;
			}
		});
		StringRequest stringRequest = new StringRequest(Request.Method.POST,"https://www.exchangeapp.example/investigate/clickMyInvestigate.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
								// A fresh list for each response, so repeated calls never mix
								// rows.
								mapList = new ArrayList<Map<String, Object>>();
								JSONObject data = json.getJSONObject("data");
								JSONArray item = data.getJSONArray("list");
								// An empty "list" leaves mapList empty, so the handler shows the
								// placeholder.
								if (item.length() > 0) {
									for(int i = 0; i < item.length(); i++){
										Map<String,Object> map = new HashMap<String, Object>();
										JSONObject list = item.getJSONObject(i);
										// Any entry missing NAME, UNIT or PHONE throws
										// JSONException, and the whole response then takes the
										// catch path.
										String name = list.getString("NAME");
										String company = list.getString("UNIT");
										String phone = list.getString("PHONE");
										map.put("NAME", name);
										map.put("UNIT", company);
										map.put("PHONE", phone);
										mapList.add(map);
									}							
								}							
								// If the JSON fails to parse, no message is sent; the catch
								// below shows the placeholder and closes the loading dialog.
								mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
						} catch (Exception e) {
							e.printStackTrace();
							tv_join_research.setVisibility(View.VISIBLE);
							lv_join_research_list.setVisibility(View.GONE);
							ToastUtil.showTwo(AlreadyJoinActivity.this, R.string.timeOut, R.drawable.tishi);
							DialogUtil.dismissDialog(lodingActivity);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network error only a toast is shown and the dialog closed. The list
						// and placeholder keep their current visibility.
						ToastUtil.showTwo(AlreadyJoinActivity.this, R.string.timeOut, R.drawable.tishi);
						DialogUtil.dismissDialog(lodingActivity);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String,String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				// Read when Volley builds the body, so a session refreshed in onResume before
				// sending is picked up.
				map.put("jsessionid", jsessionid);
				map.put("Id", id);
				return map;
			}
		};		
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}
	/**
	 * 刷新已加入列表
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_RESULT:
				// Exactly one of the list and the placeholder is visible after this branch.
				if (mapList.size() > 0) {
					tv_join_research.setVisibility(View.GONE);
					lv_join_research_list.setVisibility(View.VISIBLE);
					alreadyJoinAdapter.setmDatas(mapList);
					alreadyJoinAdapter.notifyDataSetChanged();
				} else {
					tv_join_research.setVisibility(View.VISIBLE);
					lv_join_research_list.setVisibility(View.GONE);
				}
				// Runs after both branches, so a successful response always closes the loading
				// dialog.
				DialogUtil.dismissDialog(lodingActivity);
				break;
			
			}
			
		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any pending request tagged with this activity.
		Utils.cancelAllRequest(requestQueue, this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		//重新获取存储对象，便于登录操作后使用新的Jsessionid
		sp = getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;
			
		}	
	}
}
