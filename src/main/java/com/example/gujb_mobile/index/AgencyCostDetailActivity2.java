/*
 * Shows a two-part, horizontally scrollable table of market rows for the party code passed in the
 * launching intent, fetched page by page with a form POST through Volley. Pull-down, pull-up and
 * header-column taps all change the shared state (the row list `finance`, `currentPage`,
 * `loadMoreTag`, `orderByStr`) and then call `updateData()`. The Volley callbacks parse the reply,
 * append rows and post a message to `mHandler`. `mHandler` rebinds both adapters to the same list,
 * or shows the empty-state text, then ends the pull-to-refresh and closes the loading dialog.
 */
package com.example.gujb_mobile.index;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.AgencyCostDetailLeftAdapter;
import com.example.adapter.index.AgencyCostDetailRightAdapter;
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

/**
 * Acts as the click listener for the back button and the seven sort headers, and as the
 * pull-to-refresh listener for the scroll view.
 */
public class AgencyCostDetailActivity2 extends BaseActivity implements View.OnClickListener,  AdapterView.OnItemClickListener ,PullToRefreshBase.OnRefreshListener2<ScrollView>{
	private ImageButton ib_caiwb_back;
	private ImageButton ib_caiwb_suos;
	private TextView tv_caiwb_title;
	private TextView tv_agency_cost_detail;
	private LodingActivity lodingActivity;//加载动画
	
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	private TextView tv4;
	private TextView tv5;
	private TextView tv6;
	private TextView tv7;
	
	private PullToRefreshScrollView mySv;
	private SyncHorizontalScrollView agency_cost_detail_hv_top;//横向滚动
	private SyncHorizontalScrollView agency_cost_detail_hv_bot;
	private ListView leftLv ;
	private ListView rightLv ;
	/**
	 * Message codes for `mHandler`: the first rebinds the table from `finance`, the second only
	 * ends the refresh and dialog.
	 */
	private final int REFRESH_DEVICE = 0x00010011;
	private final int REFRESH_NOMORE = 0x00010013;
	/**
	 * Rows accumulate here across pages; the left and right adapters are both handed this same
	 * list, so a refresh must clear it before page 1 is fetched again.
	 */
	private List<Map<String, Object>> finance = new ArrayList<Map<String, Object>>();
	private AgencyCostDetailRightAdapter indexRightAdapter;//右侧适配器
	private AgencyCostDetailLeftAdapter indexLeftAdapter;//左侧适配器
	/**
	 * Kept as the raw string from the reply and parsed only when checking whether a load-more page
	 * exists.
	 */
	private String totalPage;//总页数
	private int currentPage = 1;//当前页
	/**
	 * Set to "str" only by pull-up, so the "no more pages" check applies to load-more requests and
	 * not to refreshes or sorts.
	 */
	private String loadMoreTag = "";
	private String name = "";
	private String title = "";

	private RequestQueue requestQueue;
	
	/**
	 * 处理更新数据
	 */
	private Handler mHandler  = new Handler(){
		// Every case that reaches here ends the pull-to-refresh and dismisses the loading dialog,
		// so neither stays stuck whether the fetch succeeded or not.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case REFRESH_DEVICE:
				// An empty list hides the scroll view and shows `tv_agency_cost_detail` instead,
				// so a page-1 reply with no rows shows the empty state.
				if (finance.size() > 0) {//集合有数据
					tv_agency_cost_detail.setVisibility(View.GONE);
					// 显示数据
					mySv.setVisibility(View.VISIBLE);
					indexRightAdapter.setmDatas(finance);
					indexRightAdapter.notifyDataSetChanged();
					indexLeftAdapter.setmDatas(finance);
					indexLeftAdapter.notifyDataSetChanged();
				} else {
					tv_agency_cost_detail.setVisibility(View.VISIBLE);
					mySv.setVisibility(View.GONE);
					
				}
				mySv.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
				break;
			case REFRESH_NOMORE:
				mySv.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
				break;
			default:
				break;
			}
			
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agency_cost_detail2);
		init();
	}

	/**
	 * 初始化数据
	 */
	public void init() {
		// The queue is created or reused before anything can call `getData()`, which adds requests
		// to it.
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		title = intent.getStringExtra("title");
		
		ib_caiwb_back = (ImageButton) findViewById(R.id.ib_caiwb_back);
		ib_caiwb_suos = (ImageButton) findViewById(R.id.ib_caiwb_suos);
		ib_caiwb_back.setOnClickListener(this);
		ib_caiwb_suos.setVisibility(View.GONE);
		tv_caiwb_title = (TextView) findViewById(R.id.tv_caiwb_title);
		tv_caiwb_title.setText(title);
		
		tv1 = (TextView) findViewById(R.id.tv_agency_cost_detail_mczj);
		tv2 = (TextView) findViewById(R.id.tv_agency_cost_detail_fxgs);
		tv3 = (TextView) findViewById(R.id.tv_agency_cost_detail_zxj);
		tv4 = (TextView) findViewById(R.id.tv_agency_cost_detail_fxj);
		tv5 = (TextView) findViewById(R.id.tv_agency_cost_detail_syl);
		tv6 = (TextView) findViewById(R.id.tv_agency_cost_detail_rgb);
		tv7 = (TextView) findViewById(R.id.tv_agency_cost_detail_zrs);
		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
		tv3.setOnClickListener(this);
		tv4.setOnClickListener(this);
		tv5.setOnClickListener(this);
		tv6.setOnClickListener(this);
		tv7.setOnClickListener(this);
		//用来左右滑动：
		agency_cost_detail_hv_top = (SyncHorizontalScrollView) findViewById(R.id.agency_cost_detail_hv_top);
		agency_cost_detail_hv_bot = (SyncHorizontalScrollView) findViewById(R.id.agency_cost_detail_hv_bot);
		 //两个横向滚动视图互相同步：
		agency_cost_detail_hv_bot.setScrollView(agency_cost_detail_hv_top);
		agency_cost_detail_hv_top.setScrollView(agency_cost_detail_hv_bot);
		
		 //实现左列表和右列表的滚动同步：
		leftLv = (ListView) findViewById(R.id.agency_cost_detail_leftLv);
		rightLv = (ListView) findViewById(R.id.agency_cost_detail_rightLv);
		// Couples vertical scrolling of the two lists so each row's left and right halves stay
		// aligned.
		ListViewUtil.setListViewOnTouchAndScrollListener(leftLv, rightLv);
		
		mySv=(PullToRefreshScrollView) findViewById(R.id.agency_cost_detail_mySv);
		// BOTH enables pull-down (reload page 1) and pull-up (next page), which map to the two
		// `OnRefreshListener2` callbacks below.
		mySv.setMode(PullToRefreshBase.Mode.BOTH);
		mySv.setOnRefreshListener(this);
		mySv.setOutsideView(leftLv);
		
		tv_agency_cost_detail = (TextView) findViewById(R.id.tv_agency_cost_detail);
		indexRightAdapter = new AgencyCostDetailRightAdapter(this);
		indexLeftAdapter = new AgencyCostDetailLeftAdapter(this, this);
		leftLv.setAdapter(indexLeftAdapter);
		rightLv.setAdapter(indexRightAdapter);
		
		
		// Initial load: page 1, empty sort string, no load-more tag.
		updateData() ;
	}
	/**
	 * 开启线程。获取数据
	 */
	public void updateData(){
		// Runs `getData()` on a new thread; Volley still delivers the listener callbacks on the
		// main thread.
		new Thread() {
			public void run() {
				getData();
			};
		}.start();
	}
	/**
	 * 加载数据：
	 */
	public void getData(){
		// The dialog hands back its instance through this callback, and `mHandler` later dismisses
		// that instance.
		DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {
			
			@Override
			public void set(LodingActivity lodingActivity) {
				AgencyCostDetailActivity2.this.lodingActivity = lodingActivity;
			}
		});
		// 配置地址
		String url = "https://www.market-data.example/jiGou/queryMarketList.html";
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							System.out.println(response);
							// Every reply is expected to wrap its data in "gjbData"; if it is
							// missing, the exception path in the catch block below runs.
							JSONObject obj = new JSONObject(response).getJSONObject("gjbData");
							totalPage = obj.optString("totalPages");
							// Example: after one pull-up `currentPage` is 2 and the tag is "str".
							// A reply with totalPages "1" gives 1 < 2, so the user gets a toast,
							// the tag is cleared and nothing is appended.
							if (Integer.parseInt(Utils.getString(totalPage, "0")) < currentPage && "str".equals(loadMoreTag)) {
								ToastUtil.showTwo(AgencyCostDetailActivity2.this, R.string.tishi_no_more, R.drawable.tishi);
								loadMoreTag = "";
								mHandler.sendMessage(mHandler
										.obtainMessage(REFRESH_NOMORE));
							}else{
								JSONArray array = obj.getJSONArray("list");
								// Each row is copied into a map of strings under the same keys;
								// `optString` yields "" for a missing field instead of throwing.
								for (int i = 0; i < array.length(); i++) {
									Map<String, Object> map = new HashMap<String, Object>();
									JSONObject obj1 = array.getJSONObject(i);
									map.put("RN", obj1.optString("RN"));
									map.put("APPROVEPROCESS", obj1.optString("APPROVEPROCESS"));
									map.put("APPROVERESULT", obj1.optString("APPROVERESULT"));
									map.put("UPDATEDATE",obj1.optString("UPDATEDATE"));
									map.put("SECURITYNAME", obj1.optString("SECURITYNAME"));
									map.put("FINANCECODE", obj1.optString("FINANCECODE"));
									map.put("SECURITYCODE", obj1.optString("SECURITYCODE"));
									map.put("SUMFINA", obj1.optString("SUMFINA"));
									map.put("SHAREISSUED", obj1.optString("SHAREISSUED"));
									map.put("RENGOUBI", obj1.optString("RENGOUBI"));
									map.put("EXSENUMBSE", obj1.optString("EXSENUMBSE"));
									map.put("ISSUEPRICE", obj1.optString("ISSUEPRICE"));
									map.put("PEISSUEA", obj1.optString("PEISSUEA"));
									map.put("NEWPRICE", obj1.optString("NEWPRICE"));
									map.put("TAFACTOR", obj1.optString("TAFACTOR"));
									map.put("TBFACTOR", obj1.optString("TBFACTOR"));
									map.put("DZNUM", obj1.optString("DZNUM"));
									map.put("SUBLEVEL", obj1.optString("SUBLEVEL"));
									map.put("MARKETCOUNT", obj1.optString("MARKETCOUNT"));
									map.put("SUMASSET", obj1.optString("SUMASSET"));
									// Appends instead of replacing, so pull-up pages extend the
									// table; callers that want a fresh table clear `finance`
									// first.
									finance.add(map);
								}
								mHandler.sendMessage(mHandler.obtainMessage(REFRESH_DEVICE));
							}
						} catch (Exception e) {
							// A malformed response or missing "gjbData"/"list" keeps whatever rows
							// are already shown, steps a load-more page back, and ends the refresh
							// and loading dialog.
							if (currentPage > 1) {
								currentPage = currentPage - 1;
							}
							mHandler.sendMessage(mHandler
									.obtainMessage(REFRESH_NOMORE));
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {// 如果错误处理
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.showTwo(AgencyCostDetailActivity2.this, R.string.timeOut, R.drawable.tishi);
						// A failed load-more gives its page number back, so the next pull-up asks
						// for the same page again; page 1 is never decremented.
						if (currentPage > 1) {
							currentPage = currentPage - 1;
						}
						mHandler.sendMessage(mHandler
								.obtainMessage(REFRESH_NOMORE));
					}
				})  {
			@Override
			protected Map<String, String> getParams() {
				// Volley calls this when it builds the request body, so it sends the `currentPage`
				// and `orderByStr` values held at that moment, not those at construction.
				Map<String, String> params = new HashMap<String, String>();
				params.put("mobileType", "ad");
				params.put("partycode",name);
				params.put("currentPage", currentPage + "");
			    params.put("orderType", orderByStr);
				
				return params;
			}
		};
		// Tags the request with this activity so `cancelAllRequest` in `updateList` and
		// `onDestroy` can cancel it.
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}
	
	/**
	 * Each argument is the arrow shown after one header's label, in header order `tv1` to `tv7`.
	 */
	private void updateList(String text1, String text2, String text3, String text4, String text5, String text6, String text7) {
		// Cancels any in-flight page first, so a slower earlier reply cannot append rows to the
		// newly sorted list.
		Utils.cancelAllRequest(requestQueue, this);
		finance.clear();
		// Resets to page 1 before `updateData()` so `getParams` sends page 1 with the new sort.
		currentPage = 1;
		updateData();
		tv1.setText("募集资金" + text1);
		tv2.setText("发行股数" + text2);
		tv3.setText("最新价" + text3);
		tv4.setText("发行价" + text4);
		tv5.setText("发行前市盈率" + text5);
		tv6.setText("大股东认购比例" + text6);
		tv7.setText("老股东转让数" + text7);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		
	}

	/**
	 * One toggle per header, each starting true; toggling one header does not reset the others.
	 */
	private boolean tv_1 = true;
	private boolean tv_2 = true;
	private boolean tv_3 = true;
	private boolean tv_4 = true;
	private boolean tv_5 = true;
	private boolean tv_6 = true;
	private boolean tv_7 = true;
	/**
	 * Sent as "orderType". The first digit is the header's position (1–7) and the second is 1 when
	 * that header shows ↑, 0 otherwise. Empty until a header is tapped.
	 */
	private String orderByStr = "";
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_caiwb_back:
			this.finish();
			break;
		case R.id.tv_agency_cost_detail_mczj:
			// Example: the first tap on header 1 sends "11" and shows ↑ on it. A second tap sends
			// "10", shows ↓ everywhere and flips the flag back, so the taps alternate.
			if (tv_1) {
				orderByStr = "11";
				updateList("↑", "↓", "↓", "↓", "↓", "↓", "↓");
				tv_1=false;
			} else {
				orderByStr = "10";
				updateList("↓", "↓", "↓", "↓", "↓", "↓", "↓");
				tv_1=true;
			}
			break;
		case R.id.tv_agency_cost_detail_fxgs:
			if(tv_2){
				orderByStr = "21";
				updateList("↓", "↑", "↓", "↓", "↓", "↓", "↓");
				tv_2=false;
			}else{
				orderByStr = "20";
				updateList("↓", "↓", "↓", "↓", "↓", "↓", "↓");
				tv_2=true;
			}
			break;
		case R.id.tv_agency_cost_detail_zxj:
			if(tv_3){
				orderByStr = "31";
				updateList("↓", "↓", "↑", "↓", "↓", "↓", "↓");
				tv_3=false;
			}else{
				orderByStr = "30";
				updateList("↓", "↓", "↓", "↓", "↓", "↓", "↓");
				tv_3=true;
			}
			break;
		case R.id.tv_agency_cost_detail_fxj:
			if(tv_4){
				orderByStr = "41";
				updateList("↓", "↓", "↓", "↑", "↓", "↓", "↓");
				tv_4=false;
			}else{
				orderByStr = "40";
				updateList("↓", "↓", "↓", "↓", "↓", "↓", "↓");
				tv_4=true;
			}
			break;
		case R.id.tv_agency_cost_detail_syl:
			if(tv_5){
				orderByStr = "51";
				updateList("↓", "↓", "↓", "↓", "↑", "↓", "↓");
				tv_5=false;
			}else{
				orderByStr = "50";
				updateList("↓", "↓", "↓", "↓", "↓", "↓", "↓");
				tv_5=true;
			}
			break;
		case R.id.tv_agency_cost_detail_rgb:
			if(tv_6){
				orderByStr = "61";
				updateList("↓", "↓", "↓", "↓", "↓", "↑", "↓");
				tv_6=false;
			}else{
				orderByStr = "60";
				updateList("↓", "↓", "↓", "↓", "↓", "↓", "↓");
				tv_6=true;
			}
			break;
		case R.id.tv_agency_cost_detail_zrs:
			if(tv_7){
				orderByStr = "71";
				updateList("↓", "↓", "↓", "↓", "↓", "↓", "↑");
				tv_7=false;
			}else{
				orderByStr = "70";
				updateList("↓", "↓", "↓", "↓", "↓", "↓", "↓");
				tv_7=true;
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// 在activity销毁的时候注销所有的请求
		super.onDestroy();
		// Drops pending requests for this activity so no callback posts to the handler after
		// destruction.
		Utils.cancelAllRequest(requestQueue, this);
	}
	
	@Override
    public void onPullDownToRefresh(
            final PullToRefreshBase<ScrollView> refreshView) {
        // 下拉刷新操作
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

            // Runs 300 ms after the pull on the main thread, then clears the rows and restarts
            // from page 1; `loadMoreTag` is left as is.
            @Override
            public void run() {
                finance.clear();
                currentPage = 1;
                new Thread() {
					public void run() {
						updateData();
					};
				}.start();
            }
        }, 300);
    }

	@Override
    public void onPullUpToRefresh(
            final PullToRefreshBase<ScrollView> refreshView) {
        // 上拉加载更多
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

            @Override
            public void run() {
            	// Advances the page before the request is built, since `getParams` reads
            	// `currentPage` at send time; the error path and catch block undo this step.
            	currentPage = currentPage + 1;
            	loadMoreTag = "str";
            	new Thread() {
					public void run() {
						updateData();
					};
				}.start();
            }
        }, 300);
    }

}
