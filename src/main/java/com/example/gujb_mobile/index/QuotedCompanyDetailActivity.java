/*
 * Lists a company's announcements and opens the document ones in PlateWebviewActivity. onCreate
 * reads companyCode and companyName, shows a loading dialog and calls getData. getData posts the
 * code and fills the adapter with noticeTitle and sourceUrl pairs, or shows the empty-state text
 * when nothing comes back. Tapping an item whose URL ends in a document extension builds a viewer
 * URL and opens the web view screen with its header shown.
 */
package com.example.gujb_mobile.index;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.quoted.QuotedCompanyDetailAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuotedCompanyDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener{
	private String companyCode,companyName;
	private ListView lv_quoted_company_detail;
	/**
	 * Rows from the last response, each a map with noticeTitle and sourceUrl. The same list goes
	 * to the adapter and is read by position in onItemClick, so the two stay index-aligned.
	 */
	private List<Map<String, Object>> list;
	private QuotedCompanyDetailAdapter quotedCompanyDetailAdapter;
	private RequestQueue requestQueue;
	private TextView tv_quoted_company_detail,title,action;
	private ImageButton ib_dongmq_fatie_back;
	/**
	 * Loading dialog shown in onCreate; getData dismisses it on success, on a parse failure and on
	 * a network error.
	 */
	private LodingActivity lodingActivity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quoted_company_detail);
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		lodingActivity = DialogUtil.showDoalgo(this, 0, 0);
		quotedCompanyDetailAdapter = new QuotedCompanyDetailAdapter(this);
		Intent intent = getIntent();
		companyCode = intent.getStringExtra("companyCode");
		companyName = intent.getStringExtra("companyName");
		// Names longer than 10 characters are cut to 9 plus an ellipsis, so an 11-character name
		// becomes its first 9 characters followed by "...".
		if(companyName.length() >10){
			companyName = companyName.substring(0, 9) + "...";
		}
		
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		title.setText(companyName);
		action.setVisibility(View.GONE);
		lv_quoted_company_detail = (ListView) findViewById(R.id.lv_quoted_company_detail);
		tv_quoted_company_detail = (TextView) findViewById(R.id.tv_quoted_company_detail);
		lv_quoted_company_detail.setAdapter(quotedCompanyDetailAdapter);
		lv_quoted_company_detail.setOnItemClickListener(this);
		
		ib_dongmq_fatie_back.setOnClickListener(this);
		getData();
		
		
	}
	
	public void getData(){
		String pathString = "https://www.market-portal.example/dongcaiAPI/niGuaPaiGongGao.html";
		StringRequest request = new StringRequest(Request.Method.POST, pathString, new Response.Listener<String>() {
			@Override
			public void onResponse(String result) {
				
				try {
					JSONObject object = new JSONObject(result);
					// A new list is built for each response rather than appended to.
					list = new ArrayList<Map<String, Object>>();
					JSONArray arr = object.getJSONObject("data").getJSONArray("gongSiGongGaoList");
					// An empty array hides the list and shows the empty-state text. A missing data
					// object or array key throws, and the catch only dismisses the dialog.
					if(arr.length() != 0){
						for (int i = 0; i < arr.length(); i++) {
							JSONObject obj = arr.getJSONObject(i);
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("noticeTitle", obj.getString("noticeTitle"));
							map.put("sourceUrl", obj.getString("sourceUrl"));
							list.add(map);
						}
						quotedCompanyDetailAdapter.setmDatas(list);
						quotedCompanyDetailAdapter.notifyDataSetChanged();
					}else{
						tv_quoted_company_detail.setVisibility(View.VISIBLE);
						lv_quoted_company_detail.setVisibility(View.GONE);
					}
					DialogUtil.dismissDialog(lodingActivity);
				} catch (Exception e) {
					e.printStackTrace();
					DialogUtil.dismissDialog(lodingActivity);
				}
				
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				DialogUtil.dismissDialog(lodingActivity);
			}
		}){
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				 Map<String, String> map = new HashMap<String, String>();
			     map.put("mobileType", "ad");
			     // Sent under the key compayCode, together with mobileType.
			     map.put("compayCode", companyCode);
				return map;
			}
		};
		Utils.setTimeOutTag(request, QuotedCompanyDetailActivity.this);
		requestQueue.add(request);
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(QuotedCompanyDetailActivity.this,PlateWebviewActivity.class);
		// Trimmed first, so surrounding whitespace does not affect the extension check.
		String sourceUrl = list.get(position).get("sourceUrl").toString().trim();
		System.out.println(sourceUrl);
		if(!TextUtils.isEmpty(sourceUrl)){
			// Takes everything after the last dot, e.g. a/b/report.pdf gives pdf; with no dot the
			// whole URL is taken. The comparison below is case-sensitive, so an extension of PDF
			// is not matched and the tap does nothing.
			String extension = sourceUrl.substring(sourceUrl.lastIndexOf(".") + 1);
			
			if("doc".equals(extension) || "docx".equals(extension) || "txt".equals(extension) || "ppt".equals(extension) || "pptx".equals(extension) || "xls".equals(extension) || "xlsx".equals(extension) || "pdf".equals(extension)){
				String noticeTitle = list.get(position).get("noticeTitle").toString();
				// The document URL and title are placed in the viewer's query string. The type
				// StockForecastFragment makes PlateWebviewActivity show its header and hide the
				// share button.
				intent.putExtra("url", "https://www.market-portal.example/dongcaiAPI/showPDF.html?pdfURL="+sourceUrl+"&title="+noticeTitle);
				intent.putExtra("type", "StockForecastFragment");
				intent.putExtra("title", noticeTitle);
				startActivity(intent);
			}
		}
	
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.ib_dongmq_fatie_back:
				finish();
				break;
		}
	}
}
