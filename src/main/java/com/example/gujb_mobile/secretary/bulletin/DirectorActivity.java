/*
 * Shows the table of contents for a bulletin with four fixed sections and opens
 * DirectorDetailActivity for the tapped one. onCreate builds the four rows, and initView shows
 * either the intent's bulletin number or a newly generated one. Every onResume posts the session
 * id and bulletin number through a Volley queue. A successful reply sets each row's SHOWPOINT from
 * STATUS1 to STATUS4 and stores the detail object and MULU1 to MULU4, which onItemClick forwards
 * along with the position, type, time and number. onDestroy hands the queue to
 * Utils.cancelAllRequest.
 */
package com.example.gujb_mobile.secretary.bulletin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.example.adapter.supervision.CatalogAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class DirectorActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageButton ib_dongmq_fatie_back;
	private TextView title, action;

	private TextView tv_supervision_catalog_title;
	private TextView tv_supervision_catalog_num;

	private String titleName = "";
	private ListView lv_catalog;
	private CatalogAdapter mCatalogAdapter;
	/**
	 * Catalog rows, one map per section with TITLE, SHOWPOINT and id. The response handler writes
	 * to indices 0 to 3, so the list must keep exactly these four rows in this order.
	 */
	private List<Map<String, Object>> mDatas = new ArrayList<Map<String, Object>>();
	private RequestQueue requestQueue;

	private String id;
	private Context context;
	/**
	 * Taken from the type extra: 0 for new content and 1 for content restored from local drafts; 1
	 * also turns on the adapter's edit mode.
	 */
	private int mType;
	/**
	 * Generated bulletin number, set only when mType is 0 or the intent id is empty.
	 */
	private String newId;
	// 请求参数
	private String jsessionid = "";
	private SharedPreferences sp;

	// 转传参数
	private String mDetail;
	/**
	 * Raw values from the last successful reply, passed on to the detail screen.
	 */
	private String mMULU1, mMULU2, mMULU3, mMULU4;

	private String time = "";
	private LodingActivity lodingActivity;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utils.cancelAllRequest(requestQueue, this);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_supervision_catalog);
		sp = this.getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		context = this;

		// Every row starts with SHOWPOINT "0" until a reply replaces it.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("TITLE", "标题、声明");
		map.put("SHOWPOINT", "0");
		map.put("id", 0);
		mDatas.add(map);
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("TITLE", "会议召开、出席情况");
		map1.put("SHOWPOINT", "0");
		map1.put("id", 1);
		mDatas.add(map1);
		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("TITLE", "议案审议情况");
		map2.put("SHOWPOINT", "0");
		map2.put("id", 2);
		mDatas.add(map2);
		Map<String, Object> map3 = new HashMap<String, Object>();
		map3.put("TITLE", "备查文件");
		map3.put("SHOWPOINT", "0");
		map3.put("id", 3);
		mDatas.add(map3);
		initView();
	}

	/** 初始化控件 **/
	private void initView() {

		initTitle();

		time=getIntent().getStringExtra("time");
		mType = getIntent().getIntExtra("type", 0);
		id = getIntent().getStringExtra("id");
		tv_supervision_catalog_title = (TextView) findViewById(R.id.tv_supervision_catalog_title);
		tv_supervision_catalog_num = (TextView) findViewById(R.id.tv_supervision_catalog_num);
		lv_catalog = (ListView) findViewById(R.id.lv_catalog);
		lv_catalog.setOnItemClickListener(this);

		mCatalogAdapter = new CatalogAdapter(context);
		// 本地草稿箱进入
		if (mType == 1) {
			mCatalogAdapter.setShowEdit(true);
		}
		mCatalogAdapter.setmDatas(mDatas);
		lv_catalog.setAdapter(mCatalogAdapter);
		// Builds "no", then five random digits from 0 to 8 (nextInt(9) never yields 9), then
		// characters 10 and 11 of the current epoch-millisecond string. For example, digits 40213
		// and millis 1700000000123 give no4021312. The substring call needs a millisecond string
		// of at least 12 characters.
		if (mType == 0 || TextUtils.isEmpty(id)) {
			newId = "";
			for (int i = 0; i < 5; i++) {
				Random rand = new Random();
				int randNum = rand.nextInt(9);
				newId = newId + randNum;
			}
			String now = "" + new Date().getTime();
			now = now.substring(10, 12);
			newId = "no" + newId + now;// 随机生成公告编号
			tv_supervision_catalog_num.setText("公告编号：" + newId);
		} else {
			tv_supervision_catalog_num.setText("公告编号：" + id);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reading the session id on every resume picks up any value saved since onCreate. The
		// request refreshes the section statuses each time the screen comes back to the front.
		sp = this.getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
		getIntelligenceMbDetails13();
		
	}

	/** 初始化顶部栏 **/
	private void initTitle() {
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		ib_dongmq_fatie_back.setOnClickListener(this);

		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		title.setText("目录");
		action.setVisibility(View.GONE);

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
		Intent intent = new Intent();
		intent.setClass(context, DirectorDetailActivity.class);
		// pageNum is the tapped row's position, 0 to 3, which matches the row ids.
		intent.putExtra("pageNum", position);
		// 0：新增内容 1：草稿箱恢复内容
		intent.putExtra("type", mType);
		intent.putExtra("time", time);
		if (mType == 0) {
			intent.putExtra("id", newId);
		} else {
			intent.putExtra("id", this.id);
		}
		// detail and the MULU values are null if no successful reply has arrived yet.
		intent.putExtra("detail", mDetail);
		intent.putExtra("MULU1",mMULU1);
		intent.putExtra("MULU2",mMULU2);
		intent.putExtra("MULU3",mMULU3);
		intent.putExtra("MULU4",mMULU4);
		startActivity(intent);
	}

	/* 请求公告详情及各目录状态 */
	private void getIntelligenceMbDetails13() {
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"https://api.service.example/secretaries/getIntelligenceMbDetails13.html"
				, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.e("---GUJINBAO---TAG---", "onResponse: getIntelligenceMbDetails13" + response);
				try {
					JSONObject ob = new JSONObject(response);
					// Only state 100000 updates the rows. State 200027 shows the not-logged-in
					// toast and opens LoginActivity, and any other state shows the server's info
					// text.
					if (ob.optString("state").equals("100000")) {
						
						// A missing data or detail object makes these calls throw; the catch below
						// only logs the exception, so the rows stay unchanged.
						mDetail = ob.optJSONObject("data").optJSONObject("detail").toString();
						String status1 = ob.optJSONObject("data").optString("STATUS1");
						String status2 = ob.optJSONObject("data").optString("STATUS2");
						String status3 = ob.optJSONObject("data").optString("STATUS3");
						String status4 = ob.optJSONObject("data").optString("STATUS4");
						mMULU1 = ob.optJSONObject("data").optString("MULU1");
						mMULU2 = ob.optJSONObject("data").optString("MULU2");
						mMULU3 = ob.optJSONObject("data").optString("MULU3");
						mMULU4 = ob.optJSONObject("data").optString("MULU4");
						mDatas.get(0).put("SHOWPOINT",""+status1);
						mDatas.get(1).put("SHOWPOINT",""+status2);
						mDatas.get(2).put("SHOWPOINT",""+status3);
						mDatas.get(3).put("SHOWPOINT",""+status4);
						// Setting the same list again and notifying the adapter redraws the status
						// points.
						mCatalogAdapter.setmDatas(mDatas);
						mCatalogAdapter.notifyDataSetChanged();
                        
					} else if ("200027".equals(ob.optString("state"))) {
						ToastUtil.showTwo(context, R.string.nologin, R.drawable.tishi);
						Intent intent = new Intent(context, LoginActivity.class);
						startActivity(intent);
					} else {
						ToastUtil.showTwo(context, ob.optString("info"), R.drawable.tishi);
					}
				} catch (Exception e) {
					Log.e("---GUJINBAO---TAG---", "onResponse: Exception" + e.toString());
					e.printStackTrace();
				} 
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Every network failure, not only timeouts, shows the same timeout toast.
				Log.e("---GUJINBAO---TAG---", "VolleyError error: " + error.toString());
				ToastUtil.showTwo(context, R.string.timeOut, R.drawable.tishi);
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<>();
				map.put("mobileType", "ad");
				map.put("jsessionid", jsessionid);
				// A new bulletin (type 0) sends its generated number; otherwise the intent id is
				// sent, and a null id becomes the text "null" here.
				map.put("id", (mType == 0 ? newId : id)+"");

				return map;
			}
		};
		// Utils.setTimeOutTag receives this activity, the same object that onDestroy passes to
		// Utils.cancelAllRequest.
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}

}
