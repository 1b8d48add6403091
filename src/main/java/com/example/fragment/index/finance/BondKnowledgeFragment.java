/*
 * Shows three lists of bond knowledge articles, filled from a single POST request, and opens an
 * article or a full section in another activity when tapped. The view is built once; building it
 * starts the fetch, which shows a loading dialog and queues the request. The response is parsed
 * into three lists of ID, TITLE and TIME maps, then a REFRESH_RESULT message to mHandler hands
 * those lists to the three adapters and dismisses the dialog. Item taps read the same lists by
 * position, so each list must match what its adapter shows.
 */
package com.example.fragment.index.finance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.user.InvestorAdapter;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.PlateWebviewActivity;
import com.example.gujb_mobile.index.finance.BondKnowledgeMoreActivity;
import com.example.util.DialogUtil;
import com.example.util.Utils;
import com.example.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*债券知识*/
public class BondKnowledgeFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * Kept across onCreateView calls so the layout is inflated and wired, and the data fetched,
	 * only once per fragment instance.
	 */
	private View view;
	Intent intent;
	private ScrollView sv_case_warn;

	private RequestQueue requestQueue;
	private ListViewForScrollView lv_bond_knowledge_sc;//双创债
	private ListViewForScrollView lv_bond_knowledge_zz;//双创可转债
	private ListViewForScrollView lv_bond_knowledge_fk;//风险防控
	private InvestorAdapter regulationAdapter;
	private InvestorAdapter regulationAdapter2;
	private InvestorAdapter regulationAdapter3;
	private List<Map<String, Object>> lawList;
	private List<Map<String, Object>> lawList2;
	private List<Map<String, Object>> lawList3;
	/**
	 * Message code for mHandler; the success and error callbacks both send it, so the loading
	 * dialog is closed either way.
	 */
	private final int REFRESH_RESULT = 65554;
	private LinearLayout ll_bond_knowledge_sc;
	private LinearLayout ll_bond_knowledge_zz;
	private LinearLayout ll_bond_knowledge_fk;
	/**
	 * Set through the DialogUtil callback in getData and later passed back to DialogUtil to close
	 * the dialog.
	 */
	private LodingActivity lodingActivity;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(view==null) {
			view=inflater.inflate(R.layout.fragment_bond_knowledge, null);
			initView();
		}
		// A cached view can still be attached to the container it was first added to; detaching it
		// first lets the caller attach it again, since Android throws IllegalStateException when a
		// view that already has a parent is added.
		ViewGroup p=(ViewGroup) view.getParent();
		if(p!=null) {
			p.removeView(view);
		}
		return view;

	}


	/**
	 * Each list view gets its own empty adapter now; mHandler fills them when data arrives. The
	 * request queue must exist before getData runs, because getData adds its request to it.
	 */
	private void initView() {
		regulationAdapter=new InvestorAdapter(getActivity());
		regulationAdapter2=new InvestorAdapter(getActivity());
		regulationAdapter3=new InvestorAdapter(getActivity());
		ll_bond_knowledge_sc = view.findViewById(R.id.ll_bond_knowledge_sc);
		ll_bond_knowledge_zz = view.findViewById(R.id.ll_bond_knowledge_zz);
		ll_bond_knowledge_fk = view.findViewById(R.id.ll_bond_knowledge_fk);
		ll_bond_knowledge_sc.setOnClickListener(this);
		ll_bond_knowledge_zz.setOnClickListener(this);
		ll_bond_knowledge_fk.setOnClickListener(this);
		lv_bond_knowledge_sc = view.findViewById(R.id.lv_bond_knowledge_sc);
		lv_bond_knowledge_zz = view.findViewById(R.id.lv_bond_knowledge_zz);
		lv_bond_knowledge_fk = view.findViewById(R.id.lv_bond_knowledge_fk);
		lv_bond_knowledge_sc.setOnItemClickListener(this);
		lv_bond_knowledge_zz.setOnItemClickListener(this);
		lv_bond_knowledge_fk.setOnItemClickListener(this);
		sv_case_warn = view.findViewById(R.id.sv_case_warn);
		lv_bond_knowledge_sc.setAdapter(regulationAdapter);
		lv_bond_knowledge_zz.setAdapter(regulationAdapter2);
		lv_bond_knowledge_fk.setAdapter(regulationAdapter3);
		requestQueue= Utils.getRequestQueue(requestQueue,getActivity());
		// getData runs on a new thread, not the thread calling initView.
		new Thread(new Runnable() {
			@Override
			public void run() {
				getData();
			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		// Tapped items append their ID from the list behind the tapped view; for example, position
		// 2 in the second list adds "&id=" plus lawList2.get(2)'s ID. An unmatched view id leaves
		// the base URL and an empty title.
		String url="https://www.bondinfo.example/zqzsk/Legalparticulars.html?mobileType=ad";
		String title="";
		switch (parent.getId()) {
		case R.id.lv_bond_knowledge_sc:
			url=url+"&id="+lawList.get(position).get("ID").toString();
			title=lawList.get(position).get("TITLE").toString();
			break;
			case R.id.lv_bond_knowledge_fk:
				url=url+"&id="+lawList3.get(position).get("ID").toString();
				title=lawList3.get(position).get("TITLE").toString();
				break;
		case R.id.lv_bond_knowledge_zz:
			url=url+"&id="+lawList2.get(position).get("ID").toString();
			title=lawList2.get(position).get("TITLE").toString();
			break;
		}
		intent=new Intent(getActivity(), PlateWebviewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		// The type extra is the same fixed value for all three lists.
		intent.putExtra("type", "StockForecastFragment");
		startActivity(intent);
	}

	/**
	 * Each section header opens the full list activity with its own title and a type of "1", "2"
	 * or "3", one per section.
	 */
	public void onClick(View clicked) {
		switch (clicked.getId()) {
			case R.id.ll_bond_knowledge_sc:
				intent=new Intent(getActivity(), BondKnowledgeMoreActivity.class);
				intent.putExtra("title","双创债介绍");
				intent.putExtra("type","1");
				startActivity(intent);
				break;
			case R.id.ll_bond_knowledge_zz:
				intent=new Intent(getActivity(), BondKnowledgeMoreActivity.class);
				intent.putExtra("title","双创可转债介绍");
				intent.putExtra("type","2");
				startActivity(intent);
				break;
			case R.id.ll_bond_knowledge_fk:
				intent=new Intent(getActivity(), BondKnowledgeMoreActivity.class);
				intent.putExtra("title","债券风险防控");
				intent.putExtra("type","3");
				startActivity(intent);
				break;

		}
	}

	/**
	 * The loading dialog is shown before the request is queued. The POST body holds only
	 * mobileType.
	 */
	public void getData(){
		DialogUtil.showDoalgo(getActivity(), 0, 0, new DialogUtil.SetLodingActivity() {

			@Override
			public void set(LodingActivity l) {
				lodingActivity=l;
			}
		});
		String url = "https://www.bondinfo.example/zqzsk/queryAll.html";
		StringRequest req = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject1 = new JSONObject(response);
							// The "data" object must hold all three arrays; any missing one throws
							// JSONException, which is printed, and then no refresh message is
							// sent.
							JSONObject jsonObject2 = jsonObject1.getJSONObject("data");
							lawList = new ArrayList<Map<String, Object>>();
							JSONArray jsonArray = jsonObject2.getJSONArray("sczjs");
							for (int i = 0; i < jsonArray.length(); i++) {
								Map<String, Object> map = new HashMap<String, Object>();
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								// optString does not throw when a key is absent, so a missing
								// field does not stop parsing.
								map.put("ID", jsonObject.optString("ID"));
								map.put("TITLE", jsonObject.optString("TITLE"));
								map.put("TIME", jsonObject.optString("TIME"));
								lawList.add(map);
							}

							lawList2 = new ArrayList<Map<String, Object>>();
							jsonArray = jsonObject2.getJSONArray("sckzzjs");
							for (int i = 0; i < jsonArray.length(); i++) {
								Map<String, Object> map = new HashMap<String, Object>();
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								map.put("ID", jsonObject.optString("ID"));
								map.put("TITLE", jsonObject.optString("TITLE"));
								map.put("TIME", jsonObject.optString("TIME"));
								lawList2.add(map);
							}
							lawList3 = new ArrayList<Map<String, Object>>();
							jsonArray = jsonObject2.getJSONArray("zqfxfk");
							for (int i = 0; i < jsonArray.length(); i++) {
								Map<String, Object> map = new HashMap<String, Object>();
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								map.put("ID", jsonObject.optString("ID"));
								map.put("TITLE", jsonObject.optString("TITLE"));
								map.put("TIME", jsonObject.optString("TIME"));
								lawList3.add(map);
							}
							// Sent only after all three lists are assigned, so the handler's null
							// check on lawList stands for all three.
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On failure the lists keep their earlier values; on a first load they
						// stay null and only the dialog is closed.
						mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
					}
				}) {
			protected Map<String, String> getParams() throws AuthFailureError {
				// 在这里设置需要post的参数
				Map<String, String> params = new HashMap<String, String>();
				params.put("mobileType", "ad");
				return params;
			}
		};
		Utils.setTimeOutTag(req, getActivity());
		requestQueue.add(req);
	}

	/**
	 * Created with the no-argument constructor, so it binds to the looper of the thread that
	 * constructs the fragment and runs adapter updates there.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case REFRESH_RESULT:
					// When the lists are null no data was ever parsed; the adapters and the hidden
					// scroll view are left as they are.
					if (lawList != null) {
						regulationAdapter.setmDatas(lawList);
						regulationAdapter.notifyDataSetChanged();
						regulationAdapter2.setmDatas(lawList2);
						regulationAdapter2.notifyDataSetChanged();
						regulationAdapter3.setmDatas(lawList3);
						regulationAdapter3.notifyDataSetChanged();
						// The scroll view becomes visible only once data has loaded.
						sv_case_warn.setVisibility(View.VISIBLE);
					}
					DialogUtil.dismissDialog(lodingActivity);
					break;
			}
		}
	};
}
