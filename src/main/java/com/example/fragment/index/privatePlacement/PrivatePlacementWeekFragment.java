/*
 * Shows one period's statistics, fetched by first GETting a token and then, from that success
 * handler, POSTing it with period "1". Gson maps the POST reply, its entries set three summary
 * text views, and one entry's nested list feeds PrivatePlacementAdapter on the list view.
 * onCreateView inflates the layout once and runs init, which binds views and then calls getData,
 * so the views are set before any callback runs. The loading dialog from getData lives in a field
 * that every success, catch and error path uses to dismiss it.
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

public class PrivatePlacementWeekFragment extends Fragment {

	private TextView tv_dingxzf_listup_ssjs,tv_dingxzf_listup_dxgm,tv_dingxzf_listup_syl;
	private ListView lv_dingzxf_list_listViewDown;
	private PrivatePlacementAdapter dingxzfDownAdapter;
	private RequestQueue requestQueue;
	/**
	 * Root view cached across onCreateView calls; while it is non-null, init and the requests are
	 * not repeated.
	 */
	private View view;
	/**
	 * Dialog handle kept in a field because the nested callbacks that close it outlive getData.
	 */
	private LodingActivity lodingActivity;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(view == null){
			// Inflating without a parent leaves the view detached and ignores the container's
			// layout params.
			view = inflater.inflate(R.layout.activity_private_placement_list,null);
			init();
		}
		// The cached view may still sit in a previous container; removing it avoids the exception
		// thrown when adding a child that already has a parent.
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
		
		// Called last so the text and list fields are bound before any response handler touches
		// them.
		getData();
	}
	
	/**
	 * 获取数据
	 */
	public void getData(){
		lodingActivity = DialogUtil.showDoalgo(getActivity(),0,0);
		
		// The reply is parsed as JSON, and its "data" string is used as the token for the POST.
		final StringRequest tokenStringRequest= new StringRequest(StringRequest.Method.GET,"https://www.stockapp.example/quickreport/getToken.html?mobileType=ad",new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				   try {
					   JSONObject  tokenJson = new JSONObject(response.toString());
					String tokenValue  = tokenJson.getString("data");
					// Created only inside the token success handler, so the POST never runs
					// without a token; tokenValue is captured for getParams.
					StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, "https://gw.yundzh.com/sanban/issuestatinfo", new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								try {
									Gson gson = new Gson();
									DingxzfContent dingxzfContent = gson
											.fromJson(response.toString(), DingxzfContent.class);
									List<DingxzfRepDataIssueStatInfo> dingxzfRepDataIssueStatInfo = dingxzfContent
											.getData().getRepDataIssueStatInfo();

									// All entries write into the same three views, leaving the
									// last entry's values; an empty list changes nothing.
									for (int i = 0; i < dingxzfRepDataIssueStatInfo.size(); i++) {
										tv_dingxzf_listup_ssjs
												.setText(dingxzfRepDataIssueStatInfo.get(i).getStockNum());
										// 本期定增规模
										double dxgmValue = Double
												.parseDouble(dingxzfRepDataIssueStatInfo.get(i).getTotalScale()) / 10000;
										String dxgmValueString = dxgmValue + "";
										// Cuts after two decimals without rounding: "123456" /
										// 10000 is 12.3456, the dot is at 2, and substring(0, 5)
										// yields "12.34"; the min keeps short values like "5.0"
										// intact.
										String dingjiaValue = dxgmValueString.substring(0, Math.min(dxgmValueString.length(), dxgmValueString.lastIndexOf(".") + 3));
										tv_dingxzf_listup_dxgm.setText(dingjiaValue);
										// 本期平均收益率：
										String avgPEValue = dingxzfRepDataIssueStatInfo.get(i).getAvgPE();
										// Blank or null avgPE keeps the old text. Otherwise
										// rint(x*100)/100 yields two places: 3.14159 becomes
										// 314.159, then 314.0, shown as "3.14".
										if (avgPEValue != null && avgPEValue.trim().length() > 0) {
											double synlValue = Double.parseDouble(avgPEValue);
											tv_dingxzf_listup_syl.setText(Math.rint(synlValue * 100) / 100 + "");
										}
									}
									// Stays an empty list when there are no entries. Otherwise
									// each pass replaces it, so only the last entry's getData()
									// list is shown.
									List<DingxzfData> dingxzfLList = new ArrayList<DingxzfData>();
									for (DingxzfRepDataIssueStatInfo e : dingxzfRepDataIssueStatInfo) {
										dingxzfLList = e.getData();
									}
									dingxzfDownAdapter.setmDatas(dingxzfLList);
									lv_dingzxf_list_listViewDown.setAdapter(dingxzfDownAdapter);
									// Dismissed after the adapter is attached; if anything above
									// throws, a catch below closes it instead.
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
								params.put("period", "1");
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
				// Any Volley error on the token request, whatever its cause, shows the
				// R.string.timeOut toast.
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
		// Runs on fragment destruction; if onCreateView never ran, requestQueue is still null at
		// this point.
		Utils.cancelAllRequest(requestQueue,getActivity());
	}
}
