/*
 * Loads one period's statistics through two chained requests. A GET fetches a token, and only its
 * success handler builds the POST that sends that token with period "3". The POST's JSON is mapped
 * by Gson: its entries fill three summary text views, and one entry's nested list goes to
 * PrivatePlacementAdapter for the list view. onCreateView inflates once and calls init, which
 * binds the views before getData starts, so the handlers always find them set. The loading dialog
 * opened in getData is kept in a field and closed on every success, failure and error path.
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

public class PrivatePlacementThreeMonthFragment extends Fragment {

	private TextView tv_dingxzf_listup_ssjs,tv_dingxzf_listup_dxgm,tv_dingxzf_listup_syl;
	private ListView lv_dingzxf_list_listViewDown;
	private PrivatePlacementAdapter dingxzfDownAdapter;
	private RequestQueue requestQueue;
	/**
	 * Cached root view, kept across onCreateView calls so inflation, init and the network load
	 * happen only the first time.
	 */
	private View view;
	/**
	 * Handle from DialogUtil.showDoalgo, shared through this field so each nested callback can
	 * dismiss it.
	 */
	private LodingActivity lodingActivity;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(view == null){
			// A null parent means the view is not attached here and no container layout params are
			// applied.
			view = inflater.inflate(R.layout.activity_private_placement_list,null);
			init();
		}
		// A reused view can still be attached to the container from an earlier attach; detaching
		// it lets the framework add it again instead of throwing because the child already has a
		// parent.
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
		
		// Must come after the findViewById calls, since the response handlers write straight into
		// these fields.
		getData();
	}
	
	/**
	 * 获取数据
	 */
	public void getData(){
		lodingActivity = DialogUtil.showDoalgo(getActivity(),0,0);
		// The response must be a JSON object whose "data" string becomes the token for the second
		// request.
		final StringRequest tokenStringRequest= new StringRequest(StringRequest.Method.GET,"https://www.stockapp.example/quickreport/getToken.html?mobileType=ad",new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				   try {
					   JSONObject  tokenJson = new JSONObject(response.toString());
					String tokenValue  = tokenJson.getString("data");
					// Built inside the token handler so it starts only once a token has been read;
					// getParams below captures tokenValue.
					StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, "https://gw.yundzh.com/sanban/issuestatinfo", new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								try {
									Gson gson = new Gson();
								DingxzfContent dingxzfContent = gson.fromJson(response.toString(), DingxzfContent.class);
								List<DingxzfRepDataIssueStatInfo> dingxzfRepDataIssueStatInfo= dingxzfContent.getData().getRepDataIssueStatInfo();
									
									// Every entry writes the same three views, so with several
									// entries the last one wins, and an empty list writes nothing.
									for (int i = 0; i < dingxzfRepDataIssueStatInfo.size(); i++) {
										tv_dingxzf_listup_ssjs.setText(dingxzfRepDataIssueStatInfo.get(i).getStockNum());
										//本期定增规模
										double dxgmValue=Double.parseDouble(dingxzfRepDataIssueStatInfo.get(i).getTotalScale())/10000;
										String dxgmValueString=dxgmValue+"";
										// Truncates rather than rounds to two decimals: totalScale
										// "123456" gives 12.3456, lastIndexOf(".") is 2, so
										// substring(0, 5) is "12.34"; for 5.0 the min with the
										// length keeps "5.0".
										String dingjiaValue=dxgmValueString.substring(0,Math.min(dxgmValueString.length(),dxgmValueString.lastIndexOf(".")+3));
										tv_dingxzf_listup_dxgm.setText(dingjiaValue);
										//本期平均收益率：
										String avgPEValue=dingxzfRepDataIssueStatInfo.get(i).getAvgPE();
										// A null or blank avgPE leaves the previous text.
										// Otherwise rint(x*100)/100 keeps two places: 3.14159
										// gives 314.159, then rint 314.0, then "3.14".
										if(avgPEValue!=null && avgPEValue.trim().length()>0){
											double synlValue=Double.parseDouble(avgPEValue);
											tv_dingxzf_listup_syl.setText(Math.rint(synlValue*100)/100+"");
										}
									}
									// With no entries the adapter receives this empty list.
									// Otherwise the loop keeps only the last entry's getData()
									// result.
									List<DingxzfData> dingxzfLList = new ArrayList<DingxzfData>();
									for (DingxzfRepDataIssueStatInfo e : dingxzfRepDataIssueStatInfo) {
										dingxzfLList =e.getData();
									}
									dingxzfDownAdapter.setmDatas(dingxzfLList);
									lv_dingzxf_list_listViewDown.setAdapter(dingxzfDownAdapter);
									// Closed only after the adapter is set; the catches below
									// close it if parsing or a null field throws first.
									DialogUtil.dismissDialog(lodingActivity);
								} catch (Exception e) {
									e.printStackTrace();
									DialogUtil.dismissDialog(lodingActivity);
								}catch (Error e) {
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
								params.put("period", "3");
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
				// Any Volley error on the token request, not only a timeout, shows the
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
		// If the fragment is destroyed before onCreateView ever ran, requestQueue is still null
		// when passed here.
		Utils.cancelAllRequest(requestQueue,getActivity());
	}
}
