/*
 * Shows the user's watch-list of stocks ("自选股"), loaded from the server or, on one specific reply
 * state, from a local FinalDb table, and lets the user sort it, add to it, or open a stock's
 * detail screen. onCreateView builds the view once and init wires up the views, request queue and
 * database. Every onResume reloads the stored session and calls getData. Network and database
 * results are never applied to the views directly: they replace zixgDatas and post a message to
 * mHandler, which updates the list or the empty placeholder and dismisses the loading dialog.
 */
package com.example.fragment.optional.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.optional.OptionalAdapter;
import com.example.entity.optional.OptionalContent;
import com.example.entity.optional.OptionalData;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.market.MarketDteailActivity;
import com.example.gujb_mobile.optional.OptionalSearchActivity;
import com.example.util.DialogUtil;
import com.example.util.Utils;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

import org.json.JSONObject;

/**
 * 我的行情
 */
public class MyMarketFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Holds the rows shown in the list. It is replaced by server or database results, sorted or
	 * reversed in place by header taps, and indexed by item clicks. The setter swaps the reference
	 * without refreshing the adapter.
	 */
	private List<OptionalData> zixgDatas = new ArrayList<OptionalData>();//自选股
	
	private SharedPreferences spMarketCode;
	private SharedPreferences sp;
	private FinalDb finalDb = null;

    /**
     * These are message codes for mHandler. ISLOGIN switches to the local database, GETDATA pushes
     * zixgDatas to the screen, and REFRESH_NOMORE only dismisses the loading dialog.
     */
    private final int ISLOGIN = 0x00010010;
	private final int GETDATA = 0x00010011;
	private final int REFRESH_RESULT = 0x00010012;
	private final int REFRESH_NOMORE = 0x00010013;
	private RequestQueue requestQueue;
	private String jsessionid;
	// 页面加载菊花
	private LodingActivity lodingActivity;
	private View view;
	private TextView tv_market_optional_zf;
	private ImageButton ib_addzxg;
	private ListView lv_fragment_optional_listView;
	private OptionalAdapter optionalAdapter;
	private LinearLayout tv_fragment_opional_noOptional;

	public List<OptionalData> getZixgDatas() {
		return zixgDatas;
	}

	public void setZixgDatas(List<OptionalData> zixgDatas) {
		this.zixgDatas = zixgDatas;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once per fragment instance, so init also runs only once. The cached
		// view may still be attached to the previous container, and a view can have only one
		// parent, so it is detached before being returned.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_my_market_optional, null);
			init();
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The session is re-read on every resume, so a login made on another screen is used by the
		// next request.
		sp = getActivity().getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
		getData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending tagged requests are cancelled so their callbacks don't post updates for a
		// destroyed fragment.
		Utils.cancelAllRequest(requestQueue, getActivity());
	}



	/**
	 * Must run before getData or any click, since it creates requestQueue, finalDb, spMarketCode
	 * and the adapter. The loading dialog is obtained here only once, and every handler outcome
	 * dismisses it.
	 */
	public void init() {
		requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
		if(finalDb == null){
			finalDb = FinalDb.create(getActivity());
		}
		spMarketCode = getActivity().getSharedPreferences("MarketCode",Context.MODE_PRIVATE);
		
		tv_market_optional_zf = (TextView) view
				.findViewById(R.id.tv_market_optional_zf);
		tv_market_optional_zf.setOnClickListener(this);
		ib_addzxg = (ImageButton) view.findViewById(R.id.ib_addzxg);
		ib_addzxg.setOnClickListener(this);
		
		lv_fragment_optional_listView = (ListView) view
				.findViewById(R.id.lv_fragment_optional_listView);

		tv_fragment_opional_noOptional = (LinearLayout) view
				.findViewById(R.id.ll_fragment_opional_noOptional);
		optionalAdapter = new OptionalAdapter(getActivity());
		lv_fragment_optional_listView.setAdapter(optionalAdapter);
		lv_fragment_optional_listView.setOnItemClickListener(this);


		
		lodingActivity = DialogUtil.showDoalgo(getActivity(), 0, 0);
	}
	
	/**
	 * 数据库查询数据
	 */
	public void selectData(){
		// This is the local fallback; rows come back ordered by sortId, highest first.
		zixgDatas = finalDb.findAll(OptionalData.class, "sortId desc");
		mHandler.sendMessage(mHandler.obtainMessage(GETDATA));
	}
	
	/**
	 * 请求服务器得到数据
	 */
	public void getData() {
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"https://www.stockapp.example/sy/showOptional.html", new Response.Listener<String>() {
					@Override
					public void onResponse(String json) {
						try {
							JSONObject jsonObject = new JSONObject(json);
							String state = jsonObject.getString("state");
		    	    		// The state "200027" makes the fragment ignore the reply's data and
		    	    		// read the local table instead.
		    	    		if("200027".equals(state)){
		    	    			mHandler.sendMessage(mHandler.obtainMessage(ISLOGIN));
		    	    		}else{		
								// Any failure, such as invalid JSON or a missing "state" field,
								// lands in the catch block, which only dismisses the dialog and
								// keeps the previous list.
								OptionalContent content = new Gson().fromJson(json.toString(), OptionalContent.class);
        	    				zixgDatas = content.getData();
        	    				mHandler.sendMessage(mHandler.obtainMessage(GETDATA));
		    	    		}
						} catch (Exception e) {
							e.printStackTrace();
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError e) {
						mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				// This is an empty string when no session has been stored.
				map.put("jsessionid", jsessionid);
				return map;
			}
		};
		Utils.setTimeOutTag(stringRequest, getActivity());
		requestQueue.add(stringRequest);
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ib_addzxg:
			Intent intent = new Intent(getActivity(),OptionalSearchActivity.class);
			intent.putExtra("optionalList",(Serializable)zixgDatas);
			startActivity(intent);
			break;
		case R.id.tv_market_optional_zf:
			// The taps alternate: the first sorts by OptionalData's natural order, and the second
			// reverses whatever order the list holds. Then the cycle repeats, giving sort,
			// reverse, sort, reverse.
			if (flag) {
				tv_market_optional_zf
						.setText("\u6da8\u5e45\u25bc");
				// 排序
				Collections.sort(zixgDatas);
				flag = false;
			} else {
				tv_market_optional_zf
						.setText("\u6da8\u5e45\u25b2");
				// 反序
				Collections.reverse(zixgDatas);
				flag = true;
			}
			mHandler.sendMessage(mHandler.obtainMessage(GETDATA));
			break;
		}
	}

	private boolean flag = true;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), MarketDteailActivity.class);
		SharedPreferences.Editor edit = spMarketCode.edit();
		// position indexes zixgDatas, the same list last handed to the adapter by GETDATA.
		edit.putString("MarketCode", zixgDatas.get(position).getStockCode());
		edit.putString("MarketName", zixgDatas.get(position).getStockName());
		edit.commit();
		startActivity(intent);
	}
	
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
    		switch (msg.what) {
    		case GETDATA:
    			// An empty list shows the placeholder and hides the list view; the adapter keeps
    			// its old rows.
    			if(zixgDatas.size()>0){
    				optionalAdapter.setmDatas(zixgDatas);
    				optionalAdapter.notifyDataSetChanged();			
    				//数据非空 隐藏布局 
    				tv_fragment_opional_noOptional.setVisibility(View.GONE);
    				lv_fragment_optional_listView.setVisibility(View.VISIBLE);
    			}else{
    				//数据为空显示布局
    				tv_fragment_opional_noOptional.setVisibility(View.VISIBLE);
    				lv_fragment_optional_listView.setVisibility(View.GONE);
    			}
    			DialogUtil.dismissDialog(lodingActivity);
    			break;
    		case REFRESH_NOMORE:
    			DialogUtil.dismissDialog(lodingActivity);
    			break;
    		case ISLOGIN:
    			// selectData posts GETDATA itself once the local rows are loaded.
    			selectData();
    			break;

    		default:
    			break;
    		}
    	}

	};

	
}
