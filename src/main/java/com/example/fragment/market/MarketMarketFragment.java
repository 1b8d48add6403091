/*
 * Fragment screen that loads a quote for the fixed code "SO899002" and two broker counts, and
 * shows three ten-row stock lists for the block 股票\新三板\做市, each taken from a Volley request.
 * init() runs on every onCreateView: it resolves views, shows one loading dialog and starts four
 * request chains, and by default fills only the list ordered by ZhangFu descending. The quote and
 * the two counts each first GET a token and then POST it to a second endpoint. Responses write
 * straight into the views, and every request shares the requestQueue and lodingActivity fields.
 * Clicks on the list headers collapse and expand the lists, keeping at most one open, and re-query
 * the list that opens.
 */
package com.example.fragment.market;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.market.DropAdapter;
import com.example.adapter.market.RoseAdapter;
import com.example.adapter.market.TurnoverAdapter;
import com.example.entity.market.MarketContent;
import com.example.entity.market.MarketData;
import com.example.entity.market.top.MarketTopContent;
import com.example.entity.market.top.MarketTopRepDataStkData;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.MarketActivity;
import com.example.gujb_mobile.market.MarketMoreActivity;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

//新三板做市

public class MarketMarketFragment extends Fragment implements View.OnClickListener {
	/**
	 * Kept across onCreateView calls so the same view tree is reused, but init() still runs on
	 * each call, which rebuilds the adapters and sends every request again.
	 */
	private View view;
	/**
	 * Obtained in init through Utils.getRequestQueue. Every request here is added to it, and
	 * onDestroy passes it to Utils.cancelAllRequest.
	 */
	private RequestQueue requestQueue;
	/**
	 * Filled by getSanbData: zf with ZhangFu descending, df with ZhangFu ascending, cje with
	 * ChengJiaoE descending.
	 */
	private ListView lv_market_zuos_zf, lv_market_zuos_df, lv_market_zuos_cje;
	private RoseAdapter zhangfAdapter; // 涨幅
	private DropAdapter diefAdapter; // 跌幅
	private TurnoverAdapter cjeAdapter; // 成交额
	/**
	 * Clickable headers of the three lists; onClick uses them to toggle which list is shown.
	 */
	private View ll_market_zuos_zf, ll_market_zuos_df, ll_market_zuos_cje;
	private Button bt_market_zuos_zfmore, bt_market_zuos_dfmore, bt_market_zuos_cjemore;
	/**
	 * Record which list is expanded. Each header branch in onClick clears the other two flags, so
	 * at most one is true after any click. flag4 starts true to match init, which shows the zf
	 * list with the up icon.
	 */
	private boolean flag4 = true, flag5 = false, flag6 = false;
	private ImageView iv_market_zuos_img1, iv_market_zuos_img2, iv_market_zuos_img3;
	/**
	 * Written by the token response in getTopData and read by that chain's second request when
	 * Volley asks for its body. getXinZuos and getZuosNum keep their tokens in locals instead.
	 */
	private String token = "";
	private TextView tv_market_zuos_ZuiXinJia, tv_market_zuos_ZhangDie, tv_market_zuos_ZhangFu, tv_market_zuos_xz,
			tv_market_zuos_zsNum;
	private LinearLayout ll_market_zuos_zuoss;
	/**
	 * Handle of the current loading dialog. It is replaced on every show, so a later dismiss from
	 * any pending request acts on whichever dialog was shown last.
	 */
	private LodingActivity lodingActivity;
	private ImageView iv_market_zuos_img;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A null parent means the layout's root layout params are not resolved against the
		// container.
		if (view == null) {
			view = inflater.inflate(R.layout.activity_market_zuos, null);
		}
		// A View can have only one parent. A reused view still attached to its old container would
		// make the new container throw when it adds the view, so the view is detached first.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		init();
		return view;
	}

	public void init() {
		// Passes the current field in, so whatever Utils.getRequestQueue returns for an existing
		// queue is stored back.
		requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
		zhangfAdapter = new RoseAdapter(getActivity());
		diefAdapter = new DropAdapter(getActivity());
		cjeAdapter = new TurnoverAdapter(getActivity());

		lv_market_zuos_zf = (ListView) view.findViewById(R.id.lv_market_zuos_zf);
		lv_market_zuos_df = (ListView) view.findViewById(R.id.lv_market_zuos_df);
		lv_market_zuos_cje = (ListView) view.findViewById(R.id.lv_market_zuos_cje);
		ll_market_zuos_zf = view.findViewById(R.id.ll_market_zuos_zf);
		ll_market_zuos_df = view.findViewById(R.id.ll_market_zuos_df);
		ll_market_zuos_cje = view.findViewById(R.id.ll_market_zuos_cje);
		bt_market_zuos_zfmore = (Button) view.findViewById(R.id.bt_market_zuos_zfmore);
		bt_market_zuos_dfmore = (Button) view.findViewById(R.id.bt_market_zuos_dfmore);
		bt_market_zuos_cjemore = (Button) view.findViewById(R.id.bt_market_zuos_cjemore);
		iv_market_zuos_img1 = (ImageView) view.findViewById(R.id.iv_market_zuos_img1);
		iv_market_zuos_img2 = (ImageView) view.findViewById(R.id.iv_market_zuos_img2);
		iv_market_zuos_img3 = (ImageView) view.findViewById(R.id.iv_market_zuos_img3);

		tv_market_zuos_ZuiXinJia = (TextView) view.findViewById(R.id.tv_market_zuos_ZuiXinJia);
		tv_market_zuos_ZhangDie = (TextView) view.findViewById(R.id.tv_market_zuos_ZhangDie);
		tv_market_zuos_ZhangFu = (TextView) view.findViewById(R.id.tv_market_zuos_ZhangFu);
		tv_market_zuos_xz = (TextView) view.findViewById(R.id.tv_market_zuos_xz);
		tv_market_zuos_zsNum = (TextView) view.findViewById(R.id.tv_market_zuos_zsNum);

		ll_market_zuos_zuoss = (LinearLayout) view.findViewById(R.id.ll_market_zuos_zuoss);

		iv_market_zuos_img = (ImageView) view.findViewById(R.id.iv_market_zuos_img);

		ll_market_zuos_zf.setOnClickListener(this);
		ll_market_zuos_df.setOnClickListener(this);
		ll_market_zuos_cje.setOnClickListener(this);
		bt_market_zuos_zfmore.setOnClickListener(this);
		bt_market_zuos_dfmore.setOnClickListener(this);
		bt_market_zuos_cjemore.setOnClickListener(this);
		ll_market_zuos_zuoss.setOnClickListener(this);
		// 加载数据
		lodingActivity = DialogUtil.showDoalgo(getActivity(), 0, 0);
		// One dialog covers all four request chains. Whichever callback dismisses first closes it,
		// even if the other chains are still loading.
		if (Utils.isNetworkAvailable(getActivity())) {
			getTopData("SO899002");
			getXinZuos();
			getZuosNum();

			// 表格数据; 默认涨幅
			getSanbData("ZhangFu", "true");
		} else {
			// Offline, no request is queued: the dialog closes at once, a toast is shown, and the
			// lists and header values stay empty.
			DialogUtil.dismissDialog(lodingActivity);
			ToastUtil.show(getActivity(), R.string.timeOutone);
		}
		// Runs whether or not the network check passed. It resets scroll positions and shows only
		// the zf list, matching flag4 = true.
		lv_market_zuos_zf.smoothScrollToPosition(0);
		lv_market_zuos_df.smoothScrollToPosition(0);
		lv_market_zuos_cje.smoothScrollToPosition(0);
		lv_market_zuos_zf.setVisibility(ListView.VISIBLE);
		iv_market_zuos_img1.setBackgroundResource(R.drawable.up);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels through Utils.cancelAllRequest with the same activity that Utils.setTimeOutTag
		// received when each request was queued.
		Utils.cancelAllRequest(requestQueue, getActivity());
	}


	/**
	 * POSTs one page query and routes the parsed rows by the (orderby, desc) pair.
	 * ("ZhangFu","true") fills the rise list, ("ZhangFu","false") the drop list, and
	 * ("ChengJiaoE","true") the turnover list. Any other pair parses but updates no list, though
	 * the dialog is still dismissed.
	 */
	public void getSanbData(final String orderby, final String desc) {
		// The raw text is kept only if encoding throws. UTF-8 is a charset every Java runtime must
		// support, so encode normally returns the percent-encoded form, with each backslash
		// becoming %5C.
		String block = "股票\\新三板\\做市";
		try {
			block = URLEncoder.encode("股票\\新三板\\做市", "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
		}
		// Only the block filter goes in the query string; orderby, desc and the paging values
		// travel in the POST body from getParams.
		String url = "https://www.stockportal.example/dzhStockDetails/stockDateails.html?gql=block=" + block;
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String results) {
						try {
							// Removes every backslash-quote pair before Gson parses the text. For
							// example, the characters a\"b inside a value become ab, so escaped
							// quotes disappear instead of being kept.
							String results1 = results.replace("\\\"", "");
							Gson gson = new Gson();
							MarketContent m = gson.fromJson(results1.toString(), MarketContent.class);
							List<MarketData> mData = m.getData();
							if ("ZhangFu".equals(orderby) && "true".equals(desc)) {
								zhangfAdapter.setmDatas(mData);
								lv_market_zuos_zf.setAdapter(zhangfAdapter);
							}
							if ("ZhangFu".equals(orderby) && "false".equals(desc)) {
								diefAdapter.setmDatas(mData);
								lv_market_zuos_df.setAdapter(diefAdapter);
							}
							if ("ChengJiaoE".equals(orderby) && "true".equals(desc)) {
								cjeAdapter.setmDatas(mData);
								lv_market_zuos_cje.setAdapter(cjeAdapter);
							}
							// Every path (success, a parse exception or a thrown Error) ends by
							// closing the dialog, so the spinner never stays up after a response
							// arrives.
							DialogUtil.dismissDialog(lodingActivity);
						} catch (Exception e) {
							e.printStackTrace();
							DialogUtil.dismissDialog(lodingActivity);
						} catch (Error e) {
							DialogUtil.dismissDialog(lodingActivity);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						DialogUtil.dismissDialog(lodingActivity);
						ToastUtil.showTwo(getActivity(), R.string.timeOut, R.drawable.tishi);
					}
				}) {
			// Volley form-encodes this map as the POST body when the request is executed.
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("field", "ZhongWenJianCheng,ZhangFu,ChengJiaoE,ZuiXinJia");
				map.put("orderby", orderby);
				map.put("desc", desc);
				map.put("mobileType", "ad");
				// Asks for count 10 rows from start 1, which matches the short lists on this
				// screen.
				map.put("start", "1");
				map.put("count", "10");
				return map;
			}
		};
		// Tags the request with the activity, which is the same key onDestroy uses for
		// cancellation.
		Utils.setTimeOutTag(stringRequest, getActivity());
		requestQueue.add(stringRequest);

	}

	// 做市指数行情
	public void getTopData(final String obj) {
		// Two chained requests. A GET fetches a token from the "data" field of a JSON reply, then
		// a POST to the stkdata endpoint sends obj, the field list and that token. The header is
		// filled only from a record whose obj equals "SO899002", whatever obj argument was passed
		// in.
		String url = "https://www.stockportal.example/quickreport/getToken.html?mobileType=ad";
		StringRequest tokenRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String results) {
						try {
							JSONObject json_data = new JSONObject(results);
							// Stored before the second request is built, because its getParams
							// reads the field, not a local copy, when Volley sends the request.
							token = json_data.getString("data");
							String url = "https://gw.yundzh.com/stkdata";
							StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
									new Response.Listener<String>() {

										@Override
										public void onResponse(String results) {
											try {
												Gson gson = new Gson();
												MarketTopContent c = gson.fromJson(results,
														MarketTopContent.class);
												// Reads each returned record. Gson leaves absent
												// fields null, which Utils.getString replaces with
												// the given default.
												for (MarketTopRepDataStkData date : c.getData().getRepDataStkData()) {
													// A "--" value marks a missing field. The later
													// checks print "--" as is instead of formatting it.
													String ZuiXinJia = Utils.getString(date.getZuiXinJia(), "--");
													String ZhangDie = Utils.getString(date.getZhangDie(), "--");
													String ZhangFu = Utils.getString(date.getZhangFu(), "--");
													if (date.getObj().equals("SO899002")) {
														// An absent ZhangDie is read as "0.00" here, so a
														// missing change counts as non-negative and gets
														// the default color and icon back. A value that is
														// present but not numeric throws, and the catch
														// leaves the views unfilled.
														if (Double.parseDouble(
																Utils.getString(date.getZhangDie(), "0.00")) < 0.0) {
															/* 下跌颜色 */
															tv_market_zuos_ZuiXinJia.setTextColor(0xff247923);
															// The three text views and the icon share one color
															// and drawable per branch, chosen by the sign of
															// ZhangDie only.
															tv_market_zuos_ZhangDie.setTextColor(0xff247923);
															tv_market_zuos_ZhangFu.setTextColor(0xff247923);

															/* 图片 */
															iv_market_zuos_img
																	.setBackgroundResource(R.drawable.index_down);
														} else {
															tv_market_zuos_ZuiXinJia.setTextColor(0xff9f203c);
															tv_market_zuos_ZhangDie.setTextColor(0xff9f203c);
															tv_market_zuos_ZhangFu.setTextColor(0xff9f203c);
															iv_market_zuos_img
																	.setBackgroundResource(R.drawable.index_up);
														}

														// The price is formatted with the pattern ######0.00
														// by Utils.numberWithDouble, unless it is the "--"
														// placeholder.
														tv_market_zuos_ZuiXinJia
																.setText(ZuiXinJia.equals("--") ? ZuiXinJia : Utils
																		.numberWithDouble(ZuiXinJia, "######0.00"));
														// Negative values keep their own minus sign;
														// non-negative ones get "+" prepended. A missing
														// ZhangDie reads as 0.00 here, takes the else branch
														// and shows "+--".
														if (Double.parseDouble(
																Utils.getString(date.getZhangDie(), "0.00")) < 0.0) {
															tv_market_zuos_ZhangDie
																	.setText(ZhangDie.equals("--") ? ZhangDie : Utils
																			.numberWithDouble(ZhangDie, "######0.00"));
														} else {
															tv_market_zuos_ZhangDie
																	.setText("+" + (ZhangDie.equals("--") ? ZhangDie
																			: Utils.numberWithDouble(ZhangDie,
																					"######0.00")));
														}
														// Same sign rule on ZhangFu, with "%" added. A
														// missing ZhangFu reaches the else branch and shows
														// "+--%". In the negative branch, "%" is added only
														// to a formatted number.
														if (Double.parseDouble(
																Utils.getString(date.getZhangFu(), "0.00")) < 0.0) {
															tv_market_zuos_ZhangFu
																	.setText((ZhangFu.equals("--") ? ZhangFu
																			: Utils.numberWithDouble(ZhangFu,
																					"######0.00") + "%"));
														} else {
															tv_market_zuos_ZhangFu
																	.setText("+"
																			+ (ZhangFu.equals("--") ? ZhangFu
																					: Utils.numberWithDouble(ZhangFu,
																							"######0.00")) + "%");
														}
													}
												}
												// Reached after the loop whether or not a matching
												// record was found, so an empty reply closes the
												// dialog and leaves the header unchanged.
												DialogUtil.dismissDialog(lodingActivity);
											} catch (Exception e) {
												DialogUtil.dismissDialog(lodingActivity);
												e.printStackTrace();
											} catch (Error e) {
												DialogUtil.dismissDialog(lodingActivity);
											}
										}
									}, new Response.ErrorListener() {
										@Override
										public void onErrorResponse(VolleyError error) {
											DialogUtil.dismissDialog(lodingActivity);
											ToastUtil.showTwo(getActivity(), R.string.timeOut, R.drawable.tishi);
										}
									}) {
								protected Map<String, String> getParams() {
									Map<String, String> map = new HashMap<String, String>();
									map.put("obj", obj);
									map.put("field", "ZhongWenJianCheng,ZuiXinJia,ZhangFu,ZhangDie");
									// Reads the field at send time; the token listener has already
									// assigned it.
									map.put("token", token);
									return map;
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
					public void onErrorResponse(VolleyError error) {
						DialogUtil.dismissDialog(lodingActivity);
						ToastUtil.showTwo(getActivity(), R.string.timeOut, R.drawable.tishi);
					}
				});
		Utils.setTimeOutTag(tokenRequest, getActivity());
		requestQueue.add(tokenRequest);
	}

	// 新增做市商
	public void getXinZuos() {
		// Same token step as getTopData, then POSTs the token to the todaybroker endpoint. It
		// shows BrokerStockNum from the first element of Data.RepDataTodayBrokerStocks in
		// tv_market_zuos_xz. On success it never dismisses the dialog; only its error listeners
		// do.
		String url = "https://www.stockportal.example/quickreport/getToken.html?mobileType=ad";
		StringRequest tokenRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String results) {
						try {
							JSONObject json_data = new JSONObject(results);
							// Kept in a final local so the anonymous request below can capture it.
							// The shared token field is left untouched.
							final String token = json_data.getString("data");
							String url = "https://gw.yundzh.com/sanban/todaybroker";
							StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
									new Response.Listener<String>() {

										@Override
										public void onResponse(String results) {
											try {
												JSONObject jsonobject = new JSONObject(results);
												JSONObject jsonobject1 = jsonobject.getJSONObject("Data");
												JSONArray jsonArrays = jsonobject1
														.getJSONArray("RepDataTodayBrokerStocks");
												// An empty array makes getJSONObject(0) throw; the
												// catch only prints, so the count text keeps its
												// previous value.
												JSONObject jsonobject2 = jsonArrays.getJSONObject(0);
												String brokerStockNum = jsonobject2.getString("BrokerStockNum");
												tv_market_zuos_xz.setText(brokerStockNum);
											} catch (Exception e) {
												e.printStackTrace();
											} catch (Error e) {
											}
										}
									}, new Response.ErrorListener() {
										@Override
										public void onErrorResponse(VolleyError error) {
											DialogUtil.dismissDialog(lodingActivity);
											ToastUtil.showTwo(getActivity(), R.string.timeOut, R.drawable.tishi);
										}
									}) {
								protected Map<String, String> getParams() {
									Map<String, String> map = new HashMap<String, String>();
									map.put("token", token);
									return map;
								}
							};
							Utils.setTimeOutTag(stringRequest, getActivity());
							requestQueue.add(stringRequest);
						} catch (Exception e) {
							// A bad token reply is only printed here: no dialog dismissal and no
							// toast.
							e.printStackTrace();
						} catch (Error e) {
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						DialogUtil.dismissDialog(lodingActivity);
						ToastUtil.showTwo(getActivity(), R.string.timeOut, R.drawable.tishi);
					}
				});
		Utils.setTimeOutTag(tokenRequest, getActivity());
		requestQueue.add(tokenRequest);
	}

	// 所有做市商
	public void getZuosNum() {
		// Mirrors getXinZuos against the brokerlist endpoint. It reads BrokerNum from the first
		// element of Data.RepDataBrokerList into tv_market_zuos_zsNum, and also leaves the dialog
		// open on success.
		String url = "https://www.stockportal.example/quickreport/getToken.html?mobileType=ad";
		StringRequest tokenRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String results) {
						try {
							JSONObject json_data = new JSONObject(results);
							final String token = json_data.getString("data");
							String url = "https://gw.yundzh.com/sanban/brokerlist";
							StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
									new Response.Listener<String>() {

										@Override
										public void onResponse(String results) {
											try {
												JSONObject jsonobject = new JSONObject(results);
												JSONObject jsonobject1 = jsonobject.getJSONObject("Data");
												JSONArray jsonArrays = jsonobject1.getJSONArray("RepDataBrokerList");
												JSONObject jsonobject2 = jsonArrays.getJSONObject(0);
												// The local name is reused from getXinZuos; the key
												// read here is BrokerNum.
												String brokerStockNum = jsonobject2.getString("BrokerNum");
												tv_market_zuos_zsNum.setText(brokerStockNum);
											} catch (Exception e) {
												e.printStackTrace();
											} catch (Error e) {
											}
										}
									}, new Response.ErrorListener() {
										@Override
										public void onErrorResponse(VolleyError error) {
											DialogUtil.dismissDialog(lodingActivity);
											ToastUtil.showTwo(getActivity(), R.string.timeOut, R.drawable.tishi);
										}
									}) {
								protected Map<String, String> getParams() {
									Map<String, String> map = new HashMap<String, String>();
									map.put("token", token);
									return map;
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
					@Override
					public void onErrorResponse(VolleyError error) {
						DialogUtil.dismissDialog(lodingActivity);
						ToastUtil.showTwo(getActivity(), R.string.timeOut, R.drawable.tishi);
					}
				});
		Utils.setTimeOutTag(tokenRequest, getActivity());
		requestQueue.add(tokenRequest);
	}

	// 按钮点击事件
	@Override
	public void onClick(View v) {
		// The "more" buttons open MarketMoreActivity with a title extra and type "zuos". The drop
		// button sends "DieFu", while this screen's drop list queries ZhangFu ascending.
		try {
			switch (v.getId()) {
			case R.id.bt_market_zuos_zfmore:// 从高到低-----涨幅更多
				Intent intent3 = new Intent(getActivity(), MarketMoreActivity.class);
				intent3.putExtra("marketMoreTitle", "ZhangFu");
				intent3.putExtra("marketMoreType", "zuos");
				startActivity(intent3);
				break;
			case R.id.bt_market_zuos_dfmore:// 跌幅
				Intent intent4 = new Intent(getActivity(), MarketMoreActivity.class);
				intent4.putExtra("marketMoreTitle", "DieFu");
				intent4.putExtra("marketMoreType", "zuos");
				startActivity(intent4);
				break;
			case R.id.bt_market_zuos_cjemore:// 成交额
				Intent intent5 = new Intent(getActivity(), MarketMoreActivity.class);
				intent5.putExtra("marketMoreTitle", "ChengJiaoE");
				intent5.putExtra("marketMoreType", "zuos");
				startActivity(intent5);
				break;

			// Accordion toggle. For example, with zf open (flag4 true), tapping df sees flag5
			// false, so it shows df, sets flag5, shows a dialog and queries ZhangFu ascending. It
			// then clears flag4 and flag6 and hides zf and cje. Tapping df again hides it with no
			// request.
			case R.id.ll_market_zuos_zf:// 涨幅
				if (!flag4) {
					lv_market_zuos_zf.setVisibility(ListView.VISIBLE);
					iv_market_zuos_img1.setBackgroundResource(R.drawable.up);
					flag4 = true;
					// A fresh dialog is shown on every expand and replaces the stored handle, so
					// the earlier dialog can no longer be dismissed through it.
					lodingActivity = DialogUtil.showDoalgo(getActivity(), 0, 0);
					if (Utils.isNetworkAvailable(getActivity())) {
						getSanbData("ZhangFu", "true");// 默认涨幅
					} else {
						DialogUtil.dismissDialog(lodingActivity);
						ToastUtil.show(getActivity(), R.string.timeOutone);
					}
				} else {
					lv_market_zuos_zf.setVisibility(ListView.GONE);
					iv_market_zuos_img1.setBackgroundResource(R.drawable.down);
					flag4 = false;
				}
				flag5 = false;
				flag6 = false;
				lv_market_zuos_df.setVisibility(ListView.GONE);
				iv_market_zuos_img2.setBackgroundResource(R.drawable.down);
				lv_market_zuos_cje.setVisibility(ListView.GONE);
				iv_market_zuos_img3.setBackgroundResource(R.drawable.down);
				break;
			case R.id.ll_market_zuos_df: // 跌幅
				if (!flag5) {
					lv_market_zuos_df.setVisibility(ListView.VISIBLE);
					iv_market_zuos_img2.setBackgroundResource(R.drawable.up);
					flag5 = true;
					lodingActivity = DialogUtil.showDoalgo(getActivity(), 0, 0);
					if (Utils.isNetworkAvailable(getActivity())) {
						getSanbData("ZhangFu", "false");
					} else {
						DialogUtil.dismissDialog(lodingActivity);
						ToastUtil.show(getActivity(), R.string.timeOutone);
					}
				} else {
					lv_market_zuos_df.setVisibility(ListView.GONE);
					iv_market_zuos_img2.setBackgroundResource(R.drawable.down);
					flag5 = false;
				}
				flag4 = false;
				flag6 = false;
				lv_market_zuos_zf.setVisibility(ListView.GONE);
				iv_market_zuos_img1.setBackgroundResource(R.drawable.down);
				lv_market_zuos_cje.setVisibility(ListView.GONE);
				iv_market_zuos_img3.setBackgroundResource(R.drawable.down);
				break;
			case R.id.ll_market_zuos_cje: // 成交额
				if (!flag6) {
					lv_market_zuos_cje.setVisibility(ListView.VISIBLE);
					iv_market_zuos_img3.setBackgroundResource(R.drawable.up);
					flag6 = true;
					lodingActivity = DialogUtil.showDoalgo(getActivity(), 0, 0);
					if (Utils.isNetworkAvailable(getActivity())) {
						getSanbData("ChengJiaoE", "true");
					} else {
						DialogUtil.dismissDialog(lodingActivity);
						ToastUtil.show(getActivity(), R.string.timeOutone);
					}
				} else {
					lv_market_zuos_cje.setVisibility(ListView.GONE);
					iv_market_zuos_img3.setBackgroundResource(R.drawable.down);
					flag6 = false;
				}
				flag4 = false;
				flag5 = false;
				lv_market_zuos_zf.setVisibility(ListView.GONE);
				iv_market_zuos_img1.setBackgroundResource(R.drawable.down);
				lv_market_zuos_df.setVisibility(ListView.GONE);
				iv_market_zuos_img2.setBackgroundResource(R.drawable.down);
				break;
			// The broker area opens MarketActivity with no extras.
			case R.id.ll_market_zuos_zuoss: // 做市商
				startActivity(new Intent(getActivity(), MarketActivity.class));
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
		}
	}

}
