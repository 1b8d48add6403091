/*
 * Fetches one period's statistics in two steps: a GET returns a token, and only its success
 * handler sends the POST carrying that token with period "4". The POST reply is mapped by Gson;
 * its entries write three summary text views, and one entry's nested list is given to
 * PrivatePlacementAdapter for the list view. onCreateView inflates once and calls init, which
 * binds views before starting getData, so the callbacks never see unbound fields. The loading
 * dialog opened in getData is held in a field so each success, catch and error path can close it.
 */
package com.example.fragment.index.privatePlacement;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.privatePlacement.PrivatePlacementAdapter;
import com.example.entity.dindxzf.DingxzfContent;
import com.example.entity.dindxzf.DingxzfData;
import com.example.entity.dindxzf.DingxzfRepDataIssueStatInfo;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PrivatePlacementYearFragment extends Fragment {
	
	private TextView tv_dingxzf_listup_ssjs,tv_dingxzf_listup_dxgm,tv_dingxzf_listup_syl;
	private ListView lv_dingzxf_list_listViewDown;
	private PrivatePlacementAdapter dingxzfDownAdapter;
	private RequestQueue requestQueue;
	/**
	 * Inflated root kept across onCreateView calls; init and the requests run only while it is
	 * still null.
	 */
	private View view;
	/**
	 * Dialog returned by DialogUtil.showDoalgo, stored so each asynchronous callback can close it.
	 */
	private LodingActivity lodingActivity;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(view == null){
			// With no parent passed, the inflated view is not attached and no container layout
			// params apply.
			view = inflater.inflate(R.layout.activity_private_placement_list,null);
			init();
		}
		// When the cached view is reused it may still be attached elsewhere; detaching it prevents
		// the exception for adding a view that already has a parent.
		ViewGroup parent = (ViewGroup)view.getParent();
		if(parent != null){
			parent.removeView(view);
		}
		return view;
	}
	
	/**
	 * 初始化
	 */
	public void init(){
		requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
		dingxzfDownAdapter = new PrivatePlacementAdapter(getActivity());
		
		tv_dingxzf_listup_ssjs = (TextView) view.findViewById(R.id.tv_dingxzf_listup_ssjs);
		tv_dingxzf_listup_dxgm = (TextView) view.findViewById(R.id.tv_dingxzf_listup_dxgm);
		tv_dingxzf_listup_syl = (TextView) view.findViewById(R.id.tv_dingxzf_listup_syl);
		lv_dingzxf_list_listViewDown = (ListView)view.findViewById(R.id.lv_dingzxf_list_listViewDown);
		
		// Must follow the findViewById calls, because the response handlers write into those
		// fields directly.
		getData();
	}
	
	/**
	 * 获取数据
	 */
	public void getData(){
		lodingActivity = DialogUtil.showDoalgo(getActivity(),0,0);
		// The body must be a JSON object whose "data" string is the token for the next request.
		final StringRequest tokenStringRequest= new StringRequest(StringRequest.Method.GET,"https://www.stockapp.example/quickreport/getToken.html?mobileType=ad",new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				   try {
					   JSONObject  tokenJson = new JSONObject(response.toString());
					String tokenValue  = tokenJson.getString("data");
					// Constructed inside the token handler, so the POST waits for a token;
					// getParams reads the captured tokenValue.
					StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, "https://gw.yundzh.com/sanban/issuestatinfo", new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								try {
									Gson gson = new Gson();
									DingxzfContent dingxzfContent = gson
											.fromJson(response.toString(), DingxzfContent.class);
									List<DingxzfRepDataIssueStatInfo> dingxzfRepDataIssueStatInfo = dingxzfContent
											.getData().getRepDataIssueStatInfo();

									// Each pass overwrites the same views, so the last entry's
									// values remain; no entries means no text changes.
									for (int i = 0; i < dingxzfRepDataIssueStatInfo.size(); i++) {
										tv_dingxzf_listup_ssjs
												.setText(dingxzfRepDataIssueStatInfo.get(i).getStockNum());
										// 本期定增规模
										double dxgmValue = Double
												.parseDouble(dingxzfRepDataIssueStatInfo.get(i).getTotalScale()) / 10000;
										String dxgmValueString = dxgmValue + "";
										// Two decimals by truncation, not rounding: 123456 / 10000
										// is 12.3456, lastIndexOf(".") is 2, substring(0, 5) is
										// "12.34"; the min leaves "5.0" as is.
										String dingjiaValue = dxgmValueString.substring(0, Math.min(dxgmValueString.length(), dxgmValueString.lastIndexOf(".") + 3));
										tv_dingxzf_listup_dxgm.setText(dingjiaValue);
										// 本期平均收益率：
										String avgPEValue = dingxzfRepDataIssueStatInfo.get(i).getAvgPE();
										// Null or blank avgPE keeps whatever is shown. Otherwise
										// rint(x*100)/100 gives two places: 3.14159 becomes
										// 314.159, then 314.0, then "3.14".
										if (avgPEValue != null && avgPEValue.trim().length() > 0) {
											double synlValue = Double.parseDouble(avgPEValue);
											tv_dingxzf_listup_syl.setText(Math.rint(synlValue * 100) / 100 + "");
										}
									}
									// An empty list is passed on when there are no entries.
									// Otherwise the loop leaves only the last entry's getData()
									// list.
									List<DingxzfData> dingxzfLList = new ArrayList<DingxzfData>();
									for (DingxzfRepDataIssueStatInfo e : dingxzfRepDataIssueStatInfo) {
										dingxzfLList = e.getData();
									}
									dingxzfDownAdapter.setmDatas(dingxzfLList);
									lv_dingzxf_list_listViewDown.setAdapter(dingxzfDownAdapter);
									// Closed after the adapter is set; a throw anywhere above
									// lands in a catch that closes it too.
									DialogUtil.dismissDialog(lodingActivity);
								} catch (Exception e) {
									e.printStackTrace();
									DialogUtil.dismissDialog(lodingActivity);
								} catch (Error e) {
									DialogUtil.dismissDialog(lodingActivity);
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								DialogUtil.dismissDialog(lodingActivity);
							}
						}) {
							@Override
							protected Map<String, String> getParams() throws AuthFailureError {
								Map<String, String> params = new HashMap<String, String>();
								params.put("token", tokenValue);
								params.put("period", "4");
								return params;
							}
						};
						
					Utils.setTimeOutTag(stringRequest,getActivity());
					requestQueue.add(stringRequest);
				} catch (Exception e) {
					e.printStackTrace();
					DialogUtil.dismissDialog(lodingActivity);
				}catch (Error e) {
					DialogUtil.dismissDialog(lodingActivity);
				}
		}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Every token-request error, not just a timeout, ends with the R.string.timeOut
				// toast.
				DialogUtil.dismissDialog(lodingActivity);
				ToastUtil.showTwo(getActivity(), R.string.timeOut, R.drawable.tishi);
			}
		});
		Utils.setTimeOutTag(tokenStringRequest,getActivity());
		requestQueue.add(tokenStringRequest);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// If the fragment is destroyed without onCreateView having run, requestQueue passed here
		// is still null.
		Utils.cancelAllRequest(requestQueue,getActivity());
	}
}
