package com.example.gujb_mobile.secretary;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 公告附件（补充文件）：按公告id查询newZhiNengXinPi/queryBcwj.html，显示附件标题和内容
 */
public class AnnexActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	private ImageButton ib_dongmq_fatie_back;
	private TextView title, action;
	private TextView annex_title, annex_content;
	private RequestQueue requestQueue;
	private String jsessionid = "";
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
		SharedPreferences sp = getSharedPreferences("jsessionid", 0);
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
		annex_content = (TextView) findViewById(R.id.annex_content);
		getData();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ib_dongmq_fatie_back) {
			finish();
		}
	}

	/* 查询附件 */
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
								annex_title.setText(data.optString("TITLE"));
								annex_content.setText(data.optString("CONTENT"));
							} else if ("200027".equals(state)) {
								ToastUtil.showTwo(context, R.string.nologin, R.drawable.tishi);
								startActivity(new Intent(context, LoginActivity.class));
							} else {
								ToastUtil.showTwo(context, json.optString("info"), R.drawable.tishi);
							}
						} catch (Exception e) {
							e.printStackTrace();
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
