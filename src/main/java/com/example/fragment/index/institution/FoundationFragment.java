/*
 * Loads a paged, searchable and sortable list of funds from a server with Volley and shows it in a
 * pull-to-refresh list. Each trigger first adjusts the shared fields currentPage, fundName or
 * orderby and then calls updateData, which starts getData on a new thread. The triggers are the
 * first creation, a header or footer pull, the search key or button, and a column header click.
 * The response handler parses rows into the shared list and posts a message to mHandler, which
 * switches between the list and the empty-state text and completes the refresh. The request
 * parameters are read from the fields when Volley builds the body, so the fields must be set
 * before updateData is called.
 */
package com.example.fragment.index.institution;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.institution.FoundationAdapter;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.DialogUtil.SetLodingActivity;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 固收机构基金公司
 * 
 */
@SuppressLint("CommitTransaction")
public class FoundationFragment extends Fragment implements OnClickListener{
	/**
	 * Obtained through Utils when the view is first built, and its requests are cancelled through
	 * Utils in onDestroy.
	 */
	private RequestQueue requestQueue;
	/**
	 * Page count as the server returns it, kept as text and parsed again on each response.
	 */
	private String totalPage;
	private View view;
	/**
	 * Loading dialog handed back by DialogUtil's callback in getData, and dismissed by mHandler
	 * when a response has been handled.
	 */
	private LodingActivity lodingActivity;
	/** 基金公司名称、成立时间、最新净值日期、最新净值 */
	private LinearLayout ll_investment_jgmc,ll_investment_time,ll_investment_zxjzr,ll_investment_zxjz;
	private EditText et_fragment_foundation;
	private TextView tv_fragment_institution;
	private Button tv_fragment_foundation;
	private PullToRefreshListView lv_fragment_institution;
	/**
	 * Message codes for mHandler: REFRESH_RESULT redraws from the shared rows, while
	 * REFRESH_NOMORE only ends the refresh and dismisses the dialog.
	 */
	private final int REFRESH_RESULT = 0x10012,REFRESH_NOMORE = 0x10013;
	private FoundationAdapter mFoundationAdapter;
	private ImageButton ib_investment_jgmc_up,ib_investment_time_up,ib_investment_tzdx_up,ib_investment_num_up;
	/** 字符搜索条件、排序条件 */
	private String fundName = "",orderby = "";
	/**
	 * Rows accumulated across pages, each mapping the five keys read in getData to strings; it is
	 * cleared only when page 1 is requested.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
	/** 设置当前页 */
	private int currentPage = 1;
	/**
	 * Only read and reset to false in the shown code; while it is true, a pull completes at once
	 * without loading.
	 */
	private boolean isRefreshing = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached, so recreating the fragment's view reuses it and keeps the
		// loaded rows; init, and with it the first load, runs only once.
		if(view == null){
			view = inflater.inflate(R.layout.fragment_institution_foundation, null);
			requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
			init();
		}
		// A cached view may still be attached to the previous container, and the framework cannot
		// add a view that already has a parent, so it is detached first.
		ViewGroup p = (ViewGroup)view.getParent();
		if (p != null){
			p.removeView(view);
		}
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels pending requests so their callbacks do not run against a destroyed fragment.
		Utils.cancelAllRequest(requestQueue,getActivity());
	}

	private void init(){
		ll_investment_jgmc = (LinearLayout) view.findViewById(R.id.ll_investment_jgmc);
		ll_investment_time = (LinearLayout) view.findViewById(R.id.ll_investment_time);
		ll_investment_zxjzr = (LinearLayout) view.findViewById(R.id.ll_investment_zxjzr);
		ll_investment_zxjz = (LinearLayout) view.findViewById(R.id.ll_investment_zxjz);
		et_fragment_foundation = (EditText) view.findViewById(R.id.et_fragment_foundation);
		tv_fragment_institution = (TextView) view.findViewById(R.id.tv_fragment_institution);
		tv_fragment_foundation = (Button) view.findViewById(R.id.tv_fragment_foundation);
		lv_fragment_institution = (PullToRefreshListView) view.findViewById(R.id.lv_fragment_institution);
		ib_investment_jgmc_up = (ImageButton) view.findViewById(R.id.ib_investment_jgmc_up);
		ib_investment_time_up = (ImageButton) view.findViewById(R.id.ib_investment_time_up);
		ib_investment_tzdx_up = (ImageButton) view.findViewById(R.id.ib_investment_tzdx_up);
		ib_investment_num_up = (ImageButton) view.findViewById(R.id.ib_investment_num_up);
		
		//点击上排从新加载数据
		ll_investment_jgmc.setOnClickListener(this);
		ll_investment_time.setOnClickListener(this);
		ll_investment_zxjzr.setOnClickListener(this);
		ll_investment_zxjz.setOnClickListener(this);
		
		mFoundationAdapter = new FoundationAdapter(getActivity());
		lv_fragment_institution.setAdapter(mFoundationAdapter);
		// Mode.BOTH enables both pulls: the header reloads from page 1, and the footer asks for
		// the next page.
		lv_fragment_institution.setMode(Mode.BOTH);
		lv_fragment_institution.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy()
				.setLastUpdatedLabel(label);
				if(!isRefreshing){
					// Pulling the header restarts at page 1, which clears the list; pulling the
					// footer advances the page so rows are appended, e.g. going from page 2 to 3.
					if (lv_fragment_institution.isHeaderShown()) {
						currentPage = 1;
						updateData();
					} else if(lv_fragment_institution.isFooterShown()){
						currentPage++;
						updateData();
					}
				}else{
					lv_fragment_institution.onRefreshComplete();
				}
			}
		});
		
		et_fragment_foundation.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action reloads, but every editor action is reported as handled
				// because true is returned.
				if(actionId==EditorInfo.IME_ACTION_SEARCH){
					fundName = et_fragment_foundation.getText().toString();
					currentPage = 1;
					updateData();
				}
				return true;
			}
		});
		tv_fragment_foundation.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fundName = et_fragment_foundation.getText().toString();
				currentPage = 1;
				updateData();
			}
		});
		// Initial load with an empty filter and sort, starting at page 1.
		updateData();
	}
	
	public void updateData(){
		// Clearing here, before the request, is what makes a page-1 load replace the rows rather
		// than append to them.
		if(currentPage == 1){
			list.clear();
		}
		// The request setup in getData runs off the calling thread; Volley delivers its callbacks
		// separately, and all view changes go through mHandler.
		new Thread(){
			@Override
			public void run() {
				getData();
			};
		}.start();
	}
	
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_RESULT:
				// An empty result hides the list and shows the empty-state text instead.
				if(list.size() > 0){
					tv_fragment_institution.setVisibility(View.GONE);
					lv_fragment_institution.setVisibility(View.VISIBLE);
					mFoundationAdapter.setmDatas(list);
					mFoundationAdapter.notifyDataSetChanged();
				}else{
					tv_fragment_institution.setVisibility(View.VISIBLE);
					lv_fragment_institution.setVisibility(View.GONE);
					mFoundationAdapter.notifyDataSetChanged();
				}
				isRefreshing = false;
				DialogUtil.dismissDialog(lodingActivity);
				lv_fragment_institution.onRefreshComplete();
				break;
			case REFRESH_NOMORE:
				lv_fragment_institution.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
				break;
			default:
				break;
			}
		}
	};
	
	public void getData(){
		// Shows the loading dialog; the callback stores it so mHandler can dismiss it later.
		DialogUtil.showDoalgo(getActivity(), 0, 0, new SetLodingActivity() {
			@Override
			public void set(LodingActivity lodingActivity) {
				FoundationFragment.this.lodingActivity = lodingActivity;
			}
		});
		StringRequest sr = new StringRequest(Method.POST,
				"https://www.fund-portal.example/jiGou/queryFundList.html", new Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject j = new JSONObject(response);
							totalPage = j.getJSONObject("gjbData").getString("totalPages");
							// When the requested page is past the count, page 1 means there are no
							// results at all, so the empty state is shown. A later page means the
							// end was reached: e.g. totalPages "3" with currentPage 4 gives the
							// no-more toast.
							if(Integer.parseInt(Utils.getString(totalPage, "0")) < currentPage){
								if(currentPage == 1){
									mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
								}else{
									ToastUtil.showTwo(getActivity(),R.string.tishi_no_more, R.drawable.tishi);
									mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
								}
							}else{
								// An empty mapList adds nothing but still posts REFRESH_RESULT, so
								// the view reflects the current list.
								JSONArray array = j.getJSONObject("gjbData").getJSONArray("mapList");
								if(array.length() != 0){
									JSONObject jObject;
									for(int i=0;i<array.length();i++){
										HashMap<String, Object> hashMap = new HashMap<String, Object>();
										jObject = array.getJSONObject(i);
										hashMap.put("SETUPDATE",jObject.getString("SETUPDATE"));//成立时间
										hashMap.put("SECURITYSNAME",jObject.getString("SECURITYSNAME"));//基金名称
										hashMap.put("NOTICEDATE",jObject.getString("NOTICEDATE"));//公布时间
										hashMap.put("NVPER",jObject.getString("NVPER"));//净值
										hashMap.put("RN",jObject.getString("RN"));//第几行
										list.add(hashMap);
									}
								}
								mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
							}
						} catch (Exception e) {
							e.printStackTrace();
							System.out.println(e.toString());
							// Any parse failure, such as a missing key, ends the refresh without
							// redrawing and keeps the rows already shown.
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network errors and timeouts end the refresh the same way and then show
						// the timeout toast.
						mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
						ToastUtil.showTwo(getActivity(),R.string.timeOut, R.drawable.tishi);
					}
				}) {
				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					Map<String, String> paramsMap = new HashMap<String, String>();
					paramsMap.put("mobileType", "ad");
					// Page and filters are read here when Volley builds the body, so they reflect
					// the field values at that moment.
					paramsMap.put("currentPage", currentPage+"");
					// An empty search text or empty sort is left out entirely rather than sent as
					// a blank parameter.
					if(fundName != null && !"".equals(fundName)){
						paramsMap.put("fundName", fundName);
					}
					if(orderby != null && !"".equals(orderby)){
						paramsMap.put("orderby", orderby);
					}
					return paramsMap;
				}
		};
		Utils.setTimeOutTag(sr, getActivity());
		requestQueue.add(sr);
	}

	@Override
	public void onClick(View v) {
		// Every arrow icon is reset first, so at most one column shows the up arrow after a click.
		ib_investment_jgmc_up.setImageResource(R.drawable.xx_none);
		ib_investment_time_up.setImageResource(R.drawable.xx_none);
		ib_investment_tzdx_up.setImageResource(R.drawable.xx_none);
		ib_investment_num_up.setImageResource(R.drawable.xx_none);
		switch (v.getId()) {
		case R.id.ll_investment_jgmc:
			// Each column toggles between its two codes. The first click sets the code ending in 0
			// and shows the up arrow, the next sets the code ending in 1 with the arrow left
			// cleared, and a third returns to the 0 code. Clicking a different column starts at
			// that column's 0 code, e.g. "11" followed by a click on the name column gives "20".
			if (orderby.equals("20")) {
				orderby = "21";
			} else {
				orderby = "20";
				ib_investment_jgmc_up.setImageResource(R.drawable.xx_up_none);
			}
			currentPage = 1;
			updateData();
			break;
		case R.id.ll_investment_time:
			if (orderby.equals("10")) {
				orderby = "11";
			} else {
				orderby = "10";
				ib_investment_time_up.setImageResource(R.drawable.xx_up_none);
			}
			currentPage = 1;
			updateData();
			break;
		case R.id.ll_investment_zxjz:
			if (orderby.equals("40")) {
				orderby = "41";
			} else {
				orderby = "40";
				ib_investment_num_up.setImageResource(R.drawable.xx_up_none);
			}
			currentPage = 1;
			updateData();
			break;
		// This column sorts with codes "30" and "31" and marks ib_investment_tzdx_up, while the
		// column above uses "40" and "41" with ib_investment_num_up.
		case R.id.ll_investment_zxjzr:
			if (orderby.equals("30")) {
				orderby = "31";
			} else {
				orderby = "30";
				ib_investment_tzdx_up.setImageResource(R.drawable.xx_up_none);
			}
			currentPage = 1;
			updateData();
			break;
		default:
			break;
		}
	}

}
