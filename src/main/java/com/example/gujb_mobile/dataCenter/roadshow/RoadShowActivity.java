/*
 * Shows a road-show hub: a vertical list of current road shows loaded from the server, a
 * horizontal gallery of past shows taken from the launching Intent, and buttons that open booking,
 * personal activities, more shows or a show's details. initView wires the views and starts a
 * thread that calls initData. The Volley response in initData parses the "mapList" array into
 * mDatas and posts REFRESH_RESULT, or REFRESH_NOMORE on failure, to mHandler. The handler hands
 * the list to RoadShowAdapter and closes the loading dialog in both cases. onResume reloads the
 * session id on every resume, and isLogin sends it to the login check before opening the booking
 * or activity screens.
 */
package com.example.gujb_mobile.dataCenter.roadshow;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.dataCenter.RoadShowAdapter;
import com.example.adapter.index.GalleryAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoadShowActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private TextView title, action;
	private ImageButton ib_dongmq_fatie_back;
	private ListViewForScrollView lv_datacenter_roadshow_new;
	private RoadShowAdapter roadShowAdapter;
	/**
	 * Replaced with a new list on each successful parse. Both mHandler and onItemClick read it,
	 * and onItemClick indexes it by the clicked row position, so it must stay in step with the
	 * rows the adapter shows.
	 */
	private List<Map<String,Object>> mDatas;
	private RequestQueue requestQueue;
	private LodingActivity lodingActivity;//等待提醒框
	/**
	 * Message codes for mHandler. The two distinct values let handleMessage tell a parsed result
	 * from a failed or empty load.
	 */
	private final int REFRESH_RESULT = 65554;
	private final int REFRESH_NOMORE = 65555;
	private SharedPreferences sp;
	private Button bt_release_road_show;
	private Button bt_my_act;
	private RelativeLayout rl_datacenter_road_show;
	private RecyclerView rv_datacenter_road_show_history;
	private GalleryAdapter galleryAdapter;
	private RelativeLayout rl_datacent_road_show_new;
	
	/**
	 * Filled in onResume rather than onCreate. onResume always runs before the user can tap a
	 * button, so isLogin sees a value. It holds an empty string if no session was ever stored.
	 */
	private String jsessionid;//存到sp中的全局变量
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_datacenter_road_show);
		initView();
	}

	private void initView() {
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		
		title.setText("路演活动");
		action.setVisibility(View.GONE);
		ib_dongmq_fatie_back.setOnClickListener(this);
		
		roadShowAdapter = new RoadShowAdapter(this, 4);
		lv_datacenter_roadshow_new = (ListViewForScrollView) findViewById(R.id.lv_datacenter_roadshow_new);
		lv_datacenter_roadshow_new.setAdapter(roadShowAdapter);
		lv_datacenter_roadshow_new.setOnItemClickListener(this);
		rl_datacenter_road_show = (RelativeLayout) findViewById(R.id.rl_datacenter_road_show);
		rl_datacenter_road_show.setOnClickListener(this);
		rl_datacent_road_show_new = (RelativeLayout) findViewById(R.id.rl_datacent_road_show_new);
		rl_datacent_road_show_new.setOnClickListener(this);
		
		galleryAdapter = new GalleryAdapter(this, this);
		rv_datacenter_road_show_history = (RecyclerView) findViewById(R.id.rv_datacenter_road_show_history);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		rv_datacenter_road_show_history.setLayoutManager(layoutManager);
		
		// The gallery list comes from the "roadShowList" Serializable extra and is cast to a raw
		// List without a type check.
		galleryAdapter.setLies((List) getIntent().getSerializableExtra("roadShowList"));
		rv_datacenter_road_show_history.setAdapter(galleryAdapter);
		
		bt_release_road_show = (Button) findViewById(R.id.bt_release_road_show);
		bt_release_road_show.setOnClickListener(this);
		bt_my_act = (Button) findViewById(R.id.bt_my_act);
		bt_my_act.setOnClickListener(this);
		
		// initData runs off the main thread. Its results reach the UI only through messages posted
		// to mHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				initData();
			}
		}).start();
	}
	/**
	 * 校验是否登录，如果登录跳转到相应到界面，如果未登录跳转到登录界面
	 * @param type 
	 * 		YYLY==预约路演
	 * 		WDHD==我的活动
	 */
	public void isLogin(final String type) {
		// The server state "101101" counts as logged in, and then type picks the screen. Any type
		// other than "YYLY" or "WDHD" opens nothing. Every other state opens LoginActivity. A
		// malformed response is only printed.
		StringRequest stringRequest = new StringRequest(Method.POST,
				"https://www.roadshow.example/userinfo/appIsLogin.html", new Response.Listener<String>() {
					@Override
					public void onResponse(String paramT) {
						try {
							JSONObject jSon = new JSONObject(paramT);
							if ("101101".equals(jSon.getString("state"))) {
								if ("YYLY".equals(type)) {
									Intent intent = new Intent(RoadShowActivity.this, ReservationRoadshowActivity.class);
									startActivity(intent);
								} else if ("WDHD".equals(type)) {
									Intent intent = new Intent(RoadShowActivity.this, MyRoadShowActivity.class);
									startActivity(intent);
								}
							} else {
								Intent intent = new Intent(RoadShowActivity.this,
										LoginActivity.class);
								startActivity(intent);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						// A network failure shows the timeout toast and opens no screen.
						ToastUtil.showTwo(RoadShowActivity.this, R.string.timeOut, R.drawable.tishi);
					}
				}) {
			/*
			 * 携带数据
			 */
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("jsessionid", jsessionid);
				params.put("mobileType", "ad");
				return params;
			}
			
		};
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		sp = getSharedPreferences("jsessionid", MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
		// The gallery adapter receives the fresh session id before it redraws, so its items use
		// the current login.
		galleryAdapter.setJsessionid(jsessionid);
		galleryAdapter.notifyDataSetChanged();
	}
	/**
	 * 数据请求函数
	 */
	private void initData() {
		//加载提示框
		DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {
			@Override
			public void set(LodingActivity activity) {
				lodingActivity = activity;
			}
		});
		StringRequest dataSR = new StringRequest(Method.POST, "https://www.roadshow.example/yuYueShow/baoMinRuKou.html", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					//获取返回数据
					JSONObject jsonBD = new JSONObject(response);
					//获取data数据
					JSONObject jsonData = jsonBD.getJSONObject("data");
					//获取mapList集合
					JSONArray jsonArray = jsonData.getJSONArray("mapList");
					// A new list is built for each response, so results replace the earlier list
					// rather than being appended to it.
					mDatas = new ArrayList<Map<String,Object>>();
					//解析mapList集合
					for (int i = 0; i < jsonArray.length(); i++) {
						//读取集合中第i条数据
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						//创建一个新的Map将item数据放入
						Map<String, Object> map = new HashMap<String, Object>();
						// optString returns an empty string for a missing key, so every stored
						// value is non-null and the toString calls in onItemClick cannot hit null.
						map.put("SHOWID", jsonObject.optString("SHOWID"));
						map.put("STATIME", jsonObject.optString("STATIME"));
						map.put("ENDTIME", jsonObject.optString("ENDTIME"));
						map.put("SHOWNAME", jsonObject.optString("SHOWNAME"));
						map.put("PIC", jsonObject.optString("PIC"));
						map.put("LOCATION", jsonObject.optString("LOCATION"));
						mDatas.add(map);
					}
					//发送数据请求成功    
					mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				ToastUtil.showTwo(RoadShowActivity.this, R.string.timeOut, R.drawable.tishi);
				// The error path also posts REFRESH_NOMORE so the loading dialog is dismissed.
				mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
			}
		}) {
			//重写getParams()方法
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				// This request sends only mobileType and no session id.
				params.put("mobileType", "ad");
				return params;
			}
		};
		Utils.setTimeOutTag(dataSR, this);
		requestQueue.add(dataSR);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;
		case R.id.rl_datacent_road_show_new:
			Intent intent3 = new Intent(this, MoreRoadShowActivity.class);
			startActivity(intent3);
			break;
		case R.id.bt_release_road_show:
			isLogin("YYLY");
			break;
		case R.id.bt_my_act:
			isLogin("WDHD");
			break;
		case R.id.rl_datacenter_road_show:
			// Fully qualified because a class in the index package has the same simple name as
			// this one.
			Intent intent2 = new Intent(this, com.example.gujb_mobile.index.RoadShowActivity.class);
			startActivity(intent2);
			break;

		default:
			break;
		}
	}
	/**
	 * handler处理消息机制
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case REFRESH_RESULT:
				// An empty result leaves the adapter with whatever it held before. The dialog is
				// dismissed either way.
				if(mDatas.size()>0){
					roadShowAdapter.setmDatas(mDatas);
					roadShowAdapter.notifyDataSetChanged();
				}
				DialogUtil.dismissDialog(lodingActivity);
				break;
			case REFRESH_NOMORE:
				DialogUtil.dismissDialog(lodingActivity);
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(this, RoadShowDetailActivity.class);
		// Position arg2 indexes mDatas directly. For example, tapping the third row passes the
		// SHOWID, SHOWNAME and PIC of mDatas.get(2).
		intent.putExtra("SHOWID", mDatas.get(arg2).get("SHOWID").toString());
		intent.putExtra("SHOWNAME", mDatas.get(arg2).get("SHOWNAME").toString());
		intent.putExtra("PIC", mDatas.get(arg2).get("PIC").toString());
		startActivity(intent);
	}

}
