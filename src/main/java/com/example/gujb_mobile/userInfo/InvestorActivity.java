/*
 * Lists the investor reading documents. init shows a loading dialog, attaches an empty
 * InvestorAdapter and calls getData, which POSTs to the reading service and turns the data array
 * into TITLE/PDF_PATH maps. The loading dialog is dismissed on success, on a parse failure and on
 * a network error. Tapping a row builds the document address from PDF_PATH and, for the listed
 * office, text and PDF extensions, opens it in PlateWebviewActivity through a viewer page.
 */
package com.example.gujb_mobile.userInfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.user.InvestorAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.PlateWebviewActivity;
import com.example.util.DialogUtil;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class InvestorActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	private ListView lv_my_investor;
	private RequestQueue requestQueue;
	//返回键
	private ImageButton ib_dongmq_fatie_back;
	//标题
	private TextView title;
	private TextView action;
	/**
	 * Null until the first non-empty response; onItemClick indexes it by row position, which
	 * matches because the adapter is given this same list.
	 */
	private List<Map<String, Object>> list;
	private InvestorAdapter investorAdapter;

	private LodingActivity lodingActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		BaseActivity.add(this);
		setContentView(R.layout.activity_my_investor);

		init();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	public void init(){
		investorAdapter = new InvestorAdapter(this);
		
		// The loading dialog is shown before the request, and each path through getData dismisses
		// it.
		lodingActivity = DialogUtil.showDoalgo(this, 0, 0);
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		lv_my_investor=(ListView) findViewById(R.id.lv_my_investor);
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		title = (TextView) findViewById(R.id.title);
		action=(TextView) findViewById(R.id.action);
		lv_my_investor.setAdapter(investorAdapter);
		action.setVisibility(View.GONE);
		title.setText("投资人必读");
		ib_dongmq_fatie_back.setOnClickListener(this);
		
		lv_my_investor.setOnItemClickListener(this);
		
		getData();
	}
	
	public void getData(){
		StringRequest stringRequest=new StringRequest(Request.Method.POST, "https://www.stockapp.example/userinfo/investRead.html", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try{
					JSONObject jsonObject=new JSONObject(response);
					// A new list is built for each response, but the adapter is updated only when
					// data is non-empty, so an empty array leaves the screen as it was.
					list=new ArrayList<Map<String,Object>>();
					JSONArray ja=jsonObject.getJSONArray("data");
					if(!(ja.length()==0)){
						for (int i = 0; i < ja.length(); i++) {
							JSONObject jo2=ja.getJSONObject(i);
							Map<String, Object> map=new HashMap<String, Object>();
							// getString throws JSONException when a key is missing; the catch then
							// dismisses the dialog, and rows built before the failure are never
							// handed to the adapter.
							map.put("TITLE", jo2.getString("TITLE"));
							map.put("PDF_PATH", jo2.getString("PDF_PATH"));
							list.add(map);
						}
						
						investorAdapter.setmDatas(list);
						investorAdapter.notifyDataSetChanged();
						
					}
					DialogUtil.dismissDialog(lodingActivity);
				}catch(Exception e){
					e.printStackTrace();
					DialogUtil.dismissDialog(lodingActivity);
				}
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				DialogUtil.dismissDialog(lodingActivity);
			}
		});
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//取消所有的请求  
		Utils.cancelAllRequest(requestQueue, this);
		
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回按钮
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;
		default:
			break;
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent webview=new Intent(InvestorActivity.this, PlateWebviewActivity.class);
		String url="https://www.stockapp.example/"+list.get(position).get("PDF_PATH").toString();
		if(TextUtils.isEmpty(url)){
			return;
		}
		// Takes the text after the last dot: "docs/guide.pdf" gives "pdf". If PDF_PATH has no dot,
		// the last dot lies in the host name, the result matches none of the extensions and the
		// tap does nothing; the match is case-sensitive, so "PDF" is also ignored.
		String s= url.substring(url.lastIndexOf(".")+1);
		if("doc".equals(s)||"docx".equals(s)||"txt".equals(s)
				||"ppt".equals(s)||"pptx".equals(s)||"xls".equals(s)||"xlsx".equals(s)||"pdf".equals(s)){
			String title=list.get(position).get("TITLE").toString();
			webview.putExtra("url", "https://www.stockapp.example/dongcaiAPI/showPDF.html?pdfURL="+url+"&title="+title);
			// The type and title extras are passed to PlateWebviewActivity alongside the viewer
			// address.
			webview.putExtra("type", "StockForecastFragment");
			webview.putExtra("title",title);
			startActivity(webview);
		}
		
	}
	
}
