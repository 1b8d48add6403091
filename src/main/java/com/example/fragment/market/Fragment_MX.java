/*
 * Shows a ten-row table built from a quote service's tick data for the market code saved in shared
 * preferences, with rows keyed time, cje and cjl. init runs once per cached view and starts two
 * independent request chains on one Volley queue. getZhangFu and getData each first fetch a token
 * with a GET, store it in the shared token field, then POST it with the market code. getZhangFu
 * passes a parsed change value to the adapter and getData fills the adapter's rows; each chain
 * reattaches the adapter when it finishes, so the list shows whichever result arrived last. Only
 * getData shows and dismisses the loading dialog.
 */
package com.example.fragment.market;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.market.MarketMxAdapter;
import com.example.entity.market.detail.MarketDetailContent;
import com.example.entity.market.detail.MarketDetailRepDataStkData;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_MX extends Fragment {

	private MarketMxAdapter marketMxAdapter;
	private View view;
	private RequestQueue requestQueue;
	private ListView lv_frament_mx_listView;
	private String marketCode;
	/**
	 * Written by both token requests and read by both POST bodies; getParams reads it only when
	 * Volley builds the request body, so each POST sends whichever token was stored last.
	 */
	private String token = "";
	private LodingActivity lodingActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached in the field so init and its network calls run only on the
		// first onCreateView; later calls reuse the same view and the data already loaded.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_mx, null);
			init();
		}
		// A cached view may still be attached to the container from an earlier onCreateView; it is
		// detached first, since Android refuses to add a view that already has a parent.
		ViewGroup vg = (ViewGroup) view.getParent();
		if (vg != null) {
			vg.removeView(view);
		}
		return view;
	}

	public void init() {
		marketMxAdapter = new MarketMxAdapter(getActivity());
		requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
		lv_frament_mx_listView = (ListView) view
				.findViewById(R.id.lv_frament_mx_listView);
		// Defaults to empty when no code was saved; the value is read once here and reused by
		// every later request.
		marketCode = getActivity().getSharedPreferences("MarketCode",
				Context.MODE_PRIVATE).getString("MarketCode", "");
		// Neither call waits for the other, so the change value may reach the adapter before or
		// after the rows.
		getZhangFu();
		getData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Utils.cancelAllRequest(requestQueue, getActivity());
	}

	public void getData() {
		// The dialog opened here is closed on every exit path of both nested requests: success,
		// parse exception, thrown Error and network error.
		lodingActivity = DialogUtil.showDoalgo(getActivity(), 0, 0);
		StringRequest gujbStringRequest = new StringRequest(Method.GET,
				"https://www.stockapp.example/quickreport/getToken.html?mobileType=ad",
				new Listener<String>() {

					@SuppressLint("ShowToast")
					@Override
					public void onResponse(String arg0) {
						try {
							JSONObject jsonObject = new JSONObject(arg0);
							// The token must be stored before the second request is queued, since
							// that request's getParams reads the field.
							token = jsonObject.getString("data");
							StringRequest stringRequest = new StringRequest(
									Method.POST,
									"https://gw.yundzh.com/quote/tick",
									new Listener<String>() {

										@SuppressLint("ShowToast")
										@Override
										public void onResponse(String arg0) {
											try {
												List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
												List<HashMap<String, String>> listNew = new ArrayList<HashMap<String, String>>();

												// Follows a fixed nesting: Data.JsonTbl.data, then
												// the first table's first object, its first data row
												// and that row's second element's data array; any
												// missing level throws into the catch, which only
												// closes the dialog and leaves the list as it was.
												JSONArray datas = new JSONObject(
														arg0).getJSONObject(
														"Data").getJSONObject(
														"JsonTbl")
														.getJSONArray("data");
												JSONArray data = datas
														.getJSONArray(0)
														.getJSONObject(0)
														.getJSONArray("data")
														.getJSONArray(0)
														.getJSONObject(1)
														.getJSONArray("data");

												// Walks the rows from the end of the array downward,
												// so list holds them in reverse array order.
												for (int i = data.length() - 1; i > 0; i--) {
													HashMap<String, String> hashMap = new HashMap<String, String>();
													JSONArray Array = data
															.getJSONArray(i);
													// Rows whose first column is the string 0 produce no
													// table row; the rest have that column formatted as
													// HH:mm.
													if (!Array.get(0)
															.toString()
															.equals("0")) {
														hashMap.put(
																"time",
																Utils.TimeStamp2Date(
																		Array.get(
																				0)
																				.toString(),
																		"HH:mm"));
														hashMap.put(
																"cje",
																Utils.numberWithDouble(
																		Array
																				.get(1)
																				.toString(),
																		"######0.00"));
														// Column 6 is divided by 100 before being formatted
														// with no decimals; a raw 12345 becomes 123.45
														// first. Column 1 above keeps two decimals.
														hashMap.put(
																"cjl",
																Utils.numberWithDouble(
																		Double.parseDouble(Array
																				.get(6)
																				.toString())
																				/ 100
																				+ "",
																		"######"));
														list.add(hashMap);
													}
												}
												// Exactly ten rows reach the adapter: 7 parsed rows
												// get 3 placeholder rows of -- appended, while 25
												// parsed rows are cut to the first 10 of list, which
												// come from the end of the array.
												if (list.size() < 10) {
													for (int j = list.size(); j < 10; j++) {
														HashMap<String, String> hashMap = new HashMap<String, String>();
														hashMap.put("time", "--");
														hashMap.put("cje", "--");
														hashMap.put("cjl", "--");
														list.add(hashMap);
													}
													listNew.addAll(list);
												} else {
													for (int j = 0; j < 10; j++) {
														listNew.add(list.get(j));
													}
												}
												marketMxAdapter
														.setmDatas((List) listNew);
												// Setting the adapter again after each load rebinds
												// the list to the new data; getZhangFu does the same
												// with its change value.
												lv_frament_mx_listView
														.setAdapter(marketMxAdapter);
												DialogUtil
														.dismissDialog(lodingActivity);
											} catch (Exception e) {
												e.printStackTrace();
												DialogUtil
														.dismissDialog(lodingActivity);
											} catch (Error e) {
												DialogUtil
														.dismissDialog(lodingActivity);
											}
										}
									}, new Response.ErrorListener() {

										@Override
										public void onErrorResponse(
												VolleyError arg0) {
											DialogUtil
													.dismissDialog(lodingActivity);
											// A failed second request shows the timeout toast as
											// well as closing the dialog.
											ToastUtil.showTwo(getActivity(),
													R.string.timeOut,
													R.drawable.tishi);
										}
									}) {
								@Override
								protected Map<String, String> getParams()
										throws AuthFailureError {
									Map<String, String> params = new HashMap<String, String>();
									params.put("obj", marketCode);
									params.put("token", token);
									return params;
								}
							};
							Utils.setTimeOutTag(stringRequest, getActivity());
							requestQueue.add(stringRequest);
						} catch (Exception e) {
							e.printStackTrace();
							DialogUtil.dismissDialog(lodingActivity);
						} catch (Error e) {
							DialogUtil.dismissDialog(lodingActivity);
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						// A failed token request only closes the dialog, with no toast.
						DialogUtil.dismissDialog(lodingActivity);
					}
				});
		Utils.setTimeOutTag(gujbStringRequest, getActivity());
		requestQueue.add(gujbStringRequest);
	}

	// 获取涨幅数据
	public void getZhangFu() {
		// Same token-then-POST sequence as getData but without a loading dialog; the second
		// request adds a field parameter asking only for ZhangFu.
		StringRequest gujbStringRequest = new StringRequest(Method.GET,
				"https://www.stockapp.example/quickreport/getToken.html?mobileType=ad",
				new Listener<String>() {

					@SuppressLint("ShowToast")
					@Override
					public void onResponse(String arg0) {
						try {
							JSONObject jsonObject = new JSONObject(arg0);
							token = jsonObject.getString("data");
							StringRequest stringRequest = new StringRequest(
									Method.POST, "https://gw.yundzh.com/stkdata",
									new Listener<String>() {

										@SuppressLint("ShowToast")
										@Override
										public void onResponse(String arg0) {
											try {
												Gson gson = new Gson();
												// Gson maps the reply into MarketDetailContent and
												// only the first RepDataStkData entry is read; an
												// empty list or a missing level throws into the
												// silent catch, leaving the adapter's value
												// unchanged.
												MarketDetailContent content = gson
														.fromJson(arg0
																.toString(),
																MarketDetailContent.class);
												MarketDetailRepDataStkData marketDetailRepDataStkDatas = content
														.getData()
														.getRepDataStkData()
														.get(0);
												// Utils.getString supplies 0.00 as the fallback
												// before parsing, so a missing value reaches the
												// adapter as 0.0.
												marketMxAdapter
														.setZhangFu(Double
																.parseDouble(Utils
																		.getString(
																				marketDetailRepDataStkDatas
																						.getZhangFu(),
																				"0.00")));
												// Reattaching the adapter makes the list redraw with
												// the new change value even when getData's rows are
												// already shown.
												lv_frament_mx_listView
														.setAdapter(marketMxAdapter);
											} catch (Exception e) {
												e.printStackTrace();
											} catch (Error e) {
											}
										}
									}, new Response.ErrorListener() {

										@Override
										public void onErrorResponse(
												VolleyError arg0) {
											ToastUtil.showTwo(getActivity(),
													R.string.timeOut,
													R.drawable.tishi);
										}
									}) {
								@Override
								protected Map<String, String> getParams()
										throws AuthFailureError {
									Map<String, String> params = new HashMap<String, String>();
									params.put("obj", marketCode);
									params.put("token", token);
									params.put("field", "ZhangFu");
									return params;
								}
							};
							Utils.setTimeOutTag(stringRequest, getActivity());
							requestQueue.add(stringRequest);
						} catch (Exception e) {
							e.printStackTrace();
						} catch (Error e) {
						}

					}
				}, new Response.ErrorListener() {

					// A failed token request is ignored, so the adapter keeps whatever change
					// value it had and no toast appears.
					@Override
					public void onErrorResponse(VolleyError arg0) {
					}
				});
		Utils.setTimeOutTag(gujbStringRequest, getActivity());
		requestQueue.add(gujbStringRequest);
	}
}
