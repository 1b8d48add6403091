/*
 * Shows one private placement record for the market code saved in shared preferences, filling a
 * fixed set of labelled text views. Loading takes two requests in sequence: a GET returns a token,
 * and only its success callback builds and queues a POST that sends the token with the code. The
 * detail response is parsed with Gson and written to the text views, or the scroll view is hidden
 * when the reply lacks the detail key. The loading dialog opened in getData is closed on every
 * path of both requests, whether it succeeds, fails or throws.
 */
package com.example.fragment.market;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.entity.dindxzf.DingxzfDetailContent;
import com.example.entity.dindxzf.DingxzfDetailRepDataIssueDetaileInfo;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Fragment_PrivatePlacement extends Fragment{
	private TextView tv_dingxzf_detail_gpmc;
	private TextView tv_dingxzf_detail_gpdm;
	private TextView tv_dingxzf_detail_dzfxl;
	private TextView tv_dingxzf_detail_mjzj;
	private TextView tv_dingxzf_detail_dzjg;
	private TextView tv_dingxzf_detail_zxspj;
	private TextView tv_dingxzf_detail_fxrq;
	private TextView tv_dingxzf_detail_fajd;
	private TextView tv_dingxzf_detail_zfsyl;
	private TextView tv_dingxzf_detail_yjl;
	private TextView tv_dingxzf_detail_fxdx;

	private ScrollView sv_fragment_set_by;
	private TextView tv_fragment_set_by;
	private View view;
	private RequestQueue	requestQueue;
	private String marketCode;
	private LodingActivity lodingActivity;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view and its request are created once; later calls return the cached view after
		// detaching it from its old parent, since a View can have only one parent.
		if (view ==null){
			view=inflater.inflate(R.layout.fragment_set_by, null);
			initView();
		}
		ViewGroup p = (ViewGroup) view.getParent();
		if (p != null) {
			p.removeView(view);
		}
		return view;
	}
	public void initView() {
		requestQueue=Utils.getRequestQueue(requestQueue, getActivity());

		tv_fragment_set_by = (TextView) view.findViewById(R.id.tv_fragment_set_by);
		sv_fragment_set_by = (ScrollView)view.findViewById(R.id.sv_fragment_set_by);
		tv_dingxzf_detail_gpmc = (TextView) view.findViewById(R.id.tv_dingxzf_detail_gpmc);	
		tv_dingxzf_detail_gpdm = (TextView) view.findViewById(R.id.tv_dingxzf_detail_gpdm);	
		tv_dingxzf_detail_dzfxl = (TextView) view.findViewById(R.id.tv_dingxzf_detail_dzfxl);	
		tv_dingxzf_detail_mjzj = (TextView) view.findViewById(R.id.tv_dingxzf_detail_mjzj);	
		tv_dingxzf_detail_dzjg = (TextView) view.findViewById(R.id.tv_dingxzf_detail_dzjg);	
		tv_dingxzf_detail_zxspj = (TextView) view.findViewById(R.id.tv_dingxzf_detail_zxspj);	
		tv_dingxzf_detail_fxrq = (TextView) view.findViewById(R.id.tv_dingxzf_detail_fxrq);	
		tv_dingxzf_detail_fajd = (TextView) view.findViewById(R.id.tv_dingxzf_detail_fajd);	
		tv_dingxzf_detail_zfsyl = (TextView) view.findViewById(R.id.tv_dingxzf_detail_zfsyl);	
		tv_dingxzf_detail_yjl = (TextView) view.findViewById(R.id.tv_dingxzf_detail_yjl);	
		tv_dingxzf_detail_fxdx = (TextView) view.findViewById(R.id.tv_dingxzf_detail_fxdx);	
		// An absent code reads as "", which the detail request still sends with the "SO" prefix
		// added.
		SharedPreferences sp=getActivity().getSharedPreferences("MarketCode", Context.MODE_PRIVATE);
		marketCode  = sp.getString("MarketCode", "");
		
		getData();
		
	}
	/*
	 * 获取sanban的Token
	 */
	public void getData() {
		// Unlike the other market fragments, the dialog is opened here, so every getData call
		// opens a dialog that its own request chain must close.
		lodingActivity = DialogUtil.showDoalgo(getActivity(), 0, 0);
		StringRequest stringRequest = new StringRequest(Method.GET, "https://www.quotes.example/quickreport/getToken.html" + "?mobileType=ad",
				new Response.Listener<String>() {
					// The token lives in the listener so the nested request's getParams can read
					// it; that request is built only after the token is assigned below.
					private String token;

					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							// A body that is not JSON or lacks "data" throws here, so no second
							// request is sent and the dialog is closed in the catch.
							token = jsonObject.getString("data");

							// The second request uses the same queue and timeout setup, so the
							// fragment's onDestroy handling covers it too.
							StringRequest stringRequest = new StringRequest(Method.POST, "https://gw.yundzh.com/sanban"+"/issuedetaileinfo", new Response.Listener<String>() {

								@Override
								public void onResponse(String response) {
									try {
										// A plain substring test on the raw body decides between
										// the no-data path and Gson parsing.
										if (!response.contains("RepDataIssueDetaileInfo")) {
											ToastUtil.show(getActivity(), "暂无数据");
											sv_fragment_set_by.setVisibility(View.GONE);
										}else
										{
											Gson gson = new Gson();
											DingxzfDetailContent dingxzfDetailContent = gson.fromJson(response.toString(), DingxzfDetailContent.class);
											List<DingxzfDetailRepDataIssueDetaileInfo> issueDetaileInfo = dingxzfDetailContent.getData().getRepDataIssueDetaileInfo();
											// Every record writes the same views, so with several
											// records only the last one's values stay shown; an
											// empty list leaves the views as inflated.
											for (DingxzfDetailRepDataIssueDetaileInfo issueDetaileInfo2 : issueDetaileInfo) {
												tv_dingxzf_detail_gpmc.setText(Utils.getString(issueDetaileInfo2.getStockName(),"--"));
												tv_dingxzf_detail_gpdm.setText(Utils.getString(issueDetaileInfo2.getStockCode(),"--"));
												// Units are appended after Utils.getString, so the
												// text ends in "万股" here, "万" for the capital and
												// "%" for the ratio below.
												tv_dingxzf_detail_dzfxl.setText(Utils.getString(issueDetaileInfo2.getIssueAmount(),"--")+"万股");
												tv_dingxzf_detail_fxdx.setText(Utils.getString(issueDetaileInfo2.getIssueTarget(),"--"));
												tv_dingxzf_detail_mjzj.setText(Utils.getString(issueDetaileInfo2.getCollectCapital(),"--")+"万");
												tv_dingxzf_detail_dzjg.setText(Utils.getString(issueDetaileInfo2.getIssuePrice(),"--"));
												tv_dingxzf_detail_zxspj.setText(Utils.getString(issueDetaileInfo2.getLastClose(),"--"));
												tv_dingxzf_detail_fxrq.setText(Utils.getString(issueDetaileInfo2.getIssueDate(),"--"));
												// This field goes in without Utils.getString, so its
												// value is shown as the getter returns it.
												tv_dingxzf_detail_fajd.setText(issueDetaileInfo2.getProjectAdvance());
												tv_dingxzf_detail_zfsyl.setText(Utils.getString(issueDetaileInfo2.getIssuePE(),"--"));
												tv_dingxzf_detail_yjl.setText(Utils.getString(issueDetaileInfo2.getOverflowRatio(),"--")+"%");
												
											}
										}

										// The dialog is closed whether the record was shown or the
										// scroll view was hidden.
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
									// A failure of the second request only closes the dialog; the
									// timeout toast is shown only when the token request fails.
									DialogUtil.dismissDialog(lodingActivity);
								}

							}) {

								@Override
								protected Map<String, String> getParams() throws AuthFailureError {
									Map<String, String> map = new HashMap<String, String>();
									// Here obj gains an "SO" prefix when the code lacks one:
									// "830001" becomes "SO830001", and "SO830001" is sent as it
									// is.
									map.put("obj", (marketCode.indexOf("SO")!=-1)?marketCode: "SO" + marketCode);
									map.put("token", token);
									return map;
								}
							};
							Utils.setTimeOutTag(stringRequest, getActivity());
							requestQueue.add(stringRequest);
						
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
						// Closing the dialog here matters because no second request is queued when
						// the token request fails.
						DialogUtil.dismissDialog(lodingActivity);
						ToastUtil.showTwo(getActivity(), R.string.timeOut, R.drawable.tishi);
					}

				});
		Utils.setTimeOutTag(stringRequest, getActivity());
		requestQueue.add(stringRequest);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		Utils.cancelAllRequest(requestQueue, getActivity());
	}
}
