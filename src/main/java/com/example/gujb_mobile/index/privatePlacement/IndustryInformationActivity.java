/*
 * Lists the securities of one industry over a time range, taking type, paramchName, startTime and
 * endTime from the launching intent. init shows a shortened paramchName as the title and turns off
 * pull-to-refresh, so the list loads only once, through getData. getData posts the filters and
 * fills the adapter from gjbData.mapList, six string fields per row. When that array is empty, it
 * shows the tv_industry_information text in place of the list. The request always sends both dates
 * when a start date is present, filling in today as the end when none was given.
 */
package com.example.gujb_mobile.index.privatePlacement;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.privatePlacement.IndustryInformationAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.util.DateUtils;
import com.example.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class IndustryInformationActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageButton ib_dongmq_fatie_back;
	private TextView title;
	private TextView action;
	private PullToRefreshListView lv_industry_information;
	private TextView tv_industry_information;
	private RequestQueue requestQueue;
	private IndustryInformationAdapter industryInformationAdapter;
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	/**
	 * These blank defaults are overwritten in init by the intent extras, which are null when
	 * absent.
	 */
	private String type = " ";
	private String paramchName = " ";
	private String startTime = " ";
	private String endTime = " ";
	private LodingActivity lodingActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_industry_information);
		init();
	}

	public void init() {
		industryInformationAdapter = new IndustryInformationAdapter(this);
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		paramchName = intent.getStringExtra("paramchName");
		startTime = intent.getStringExtra("startTime");
		endTime = intent.getStringExtra("endTime");

		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		ib_dongmq_fatie_back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		action.setVisibility(View.GONE);
		// Titles longer than ten characters are cut. A twelve-character name shows its first ten
		// characters plus "...", while a ten-character name is shown whole.
		if (paramchName.length() > 10) {
			title.setText(paramchName.substring(0, 10) + "...");
		} else {
			title.setText(paramchName);
		}

		tv_industry_information = (TextView) findViewById(R.id.tv_industry_information);
		lv_industry_information = (PullToRefreshListView) findViewById(R.id.lv_industry_information);
		// Pull gestures are turned off, so the list is a plain list.
		lv_industry_information.setMode(PullToRefreshBase.Mode.DISABLED);
		lv_industry_information.setAdapter(industryInformationAdapter);
		lv_industry_information.setOnItemClickListener(this);
		// The inner ListView is given the same adapter as the wrapper.
		lv_industry_information.getRefreshableView().setAdapter(industryInformationAdapter);
		getData();
	}

	public void getData() {
		lodingActivity = com.example.util.DialogUtil.showDoalgo(this, 0, 0);
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"https://www.appserver.example/dongcaiAPI/hangYeQuJianHuoYue.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject object = new JSONObject(response);
							JSONArray jsonArray = object.getJSONObject("gjbData").getJSONArray("mapList");
							// A non-empty array hides the placeholder text and shows the list
							// before the rows are added.
							if (jsonArray.length() > 0) {
								tv_industry_information.setVisibility(View.GONE);
								lv_industry_information.setVisibility(View.VISIBLE);
								for (int i = 0; i < jsonArray.length(); i++) {
									Map<String, Object> map = new HashMap<String, Object>();
									JSONObject jo = jsonArray.getJSONObject(i);
									map.put("SECURITYNAME", jo.getString("SECURITYNAME"));
									map.put("SECURITYCODE", jo.getString("SECURITYCODE"));
									map.put("TVOL", jo.getString("TVOL"));
									map.put("TVAL", jo.getString("TVAL"));
									map.put("TVJJ", jo.getString("TVJJ"));
									map.put("TURNRATE", jo.getString("TURNRATE"));

									list.add(map);
									industryInformationAdapter.setmDatas(list);
									industryInformationAdapter.notifyDataSetChanged();
								}
							} else {
								// An empty array shows the placeholder instead. A parse failure
								// changes neither view.
								tv_industry_information.setVisibility(View.VISIBLE);
								lv_industry_information.setVisibility(View.GONE);
							}
							// Dismissed here after either branch, and in the catch block and error
							// listener, so the loading dialog closes on every outcome.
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
				map.put("type", type);
				map.put("paramchName", paramchName);
				// There are three cases. If startTime is set and endTime is empty, endTime becomes
				// today formatted as yyyy-MM-dd. If both are set, they are sent as given. If
				// startTime is empty, neither date is sent, even when endTime has a value.
				if (!TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)) {
					map.put("startTime", startTime);
					map.put("endTime", DateUtils.getNowTime("yyyy-MM-dd"));
				} else if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
					map.put("startTime", startTime);
					map.put("endTime", endTime);
				}

				return map;
			}

		};

		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels through Utils the requests set up with this activity in getData, so a late reply
		// does not reach a destroyed screen.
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
	}

}
