/*
 * Shows one row per institution, and inside each row a nested list whose contents are fetched over
 * the network when the row is bound. setType picks the nested adapter and request: "Research" uses
 * ResearchInvitationItemAdapter with getResearchData, and "summary" uses SummaryItemAdapter with
 * getSummaryData. Both fetch methods POST the institution ID with page 1 on the shared Volley
 * queue, parse the reply with Gson and push the parsed list into the nested adapter. The type must
 * be set before rows are bound; any other value leaves the nested list without an adapter.
 */
package com.example.adapter.index.hotCorporate;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.index.research.ResearchItemContent;
import com.example.entity.index.research.ResearchObjectParam;
import com.example.entity.index.research.SummaryContent;
import com.example.gujb_mobile.R;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.ListViewForScrollView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class ResearchInvitationAdapter extends MyBaseAdapter<ResearchObjectParam>{

	// 声明Http请求队列
	private RequestQueue requestQueue;
	// 前一个用于传进Adapter里面的Activity，后一个是资讯的类型
	private Activity activity;
	/**
	 * holdItem compares this case-sensitively, so "research" or "Summary" matches neither branch.
	 */
	private String type;
	
	public ResearchInvitationAdapter(Context context, Activity activity) {
		super(context, R.layout.item_research_list);
		 // The queue comes from Utils.getRequestQueue for this context, and both fetch methods add
		 // their requests to it.
		 requestQueue = Utils.getRequestQueue(requestQueue, context);
		this.activity = activity;
	}

	public void setType(String type){
		this.type = type;
	}
	
	@Override
	public void holdItem(ViewHolder holder, ResearchObjectParam bean, Context context, int position) {
		TextView tv_item_research_list = (TextView)holder.getView(R.id.tv_item_research_list);
		ListViewForScrollView lv_item_research_list = (ListViewForScrollView)holder.getView(R.id.lv_item_research_list);
		
		
		tv_item_research_list.setText(bean.getCOMPAYNAME());
		
		//type是Research，执行的代码
		if ("Research".equals(type)) {
			//创建调研指引的Adapter
			ResearchInvitationItemAdapter adapter_1 = new ResearchInvitationItemAdapter(mContext);
			// A fresh nested adapter is created on every bind and attached before its fetch
			// starts, so the reply fills the adapter this row is showing.
			lv_item_research_list.setAdapter(adapter_1);
			getResearchData(bean.getID(), adapter_1, context);
		}
		
		//type是Summary，执行的代码
		if ("summary".equals(type)) {
			//创建机构纪要的Adapter
			SummaryItemAdapter adapter_1_1 = new SummaryItemAdapter(mContext,activity);
			lv_item_research_list.setAdapter(adapter_1_1);
			getSummaryData(bean.getID(), adapter_1_1, context);
		}
		
	}
	
		
	/**
	 * 调研指引数据，使用volley获取(第一次进入请求)
	 */
	public void getResearchData(final String institution_id, final ResearchInvitationItemAdapter listAdapter,final Context context){
		// The reply body is parsed into a ResearchItemContent. Any exception while parsing or
		// while reaching getData().getObjectParam() is printed and leaves the nested list
		// unchanged. A Volley error instead shows the timeout toast on the passed-in context.
		final StringRequest request = new StringRequest(Request.Method.POST,
				"https://www.stockhub.example/investigatorInvitation/firmDescriptionList.html", new Response.Listener<String>() {

					@Override
					public void onResponse(String arg0) {
						try {
							ResearchItemContent list;
							list = new Gson().fromJson(arg0, ResearchItemContent.class);
							
							listAdapter.setmDatas(list.getData().getObjectParam());
							listAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						ToastUtil.showTwo(context, R.string.timeOut, R.drawable.tishi);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				
				// The page is fixed at 1, so only the first page of results is ever requested for
				// an institution.
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				map.put("currentPage", "1");
				map.put("institution_id", institution_id);
				return map;
			}
		};
		Utils.setTimeOutTag(request, activity);
		requestQueue.add(request);
	}
	
	
	/**
	 * 机构纪要的数据，使用volley获取(第一次进入请求)
	 */
	public void getSummaryData(final String institution_id, final SummaryItemAdapter listAdapter, final Context context){
		StringRequest request = new StringRequest(Request.Method.POST,
				"https://www.stockhub.example/investigatorInvitation/summaryList.html", new Response.Listener<String>() {

			@Override
			public void onResponse(String arg0) {
				try {
					SummaryContent list;
					list = new Gson().fromJson(arg0, SummaryContent.class);
					
					// Parsing and failure handling are the same as in getResearchData, but the
					// reply type here is SummaryContent.
					listAdapter.setmDatas(list.getData().getObjectParam());
					listAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				ToastUtil.showTwo(context, R.string.timeOut, R.drawable.tishi);
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
							Map<String, String> map = new HashMap<String, String>();
							map.put("mobileType", "ad");
							map.put("currentPage", "1");
							map.put("institution_id", institution_id);
							return map;
			}
		};
		Utils.setTimeOutTag(request, activity);
		requestQueue.add(request);
	}
}
