/*
 * Shows the reference-file attachments of one announcement. onCreate reads the saved session and
 * the announcement id from the intent, then getData posts both and fills a title text and an image
 * grid from the reply. State 100000 fills the title from BCWJML and adds one grid entry per item
 * of urls; state 200027 sends the user to login, and any other state shows the server's info text.
 */
package com.example.gujb_mobile.secretary;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.supervision.GridImageAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 公告附件（备查文件）：按公告id查询newZhiNengXinPi/queryBcwj.html，显示备查文件目录和图片
 */
public class AnnexActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set to this activity in onCreate so the request callbacks can use it for toasts and intents.
	 */
	private Context context;
	private ImageButton ib_dongmq_fatie_back;
	private TextView title, action;
	private TextView annex_title;
	private GridView annex_content;
	private GridImageAdapter mGridImageAdapter;
	private List<Map<String, Object>> mImageDatas = new ArrayList<Map<String, Object>>();
	private RequestQueue requestQueue;
	/**
	 * Holds the empty string when no session has been saved.
	 */
	private String jsessionid = "";
	/**
	 * Null when the caller passed no id; it is posted as is.
	 */
	private String id;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utils.cancelAllRequest(requestQueue, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_secretary_annex);
		context = this;
		SharedPreferences sp = getSharedPreferences("jsessionid", MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		id = getIntent().getStringExtra("id");

		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		ib_dongmq_fatie_back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		title.setText("查看附件");
		action.setVisibility(View.GONE);
		annex_title = (TextView) findViewById(R.id.annex_title);
		annex_content = (GridView) findViewById(R.id.annex_content);
		mGridImageAdapter = new GridImageAdapter(context, mImageDatas);
		// 只查看，不显示删除按钮
		mGridImageAdapter.setEdit(true);
		annex_content.setAdapter(mGridImageAdapter);
		getData();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ib_dongmq_fatie_back) {
			finish();
		}
	}

	/* 查询备查文件 */
	private void getData() {
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.portal.example/newZhiNengXinPi/queryBcwj.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							String state = json.optString("state");
							if ("100000".equals(state)) {
								JSONObject data = json.optJSONObject("data");
								annex_title.setText(data.optString("BCWJML"));
								// Cleared before refilling, so a repeated load does not duplicate
								// images.
								mImageDatas.clear();
								JSONArray urls = data.optJSONArray("urls");
								// When the response has no urls array, the grid is left empty.
								for (int i = 0; urls != null && i < urls.length(); i++) {
									Map<String, Object> map = new HashMap<String, Object>();
									map.put("url", urls.optJSONObject(i).optString("URL"));
									mImageDatas.add(map);
								}
								// The adapter receives the same list instance that was just
								// rebuilt, then redraws.
								mGridImageAdapter.setmDatas(mImageDatas);
								mGridImageAdapter.notifyDataSetChanged();
							} else if ("200027".equals(state)) {
								ToastUtil.showTwo(context, R.string.nologin, R.drawable.tishi);
								startActivity(new Intent(context, LoginActivity.class));
							} else {
								ToastUtil.showTwo(context, json.optString("info"), R.drawable.tishi);
							}
						} catch (Exception e) {
							e.printStackTrace();
							// Parse failures show the same timeout toast as network errors.
							ToastUtil.showTwo(context, R.string.timeOut, R.drawable.tishi);
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.showTwo(context, R.string.timeOut, R.drawable.tishi);
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				map.put("jsessionid", jsessionid);
				map.put("id", id);
				return map;
			}
		};
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}
}
