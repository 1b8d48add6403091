/*
 * Shows the details of one private placement issue. When started with dzType "sous" it reads a
 * serialized record from the intent extra dr and fills the views at once. Otherwise getData
 * fetches the record in two steps. A GET returns a token in its data field, and only inside that
 * response is a POST sent with the token and the id from the dingxzfId extra. A loading dialog
 * shown at the start of getData is dismissed on every success and failure path, and onDestroy
 * passes the request queue and this activity to Utils.cancelAllRequest.
 */
package com.example.gujb_mobile.index.privatePlacement;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.entity.dindxzf.DingxzfDetailContent;
import com.example.entity.dindxzf.DingxzfDetailRepDataIssueDetaileInfo;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PrivatePlacementDetailActivity extends BaseActivity {
	private TextView title;
	private TextView action;
	private TextView tv_dingxzf_detail_fxrq;
	private TextView tv_dingxzf_detail_gpmc;
	private TextView tv_dingxzf_detail_gpdm;
	private TextView tv_dingxzf_detail_dzfxl;
	private TextView tv_dingxzf_detail_fxdx;
	private TextView tv_dingxzf_detail_mjzj;
	private TextView tv_dingxzf_detail_dzjg;
	private TextView tv_dingxzf_detail_zxspj;
	private TextView tv_dingxzf_detail_fajd;
	private TextView tv_dingxzf_detail_zfsyl;
	private TextView tv_dingxzf_detail_yjl;
	private ImageButton ib_dongmq_fatie_back;
	/**
	 * Read from the intent in onCreate; getParams builds the request from it, so the network path
	 * needs this extra.
	 */
	private String dingxzfId;
	/**
	 * Replaced in onCreate by the intent extra, which may be null; comparing with
	 * "sous".equals(dzType) sends a null value down the network path instead of throwing.
	 */
	private String dzType="";
	private LodingActivity lodingActivity;
	private RequestQueue requestQueue;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_private_placement_detail);
		// The field is still null here; the queue returned by Utils is kept for getData and for
		// cancelling in onDestroy.
		requestQueue= Utils.getRequestQueue(requestQueue, this);
		ib_dongmq_fatie_back=(ImageButton)findViewById(R.id.ib_dongmq_fatie_back);
		tv_dingxzf_detail_gpmc=(TextView)findViewById(R.id.tv_dingxzf_detail_gpmc);
		tv_dingxzf_detail_gpdm=(TextView)findViewById(R.id.tv_dingxzf_detail_gpdm);
		tv_dingxzf_detail_dzfxl=(TextView)findViewById(R.id.tv_dingxzf_detail_dzfxl);
		tv_dingxzf_detail_mjzj=(TextView)findViewById(R.id.tv_dingxzf_detail_mjzj);
		tv_dingxzf_detail_dzjg=(TextView)findViewById(R.id.tv_dingxzf_detail_dzjg);
		tv_dingxzf_detail_zxspj=(TextView)findViewById(R.id.tv_dingxzf_detail_zxspj);
		tv_dingxzf_detail_fxrq=(TextView)findViewById(R.id.tv_dingxzf_detail_fxrq);
		tv_dingxzf_detail_fajd=(TextView)findViewById(R.id.tv_dingxzf_detail_fajd);
		tv_dingxzf_detail_zfsyl=(TextView)findViewById(R.id.tv_dingxzf_detail_zfsyl);
		tv_dingxzf_detail_yjl=(TextView)findViewById(R.id.tv_dingxzf_detail_yjl);
		tv_dingxzf_detail_fxdx=(TextView)findViewById(R.id.tv_dingxzf_detail_fxdx);
		
		action = (TextView) findViewById(R.id.action);
		title=(TextView)findViewById(R.id.title);
		title.setText("定向增发");
		action.setVisibility(View.GONE);
		dzType = getIntent().getStringExtra("dzType");
		dingxzfId=getIntent().getStringExtra("dingxzfId");
		
		ib_dongmq_fatie_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				PrivatePlacementDetailActivity.this.finish();
			}
		});
		
		//判断是从搜索接口跳转还是从首页跳转
		if("sous".equals(dzType)){
			// In this branch the record arrives with the intent, so no request is made and no
			// loading dialog is shown.
			DingxzfDetailRepDataIssueDetaileInfo dr = (DingxzfDetailRepDataIssueDetaileInfo) getIntent().getSerializableExtra("dr");
			tv_dingxzf_detail_gpmc.setText(Utils.getString(dr.getStockName(), "--"));
			tv_dingxzf_detail_gpdm.setText(Utils.getString(dr.getStockCode(), "--"));
			// Units are appended after the fallback, so a missing amount shows as "--万股" and a
			// missing ratio as "--%".
			tv_dingxzf_detail_dzfxl.setText(Utils.getString(dr.getIssueAmount(), "--")+"万股");
			tv_dingxzf_detail_fxdx.setText(Utils.getString(dr.getIssueTarget(), "--"));
			tv_dingxzf_detail_mjzj.setText(Utils.getString(dr.getCollectCapital(), "--")+"万");
			tv_dingxzf_detail_dzjg.setText(Utils.getString(dr.getIssuePrice(), "--"));
			tv_dingxzf_detail_zxspj.setText(Utils.getString(dr.getLastClose(), "--"));
			tv_dingxzf_detail_fxrq.setText(Utils.getString(dr.getIssueDate(), "--"));
			// Project progress is set as returned, without the "--" fallback used for the other
			// fields.
			tv_dingxzf_detail_fajd.setText(dr.getProjectAdvance());
			tv_dingxzf_detail_zfsyl.setText(Utils.getString(dr.getIssuePE(), "--"));
			tv_dingxzf_detail_yjl.setText(Utils.getString(dr.getOverflowRatio(), "--")+"%");
		}else{
			getData();
		}
	}
	public void getData(){
		// Shown before the first request; every callback below, success or error, dismisses it.
		lodingActivity=DialogUtil.showDoalgo(this, 0, 0);
		// Step one fetches a token; the detail request is built only inside this callback because
		// its parameters need that token.
		StringRequest tonken=new StringRequest(Request.Method.GET, "https://www.stockapp.example/quickreport/getToken.html?mobileType=ad", new Response.Listener<String>() {

			@Override
			public void onResponse(String arg0) {
				try {
					JSONObject json=new JSONObject(arg0);
					// The token is the string under "data"; a missing key or non-JSON body throws,
					// is caught below, and closes the dialog without sending the detail request.
					final String token = json.getString("data");
					// Step two posts the token and issue id as form parameters to the issue detail
					// service.
					StringRequest request = new StringRequest(Request.Method.POST, "https://gw.yundzh.com/sanban/issuedetaileinfo", new Response.Listener<String>() {

						@Override
						public void onResponse(String arg0) {
							try {
								// Each entry overwrites the same views, so with several entries
								// the last one is what stays on screen, and an empty list leaves
								// the views unchanged.
								for (DingxzfDetailRepDataIssueDetaileInfo drs : new Gson().fromJson(arg0.toString(), DingxzfDetailContent.class).getData().getRepDataIssueDetaileInfo()) {
									tv_dingxzf_detail_gpmc.setText(Utils.getString(drs.getStockName(), "--"));
									tv_dingxzf_detail_gpdm.setText(Utils.getString(drs.getStockCode(), "--"));
									tv_dingxzf_detail_dzfxl.setText(Utils.getString(drs.getIssueAmount(), "--")+"万股");
									tv_dingxzf_detail_fxdx.setText(Utils.getString(drs.getIssueTarget(), "--"));
									tv_dingxzf_detail_mjzj.setText(Utils.getString(drs.getCollectCapital(), "--")+"万");
									tv_dingxzf_detail_dzjg.setText(Utils.getString(drs.getIssuePrice(), "--"));
									tv_dingxzf_detail_zxspj.setText(Utils.getString(drs.getLastClose(), "--"));
									tv_dingxzf_detail_fxrq.setText(Utils.getString(drs.getIssueDate(), "--"));
									tv_dingxzf_detail_fajd.setText(drs.getProjectAdvance());
									tv_dingxzf_detail_zfsyl.setText(Utils.getString(drs.getIssuePE(), "--"));
									tv_dingxzf_detail_yjl.setText(Utils.getString(drs.getOverflowRatio(), "--")+"%");
								}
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
						public void onErrorResponse(VolleyError arg0) {
							// A failed detail request only closes the dialog; unlike a failed
							// token request it shows no toast.
							DialogUtil.dismissDialog(lodingActivity);
						}}){
							@Override
							protected Map<String, String> getParams() throws AuthFailureError {
								Map<String, String> map=new HashMap<String, String>();
								// The id is sent with an SO prefix added when absent: "430002"
								// becomes "SO430002", while an id containing "SO" anywhere is sent
								// unchanged.
								map.put("obj", dingxzfId.indexOf("SO")!=-1?dingxzfId:"SO"+dingxzfId);
								map.put("token", token);
								return map;
							}
					};
					// Both requests pass through Utils.setTimeOutTag with this activity before
					// being queued, the same activity that onDestroy passes to
					// Utils.cancelAllRequest.
					Utils.setTimeOutTag(request, PrivatePlacementDetailActivity.this);
					requestQueue.add(request);
				} catch (Exception e) {
					e.printStackTrace();
					DialogUtil.dismissDialog(lodingActivity);
				}catch (Error e) {
					DialogUtil.dismissDialog(lodingActivity);
				}
			}
		},new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				// Only a failed token request shows the timeout toast, after closing the dialog.
				DialogUtil.dismissDialog(lodingActivity);
				ToastUtil.showTwo(PrivatePlacementDetailActivity.this, R.string.timeOut, R.drawable.tishi);
			}
		});
		Utils.setTimeOutTag(tonken, this);
		requestQueue.add(tonken);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Called after super.onDestroy with the queue and this activity, so requests still queued
		// when the screen closes are handed to Utils for cancelling.
		Utils.cancelAllRequest(requestQueue, this);
	}
	
}
