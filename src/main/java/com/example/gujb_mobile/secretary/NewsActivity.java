/*
 * Lists the announcement messages from the secretary home response and opens a detail screen for
 * the tapped one. getData posts the session and, on state 100000, rebuilds mDatas from data.msgs
 * with ID, TITLE, CREATION_TIME and TYPE_ID, then hands it to NewsAdapter; state 200027 opens
 * login. onItemClick reads mDatas by list position, so the list shows entries in mDatas order.
 */
package com.example.gujb_mobile.secretary;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.example.adapter.secretary.NewsAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.secretary.bulletin.DirectorActivity;
import com.example.gujb_mobile.secretary.bulletin.TransactionActivity;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 董秘中心-信息中心（更多）：列出董秘首页的公告消息(msgs)，点击进入对应公告
 */
public class NewsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private Context context;
	private ImageButton ib_dongmq_fatie_back;
	private TextView title, action;
	private ListView lv_secretary_news;
	private NewsAdapter mNewsAdapter;
	private RequestQueue requestQueue;
	private String jsessionid = "";
	/**
	 * Shared with NewsAdapter through setmDatas and read by position in onItemClick.
	 */
	private List<Map<String, Object>> mDatas = new ArrayList<Map<String, Object>>();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utils.cancelAllRequest(requestQueue, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_secretary_news);
		context = this;
		SharedPreferences sp = getSharedPreferences("jsessionid", MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
		requestQueue = Utils.getRequestQueue(requestQueue, this);

		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		ib_dongmq_fatie_back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		title.setText("信息中心");
		action.setVisibility(View.GONE);

		lv_secretary_news = (ListView) findViewById(R.id.lv_secretary_news);
		mNewsAdapter = new NewsAdapter(context);
		lv_secretary_news.setAdapter(mNewsAdapter);
		lv_secretary_news.setOnItemClickListener(this);
		getData();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ib_dongmq_fatie_back) {
			finish();
		}
	}

	/* 公告消息：只有6(关联交易)和11(董事会决议)有详情页 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// getData stored TYPE_ID as a string, so it is parsed back to an int for the switch.
		int messageType = Integer.parseInt(mDatas.get(position).get("TYPE_ID").toString());
		switch (messageType) {
			case 6:
				intent.setClass(this, TransactionActivity.class);
				break;
			case 11:
				intent.setClass(this, DirectorActivity.class);
				break;
			// Any type other than 6 or 11 only shows a toast, and no screen is started.
			default:
				ToastUtil.show(this, "该公告类型不匹配");
				return;
		}
		// Both detail screens receive the message id, type 2 and the title.
		intent.putExtra("id", mDatas.get(position).get("ID").toString());
		intent.putExtra("type", 2);
		intent.putExtra("title", mDatas.get(position).get("TITLE").toString());
		startActivity(intent);
	}

	/* 获取信息中心数据 */
	private void getData() {
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.portal.example/secretaries/secretariesHome.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							// Only states 100000 and 200027 are handled; any other state leaves
							// the list unchanged without a message.
							if ("100000".equals(json.optString("state"))) {
								// Cleared only on success, so a failed reload keeps the old items.
								mDatas.clear();
								JSONArray msgs = json.optJSONObject("data").optJSONArray("msgs");
								for (int i = 0; msgs != null && i < msgs.length(); i++) {
									JSONObject msg = msgs.optJSONObject(i);
									Map<String, Object> map = new HashMap<String, Object>();
									map.put("ID", msg.optString("ID"));
									map.put("TITLE", msg.optString("TITLE"));
									map.put("CREATION_TIME", msg.optString("CREATION_TIME"));
									map.put("TYPE_ID", msg.optString("TYPE_ID"));
									mDatas.add(map);
								}
								mNewsAdapter.setmDatas(mDatas);
								mNewsAdapter.notifyDataSetChanged();
							} else if ("200027".equals(json.optString("state"))) {
								ToastUtil.showTwo(context, R.string.nologin, R.drawable.tishi);
								startActivity(new Intent(context, LoginActivity.class));
							}
						} catch (Exception e) {
							e.printStackTrace();
							// A parse failure shows the same timeout toast as a network error.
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
				return map;
			}
		};
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}
}
