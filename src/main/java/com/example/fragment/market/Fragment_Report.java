/*
 * Loads research report entries for the market code saved in the "MarketCode" shared preferences
 * and shows them in one list. initView reads the code, shows a loading dialog and starts getData,
 * which queues a POST. Its success callback appends entries tagged TYPE "1" to ZuixyList and then
 * chains getzuixyb. That second request appends entries tagged "2" after them, and only then does
 * REFRESH_RESULT hand the combined list to the adapter. Parse or network failures post
 * REFRESH_NOMORE, which only dismisses the dialog. ZuixyList is shared by both callbacks and the
 * handler, and entries are only ever added to it.
 */
package com.example.fragment.market;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.market.MarketReportAdapter;
import com.example.gujb_mobile.LodingActivity;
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

/**
 * 行情页面 研报
 *
 */
public class Fragment_Report extends Fragment {

		private RequestQueue requestQueue;//网络请求
		private MarketReportAdapter marketYbAdapter;//行情研报适配器
		private View view;
		private LodingActivity lodingActivity;
		/**
		 * Sent only from getzuixyb's success path, after both result sets have been appended.
		 */
		private final int REFRESH_RESULT = 65554;
		/**
		 * Sent from every failure path of both requests; the handler only closes the loading
		 * dialog for it.
		 */
		private final int REFRESH_NOMORE = 65555;
		private ListViewForScrollView lv_fragment_yb_listView;
		private String marketCode;
		/**
		 * Assigned true just before it is tested, so getzuixyb runs whenever the first response
		 * parses without throwing.
		 */
		private boolean flag=false;
		/**
		 * Both responses are appended here in request order, first-source entries ahead of
		 * second-source ones.
		 */
		private List<Map<String, Object>> ZuixyList=new ArrayList<Map<String,Object>>() ;
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
			// The inflated view is cached, so a later onCreateView reuses it and does not repeat
			// initView or the requests.
			if (view == null) {
			view = inflater.inflate(R.layout.fragment_yb, null);
				initView();
			}
			// A cached view may still be attached to its previous container, and adding a child
			// that already has a parent throws, so it is detached first.
			ViewGroup parent=(ViewGroup)view.getParent();
			if (null!=parent) 
			{
				parent.removeView(view);
			}
			return view;
		}
		
		/**
		 *  初始化参数；
		 */
		private void initView() {
			requestQueue =Utils.getRequestQueue(requestQueue, getActivity());
			marketYbAdapter = new MarketReportAdapter(getActivity());
			lv_fragment_yb_listView = (ListViewForScrollView) view.findViewById(R.id.lv_fragment_yb_listView);
			SharedPreferences sp1=getActivity().getSharedPreferences("MarketCode", Context.MODE_PRIVATE);
			marketCode=sp1.getString("MarketCode","");
			// Drops the first two characters whenever "SO" occurs anywhere in the code, e.g.
			// "SO123" becomes "123"; both requests send this stripped value.
			if (marketCode.indexOf("SO")!=(-1)) {
				marketCode=marketCode.substring(2);
			}
			// Dismissed by the handler on REFRESH_RESULT or REFRESH_NOMORE.
			lodingActivity=DialogUtil.showDoalgo(getActivity(), 0, 0);
			// The thread only builds and queues the request; Volley delivers the listener
			// callbacks on the main thread.
			new Thread(new Runnable() {

				@Override
				public void run() {
					getData();
				}
			}).start();
		}
		
		
		/**
		 * 页面销毁时清空请求队列；
		 */
		@Override
		public void onDestroy() {
			super.onDestroy();
			// Requests are tagged with this activity through Utils.setTimeOutTag before queuing,
			// and this call is given the same activity.
			Utils.cancelAllRequest(requestQueue, getActivity());
		}

		/**
		 * 请求服务器数据
		 */
		public void getData() {
			StringRequest request = new StringRequest(Request.Method.POST,
					"https://www.stockinfo.example/mobile/researchReport.html", new Listener<String>() {
						@SuppressLint("ShowToast")
						@Override
						public void onResponse(String response) {
						
							try {
								JSONObject object = new JSONObject(response);
								// With this state no entries are added, but execution still falls
								// through to the flag and the second request.
								if (object.getString("state").equals("100001")) {
									
								} else {
									
									JSONObject jsonObject = null;
									Map<String, Object> map = null;
									// A missing "data" or "list" key throws; the catch below then
									// posts REFRESH_NOMORE and getzuixyb is never called.
									JSONArray array = object.getJSONObject("data").getJSONArray("list");
									for (int i = 0; i < array.length(); i++) {
										map = new HashMap<String, Object>();
										jsonObject = array.getJSONObject(i);
										map.put("ID", jsonObject.get("ID"));
										map.put("TITLE", jsonObject.get("TITLE"));
										// CREATETIME is stored under TIME, so both sources share
										// the keys ID, TITLE and TIME for the adapter.
										map.put("TIME", jsonObject.get("CREATETIME"));								
										map.put("TYPE", "1");
										ZuixyList.add(map);
									}
								}
								flag=true;
								if (flag) {
									getzuixyb();
								}
							} catch (Exception e) {
								e.printStackTrace();
								mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
							// A network failure skips getzuixyb, so no list is shown at all.
							ToastUtil.showTwo(getActivity(), R.string.timeOut, R.drawable.tishi);

						}
					}){
						@Override
						protected Map<String, String> getParams() throws AuthFailureError {
							Map<String, String> map = new HashMap<String, String>();
							map.put("mobileType", "ad");
							map.put("code", marketCode);
							return map;
						};
			};

			Utils.setTimeOutTag(request, getActivity());
			requestQueue.add(request);
		}
		
		/**
		 * 最新研报
		 */
		public void getzuixyb() {
			StringRequest request = new StringRequest(Request.Method.POST,
					"https://www.stockinfo.example/GjbYbao/queryGjbYbaoCode.html", new Listener<String>() {
						@Override
						public void onResponse(String response) {
							
							try {
								JSONObject object = new JSONObject(response);
								// Unlike getData, no state field is checked; a body without
								// data.list goes straight to the catch.
								JSONArray array = object.getJSONObject("data").getJSONArray("list");
								JSONObject jsonObject = null;
								Map<String, Object> map = null;
								for (int i = 0; i < array.length(); i++) {
									map = new HashMap<String, Object>();
									jsonObject = array.getJSONObject(i);
									map.put("ID", jsonObject.get("ID"));
									map.put("TITLE", jsonObject.get("YANBAOTITLE"));
									map.put("TIME", jsonObject.get("TIME"));
									map.put("CODE", jsonObject.get("CODE"));
									map.put("TYPE", "2");							
									ZuixyList.add(map);
								}
								// Posted even when the array is empty; the handler then falls back
								// to a toast if nothing was collected from either source.
								mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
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
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
							ToastUtil.showTwo(getActivity(), R.string.timeOut, R.drawable.tishi);

						}
					}){
						@Override
						protected Map<String, String> getParams() throws AuthFailureError {
							Map<String, String> map = new HashMap<String, String>();
							map.put("mobileType", "ad");
							map.put("code", marketCode);
							return map;
						};
			};

			Utils.setTimeOutTag(request, getActivity());
			requestQueue.add(request);
		}

		
		@SuppressLint("HandlerLeak") 
		Handler mHandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case REFRESH_RESULT:
					// Empty only when neither response contributed an entry.
					if (ZuixyList.size()>0) {
						marketYbAdapter.setmDatas(ZuixyList);
						lv_fragment_yb_listView.setAdapter(marketYbAdapter);
					}else {
						ToastUtil.showTwo(getActivity(), "暂无研报", R.drawable.tishi);
					}
					DialogUtil.dismissDialog(lodingActivity);					
					break;
				case REFRESH_NOMORE:
					DialogUtil.dismissDialog(lodingActivity);
					break;
					
				}
			};
		}; 	
	}
