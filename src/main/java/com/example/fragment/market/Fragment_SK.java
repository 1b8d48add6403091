/*
 * Draws an intraday series for the saved market code in TimesView and hosts two child fragments
 * switched by two tabs. Unlike the cached-view fragments, each onCreateView inflates a new view
 * and runs init, which starts a new request every time. getData POSTs the code and walks a fixed
 * nested JSON path to a row array. It builds one TimesEntity per row time-stamped at or after
 * 09:30 and posts REFRESH_RESULT. The handler passes the list to TimesView and closes the dialog.
 * Tab clicks replace the child in content1 and swap the two tabs' colors.
 */
package com.example.fragment.market;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.entity.market.sk.TimesEntity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.Utils;
import com.example.view.TimesView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 行情 股指 实时
 *
 */
public class Fragment_SK extends Fragment implements View.OnClickListener{
	private RequestQueue requestQueue;
	private View view;
	private LodingActivity lodingActivity;
	private final int REFRESH_RESULT = 65554;
	private final int REFRESH_NOMORE = 65555;
	private String marketCode;
	private TimesView mTimesView;
	/**
	 * Replaced with a new list at the start of each response, so rows from earlier responses are
	 * not kept.
	 */
	private List<TimesEntity> timesList;
	private TextView tv11 = null;
	private TextView tv21 = null;
	private FragmentManager fm = null;
	private FragmentTransaction ft = null;
	/**
	 * Each child fragment is created once per instance and reused across tab switches.
	 */
	private Fragment_WD fragment_WD = null;
	private Fragment_MX fragment_MX = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_sk, null);
		init();
		return view;
	}
	
	
	/**
	 * 初始化
	 */
	public void init() {
		mTimesView=(TimesView)view.findViewById(R.id.my_fenshi_view);
		tv11=(TextView) view.findViewById(R.id.tb11);
		tv21=(TextView) view.findViewById(R.id.tb21);
		tv11.setOnClickListener(this);
		tv21.setOnClickListener(this);
		fm = getChildFragmentManager();
		// The first child shown is fragment_WD, which pairs with tv11 as the first tab.
		ft = fm.beginTransaction();
		if(fragment_WD == null) {
			fragment_WD = new Fragment_WD();
		}
		if(fragment_MX == null) {
			fragment_MX = new Fragment_MX();
		}
		
		ft.replace(R.id.content1, fragment_WD);
		ft.commit();
		SharedPreferences sp1=getActivity().getSharedPreferences("MarketCode", Context.MODE_PRIVATE);
		marketCode=sp1.getString("MarketCode","");
		requestQueue =Utils.getRequestQueue(requestQueue, getActivity());
		lodingActivity=DialogUtil.showDoalgo(getActivity(), 0, 0);
		getData();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Utils.cancelAllRequest(requestQueue, getActivity());
	}
	
	public void getData() {
		StringRequest request = new StringRequest(Request.Method.POST, "https://www.stockinfo.example/quickreport/getK.html", 
		new Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					timesList = new ArrayList<TimesEntity>();
					JSONObject object = new JSONObject(response);
					// Path: data.JsonTbl.data[0][0].data[0][1].data; if any step is missing or has
					// the wrong type, the call throws and the catch posts REFRESH_NOMORE.
					JSONArray array = object.getJSONObject("data").getJSONObject("JsonTbl").getJSONArray("data").getJSONArray(0).getJSONObject(0).getJSONArray("data").getJSONArray(0).getJSONObject(1).getJSONArray("data");
					// Element 6 of the same data[0] array, used below in place of a row's column 1
					// when that column is 0.
					double zs = object.getJSONObject("data").getJSONObject("JsonTbl").getJSONArray("data").getJSONArray(0).getJSONObject(0).getJSONArray("data").getJSONArray(0).getDouble(6);
					for (int i = 0; i < array.length() ; i++) {
						JSONArray arrays = array.getJSONArray(i);
						// Column 0 is read as an int timestamp and formatted as zero-padded
						// "HH:mm".
						String time = Utils.TimeStamp2Date(arrays.getInt(0)+"", "HH:mm");
						// Zero-padded "HH:mm" strings sort like times, so "09:29" is dropped while
						// "09:30" and "10:05" are kept.
						if(time.compareTo("09:30")>=0){
							// optDouble yields NaN for a missing or non-numeric value, and NaN ==
							// 0 is false, so such rows take the else branch.
							if(arrays.optDouble(1)==0){
								// Arguments: time, zs in place of column 1, then columns 2 to 4,
								// each passed through checkDecimalsRk with "rk".
								timesList.add(new TimesEntity(Utils.TimeStamp2Date(arrays.getInt(0)+"", "HH:mm"), Utils.checkDecimalsRk(zs,"rk"), Utils.checkDecimalsRk(arrays.optDouble(2),"rk"), Utils.checkDecimalsRk(arrays.optDouble(3),"rk"), Utils.checkDecimalsRk(arrays.optDouble(4),"rk")));
							}else {
								timesList.add(new TimesEntity(Utils.TimeStamp2Date(arrays.getInt(0)+"", "HH:mm"), Utils.checkDecimalsRk(arrays.optDouble(1),"rk"), Utils.checkDecimalsRk(arrays.optDouble(2),"rk"), Utils.checkDecimalsRk(arrays.optDouble(3),"rk"), Utils.checkDecimalsRk(arrays.optDouble(4),"rk")));
							}
						}
					}
					mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
				} catch (Exception e) {
					mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Network errors only close the dialog; no toast is shown here.
				mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
			}
		}) {
			@Override
			protected Map<String, String> getParams()  throws
					AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				// This endpoint takes the code under "obj" rather than "code", plus a fixed type
				// "1".
				map.put("obj", marketCode.indexOf("SO") != (-1) ? marketCode.substring(2) : marketCode);
				map.put("type", "1");
				return map;
			};
		};
		
		Utils.setTimeOutTag(request, getActivity());
		requestQueue.add(request);
	}
	
	@SuppressLint("HandlerLeak") 
	Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_RESULT:
				// An empty list leaves TimesView without a new list.
				if (timesList.size()>0) {
					mTimesView.setTimesList(timesList);
				}
				DialogUtil.dismissDialog(lodingActivity);
				break;
			case REFRESH_NOMORE:
				DialogUtil.dismissDialog(lodingActivity);
				break;
			}
		};
	};	
	
	@Override
	public void onClick(View v) {
		// A committed transaction cannot be committed again, so each click begins a new one.
		ft=fm.beginTransaction();
		// A click on any other id commits an empty transaction.
		switch(v.getId()) {
			case R.id.tb11:
				ft.replace(R.id.content1, fragment_WD);	
				// The selected tab gets the gray background and white text, and the other tab gets
				// black and gray.
				tv11.setBackgroundResource(R.color.market_gray_bg);
				tv11.setTextColor(Color.WHITE);
				tv21.setBackgroundResource(R.color.black);
				tv21.setTextColor(Color.GRAY);

				break;
			case R.id.tb21:
				ft.replace(R.id.content1, fragment_MX);	
				tv21.setBackgroundResource(R.color.market_gray_bg);
				tv21.setTextColor(Color.WHITE);
				tv11.setBackgroundResource(R.color.black);
				tv11.setTextColor(Color.GRAY);

				break;
		}
		ft.commit();
		
	}

}
