/*
 * Fetches daily candlestick rows for the market code saved in preferences and shows them in a
 * KChartsView, requesting with type 2. onCreateView opens a loading dialog and starts getData; the
 * Volley response listener builds a new row list from the nested JSON and posts REFRESH_RESULT,
 * and failures post REFRESH_NOMORE. mHandler is the single consumer: it sorts and draws the rows
 * only on a result, and closes the dialog in both cases.
 */
package com.example.fragment.market;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.entity.market.rk.OHLCEntity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.Utils;
import com.example.view.KChartsView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_ZK extends Fragment {

	private View view; // 布局加载

	private RequestQueue requestQueue;
	private KChartsView mMyChartsView;
	private final int REFRESH_RESULT = 0x10012;
	private final int REFRESH_NOMORE = 0x10013;
	private LodingActivity lodingActivity;
	private String marketCode;

	/**
	 * Stays null until the first successful response assigns a list; mHandler reads it only on
	 * REFRESH_RESULT, which is sent after that assignment.
	 */
	List<OHLCEntity> ohlc;
	private Handler mHandler = new Handler() { // K线数据
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_RESULT:
				// Skips drawing when the response had no rows, yet still closes the dialog below.
				if (ohlc.size()>0) {
					Collections.sort(ohlc); 
					mMyChartsView.setOHLCData(ohlc);
					mMyChartsView.invalidate();
				}
				DialogUtil.dismissDialog(lodingActivity);
				break;
			case REFRESH_NOMORE:
				DialogUtil.dismissDialog(lodingActivity);
				break;
			default:
				break;
			}
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view=inflater.inflate(R.layout.fragment_zk, null);
		marketCode=getActivity().getSharedPreferences("MarketCode", Context.MODE_PRIVATE).getString("MarketCode", "");
		mMyChartsView = (KChartsView) view.findViewById(R.id.my_charts_view);
		requestQueue=Utils.getRequestQueue(requestQueue, getActivity());
		// The dialog is closed only by mHandler, never here or in onDestroy.
		lodingActivity=DialogUtil.showDoalgo(getActivity(), 0, 0);
		getData();
		return view;
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		Utils.cancelAllRequest(requestQueue, getActivity());
	}
	
	/**
	 * 获取K线数据
	 */
	public void getData(){
		final StringRequest bRequest=new StringRequest(Request.Method.POST, "https://www.market-data.example/quickreport/getK.html", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					// A new list per response means the list object previously given to the chart
					// is not modified by a later load.
					ohlc=new ArrayList<>();
					JSONObject object=new JSONObject(response);
					// Descends data, JsonTbl, data[0][0].data[0][1].data; a missing key or index
					// throws a JSONException that the catch turns into REFRESH_NOMORE.
					JSONObject datas = object.getJSONObject("data");
					JSONObject JsonTbl=datas.getJSONObject("JsonTbl");
					JSONArray jsonArray=JsonTbl.getJSONArray("data");
					JsonTbl=jsonArray.getJSONArray(0).getJSONObject(0);
					jsonArray = JsonTbl.getJSONArray("data");
					JsonTbl = jsonArray.getJSONArray(0).getJSONObject(1);
					jsonArray = JsonTbl.getJSONArray("data");

					for (int i = 0; i < jsonArray.length(); i++) {
						// Row cells are timestamp, open, high, low, close, amount, volume;
						// optDouble returns NaN rather than throwing, but getInt(0) throws on a
						// missing timestamp.
						JSONArray arr = jsonArray.getJSONArray(i);
						// 开盘价()
						double open = Utils.checkDecimalsRk(arr.optDouble(1),"rk");
						// 最高价()
						double high = Utils.checkDecimalsRk(arr.optDouble(2),"rk");
						// 最低价()  
						double low = Utils.checkDecimalsRk(arr.optDouble(3),"rk");
						// 收盘价()
						double close = Utils.checkDecimalsRk(arr.optDouble(4),"rk");
						// 成交额
						double num = Utils.checkDecimalsRk(arr.optDouble(5),"rk");
						// 成交量()
						double vol = Utils
								.checkDecimalsRk(arr.optDouble(6),"rk");
						// 时间戳()
						String timeStamp = Utils.TimeStamp2Date(arr.getInt(0)+"", "yyyy-MM-dd");

						// Amount is divided by 100 and passed after volume, e.g. 1500 becomes
						// 15.0.
						OHLCEntity en = new OHLCEntity(open, high, low, close, vol, num / 100, timeStamp);

						ohlc.add(en);
					}
					mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
					
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> parmes=new HashMap<String, String>();
				parmes.put("mobileType", "ad");
				// Evaluated when Volley builds the request body; every "SO" in the code is removed
				// before sending.
				parmes.put("obj", marketCode.replace("SO", ""));
				parmes.put("type", "2");
				return parmes;
			}
		};
		// Timeout and tag are set through Utils before queuing, so they apply from the first send.
		Utils.setTimeOutTag(bRequest, getActivity());
		requestQueue.add(bRequest);
	}

}
