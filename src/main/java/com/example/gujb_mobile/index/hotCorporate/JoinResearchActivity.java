/*
 * Shows the surveys the user has joined, as a list. Each time the screen resumes, it reads the
 * session id from the "jsessionid" preferences and calls findMyData. findMyData posts that id with
 * Volley and parses data.list into maps of six string fields. A successful parse replaces mapList,
 * and a message to mHandler then either fills the adapter or shows the empty-state text. Every
 * outcome closes the loading dialog opened in init. Tapping a row opens JoinResearchDetailActivity
 * with that row's ID, unless the row's JOIN_USER_ID text contains the joined marker.
 */
package com.example.gujb_mobile.index.hotCorporate;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.hotCorporate.JoinResearchAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的加入的调研
 * 
 *
 */
public class JoinResearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

	private ImageButton ib_dongmq_fatie_back;
	private TextView title;
	private TextView action;
	
	
	private SharedPreferences sp;
	private String jsessionid;
	
	//请求队列
	private RequestQueue requestQueue;
	//加载框
	private LodingActivity lodingActivity;
	
	private JoinResearchAdapter joinResearchAdapter;
	/**
	 * Message codes for mHandler. REFRESH_DEVICE means mapList holds a fresh parse. REFRESH_RESULT
	 * means the request or the parse failed, so only the dialog must close.
	 */
	private final int REFRESH_DEVICE = 0x00010011;
	private final int REFRESH_RESULT = 0x00010012;
	private TextView tv_join_research;
	private ListView lv_join_research_list;
	
	/**
	 * Null until the first successful parse in findMyData. Both the REFRESH_DEVICE branch and
	 * onItemClick read it, so they depend on that parse having happened.
	 */
	private List<Map<String, Object>> mapList = null;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_DEVICE:
				// Zero rows hides the ListView and shows tv_join_research instead. In that case
				// the adapter keeps whatever rows it was last given.
				if (mapList.size() > 0) {
					tv_join_research.setVisibility(View.GONE);
					lv_join_research_list.setVisibility(View.VISIBLE);
					joinResearchAdapter.setmDatas(mapList);
					joinResearchAdapter.notifyDataSetChanged();
				} else {
					tv_join_research.setVisibility(View.VISIBLE);
					lv_join_research_list.setVisibility(View.GONE);
				}
				DialogUtil.dismissDialog(lodingActivity);
				break;
			case REFRESH_RESULT:
				DialogUtil.dismissDialog(lodingActivity);
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join_research);

		init();
	}
	
	public void init(){
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		// Shown as soon as the screen is built. Either mHandler branch dismisses it once the
		// request started from onResume finishes.
		lodingActivity = DialogUtil.showDoalgo(this, 0, 0);
		joinResearchAdapter=new JoinResearchAdapter(this);
		
		// An absent key yields an empty string, which is still sent as the jsessionid parameter.
		sp = getSharedPreferences("jsessionid", MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
		
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);

		ib_dongmq_fatie_back.setOnClickListener(this);
		action.setVisibility(View.GONE);
		title.setText("加入调研");
		
		tv_join_research=(TextView) findViewById(R.id.tv_join_research);
		
		lv_join_research_list=(ListView) findViewById(R.id.lv_join_research_list);
		lv_join_research_list.setAdapter(joinResearchAdapter);
		lv_join_research_list.setOnItemClickListener(this);
		
	}
	
	/**
	 * Builds a form POST with the mobile type and the current jsessionid, then queues it. The
	 * listeners run later, so results reach the views only through mHandler messages.
	 */
	public void findMyData(){
		StringRequest stringRequest=new StringRequest(StringRequest.Method.POST,"https://www.research-app.example/newInvestigate/queryInvestigate.html", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					JSONObject json=new JSONObject(response);
					// Rows collect into a new list that is swapped into mapList only after the
					// loop. A row missing any of the six keys makes getString throw, which keeps
					// the previous list and takes the REFRESH_RESULT path.
					List<Map<String, Object>> newList = new ArrayList<Map<String, Object>>();
					JSONObject data = json.getJSONObject("data");
					JSONArray jsonArray=data.getJSONArray("list");
					
					for (int i = 0; i <jsonArray.length() ; i++) {
						Map<String, Object> map=new HashMap<String, Object>();
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						map.put("ID", jsonObject.getString("ID"));
						map.put("ENTERPRISE_NAME", jsonObject.getString("ENTERPRISE_NAME"));
						map.put("TYPE", jsonObject.getString("TYPE"));
						map.put("JOIN_USER_ID", jsonObject.getString("JOIN_USER_ID"));
						map.put("CITY", jsonObject.getString("CITY"));
						map.put("CREATETIME", jsonObject.getString("CREATETIME"));
						newList.add(map);
					}
					
					mapList = newList;
					mHandler.sendMessage(mHandler.obtainMessage(REFRESH_DEVICE));
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// A network failure or timeout shows the timeOut toast and closes the dialog; the
				// list keeps its current contents.
				ToastUtil.showTwo(JoinResearchActivity.this,
						R.string.timeOut, R.drawable.tishi);
				mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
			}
		}){
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> map=new HashMap<String, String>();
				map.put("mobileType", "ad");
				map.put("jsessionid", jsessionid);
				return map;
			}
		};
		// Tags the request with this activity, the same pair that onDestroy later hands to
		// Utils.cancelAllRequest.
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utils.cancelAllRequest(requestQueue, JoinResearchActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reread on every return to the foreground, so the latest stored session id is used and
		// the list is fetched again each time.
		sp = getSharedPreferences("jsessionid", MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
		findMyData();
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ib_dongmq_fatie_back) {
			finish();
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes mapList, the list last given to the adapter. A row whose JOIN_USER_ID
		// text (after Utils.getString with the "--" fallback) contains the joined marker does
		// nothing when tapped.
		if (!Utils.getString(mapList.get(position).get("JOIN_USER_ID").toString(), "--").contains("已加入")) {
			Intent intent = new Intent(this, JoinResearchDetailActivity.class);
			intent.putExtra("id", mapList.get(position).get("ID").toString());
			startActivity(intent);
		}
	}


}
