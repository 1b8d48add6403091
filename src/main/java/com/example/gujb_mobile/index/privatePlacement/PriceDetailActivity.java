/*
 * Shows a sortable, server-paged two-pane table whose rows come from a Volley POST, filtered by
 * the industry, area and type extras of the launching Intent. init wires the views and starts the
 * first fetch. getData queues the request, and its response listener appends parsed rows to the
 * shared list and then signals mHandler. mHandler pushes list into both adapters and ends the
 * refresh spinner and loading dialog. Pull-down and any header click reload from page 1, pull-up
 * asks for the next page, and each request sends currentPage and orderByStr as they stand when
 * Volley reads its parameters.
 */
package com.example.gujb_mobile.index.privatePlacement;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.privatePlacement.PriceDetailLeftAdapter;
import com.example.adapter.index.privatePlacement.PriceDetailRightAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ListViewUtil;
import com.example.util.ToastUtil;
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

public class PriceDetailActivity extends BaseActivity
		implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView>{

	private PullToRefreshScrollView fragment_constant_increment_mySv;
	private SyncHorizontalScrollView fragment_constant_increment_hv_top;
	private SyncHorizontalScrollView fragment_constant_increment_hv_bot;
	private PriceDetailLeftAdapter leftAdapter;
	private PriceDetailRightAdapter rightAdapter;
	private ListView fragment_constant_increment_leftLv;
	private ListView fragment_constant_increment_rightLv;
	private TextView tv2;
	private TextView tv3;
	private TextView tv4;
	private TextView tv5;
	private TextView tv6;
	private TextView tv8;

	private TextView tv_constant_increment;
	private ImageButton ib_dongmq_fatie_back;
	private TextView title;
	private TextView action;

	private String headTitle;
	private String industry;
	private String area;
	private String type;

	private LodingActivity lodingActivity;

	/**
	 * Message codes for mHandler: REFRESH_DEVICE redraws from list, REFRESH_NOMORE only stops the
	 * spinner and dialog.
	 */
	private final int REFRESH_DEVICE=0x10011;
	private final int REFRESH_NOMORE=0x10013;
	/**
	 * One-based page number sent to the server; pull-up increments it, and pull-down or a sort
	 * change resets it to 1.
	 */
	private int currentPage=1;

	/**
	 * Only pull-up sets this to "str", so only a load-more response past the last page is reported
	 * as "no more"; it is cleared once that toast is shown.
	 */
	private String pageFlag="";
	private String totalPage;// 总页数

	/**
	 * Rows gathered across pages, each a map of eleven string fields; only a sort change or
	 * pull-down clears it.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

	//排序类型，由点击的列和方向决定
	private String orderByStr="";

	private RequestQueue requestQueue;
	/**
	 * Created with the looper of the thread that constructs the activity, so the view and adapter
	 * updates below run there whichever thread sends the message.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case REFRESH_DEVICE:
					// An empty list swaps the table for the empty-state text view instead of
					// drawing empty adapters.
					if(list.size()>0){
						tv_constant_increment.setVisibility(View.GONE);
						fragment_constant_increment_mySv.setVisibility(View.VISIBLE);
						leftAdapter.setmDatas(list);
						leftAdapter.notifyDataSetChanged();
						rightAdapter.setmDatas(list);
						rightAdapter.notifyDataSetChanged();

					}else{
						tv_constant_increment.setVisibility(View.VISIBLE);
						fragment_constant_increment_mySv.setVisibility(View.GONE);
					}
					// Both codes end the pull animation and dismiss the loading dialog, so each
					// fetch path must finish by sending one of them.
					fragment_constant_increment_mySv.onRefreshComplete();
					DialogUtil.dismissDialog(lodingActivity);
					break;
				case REFRESH_NOMORE:
					fragment_constant_increment_mySv.onRefreshComplete();
					DialogUtil.dismissDialog(lodingActivity);
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_constant_increment);

		init();
	}

	public  void  init(){
		findViewById(R.id.constant_increment_head).setVisibility(View.VISIBLE);
		// Must be assigned before updateData at the end of init, since getData adds its request to
		// this queue.
		requestQueue = Utils.getRequestQueue(requestQueue, PriceDetailActivity.this);

		leftAdapter=new PriceDetailLeftAdapter(this);
		rightAdapter=new PriceDetailRightAdapter(this);

		Intent intent=getIntent();
		headTitle=intent.getStringExtra("headTitle");
		industry=intent.getStringExtra("industry");
		area=intent.getStringExtra("area");
		type=intent.getStringExtra("type");


		tv_constant_increment=(TextView) findViewById(R.id.tv_constant_increment);
		ib_dongmq_fatie_back=(ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		title=(TextView) findViewById(R.id.title);
		action=(TextView) findViewById(R.id.action);

		ib_dongmq_fatie_back.setOnClickListener(this);
		title.setText(headTitle);
		action.setVisibility(View.GONE);

		fragment_constant_increment_hv_top= (SyncHorizontalScrollView) findViewById(R.id.fragment_constant_increment_hv_top);
		fragment_constant_increment_hv_bot=(SyncHorizontalScrollView) findViewById(R.id.fragment_constant_increment_hv_bot);
		fragment_constant_increment_hv_bot.setScrollView(fragment_constant_increment_hv_top);
		fragment_constant_increment_hv_top.setScrollView(fragment_constant_increment_hv_bot);

		fragment_constant_increment_leftLv=(ListView) findViewById(R.id.fragment_constant_increment_leftLv);
		fragment_constant_increment_rightLv=(ListView) findViewById(R.id.fragment_constant_increment_rightLv);
		ListViewUtil.setListViewOnTouchAndScrollListener(fragment_constant_increment_leftLv,fragment_constant_increment_rightLv);

		fragment_constant_increment_mySv=(PullToRefreshScrollView) findViewById(R.id.fragment_constant_increment_mySv);
		// BOTH enables pull-down (reload from page 1) and pull-up (next page), which reach the two
		// OnRefreshListener2 callbacks at the end of the class.
		fragment_constant_increment_mySv.setMode(PullToRefreshBase.Mode.BOTH);
		fragment_constant_increment_mySv.setOnRefreshListener(this);

		//不滚动的ListView的 内容还是要滚动
		fragment_constant_increment_mySv.setOutsideView(fragment_constant_increment_leftLv);

		tv2=(TextView) findViewById(R.id.fragment_constant_increment_tv2);
		tv3=(TextView) findViewById(R.id.fragment_constant_increment_tv3);
		tv4=(TextView) findViewById(R.id.fragment_constant_increment_tv4);
		tv5=(TextView) findViewById(R.id.fragment_constant_increment_tv5);
		tv6=(TextView) findViewById(R.id.fragment_constant_increment_tv6);
		tv8=(TextView) findViewById(R.id.fragment_constant_increment_tv8);

		tv2.setOnClickListener(this);
		tv3.setOnClickListener(this);
		tv4.setOnClickListener(this);
		tv5.setOnClickListener(this);
		tv6.setOnClickListener(this);
		tv8.setOnClickListener(this);
		fragment_constant_increment_leftLv.setAdapter(leftAdapter);
		fragment_constant_increment_rightLv.setAdapter(rightAdapter);

		updateData();
	}



	/**
	 * Runs getData on a new worker thread; getData only queues the request, and parsing happens
	 * later in the Volley listeners.
	 */
	public void updateData(){
		new Thread(){
			public void run() {
				getData();
			};
		}.start();

	}
	/**
	 * Shows the loading dialog and stores the LodingActivity passed back through the callback so
	 * mHandler can dismiss it later, then queues one POST.
	 */
	public void getData(){
		DialogUtil.showDoalgo(PriceDetailActivity.this, 0, 0, new DialogUtil.SetLodingActivity() {

			@Override
			public void set(LodingActivity lodingActivity) {
				PriceDetailActivity.this.lodingActivity = lodingActivity;

			}
		});
		StringRequest strRequest = new StringRequest(Request.Method.POST,
				"https://www.stockapp.example/dongcaiAPI/dZCeLueList.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String responseInfo) {
						try {

							JSONObject jsonObject=new JSONObject(responseInfo);
							JSONObject gjbData=jsonObject.getJSONObject("gjbData");

							totalPage=gjbData.getString("totalPages");

							// Past-the-end check for load-more. For example, totalPages "3" and a
							// pull-up that moved currentPage to 4 with pageFlag "str" gives 3 < 4,
							// so the toast shows and nothing is parsed. On a page-1 reload
							// pageFlag is not "str", so the rows are parsed even when totalPages
							// is 0.
							if(Integer.parseInt(Utils.getString(totalPage,"0"))<currentPage && "str".equals(pageFlag)){
								ToastUtil.showTwo(PriceDetailActivity.this,R.string.tishi_no_more, R.drawable.tishi);
								pageFlag="";
								//没有更多
								mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
							}else{
								// Rows are appended, not replaced, which is what lets load-more
								// extend the table; whoever starts a fresh page 1 must clear list
								// first.
								JSONArray jsonArray=gjbData.getJSONArray("comList");
								if(jsonArray.length()>0) {
									Map<String,Object> optionMap;
									JSONObject descObject;
									for (int i=0;i<jsonArray.length();i++){
										optionMap=new HashMap<>();
										descObject=jsonArray.getJSONObject(i);

										// getString throws if any of these keys is missing, which
										// jumps to the catch; rows added earlier in the loop stay
										// in list.
										optionMap.put("SECURITYCODE",descObject.getString("SECURITYCODE"));
										optionMap.put("SECURITYNAME",descObject.getString("SECURITYNAME"));
										optionMap.put("JLRTIM",descObject.getString("JLRTIM"));
										optionMap.put("TOTALOPERATEREVE",descObject.getString("TOTALOPERATEREVE"));
										optionMap.put("CHG",descObject.getString("CHG"));
										optionMap.put("ZSZ",descObject.getString("ZSZ"));
										optionMap.put("EPSJB",descObject.getString("EPSJB"));
										optionMap.put("BPS",descObject.getString("BPS"));
										optionMap.put("NEW",descObject.getString("NEW"));
										optionMap.put("FenCengType",descObject.getString("FenCengType"));
										optionMap.put("zouShiOrXieYi",descObject.getString("zouShiOrXieYi"));
										list.add(optionMap);
									}
								}

								// Sent even when comList is empty, so an empty first page shows
								// the empty-state text.
								mHandler.sendMessage(mHandler.obtainMessage(REFRESH_DEVICE));

							}



						} catch (Exception e) {
							e.printStackTrace();
							// A malformed body or missing field only stops the spinner and dialog;
							// list keeps whatever it already holds.
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));

						}
					}
				}, new Response.ErrorListener() {	// 请求失败
			@Override
			public void onErrorResponse(VolleyError arg0) {
				mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
			}
		}) {
			// Volley calls this when it builds the request body, so currentPage and orderByStr are
			// read at that moment rather than when the request object was created.
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// 添加请求参数
				Map<String, String> params = new HashMap<String, String>();
				params.put("mobileType", "ad");
				params.put("currentPage", currentPage+"");
				params.put("ind",industry);
				params.put("area",area);
				params.put("type",type);
				// Sends the empty starting value until a column header is first clicked.
				params.put("orderType",orderByStr);

				return params;
			}
		};
		Utils.setTimeOutTag(strRequest, PriceDetailActivity.this);
		requestQueue.add(strRequest);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utils.cancelAllRequest(requestQueue, PriceDetailActivity.this);
	}

	//更新list
	private void  updateList(TextView tv2T,String tv2S,TextView tv3T,String tv3S,TextView tv4T,String tv4S,TextView tv5T,String tv5S,TextView tv6T,String tv6S,TextView tv7T,String tv7S){
		// Pending requests are cancelled before list is emptied and the page reset to 1, and then
		// getData fetches page 1 in the new order; the six labels are rewritten afterwards exactly
		// as passed in.
		Utils.cancelAllRequest(requestQueue, PriceDetailActivity.this);
		list.clear();
		leftAdapter.notifyDataSetChanged();
		rightAdapter.notifyDataSetChanged();
		currentPage=1;
		getData();

		tv2T.setText(tv2S);
		tv3T.setText(tv3S);
		tv4T.setText(tv4S);
		tv5T.setText(tv5S);
		tv6T.setText(tv6S);
		tv7T.setText(tv7S);
	}


	/**
	 * One flag per sortable header. When it is true, the next click sends that column's code
	 * ending in 1 and shows ↑; when false, the code ends in 0 and shows ↓. The flags are
	 * independent, so each header keeps its own direction after another header has been clicked.
	 */
	private boolean tv_2=true;
	private boolean tv_3=true;
	private boolean tv_4=true;
	private boolean tv_5=true;
	private boolean tv_6=true;
	private boolean tv_8=true;

	@Override
	public void onClick(View arg0) {
		// orderByStr has two digits. The first picks the column: 1 net profit, 2 operating
		// revenue, 3 earnings per share, 4 net assets per share, 5 total market value, 7 change.
		// The second is 1 when the clicked label shows ↑ and 0 when it shows ↓. For example, a
		// first click on tv2 sends "11" with label 净利润↑, and the next click sends "10"; every
		// header that was not clicked is reset to ↓.
		switch (arg0.getId()) {
			case R.id.ib_dongmq_fatie_back:
				finish();
				break;
			case R.id.fragment_constant_increment_tv2://净利润
				if (tv_2) {
					tv2.setText("净利润↑");
					orderByStr="11";
					updateList(tv2, "净利润↑",tv3,"营业收入↓",tv4,"每股收益↓",tv5,"每股净资产↓",tv6,"总市值↓",tv8,"涨跌幅↓");
					tv_2 = false;
				} else {

					orderByStr="10";
					updateList(tv2, "净利润↓",tv3,"营业收入↓",tv4,"每股收益↓",tv5,"每股净资产↓",tv6,"总市值↓",tv8,"涨跌幅↓");
					tv_2 = true;
				}
				break;
			case R.id.fragment_constant_increment_tv3://营业收入
				if (tv_3) {
					orderByStr="21";
					updateList(tv2, "净利润↓",tv3,"营业收入↑",tv4,"每股收益↓",tv5,"每股净资产↓",tv6,"总市值↓",tv8,"涨跌幅↓");
					tv_3 = false;
				} else {
					orderByStr="20";
					updateList(tv2, "净利润↓",tv3,"营业收入↓",tv4,"每股收益↓",tv5,"每股净资产↓",tv6,"总市值↓",tv8,"涨跌幅↓");
					tv_3 = true;
				}
				break;
			case R.id.fragment_constant_increment_tv4://每股收益
				if (tv_4) {
					orderByStr="31";
					updateList(tv2, "净利润↓",tv3,"营业收入↓",tv4,"每股收益↑",tv5,"每股净资产↓",tv6,"总市值↓",tv8,"涨跌幅↓");
					tv_4 = false;
				} else {
					orderByStr="30";
					updateList(tv2, "净利润↓",tv3,"营业收入↓",tv4,"每股收益↓",tv5,"每股净资产↓",tv6,"总市值↓",tv8,"涨跌幅↓");
					tv_4 = true;
				}
				break;
			case R.id.fragment_constant_increment_tv5://每股净资产
				if (tv_5) {
					orderByStr="41";
					updateList(tv2, "净利润↓",tv3,"营业收入↓",tv4,"每股收益↓",tv5,"每股净资产↑",tv6,"总市值↓",tv8,"涨跌幅↓");
					tv_5 = false;
				} else {
					tv5.setText("每股净资产↓");
					orderByStr="40";
					updateList(tv2, "净利润↓",tv3,"营业收入↓",tv4,"每股收益↓",tv5,"每股净资产↓",tv6,"总市值↓",tv8,"涨跌幅↓");
					tv_5 = true;
				}
				break;
			case R.id.fragment_constant_increment_tv6://总市值
				if (tv_6) {
					orderByStr="51";
					updateList(tv2, "净利润↓",tv3,"营业收入↓",tv4,"每股收益↓",tv5,"每股净资产↓",tv6,"总市值↑",tv8,"涨跌幅↓");
					tv_6 = false;
				} else {
					tv6.setText("总市值↓");
					orderByStr="50";
					updateList(tv2, "净利润↓",tv3,"营业收入↓",tv4,"每股收益↓",tv5,"每股净资产↓",tv6,"总市值↓",tv8,"涨跌幅↓");
					tv_6 = true;
				}
				break;
			case R.id.fragment_constant_increment_tv8://涨跌幅
				if (tv_8) {
					orderByStr="71";
					updateList(tv2, "净利润↓",tv3,"营业收入↓",tv4,"每股收益↓",tv5,"每股净资产↓",tv6,"总市值↓",tv8,"涨跌幅↑");
					tv_8 = false;
				} else {
					orderByStr="70";
					updateList(tv2, "净利润↓",tv3,"营业收入↓",tv4,"每股收益↓",tv5,"每股净资产↓",tv6,"总市值↓",tv8,"涨跌幅↓");
					tv_8 = true;
				}

				break;
			default:
				break;
		}
	}

	// 下拉刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// After a 300 ms delay on the main looper this repeats the reset done by updateList, then
		// starts updateData from a further thread.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				Utils.cancelAllRequest(requestQueue, PriceDetailActivity.this);
				list.clear();
				leftAdapter.notifyDataSetChanged();
				rightAdapter.notifyDataSetChanged();
				currentPage = 1;
				new Thread() {
					public void run() {
						updateData();
					}
				}.start();
			}
		}, 300);
	}

	// 上拉加载更多
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				// The page advances before the request is built, and pageFlag marks the request as
				// load-more so the response listener can detect a page beyond totalPages.
				currentPage++;
				pageFlag = "str";
				new Thread() {
					public void run() {
						updateData();
					}
				}.start();
			}
		}, 300);
	}
}
