/*
 * Fetches a token with a GET, then sends it in a POST whose response Gson maps into
 * DingxzfContent. From that response, three header TextViews and a ListView backed by
 * PrivatePlacementAdapter are filled. The second request is built and queued only inside the first
 * one's success callback, which captures the token. The loading dialog shown in getData is
 * dismissed on every success and failure path, and only a failed token request also shows a toast.
 */
package com.example.fragment.index.privatePlacement;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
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

public class PrivatePlacementMonthFragment extends Fragment 
{
	private RequestQueue requestQueue;
	/**
	 * Created once in init and given a new list on each successful response.
	 */
	private PrivatePlacementAdapter dingxzfDownAdapter;// 资源适配器
	private TextView tv_dingxzf_listup_ssjs;
	private TextView tv_dingxzf_listup_dxgm;
	private TextView tv_dingxzf_listup_syl;
	private ListView lv_dingzxf_list_listViewDown;
	
	private View view;
	private LodingActivity lodingActivity;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Same caching as in PriceFragment: the tree is inflated and fetched once, then reused.
		if (view == null) {
			view = inflater.inflate(R.layout.activity_private_placement_list, null);
			init();
		}
		ViewGroup vg = (ViewGroup) view.getParent();
		if (vg != null) {
			vg.removeView(view);
		}
		return view;
	}
	
	public void init(){
		requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
		
		dingxzfDownAdapter = new PrivatePlacementAdapter(getActivity());
		
		tv_dingxzf_listup_ssjs = (TextView)view.findViewById(R.id.tv_dingxzf_listup_ssjs);
		tv_dingxzf_listup_dxgm = (TextView)view.findViewById(R.id.tv_dingxzf_listup_dxgm);
		tv_dingxzf_listup_syl = (TextView)view.findViewById(R.id.tv_dingxzf_listup_syl);
		
		lv_dingzxf_list_listViewDown = (ListView)view.findViewById(R.id.lv_dingzxf_list_listViewDown);
		
		getData();
	}
	
	public void getData(){
		
		lodingActivity=DialogUtil.showDoalgo(getActivity(), 0, 0);
		
		StringRequest srTokent = new StringRequest(Request.Method.GET, "https://www.stockapp.example/quickreport/getToken.html?mobileType=ad", new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				try {
					JSONObject j = new JSONObject(s);
					// The token is read from the "data" key; declaring it final lets the anonymous
					// getParams below read it.
					final String token = j.getString("data");
					
					StringRequest sr = new StringRequest(Request.Method.POST,"https://gw.yundzh.com/sanban/issuestatinfo", new Response.Listener<String>() {
						@Override
						public void onResponse(String s) {
							try {
								Gson gson = new Gson(); 
								// If the response lacks the expected structure, getData() or the
								// list can be null; the resulting exception is caught below and
								// the dialog is dismissed.
								DingxzfContent ds = gson.fromJson(s.toString(), DingxzfContent.class);
								List<DingxzfRepDataIssueStatInfo> infos = ds.getData().getRepDataIssueStatInfo();
								
								List<DingxzfData> _downInfos = new ArrayList<DingxzfData>();
								
								// Each pass overwrites the three headers and _downInfos, so with
								// several entries the last one's values are shown. With an empty
								// list the headers keep their text and the adapter gets an empty
								// list.
								for(int i=0;i<infos.size();i++){
									
									tv_dingxzf_listup_ssjs.setText(infos.get(i).getStockNum());
									
									String s1 = infos.get(i).getTotalScale();
									// Example: "123456" / 10000 gives "12.3456", and cutting at
									// the dot plus three characters gives "12.34"; digits are
									// truncated, not rounded. A non-numeric value throws and is
									// caught below.
									double d = Double.parseDouble(s1)/10000;
									String s2 = d+"";
									int indexOf = s2.lastIndexOf(".");
									// keep at most two decimal places
									String substring = s2.substring(0, Math.min(indexOf+3, s2.length()));
									tv_dingxzf_listup_dxgm.setText(substring);
									
									// A blank average leaves the previous header text in place.
									if(!TextUtils.isEmpty(infos.get(i).getAvgPE())){
										double k = Double.parseDouble(infos.get(i).getAvgPE());
										// Math.rint rounds half to even: 15.678 becomes 1567.8,
										// then 1568, then 15.68, while 0.125 becomes 12.5, then
										// 12, then 0.12.
										double x = Math.rint(k * 100) / 100.0;
										tv_dingxzf_listup_syl.setText(x+"");
									}
									
									_downInfos = infos.get(i).getData();
								}
								
								dingxzfDownAdapter.setmDatas(_downInfos);
								lv_dingzxf_list_listViewDown.setAdapter(dingxzfDownAdapter);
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
						public void onErrorResponse(VolleyError volleyError) {
							DialogUtil.dismissDialog(lodingActivity);
						}
					}) {
						@Override
						protected Map<String, String> getParams() throws AuthFailureError {
							Map<String, String> map = new HashMap<String, String>();
							map.put("token", token);
							map.put("period", "2");
							return map;
						}
					};
					Utils.setTimeOutTag(sr, getActivity());
					requestQueue.add(sr);
				} catch (Exception e) {
					e.printStackTrace();
					DialogUtil.dismissDialog(lodingActivity);
				}catch (Error e) {
					DialogUtil.dismissDialog(lodingActivity);
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				DialogUtil.dismissDialog(lodingActivity);
				// Only a failure of the token request shows this toast; a failure of the data
				// request just closes the dialog.
				ToastUtil.showTwo(getActivity(), R.string.timeOut, R.drawable.tishi);
			}
		});
		
		Utils.setTimeOutTag(srTokent, getActivity());
		requestQueue.add(srTokent);
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending requests of both stages are cancelled through Utils when the fragment is
		// destroyed.
		Utils.cancelAllRequest(requestQueue, getActivity());
	}
	
}
