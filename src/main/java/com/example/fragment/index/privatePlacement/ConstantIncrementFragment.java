/*
 * Shows a two-pane, horizontally scrollable table of stock rows that are fetched page by page from
 * a POST endpoint. The rows are filtered by the area, industry and number given at construction
 * and sorted by a column code. init wires the views, links the scrolling of the header and body
 * panes and of the left and right lists, and loads page 1. getData posts the request, parses the
 * rows into the shared list and sends a message to mHandler, which feeds that same list to both
 * adapters and closes the refresh and the loading dialog. Pull-down and sort taps clear the list
 * and restart at page 1, while pull-up asks for the next page and appends it.
 */
package com.example.fragment.index.privatePlacement;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class ConstantIncrementFragment extends Fragment implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ScrollView>{
	private View view;
	private PullToRefreshScrollView fragment_constant_increment_mySv;
	/**
	 * Message codes for mHandler: REFRESH_DEVICE redraws the table from list, and REFRESH_NOMORE
	 * only ends the refresh and closes the dialog.
	 */
	private final int REFRESH_DEVICE = 0X10011;
	private final int REFRESH_NOMORE = 0X10013;
	/**
	 * The 1-based page sent as currentPage. Pull-up raises it, resets set it back to 1, and a
	 * failed request steps it back by one when it is above 1.
	 */
	private int currentPage=1;
	private String totalPage;
	/**
	 * Only pull-up sets this to "str". The no-more check in getData requires it, so a page past
	 * the total stops paging only after a pull-up, and that check clears it again.
	 */
	private String str="";
	/**
	 * Holds the rows of every page loaded since the last reset, in arrival order. Both adapters
	 * receive this same list instance.
	 */
	private List<Map<String,Object>> list = new ArrayList<>();
	private TextView tv_constant_increment;
	private String area="";
	private String industry="";
	private String number = "";
	private TextView tv2;
	private TextView tv3;
	private TextView tv4;
	private TextView tv5;
	private TextView tv6;
	private TextView tv8;
	/**
	 * Sort code sent as orderType. It stays empty until a header is tapped.
	 */
	private String orderByStr="";
	private PriceDetailLeftAdapter leftAdapter;
	private PriceDetailRightAdapter rightAdapter;
	private SyncHorizontalScrollView fragment_constant_increment_hv_top;
	private SyncHorizontalScrollView fragment_constant_increment_hv_bot;
	private ListView fragment_constant_increment_leftLv;
	private ListView fragment_constant_increment_rightLv;
	private RequestQueue requestQueue;
	
	public ConstantIncrementFragment() {
	}

	@SuppressLint("ValidFragment")
	public ConstantIncrementFragment(String area,String industry,String number) {
		this.area = area;
		this.industry = industry;
		this.number = number;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept when the view is re-created, so init and the first load happen
		// only once per fragment instance.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_constant_increment,null);
			init();
		}
		// A kept view may still be attached to its previous container. It is detached here so the
		// caller can add it again.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}
	public void init(){
		requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
		leftAdapter = new PriceDetailLeftAdapter(getActivity());
		rightAdapter = new PriceDetailRightAdapter(getActivity());

		tv_constant_increment = (TextView) view.findViewById(R.id.tv_constant_increment);
		tv2 = (TextView) view.findViewById(R.id.fragment_constant_increment_tv2);
		tv3 = (TextView) view.findViewById(R.id.fragment_constant_increment_tv3);
		tv4 = (TextView) view.findViewById(R.id.fragment_constant_increment_tv4);
		tv5 = (TextView) view.findViewById(R.id.fragment_constant_increment_tv5);
		tv6 = (TextView) view.findViewById(R.id.fragment_constant_increment_tv6);
		tv8 = (TextView) view.findViewById(R.id.fragment_constant_increment_tv8);
		fragment_constant_increment_hv_top = (SyncHorizontalScrollView) view.findViewById(R.id.fragment_constant_increment_hv_top);
		fragment_constant_increment_hv_bot = (SyncHorizontalScrollView) view.findViewById(R.id.fragment_constant_increment_hv_bot);
		// Each pane is given the other, so scrolling either the header row or the body moves both
		// horizontally.
		fragment_constant_increment_hv_bot.setScrollView(fragment_constant_increment_hv_top);
		fragment_constant_increment_hv_top.setScrollView(fragment_constant_increment_hv_bot);
		fragment_constant_increment_leftLv = (ListView) view.findViewById(R.id.fragment_constant_increment_leftLv);
		fragment_constant_increment_rightLv = (ListView) view.findViewById(R.id.fragment_constant_increment_rightLv);
		// Links the left and right lists so their rows scroll together.
		ListViewUtil.setListViewOnTouchAndScrollListener(fragment_constant_increment_leftLv, fragment_constant_increment_rightLv);
		fragment_constant_increment_mySv = (PullToRefreshScrollView) view.findViewById(R.id.fragment_constant_increment_mySv);
		// BOTH enables pull-down (reload from page 1) and pull-up (next page), and this fragment
		// receives both callbacks.
		fragment_constant_increment_mySv.setMode(PullToRefreshBase.Mode.BOTH);
		fragment_constant_increment_mySv.setOnRefreshListener(this);
		fragment_constant_increment_mySv.setOutsideView(fragment_constant_increment_leftLv);
		tv2.setOnClickListener(this);
		tv3.setOnClickListener(this);
		tv4.setOnClickListener(this);
		tv5.setOnClickListener(this);
		tv6.setOnClickListener(this);
		tv8.setOnClickListener(this);
		fragment_constant_increment_leftLv.setAdapter(leftAdapter);
		fragment_constant_increment_rightLv.setAdapter(rightAdapter);
		// Runs last so that the adapters and views used by mHandler exist before any response
		// arrives.
		updateData();
	}
	/**
	 * 访问网络
	 */
	public void updateData(){
		// getData is started on a new thread each time, and the request itself goes through the
		// Volley queue.
		new Thread(){
			@Override
			public void run() {
				getData();
			}
		}.start();
	}
	private LodingActivity lodingActivity;
	public void getData(){
		// The loading dialog hands back its activity through this callback. mHandler later passes
		// it to dismissDialog on every outcome.
		DialogUtil.showDoalgo(getActivity(), 0, 0, new DialogUtil.SetLodingActivity() {
			@Override
			public void set(LodingActivity mActivity) {
				lodingActivity = mActivity;
			}
		});
		// currentPage, orderByStr and the filters are read in getParams when Volley builds the
		// body, not when this request object is created.
		StringRequest request = new StringRequest(Request.Method.POST, "https://www.stockapp.example/dongcaiAPI/dZCiShu.html", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					JSONObject gjbData = jsonObject.getJSONObject("gjbData");
					totalPage = gjbData.getString("totalPages");
					// Example: with totalPages "3", a pull-up that moved currentPage to 4 gives 3
					// < 4 with str "str". The toast shows, nothing is appended and the refresh
					// ends. On pull-down or a sort tap str is normally empty, so the page is
					// parsed.
					if(Integer.parseInt(Utils.getString(totalPage, "0")) < currentPage && "str".equals(str)){//当前数据加载完成
						ToastUtil.showTwo(getActivity(), R.string.tishi_no_more, R.drawable.tishi);
						str="";
						mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
						return;
					}
					JSONArray mapList = gjbData.getJSONArray("mapList");
					// Each row is appended rather than replacing earlier pages. getString throws
					// on a missing key, which sends the response to the catch block.
					if(mapList.length()>0){
						for(int i=0; i<mapList.length() ;i++){
							Map<String,Object> map = new HashMap<>();
							JSONObject jsonObject2 = mapList.getJSONObject(i);
							map.put("SECURITYCODE", jsonObject2.getString("SECURITYCODE"));
							map.put("SECURITYNAME", jsonObject2.getString("SECURITYNAME"));
							map.put("JLRTIM", jsonObject2.getString("JLRTIM"));
							map.put("TOTALOPERATEREVE", jsonObject2.getString("TOTALOPERATEREVE"));
							map.put("CHG", jsonObject2.getString("CHG"));
							map.put("ZSZ", jsonObject2.getString("ZSZ"));
							map.put("EPSJB", jsonObject2.getString("EPSJB"));
							map.put("BPS", jsonObject2.getString("BPS"));
							map.put("NEW", jsonObject2.getString("NEW"));
							map.put("FenCengType", jsonObject2.getString("FenCengType"));
							map.put("zouShiOrXieYi", jsonObject2.getString("zouShiOrXieYi"));
							list.add(map);
						}
					}
					// Sent even for an empty mapList, so the refresh still ends and the view shows
					// either the rows or the empty text.
					mHandler.sendMessage(mHandler.obtainMessage(REFRESH_DEVICE));
				} catch (Exception e) {
					e.printStackTrace();
					// A parse failure or any missing key drops the whole page, steps a pull-up
					// page back, ends the refresh and closes the dialog; rows already parsed from
					// this response stay in the list.
					if(currentPage>1){
						currentPage-=1;
					}
					mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
				}				
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Example: a pull-up from page 3 to 4 that fails returns currentPage to 3, so the
				// next pull-up asks for page 4 again. Page 1 is never lowered.
				if(currentPage>1){
					currentPage-=1;
				}
				mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String,String> map = new HashMap<>();
				// The client type is fixed. The other values come from fields, so a sort or paging
				// change is reflected in the next request.
				map.put("mobileType", "ad");
				map.put("currentPage", ""+currentPage);
				map.put("ind", industry);
				map.put("area", area);
				map.put("number", number);
				map.put("orderType",orderByStr);
				return map;
			}
		};
		Utils.setTimeOutTag(request, getActivity());
		requestQueue.add(request);
	}
	/**
	 * Created without a looper argument, so it runs on the thread that constructs the fragment.
	 * All list redraws and visibility changes go through it.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_DEVICE:
				// If the list is empty after a load, tv_constant_increment is shown in place of
				// the scroll view. Otherwise both adapters get the accumulated list.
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
				fragment_constant_increment_mySv.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
				break;
					case REFRESH_NOMORE:
				fragment_constant_increment_mySv.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
				break;
			}
		};
	};
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Requests still queued are handed to Utils for cancellation when the fragment is
		// destroyed.
		Utils.cancelAllRequest(requestQueue, getActivity());
	}
	/**
	 * Per-column toggles, where true means the next tap sorts that column ascending. Each keeps
	 * its own state, so returning to a column continues its own alternation whatever the labels
	 * show.
	 */
	private boolean tv_2 = true;
	private boolean tv_3 = true;
	private boolean tv_4 = true;
	private boolean tv_5 = true;
	private boolean tv_6 = true;
	private boolean tv_8 = true;
	/**
	 * Resets paging and starts getData directly on the calling thread, then rewrites all six
	 * header labels so that only the tapped column can show ↑.
	 */
	private void updateList(TextView one,String onestr,TextView two,String twostr,TextView three,String threestr,TextView four,String fourstr,TextView five,String fivestr,TextView six,String sixstr){
		list.clear();
		currentPage=1;
		getData();
		one.setText(onestr);
		two.setText(twostr);
		three.setText(threestr);
		four.setText(fourstr);
		five.setText(fivestr);
		six.setText(sixstr);
	}
	@Override
	public void onClick(View v) {
		// Column codes are 1, 2, 3, 4, 5 and 7 for tv2 to tv8. The second digit is 1 when the
		// tapped label shows ↑ and 0 when it shows ↓, so a first tap on tv4 sends "31".
		switch (v.getId()) {
		case R.id.fragment_constant_increment_tv2:
			if(tv_2){
				tv2.setText("净利润↑");
				orderByStr = "11";
				updateList(tv2,"净利润↑",tv3,"营业收入↓",tv4,"每股收益↓",tv5,"每股净资产↓",tv6,"总市值↓",tv8,"涨跌幅↓");
				tv_2 = false;
			}else{
				orderByStr = "10";
				updateList(tv2,"净利润↓",tv3,"营业收入↓",tv4,"每股收益↓",tv5,"每股净资产↓",tv6,"总市值↓",tv8,"涨跌幅↓");
				tv_2 = true;
			}
			break;
		case R.id.fragment_constant_increment_tv3:
			if(tv_3){
				orderByStr = "21";
				updateList(tv2,"净利润↓",tv3,"营业收入↑",tv4,"每股收益↓",tv5,"每股净资产↓",tv6,"总市值↓",tv8,"涨跌幅↓");
				tv_3 = false;
			}else{
				orderByStr = "20";
				updateList(tv2,"净利润↓",tv3,"营业收入↓",tv4,"每股收益↓",tv5,"每股净资产↓",tv6,"总市值↓",tv8,"涨跌幅↓");
				tv_3 = true;
			}
			break;
		case R.id.fragment_constant_increment_tv4:
			if(tv_4){
				orderByStr = "31";
				updateList(tv2,"净利润↓",tv3,"营业收入↓",tv4,"每股收益↑",tv5,"每股净资产↓",tv6,"总市值↓",tv8,"涨跌幅↓");
				tv_4 = false;
			}else{
				orderByStr = "30";
				updateList(tv2,"净利润↓",tv3,"营业收入↓",tv4,"每股收益↓",tv5,"每股净资产↓",tv6,"总市值↓",tv8,"涨跌幅↓");
				tv_4 = true;
			}
			break;
		case R.id.fragment_constant_increment_tv5:
			if(tv_5){
				orderByStr = "41";
				updateList(tv2,"净利润↓",tv3,"营业收入↓",tv4,"每股收益↓",tv5,"每股净资产↑",tv6,"总市值↓",tv8,"涨跌幅↓");
				tv_5 = false;
			}else{
				tv5.setText("每股净资产↓");
				orderByStr = "40";
				updateList(tv2,"净利润↓",tv3,"营业收入↓",tv4,"每股收益↓",tv5,"每股净资产↓",tv6,"总市值↓",tv8,"涨跌幅↓");
				tv_5 = true;
			}
			break;
		case R.id.fragment_constant_increment_tv6:
			if(tv_6){
				orderByStr = "51";
				updateList(tv2,"净利润↓",tv3,"营业收入↓",tv4,"每股收益↓",tv5,"每股净资产↓",tv6,"总市值↑",tv8,"涨跌幅↓");
				tv_6 = false;
			}else{
				tv6.setText("总市值↓");
				orderByStr = "50";
				updateList(tv2,"净利润↓",tv3,"营业收入↓",tv4,"每股收益↓",tv5,"每股净资产↓",tv6,"总市值↓",tv8,"涨跌幅↓");
				tv_6 = true;
			}
			break;
		case R.id.fragment_constant_increment_tv8:
			if(tv_8){
				orderByStr = "71";
				updateList(tv2,"净利润↓",tv3,"营业收入↓",tv4,"每股收益↓",tv5,"每股净资产↓",tv6,"总市值↓",tv8,"涨跌幅↑");
				tv_8 = false;
			}else{
				orderByStr = "70";
				updateList(tv2,"净利润↓",tv3,"营业收入↓",tv4,"每股收益↓",tv5,"每股净资产↓",tv6,"总市值↓",tv8,"涨跌幅↓");
				tv_8 = true;
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// The 300 ms delay runs on the main looper. The list is cleared and the page reset there
		// before the new load thread starts.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				list.clear();
				currentPage = 1;
				new Thread(){
					@Override
					public void run() {
						updateData();
					}
				}.start();
			}
		}, 300);
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				// The page is raised before the load so that getParams sends the next page, and
				// str marks this as a paging load for the no-more check.
				currentPage+=1;
				str = "str";
				new Thread(){
					@Override
					public void run() {
						updateData();
					}
				}.start();
			}
		}, 300);
	}
}
