/*
 * Shows a two-pane table of records for one notice date, fetched by a POST request whose
 * parameters come from the launching intent's extras. initView wires the views, two synced
 * horizontal scrollers and two list views over the same record list, then starts a thread that
 * calls getData. The Volley response listener parses the JSON "data" array into mData and posts a
 * message code to mHandler. On the UI thread, mHandler either pushes mData into both adapters or
 * shows the empty-text view, and in every case dismisses the loading dialog. Tapping a row in
 * either list opens MergeDetailActivity with that row's ID.
 */
package com.example.gujb_mobile.index.merge;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.merge.MergeLeftAdapter;
import com.example.adapter.index.merge.MergeRightAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ListViewUtil;
import com.example.util.Utils;
import com.example.view.SyncHorizontalScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private SyncHorizontalScrollView fragment_merge_hv_top,fragment_merge_hv_bot;
	private PullToRefreshScrollView fragment_merge_mySv;
	private ListView fragment_merge_leftLv,fragment_merge_rightLv;
	private TextView tv_fragment_merge;
	private ImageButton ib_dongmq_fatie_back;
	private  String type,new_notice_date,industry,industry_type;
	/**
	 * Holds one map per record. It is null until the first response parses and is replaced by a
	 * new list on each parse, so a repeat fetch replaces rows rather than appending. Both adapters
	 * and onItemClick index into it by the same position.
	 */
	private List<Map<String, Object>> mData;
	private RequestQueue requestQueue;
	/**
	 * Message codes for mHandler: REFRESH_DEVICE when rows were parsed, REFRESH_NODATA for an
	 * empty "data" array, and REFRESH_NOMORE for a parse or network failure.
	 */
	private  final  int REFRESH_DEVICE = 0x00010011;
	private  final  int REFRESH_NODATA = 0x00010012;
	private  final  int REFRESH_NOMORE = 0x00010013;
	private MergeLeftAdapter  leftAdapter=null;
	private MergeRightAdapter rightAdapter=null;
	/**
	 * Created as a field while the activity is constructed on the main thread, so handleMessage
	 * runs on the UI thread; views are changed only here, not in the Volley listeners.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg)
		{
			switch (msg.what) {
				case REFRESH_DEVICE:
					//更新列表
					if (mData.size()>0) {
						leftAdapter.setmDatas(mData);
						leftAdapter.notifyDataSetChanged();
						rightAdapter.setmDatas(mData);
						rightAdapter.notifyDataSetChanged();
						tv_fragment_merge.setVisibility(View.GONE);
						fragment_merge_mySv.setVisibility(View.VISIBLE);
					}else{
						fragment_merge_mySv.setVisibility(View.GONE);
						tv_fragment_merge.setVisibility(View.VISIBLE);
					}
					fragment_merge_mySv.onRefreshComplete();
					// lodingActivity is assigned by the callback passed to DialogUtil.showDoalgo
					// in getData; dismissal relies on that callback having run.
					DialogUtil.dismissDialog(lodingActivity);
					break;
				case  REFRESH_NODATA:
					fragment_merge_mySv.setVisibility(View.GONE);
					tv_fragment_merge.setVisibility(View.VISIBLE);
					DialogUtil.dismissDialog(lodingActivity);
					break;
				// A failure leaves both views' visibility as it was and only ends the refresh
				// state and the dialog.
				case REFRESH_NOMORE:
					fragment_merge_mySv.onRefreshComplete();
					DialogUtil.dismissDialog(lodingActivity);
				default:
					break;
			}
		}
	};
	private TextView title;
	private TextView action;
	private LodingActivity lodingActivity;///公用加载框
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_data_list);
		initView();
	}
	private void initView(){
		Intent  intent=getIntent();
		type = intent.getStringExtra("type");//类型
		new_notice_date = intent.getStringExtra("new_notice_date");//判断时间点
		industry_type = intent.getStringExtra("industry_type");//行业类型
		industry = intent.getStringExtra("industry");;
		requestQueue = Utils.getRequestQueue(requestQueue, this);//队列请求
		ib_dongmq_fatie_back = (ImageButton)findViewById(R.id.ib_dongmq_fatie_back);
		ib_dongmq_fatie_back.setOnClickListener(this);
		title = (TextView)findViewById(R.id.title);
		title.setText(new_notice_date);
		action = (TextView)findViewById(R.id.action);
		action.setVisibility(View.GONE);
		// 无数据
		tv_fragment_merge = (TextView)findViewById(R.id.tv_fragment_merge);
		// 滚动
		fragment_merge_hv_top = (SyncHorizontalScrollView)findViewById(R.id.fragment_merge_hv_top);
		fragment_merge_hv_bot = (SyncHorizontalScrollView)findViewById(R.id.fragment_merge_hv_bot);
		// Each scroller is handed the other, pairing the header row with the body.
		fragment_merge_hv_bot.setScrollView(fragment_merge_hv_top);
		fragment_merge_hv_top.setScrollView(fragment_merge_hv_bot);
		// 滑动
		fragment_merge_leftLv = (ListView)findViewById(R.id.fragment_merge_leftLv);
		fragment_merge_rightLv = (ListView)findViewById(R.id.fragment_merge_rightLv);
		// 监听事件
		ListViewUtil.setListViewOnTouchAndScrollListener(fragment_merge_leftLv, fragment_merge_rightLv);
		fragment_merge_mySv = (PullToRefreshScrollView)findViewById(R.id.fragment_merge_mySv);
		fragment_merge_mySv.setMode(PullToRefreshBase.Mode.DISABLED);
		fragment_merge_mySv.setOutsideView(fragment_merge_leftLv);
		leftAdapter = new MergeLeftAdapter(this);//数据适配器
		rightAdapter = new MergeRightAdapter(this);//数据适配器
		// Both adapters later receive the same mData, so row i in the left list and row i in the
		// right list describe the same record.
		fragment_merge_leftLv.setAdapter(leftAdapter);
		fragment_merge_rightLv.setAdapter(rightAdapter);
		// 列表点击事件
		fragment_merge_leftLv.setOnItemClickListener(this);
		fragment_merge_rightLv.setOnItemClickListener(this);
		// 刷新列表
		new Thread(new Runnable() {
			@Override
			public void run() {
				getData();
			}
		}).start();

	}
	private void  getData(){
		DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity(){
			@Override
			public void set(LodingActivity dloAty) {
				lodingActivity=dloAty;
			}});///加载框
		// The POST body comes from the getParams override below.
		StringRequest req = new StringRequest(Request.Method.POST,  "https://www.equity-exchange.example/dcMergerRestructured/data_by_date.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							// 获取数据
							System.out.println("-----------获取数据----------"+response);
							mData = new ArrayList<Map<String, Object>>();
							JSONObject obj = new JSONObject(response);
							JSONArray data = obj.getJSONArray("data");
							for (int i = 0; i < data.length(); i++) {
								JSONObject json=data.getJSONObject(i);
								Map<String, Object> map=new HashMap<String, Object>();
								// optString yields an empty string for a missing field, so every
								// key is present in each map.
								map.put("NEW_NOTICE_DATE", json.optString("NEW_NOTICE_DATE"));// 数据发布日期
								map.put("LATEST_PROGRESS", json.optString("LATEST_PROGRESS"));// 是否是最新进展
								map.put("STOCK_CODE", json.optString("STOCK_CODE"));//证券代码
								// The map key LISTED_COMPANY_NAME takes the JSON field
								// COMPANY_NAME, and at 164 COMPANY_NAME takes LISTED_COMPANY_NAME.
								// LISTED_INDUSTRY takes LISTED_CODE. Adapters reading these keys
								// get those values.
								map.put("LISTED_COMPANY_NAME", json.optString("COMPANY_NAME"));//证券简称
								map.put("LISTED_INDUSTRY", json.optString("LISTED_CODE"));//证券所属行业
								map.put("COMPANY_NAME", json.optString("LISTED_COMPANY_NAME"));//转让标的
								map.put("INDUSTRY", json.optString("INDUSTRY"));//转让标的所属行业
								map.put("AMOUNT", json.optString("AMOUNT"));//交易金额
								map.put("ID", json.optString("ID"));//唯一标志
								mData.add(map);
							}
							// An empty array leaves mData as an empty list and sends
							// REFRESH_NODATA.
							if (data.length() == 0) {
								mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NODATA));
							} else {
								// 显示/刷新数据
								mHandler.sendMessage(mHandler.obtainMessage(REFRESH_DEVICE));
							}
						} catch (Exception e) {
							e.printStackTrace();
							// Reached when the body is not JSON or has no "data" array, since
							// getJSONArray throws then.
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				map.put("new_notice_date", new_notice_date);
				map.put("type", type);
				// The "全部" choice is sent as an empty industry value. Any other value, including
				// null, is passed through as it is.
				if ("全部".equals(industry)) {
					map.put("industry", "");
				} else {
					map.put("industry", industry);
				}
				map.put("industry_type", industry_type);
				System.out.println("-------map----------"+map.toString());
				return map;
			}
		};
		Utils.setTimeOutTag(req, this);
		requestQueue.add(req);
	}
	@Override
	public void onClick(View v) {
		finish();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(DataListActivity.this,MergeDetailActivity.class);
		intent.putExtra("ID", mData.get(position).get("ID").toString());// 唯一标志
		startActivity(intent);
	}
}
