/*
 * Shows a paged list of report entries of one type. Entries are fetched by POST and parsed with
 * Gson into ReportContent. onCreateView inflates the layout and runs init once; init shows a
 * loading dialog and requests page 1. After that, a pull down or pull up resets or advances
 * currentPage and calls getzuixyb again. Each Volley callback adds rows to ZuixyList and posts a
 * message to mHandler, which pushes the list into the adapter, ends the pull animation and
 * dismisses the dialog. A tap opens the chosen entry in ReportDetailActivity.
 */
package com.example.fragment.index.report;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.ReportIndexAdapter;
import com.example.entity.index.report.ReportContent;
import com.example.entity.index.report.ReportObjectParam;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.ReportDetailActivity;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment") public class ReportDayFragment extends Fragment implements AdapterView.OnItemClickListener{
	private View view;
	private PullToRefreshListView lv_zuixyb_list;
	private ReportIndexAdapter zuixybAdapter;
	/**
	 * Message codes for mHandler: REFRESH_RESULT shows the updated list, and REFRESH_NOMORE only
	 * ends the refresh and closes the loading dialog.
	 */
	private final int REFRESH_RESULT = 0x10012;
	private final int REFRESH_NOMORE = 0x10013;
	private RequestQueue requestQueue;
	/**
	 * Rows of every page loaded so far, in request order; the adapter is handed this same list and
	 * onItemClick indexes into it.
	 */
	private List<ReportObjectParam> ZuixyList = new ArrayList<ReportObjectParam>();
	/**
	 * Page to request next: set to 1 by a pull down, raised by a pull up, and lowered again by
	 * rollBackPage when that request fails.
	 */
	private int currentPage = 1;
	/**
	 * While true, a pull gesture only closes the header or footer and sends no request; the
	 * handler sets it back to false after showing a non-empty list.
	 */
	private boolean isRefreshing = false;
	private TextView tv_zuixyb_list;
	/**
	 * Total page count as the server's string; it decides whether a load-more still adds rows.
	 */
	private String totalPage;
	/**
	 * Set to "str" by a pull up so that onResponse can tell a load-more from a first load or a
	 * pull down; it is cleared after a no-more answer.
	 */
	private String loadMarker = "";
	private LodingActivity lodingActivity;
	private int type;
	/**
	 * The type is kept and sent as the request's "type" parameter, so each instance lists one
	 * category.
	 */
	@SuppressLint("ValidFragment") public ReportDayFragment (int type) {
		super();
		this.type = type;
	}
    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {   
        // The view is built and init runs only on the first call; later calls return the same view
        // with the rows already loaded.
        if (view == null) {
        	view = inflater.inflate(R.layout.activity_report_index_list, null);
        	init();
        }
        // A View can have only one parent, so the cached view is detached from its old container
        // before it is returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
          parent.removeView(view);
        }
        return view;
    }
    private void init() {
    	requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
    	zuixybAdapter = new ReportIndexAdapter(getActivity());
        lv_zuixyb_list = (PullToRefreshListView) view.findViewById(R.id.lv_zuixyb_list);
        lv_zuixyb_list.setOnItemClickListener(this);
        tv_zuixyb_list = (TextView) view.findViewById(R.id.tv_zuixyb_list);
        // The list stays hidden behind a loading dialog until the first REFRESH_RESULT chooses
        // between the list and the empty text.
        lv_zuixyb_list.setVisibility(View.GONE);
        lodingActivity = DialogUtil.showDoalgo(getActivity(), 0, 0);
        lv_zuixyb_list.setAdapter(zuixybAdapter);
        // Page 1 is requested with loadMarker still empty, so this first load always takes the
        // append path.
        getzuixyb();
        // BOTH enables pull down, which reloads from page 1, and pull up, which loads the next
        // page.
        lv_zuixyb_list.setMode(PullToRefreshBase.Mode.BOTH);
    	lv_zuixyb_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
    		@Override
    		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
    			String label = DateUtils.formatDateTime(
    					getActivity(),
    					System.currentTimeMillis(),
    					DateUtils.FORMAT_SHOW_TIME
    							| DateUtils.FORMAT_SHOW_DATE
    							| DateUtils.FORMAT_ABBREV_ALL);
    			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    			if(!isRefreshing){
	    			// 下拉
	    			if (lv_zuixyb_list.isHeaderShown()) {
	    				currentPage = 1;
	    				// The old rows are dropped and the empty list is pushed to the adapter at
	    				// once, so stale entries vanish while page 1 reloads.
	    				ZuixyList.clear();
	    				zuixybAdapter.setmDatas(ZuixyList);
	    				zuixybAdapter.notifyDataSetChanged();
		    			getzuixyb();
	    			}
	    			// 上拉
	    			else if (lv_zuixyb_list.isFooterShown()) {
	    				currentPage++;
	    				loadMarker = "str";
	    				getzuixyb();
	    			}
    			}else{
    				// A gesture made while isRefreshing is true sends nothing, so the header or
    				// footer is closed right away.
    				lv_zuixyb_list.onRefreshComplete();
    			}
    		}
    	});
    	lv_zuixyb_list.getRefreshableView().setAdapter(zuixybAdapter);
    }
    @Override
    public void onDestroy() {
    	super.onDestroy();
		Utils.cancelAllRequest(requestQueue, getActivity());
    }
	/***************************************************
	 * fun:最新研报接口
	****************************************************/
    public void getzuixyb(){
		// The requested page is captured so the failure paths roll back only their own page;
		// getParams reads the live currentPage field instead.
		final int requestPage = currentPage;
		StringRequest stringRequest = new StringRequest(Request.Method.POST,"https://www.reportsite.example/broadCast/broadCastList.html",new Response.Listener<String>() {
			@SuppressLint("ShowToast")
			@Override
			public void onResponse(String response) {
				try {
					// A body that fails to parse, or that lacks its data or result object, throws
					// and is handled in the catch below.
					ReportContent reportContent = new Gson().fromJson(response.toString(), ReportContent.class);
					totalPage = reportContent.getData().getResult().getTotalPage();
					// Items are appended on a first load or a pull down, whatever totalPage says.
					// On a load-more they are appended only while totalPage is at least currentPage.
					// For example, with totalPage "3" pages 2 and 3 load, and the request after
					// that shows "no more". A null totalPage counts as 0.
					if(Integer.parseInt(Utils.getString(totalPage, "0")) >= currentPage || !"str".equals(loadMarker)){
						ZuixyList.addAll(reportContent.getData().getResult().getObjectParam());
						mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
					}else{
						ToastUtil.showTwo(getActivity(),R.string.tishi_no_more,R.drawable.tishi);
						loadMarker = "";
						mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
					}
				} catch (Exception e) {
					// An unreadable body is treated like a network failure: the page is rolled
					// back and only the refresh ends.
					rollBackPage(requestPage);
					mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
					e.printStackTrace();
				} 
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network error or timeout, the page is rolled back and a timeout toast is
				// shown.
				rollBackPage(requestPage);
				mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
				ToastUtil.showTwo(getActivity(),R.string.timeOut,R.drawable.tishi);
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// The form fields are the fixed mobileType, the 1-based page as pageIndex, and the
				// constructor's type.
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				map.put("pageIndex", currentPage+"");
				map.put("type", type+"");
				return map;
			}
		};
		Utils.setTimeOutTag(stringRequest, getActivity());
		requestQueue.add(stringRequest);
    }
    /**
     * Undoes a pull up's page increase after a failed request. It steps back only when the page is
     * above 1 and currentPage still equals the failed page. For example, a failed request for page
     * 3 moves currentPage from 3 to 2, but if a pull down has meanwhile reset it to 1, nothing
     * changes.
     */
    private void rollBackPage(int requestPage) {
    	if (requestPage > 1 && currentPage == requestPage) {
    		currentPage--;
    	}
    }
	/**
	 * Turns the outcome of every request into UI updates; both messages end the pull animation and
	 * dismiss the loading dialog.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_RESULT:
				// If the list is still empty after a load, the empty-message text is shown in
				// place of the list.
				if (ZuixyList.size() > 0) {
					tv_zuixyb_list.setVisibility(View.GONE);
					lv_zuixyb_list.setVisibility(View.VISIBLE);;
					zuixybAdapter.setmDatas(ZuixyList);
					zuixybAdapter.notifyDataSetChanged();
					isRefreshing = false;
				} else {
					tv_zuixyb_list.setVisibility(View.VISIBLE);
					lv_zuixyb_list.setVisibility(View.GONE);
				}
				lv_zuixyb_list.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
				break;
			case REFRESH_NOMORE:
				lv_zuixyb_list.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
				break;
			}
		}
	};
	/*********************************************************
	 * fun:最新揭研报item的点击事件
	**********************************************************/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), ReportDetailActivity.class);
		// position is reduced by one to index ZuixyList, so list row 1 opens element 0; the detail
		// URL and all extras come from that entry.
		intent.putExtra("url", "https://www.reportsite.example/broadCast/broadCastDetail.html?mobileType=ad&id=" + ZuixyList.get(position-1).getId());
		intent.putExtra("zuixybId", ZuixyList.get(position-1).getId());
		intent.putExtra("zuixybType", ZuixyList.get(position-1).getType());
		intent.putExtra("shareTitle", ZuixyList.get(position-1).getTitle());
		intent.putExtra("userId", ZuixyList.get(position-1).getCreateUser().getUserId());
		startActivity(intent);
	}
}
