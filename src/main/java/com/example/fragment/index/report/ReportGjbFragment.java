/*
 * Shows a paged list of reports fetched by POST and parsed by hand from JSON into maps.
 * onCreateView inflates the layout and runs init once; init shows a loading dialog and loads page
 * 1. After that, a pull down or pull up resets or advances currentPage before getzuixyb runs
 * again. Callbacks add rows to ZuixyList and post to mHandler, which refreshes the adapter, ends
 * the pull animation and closes the dialog; on REFRESH_NOMORE it also steps currentPage back. A
 * tap opens GujbReportActivity with the row's code and name.
 */
package com.example.fragment.index.report;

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
import com.example.adapter.index.disclosure.ReportGjbAdapter;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.report.GujbReportActivity;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportGjbFragment extends Fragment implements AdapterView.OnItemClickListener{
	private View view;
	private PullToRefreshListView lv_zuixyb_list;
	private ReportGjbAdapter zuixybAdapter;
	/**
	 * Message codes for mHandler: REFRESH_RESULT shows the list, and REFRESH_NOMORE ends the
	 * refresh and lowers the page.
	 */
	private final int REFRESH_RESULT = 0x10012;
	private final int REFRESH_NOMORE = 0x10013;
	private RequestQueue requestQueue;
	/**
	 * Each row is a map keyed ID, TITLE, TIME, CODE and fromobject, built in onResponse; rows from
	 * all loaded pages accumulate here.
	 */
	private List<Map<String, Object>> ZuixyList = new ArrayList<Map<String,Object>>();
	/**
	 * Page to request next, sent as the currentPage form field; a pull down sets it to 1 and a
	 * pull up raises it.
	 */
	private int currentPage = 1;
	/**
	 * While true, a pull gesture only closes the header or footer; the handler sets it back to
	 * false after showing a non-empty list.
	 */
	private boolean isRefreshing = false;
	private TextView tv_zuixyb_list;
	private LodingActivity lodingActivity;
    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {   
        // The view is built and init runs only on the first call; later calls reuse it with the
        // rows already loaded.
        if (view == null) {
        	view = inflater.inflate(R.layout.activity_report_index_list, null);
        	init();
        }
        // A View can have only one parent, so the cached view is detached from its old container
        // first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
          parent.removeView(view);
        }
        return view;
    }
    private void init() {
    	requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
    	zuixybAdapter = new ReportGjbAdapter(getActivity());
        lv_zuixyb_list = (PullToRefreshListView) view.findViewById(R.id.lv_zuixyb_list);
        lv_zuixyb_list.setOnItemClickListener(this);
        tv_zuixyb_list = (TextView) view.findViewById(R.id.tv_zuixyb_list);
        // The list stays hidden behind a loading dialog until the first REFRESH_RESULT chooses
        // between the list and the empty text.
        lv_zuixyb_list.setVisibility(View.GONE);
        lodingActivity = DialogUtil.showDoalgo(getActivity(), 0, 0);
        lv_zuixyb_list.setAdapter(zuixybAdapter);
        getzuixyb();
        // BOTH enables pull down to reload page 1 and pull up to load the next page.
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
	    				// Rows are cleared here, but the adapter receives the list again only when
	    				// the new page 1 arrives.
	    				ZuixyList.clear();
		    			getzuixyb();
	    			}
	    			// 上拉
	    			else if (lv_zuixyb_list.isFooterShown()) {
	    				// The page is advanced before the request is sent. After a "no more"
	    				// response or a failed request it is moved back in the handler, so the
	    				// next pull up asks for the same page again.
	    				currentPage++;
	    				getzuixyb();
	    			}
    			}else{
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
	 * fun:报告列表接口
	****************************************************/
    public void getzuixyb(){
    	// getParams reads currentPage when the body is built, so the body carries the page set by
    	// the refresh listener.
    	StringRequest stringRequest = new StringRequest(Request.Method.POST,"https://www.reportsite.example/enterpriseScore/getAllReport.html",new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					// The rows sit at gjbData.mapList; a missing key throws, and the catch below
					// ends the refresh.
					JSONObject gjbData = jsonObject.getJSONObject("gjbData");
					JSONArray array = gjbData.getJSONArray("mapList");
					// An empty array past page 1 means there are no more pages. For example, a
					// pull up to page 4 that returns nothing shows the toast, and REFRESH_NOMORE
					// moves currentPage back to 3. On page 1, even an empty array takes the append
					// branch, so the handler shows the empty-message text.
					if(array.length() != 0 || currentPage <= 1){
						for (int i = 0; i < array.length(); i++) {
							Map<String, Object> map = new HashMap<String, Object>();
							JSONObject object = array.getJSONObject(i);
							// Server column names are mapped to the map keys that onItemClick
							// reads (CODE and TITLE); fromobject is always the same label.
							map.put("ID", object.get("CID"));
							map.put("TITLE", object.get("SECURITYNAME"));
							map.put("TIME", object.get("CREATETIME"));
							map.put("CODE", object.get("SECURITYCODE"));
							map.put("fromobject", "示例资讯");
							ZuixyList.add(map);
						}
						mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
					}else{
						ToastUtil.showTwo(getActivity(),R.string.tishi_no_more,R.drawable.tishi);
						mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
					}
				} catch (Exception e) {
					mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
					e.printStackTrace();
				}catch (Error e) {
					mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network error or timeout, the refresh ends, the page steps back, and a
				// timeout toast is shown.
				mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
				ToastUtil.showTwo(getActivity(),R.string.timeOut,R.drawable.tishi);
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// The form fields are the fixed mobileType and the 1-based page number.
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				map.put("currentPage", currentPage+"");
				return map;
			}
		};
		Utils.setTimeOutTag(stringRequest, getActivity());
		requestQueue.add(stringRequest);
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
				// The guard keeps the page at 1 or above, so a failed first load or pull down
				// leaves currentPage at 1.
				if (currentPage > 1) {
					currentPage--;
				}
				lv_zuixyb_list.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
				break;
			}
		}
	};
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent intent = new Intent(getActivity(), GujbReportActivity.class);
		// position is reduced by one to index ZuixyList, so list row 1 opens element 0; the code
		// and name come from that row's CODE and TITLE, and type is always 0.
		String marketCode = ZuixyList.get(position-1).get("CODE").toString();
		String marketName = ZuixyList.get(position-1).get("TITLE").toString();
		intent.putExtra("MarketCode", marketCode);
		intent.putExtra("MarketName", marketName);
		intent.putExtra("type", 0);
		startActivity(intent);
	}
}
