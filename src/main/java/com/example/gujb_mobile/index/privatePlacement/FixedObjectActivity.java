/*
 * Shows the placement objects of one finance plan, whose code arrives as the financePlanCode
 * intent extra. init binds the views and then calls getData once. getData shows a loading dialog
 * and posts the code. It copies each row of gjbData.hangYeList into a map of five string fields
 * and hands the growing list to the adapter. The dialog is dismissed after success, after a parse
 * failure and after a network error. onDestroy cancels the queued requests through Utils, and
 * tapping a row only shows a toast with its position.
 */
package com.example.gujb_mobile.index.privatePlacement;

import android.os.Bundle;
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
import com.example.adapter.index.privatePlacement.FixedObjectAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FixedObjectActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	private ImageButton ib_dongmq_fatie_back;
	private TextView title;
	private TextView action;
	private ListView lv_fixed_object_listView;
	private FixedObjectAdapter fixedObjectAdapter;
	private RequestQueue requestQueue;
	/**
	 * Rows collect here, and the adapter is given this same list after each row is added.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	/**
	 * Replaced in init by the intent extra; getStringExtra returns null when the extra is absent.
	 */
	private String financePlanCode = "";
	private LodingActivity lodingActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fixed_object);
		init();
	}
	
	public void init(){
		fixedObjectAdapter = new FixedObjectAdapter(this);
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		financePlanCode = getIntent().getStringExtra("financePlanCode");
		
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		ib_dongmq_fatie_back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		action.setVisibility(View.GONE);
		title.setText("定增对象");
		
		lv_fixed_object_listView = (ListView) findViewById(R.id.lv_fixed_object_listView);
		lv_fixed_object_listView.setAdapter(fixedObjectAdapter);
		lv_fixed_object_listView.setOnItemClickListener(this);
		getData();
	}
	
	public void getData(){
		// The dialog reference is kept in a field so the success, parse failure and error paths
		// can each dismiss it.
		lodingActivity = com.example.util.DialogUtil.showDoalgo(this, 0, 0);
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"https://www.appserver.example/dongcaiAPI/dingZenDuiXiang.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject object = new JSONObject(response);
							// A missing gjbData object or hangYeList array throws, so the catch
							// block dismisses the dialog and the list stays empty.
							JSONArray jsonArray = object.getJSONObject("gjbData").getJSONArray("hangYeList");
							if (jsonArray.length() > 0) {
								for (int i = 0; i < jsonArray.length(); i++) {
									Map<String, Object> map = new HashMap<String, Object>();
									JSONObject jo = jsonArray.getJSONObject(i);
									// getString throws if any of the five keys is missing, which
									// stops the loop; the rows already added stay in the list.
									map.put("PLACOBJNAME", jo.getString("PLACOBJNAME"));
									map.put("PLACAMO", jo.getString("PLACAMO"));
									map.put("PLACPRI", jo.getString("PLACPRI"));
									map.put("PLACMON", jo.getString("PLACMON"));
									map.put("PENDDATE", jo.getString("PENDDATE"));

									list.add(map);
									fixedObjectAdapter.setmDatas(list);
									fixedObjectAdapter.notifyDataSetChanged();
								}
							}
							com.example.util.DialogUtil.dismissDialog(lodingActivity);
						} catch (Exception e) {
							e.printStackTrace();
							com.example.util.DialogUtil.dismissDialog(lodingActivity);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						com.example.util.DialogUtil.dismissDialog(lodingActivity);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				map.put("financePlanCode", financePlanCode);
				return map;
			}

		};

		// Set up through Utils with this activity, the same object onDestroy passes to
		// Utils.cancelAllRequest.
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utils.cancelAllRequest(requestQueue, this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Shows the zero-based position followed by two dashes, so the third row gives "2--".
		ToastUtil.show(getApplicationContext(), position + "--");
	}

}
