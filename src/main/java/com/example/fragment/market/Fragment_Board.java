/*
 * Shows the discussion posts for the market code saved in the "MarketCode" preferences, in a paged
 * XListView. getData chains two POST requests. The first looks up the bar for the stored code and
 * name. Only when its state is 100000 does the second fetch one page of posts by barId and
 * currentPage, append them to list and push the list to the adapter. Pull-to-refresh resets
 * currentPage to 1 and clears list before fetching. Load-more increments currentPage and fetches
 * only while it does not exceed totalPage. Both listeners wait two seconds on mHandler before
 * acting.
 */
package com.example.fragment.market;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.market.MarketBoardAdapter;
import com.example.entity.market.sb.SbContent;
import com.example.entity.market.sb.SbList;
import com.example.gujb_mobile.R;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.XListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Fragment_Board extends Fragment implements XListView.IXListViewListener{
	private MarketBoardAdapter marketSbAdapter;
	/**
	 * Accumulates posts across pages; each post-list response is appended, and only onRefresh
	 * empties it.
	 */
	private List<SbList> list = new ArrayList<SbList>();
	private RequestQueue requestQueue;
	private XListView lv_fragment_listView;
	
	/**
	 * totalPage holds the page count string from the last post-list response and stays null until
	 * one arrives.
	 */
	private String marketCode,totalPage,MarketName;
	private int currentPage = 1;                // 当前页数,用于加载分页数据
	//分页
	private Handler mHandler;
	
	private View view;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		// The inflated view is cached, so recreating the fragment's view reuses the loaded list
		// instead of requesting again; detaching it from its old parent below lets it be returned
		// again without already having a parent.
		if(view == null){
			view = inflater.inflate(R.layout.fragment_sb,null);
			initView();
		}
		ViewGroup parent = (ViewGroup) view.getParent();  
		if (parent != null) {  
			parent.removeView(view);  
		}  
        return view;
	}

	/**
	* @Description : 初始化
	*/
	private void initView() {
			requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
			marketSbAdapter = new MarketBoardAdapter(getActivity());
			//分页
			mHandler = new Handler();
			
			lv_fragment_listView = (XListView) view.findViewById(R.id.lv_fragment_listView);
			
			// The code and name are read once here; the getParams overrides read these fields when
			// each request is built.
			SharedPreferences	 sp = getActivity().getSharedPreferences("MarketCode",
					Context.MODE_PRIVATE);
			marketCode = sp.getString("MarketCode", "");
			MarketName = sp.getString("MarketName", "");

			lv_fragment_listView.setFocusable(false);
			lv_fragment_listView.setPullLoadEnable(true);
			//分页
			lv_fragment_listView.setXListViewListener(this);
			
			lv_fragment_listView.setAdapter(marketSbAdapter);
  
			getData();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Utils.cancelAllRequest(requestQueue, getActivity()) ;
	}
	
	/**
	* @Description : 获取股吧帖子
	*/
	public void getData(){
		StringRequest request = new StringRequest(Request.Method.POST,
			"https://www.market-app.example/bar/checkBarExist.html",new Response.Listener<String>() {
				@SuppressLint("ShowToast")
				@Override
				public void onResponse(String response) { 
					try {
						JSONObject obj = new JSONObject(response);
						String code = obj.getString("state");
						// State 200146 hides the list; any state other than this and 100000 leaves
						// the views as they are.
						if("200146".equals(code)){
							lv_fragment_listView.setVisibility(View.GONE);
						}
						if("100000".equals(code)){
							// Only the first entry in data is used; its barId keys the second
							// request, which is sent from inside this callback so it cannot start
							// before the bar is known.
							obj = obj.getJSONArray("data").getJSONObject(0);
							final String barId = obj.getString("barId");
							StringRequest request = new StringRequest(Request.Method.POST,
								"https://www.market-app.example/post/post_list.html",new Response.Listener<String>(){
									@Override
									public void onResponse(String response) {
										try {
											Gson gson = new Gson(); 
											SbContent sbContent = gson.fromJson(response, SbContent.class);
											// Posts are appended rather than replaced, so pages
											// accumulate in list; a body that fails to parse is
											// only logged and the list keeps its previous
											// contents.
											totalPage = sbContent.getData().getTotalPage();
											list.addAll(sbContent.getData().getList());
											marketSbAdapter.setmDatas(list);
											marketSbAdapter.notifyDataSetChanged();
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}, new Response.ErrorListener() {
									@Override
									public void onErrorResponse(VolleyError error) {
										ToastUtil.showTwo(getActivity(), R.string.timeOut, R.drawable.tishi);
									}
								}) {
									@Override
									protected Map<String, String> getParams() throws AuthFailureError {
										Map<String, String> map = new HashMap<String, String>();
										map.put("mobileType", "ad" );
				        				map.put("barId",barId);
				        				// currentPage is read when the body is built, so a value
				        				// already incremented by onLoadMore is what gets sent.
				        				map.put("currentPage",currentPage+"");
										return map;
									}
								};
							Utils.setTimeOutTag(request, getActivity()) ;
							requestQueue.add(request);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, null){
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					Map<String, String> map = new HashMap<String, String>();
					map.put("mobileType", "ad" );
    				// Any code containing "SO" loses its first two characters, e.g. "SO123456" is
    				// sent as "123456"; other codes are sent unchanged.
    				map.put("barCode",marketCode.indexOf("SO") != -1 ? marketCode.substring(2):marketCode);
    				map.put("barName", MarketName);
					return map;
				}
			};
		Utils.setTimeOutTag(request, getActivity()) ;
		requestQueue.add(request);
	  }
	
	@Override
	public void onRefresh() {
		 mHandler.postDelayed(new Runnable() {
			 @Override
             public void run() {
				// Resetting the page and clearing list before getData makes the next response the
				// new first page.
				currentPage = 1; 
				list.clear();
				//下拉刷新业务
				getData();
				marketSbAdapter.notifyDataSetChanged();
				lv_fragment_listView.setRefreshTime("刚刚");
				lv_fragment_listView.stopRefresh();
				marketSbAdapter.notifyDataSetChanged();
              }
		}, 2000);
	}

	
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
				 @Override
	             public void run() {
					// currentPage is incremented before the check: with totalPage "3" and
					// currentPage 3 it becomes 4, 3 >= 4 fails, and the no-more toast shows
					// without a request.
					currentPage += 1;
					//判断是否还有更多的帖子
					if(Integer.parseInt(Utils.getString(Utils.getString(totalPage,"0"),"0")) >= currentPage){
						getData();
					}else{
						ToastUtil.showTwo(getActivity(), R.string.tishi_no_more, R.drawable.tishi);
					}
					marketSbAdapter.notifyDataSetChanged();
					lv_fragment_listView.stopLoadMore();
	              }
			}, 2000);
	}
}
