/*
 * Fragment for a market screen with an index quote header and three collapsible top-ten lists:
 * gain descending, gain ascending and turnover descending. onCreateView reuses one inflated view
 * and calls init, which binds widgets, shows a loading dialog, then starts the index request and
 * the first list request. getTopData chains two requests, fetching a token and then the quote for
 * "SO899001", and recolours the header by sign. getSanbData posts a block query and hands the rows
 * to the adapter chosen by its orderby/desc pair. onClick opens MarketMoreActivity or toggles one
 * list open while closing the other two, and every response or error path dismisses the shared
 * lodingActivity dialog.
 */
package com.example.fragment.market;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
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
import com.example.gujb_mobile.market.MarketMoreActivity;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own click listener, so every header and "more" button is routed through onClick by
 * view id.
 */
public class MarketAgreementFragment extends Fragment implements
		View.OnClickListener {
	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated layout is kept in the view field and reused each time the fragment's view
		// is recreated, instead of being inflated again.
		if(view==null){
			view=inflater.inflate(R.layout.activity_market_xiey,null);
		}
		// A reused view can still be attached to the previous container, and returning a view that
		// already has a parent makes the framework throw IllegalStateException when it adds the
		// view again, so it is detached first.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		// init runs on every onCreateView, so adapters are rebuilt and both requests are sent
		// again each time the view comes back.
		init();
		return view;
	}

	private View view;
	private RequestQueue requestQueue;
	private View ll_market_xiey_zf, ll_market_xiey_df, ll_market_xiey_cje;
	private ImageView iv_market_xiey_img1, iv_market_xiey_img2,
			iv_market_xiey_img3, iv_market_xiey_img;
	private ListView lv_market_xiey_zf, lv_market_xiey_df, lv_market_xiey_cje;
	private RoseAdapter zhangfAdapter;
	private DropAdapter diefAdapter;
	private TurnoverAdapter cjeAdapter;
	/**
	 * flag7, flag8 and flag9 mark whether the gain, drop and turnover lists are expanded. They
	 * start with only the gain list open, matching init, and after any header click at most one of
	 * them is true.
	 */
	private boolean flag7 = true, flag8 = false, flag9 = false;
	private Button bt_market_xiey_cjemore, bt_market_xiey_zfmore,
			bt_market_xiey_dfmore;
	private TextView tv_market_xiey_ZuiXinJia, tv_market_xiey_ZhangDie,
			tv_market_xiey_ZhangFu;
	/**
	 * Written by the token response in getTopData and read by the second request's getParams,
	 * which Volley calls only when it builds that request's body.
	 */
	private String token = "";
	private LodingActivity lodingActivity;

	/**
	 * Must run after view is inflated, because every widget is looked up on view. The click
	 * listeners are wired before any data arrives.
	 */
	public void init() {
		requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
		zhangfAdapter = new RoseAdapter(getActivity());
		diefAdapter = new DropAdapter(getActivity());
		cjeAdapter = new TurnoverAdapter(getActivity());
		lv_market_xiey_zf = (ListView) view
				.findViewById(R.id.lv_market_xiey_zf);
		lv_market_xiey_df = (ListView) view
				.findViewById(R.id.lv_market_xiey_df);
		lv_market_xiey_cje = (ListView) view
				.findViewById(R.id.lv_market_xiey_cje);
		ll_market_xiey_zf = view.findViewById(R.id.ll_market_xiey_zf);
		ll_market_xiey_df = view.findViewById(R.id.ll_market_xiey_df);
		ll_market_xiey_cje = view.findViewById(R.id.ll_market_xiey_cje);
		bt_market_xiey_cjemore = (Button) view
				.findViewById(R.id.bt_market_xiey_cjemore);
		bt_market_xiey_zfmore = (Button) view
				.findViewById(R.id.bt_market_xiey_zfmore);
		bt_market_xiey_dfmore = (Button) view
				.findViewById(R.id.bt_market_xiey_dfmore);
		iv_market_xiey_img1 = (ImageView) view
				.findViewById(R.id.iv_market_xiey_img1);
		iv_market_xiey_img2 = (ImageView) view
				.findViewById(R.id.iv_market_xiey_img2);
		iv_market_xiey_img3 = (ImageView) view
				.findViewById(R.id.iv_market_xiey_img3);
		tv_market_xiey_ZuiXinJia = (TextView) view
				.findViewById(R.id.tv_market_xiey_ZuiXinJia);
		tv_market_xiey_ZhangDie = (TextView) view
				.findViewById(R.id.tv_market_xiey_ZhangDie);
		tv_market_xiey_ZhangFu = (TextView) view
				.findViewById(R.id.tv_market_xiey_ZhangFu);
		iv_market_xiey_img = (ImageView) view
				.findViewById(R.id.iv_market_xiey_img);
		ll_market_xiey_zf.setOnClickListener(this);
		ll_market_xiey_df.setOnClickListener(this);
		ll_market_xiey_cje.setOnClickListener(this);
		bt_market_xiey_cjemore.setOnClickListener(this);
		bt_market_xiey_zfmore.setOnClickListener(this);
		bt_market_xiey_dfmore.setOnClickListener(this);
		// A single dialog covers both requests started below. Each of their success and error
		// handlers dismisses lodingActivity. When offline it is dismissed at once and a toast is
		// shown instead.
		lodingActivity = DialogUtil.showDoalgo(getActivity(), 0, 0);
		if (Utils.isNetworkAvailable(getActivity())) {
			getTopData("SO899001");
			getSanbData("ZhangFu", "true");
		} else {
			DialogUtil.dismissDialog(lodingActivity);
			ToastUtil.show(getActivity(),R.string.timeOutone);
		}
		// Puts the lists back at the top and shows the gain list with the up arrow, the state that
		// flag7 = true stands for.
		lv_market_xiey_zf.smoothScrollToPosition(0);
		lv_market_xiey_df.smoothScrollToPosition(0);
		lv_market_xiey_cje.smoothScrollToPosition(0);
		lv_market_xiey_zf.setVisibility(View.VISIBLE);
		iv_market_xiey_img1.setBackgroundResource(R.drawable.up);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Hands the queue to Utils to cancel requests for this activity. This pairs with the
		// Utils.setTimeOutTag call made on every request before it is queued.
		Utils.cancelAllRequest(requestQueue, getActivity());
	}

	// 获取新三板协议股票列表
	public void getSanbData(final String orderby, final String desc) {
		// The block path is percent-encoded as UTF-8 before going into the query string; for
		// example, each backslash becomes %5C. If encoding throws, the raw string is used.
		String url1 = "股票\\新三板\\协议";
		try {
			url1 = URLEncoder.encode(url1, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {

		}
		String url = "https://www.app-host.example/dzhStockDetails/stockDateails.html?gql=block="
				+ url1;
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Listener<String>() {

					public void onResponse(String result) {
						try {
							// Removes every escaped quote from the body before Gson parses it. For
							// example, the text \"x\" becomes x.
							String replace = result.replace("\\\"", "");
							Gson gson = new Gson();
							MarketContent marketContent = gson.fromJson(replace
									.toString(), MarketContent.class);
							List<MarketData> marketDatas = marketContent
									.getData();
							// The orderby/desc pair selects the target list: ("ZhangFu","true")
							// fills the gain list, ("ZhangFu","false") the drop list, and
							// ("ChengJiaoE","true") the turnover list. Any other pair fills no
							// list but still dismisses the dialog.
							if ("ZhangFu".equals(orderby)
									&& "true".equals(desc)) {
								zhangfAdapter.setmDatas(marketDatas);
								lv_market_xiey_zf.setAdapter(zhangfAdapter);
							}
							if ("ZhangFu".equals(orderby)
									&& "false".equals(desc)) {
								diefAdapter.setmDatas(marketDatas);
								lv_market_xiey_df.setAdapter(diefAdapter);

							}
							if ("ChengJiaoE".equals(orderby)
									&& "true".equals(desc)) {
								cjeAdapter.setmDatas(marketDatas);
								lv_market_xiey_cje.setAdapter(cjeAdapter);

							}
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
					public void onErrorResponse(VolleyError arg0) {
						DialogUtil.dismissDialog(lodingActivity);
						ToastUtil.showTwo(getActivity(), R.string.timeOut,
								R.drawable.tishi);
					}
				}) {
			// Form fields for the POST body: start "1" with count "10" asks for ten rows, sorted
			// by orderby in the direction given by desc.
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("field", "ZhongWenJianCheng,ZhangFu,ChengJiaoE,ZuiXinJia");
				map.put("orderby", orderby);
				map.put("desc", desc);
				map.put("mobileType", "ad");
				map.put("start", "1");
				map.put("count", "10");
				return map;
			}
		};
		Utils.setTimeOutTag(request, getActivity());
		requestQueue.add(request);
	}

	// 先取 token，再用它查询指数行情
	public void getTopData(final String obj) {
		StringRequest request = new StringRequest(Request.Method.GET,
				"https://www.app-host.example/quickreport/getToken.html?mobileType=ad",
				new Listener<String>() {
					@Override
					public void onResponse(String arg0) {
						try {
							JSONObject object = new JSONObject(arg0);
							// A body with no "data" key makes getString throw JSONException,
							// caught below, and then no quote request is sent.
							token = object.getString("data");
							StringRequest request1 = new StringRequest(
									Request.Method.POST,
									"https://gw.yundzh.com/stkdata",
									new Listener<String>() {
										public void onResponse(String result) {
											try {
												Gson gson = new Gson();
												MarketTopContent topContent = gson
														.fromJson(
																result,
																MarketTopContent.class);
												List<MarketTopRepDataStkData> stkData = topContent
														.getData()
														.getRepDataStkData();
												// Only the row whose obj equals the literal
												// "SO899001" updates the header. A different obj
												// argument is still requested, but no row matches,
												// and the loop ends with the header unchanged.
												for (MarketTopRepDataStkData indexDatas : stkData) {
													// Each field falls back to "--" through
													// Utils.getString, and later steps check for that
													// placeholder so they never format it as a number.
													String zuiXinJia = Utils
															.getString(
																	indexDatas
																			.getZuiXinJia(),
																	"--");
													String zhangDie = Utils
															.getString(
																	indexDatas
																			.getZhangDie(),
																	"--");
													String zhangFu = Utils
															.getString(
																	indexDatas
																			.getZhangFu(),
																	"--");
													if (indexDatas.getObj()
															.equals("SO899001")) {
														// A negative ZhangDie turns all three texts green
														// (0xFF247923) and shows the down icon. Zero or
														// positive values restore the layout's colours and icon. A
														// missing ZhangDie parses as "0.00", so it counts as
														// non-negative here.
														if (Double
																.parseDouble(Utils
																		.getString(
																				indexDatas
																						.getZhangDie(),
																				"0.00")) < 0) {
															tv_market_xiey_ZuiXinJia
																	.setTextColor(0xFF247923);
															tv_market_xiey_ZhangDie
																	.setTextColor(0xFF247923);
															tv_market_xiey_ZhangFu
																	.setTextColor(0xFF247923);
															iv_market_xiey_img
																	.setBackgroundResource(R.drawable.index_down);
														} else {
															tv_market_xiey_ZuiXinJia
																	.setTextColor(0xFF9F203C);
															tv_market_xiey_ZhangDie
																	.setTextColor(0xFF9F203C);
															tv_market_xiey_ZhangFu
																	.setTextColor(0xFF9F203C);
															iv_market_xiey_img
																	.setBackgroundResource(R.drawable.index_up);
														}
														// The price is shown without a sign. "--" is passed
														// through as is; any other value is formatted with
														// the pattern "######0.00".
														tv_market_xiey_ZuiXinJia
																.setText(zuiXinJia
																		.equals("--") ? zuiXinJia
																		: Utils.numberWithDouble(
																				zuiXinJia,
																				"######0.00"));
														// The sign of ZhangDie alone decides whether both
														// ZhangDie and ZhangFu get a "+" prefix. For
														// example, ZhangDie "1.5" gives "+" before both
														// texts. A missing ZhangDie counts as "0.00" here
														// while its text is "--", so it displays "+--".
														if (Double
																.parseDouble(Utils
																		.getString(
																				indexDatas
																						.getZhangDie(),
																				"0.00")) < 0) {
															tv_market_xiey_ZhangDie
																	.setText(zhangDie
																			.equals("--") ? zhangDie
																			: Utils.numberWithDouble(
																					zhangDie,
																					"######0.00"));
														} else {
															tv_market_xiey_ZhangDie
																	.setText("+"
																			+ (zhangDie
																					.equals("--") ? zhangDie
																					: Utils.numberWithDouble(
																							zhangDie,
																							"######0.00")));
														}
														if (Double
																.parseDouble(Utils
																		.getString(
																				indexDatas
																						.getZhangDie(),
																				"0.00")) < 0) {
															tv_market_xiey_ZhangFu
																	.setText(zhangFu
																			.equals("--") ? zhangFu
																			: Utils.numberWithDouble(
																					zhangFu,
																					"######0.00")
																					+ "%");
														} else {
															// "%" is appended even to the placeholder, so a
															// missing ZhangFu with a non-negative ZhangDie reads
															// "+--%".
															tv_market_xiey_ZhangFu
																	.setText("+"
																			+ (zhangFu
																					.equals("--") ? zhangFu
																					: Utils.numberWithDouble(
																							zhangFu,
																							"######0.00"))
																			+ "%");
														}
													}
												}
												// Dismissed after the loop whether or not a matching
												// row was found.
												DialogUtil
														.dismissDialog(lodingActivity);
											} catch (Exception e) {
												DialogUtil
														.dismissDialog(lodingActivity);
												e.printStackTrace();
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
											ToastUtil.showTwo(getActivity(),
													R.string.timeOut,
													R.drawable.tishi);
										}
									}) {
								// token is read here when Volley builds the request, after the
								// token response has already assigned it.
								@Override
								protected Map<String, String> getParams() {
									Map<String, String> map = new HashMap<String, String>();
									map.put("obj", obj);
									map.put("field",
											"ZhongWenJianCheng,ZuiXinJia,ZhangFu,ZhangDie");
									map.put("token", token);
									return map;
								}
							};
							Utils.setTimeOutTag(request1, getActivity());
							requestQueue.add(request1);
						} catch (Exception e) {
							e.printStackTrace();
							DialogUtil.dismissDialog(lodingActivity);
						} catch (Error e) {
							DialogUtil.dismissDialog(lodingActivity);
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						DialogUtil.dismissDialog(lodingActivity);
						ToastUtil.showTwo(getActivity(), R.string.timeOut,
								R.drawable.tishi);
					}
				});
		Utils.setTimeOutTag(request, getActivity());
		requestQueue.add(request);

	}

	/**
	 * The three "more" buttons open MarketMoreActivity with marketMoreType "xiey" and a title of
	 * ZhangFu, DieFu or ChengJiaoE. The drop list's title is DieFu, although its own query is
	 * ZhangFu ascending.
	 */
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.bt_market_xiey_zfmore:
				Intent intent2 = new Intent(getActivity(),
						MarketMoreActivity.class);
				intent2.putExtra("marketMoreTitle", "ZhangFu");
				intent2.putExtra("marketMoreType", "xiey");
				startActivity(intent2);
				break;
			case R.id.bt_market_xiey_dfmore:
				Intent intent1 = new Intent(getActivity(),
						MarketMoreActivity.class);
				intent1.putExtra("marketMoreTitle", "DieFu");
				intent1.putExtra("marketMoreType", "xiey");
				startActivity(intent1);
				break;
			case R.id.bt_market_xiey_cjemore:
				Intent intent = new Intent(getActivity(),
						MarketMoreActivity.class);
				intent.putExtra("marketMoreTitle", "ChengJiaoE");
				intent.putExtra("marketMoreType", "xiey");
				startActivity(intent);
				break;
			// Accordion behaviour: clicking a header toggles its own list. Opening it shows the
			// dialog and fetches fresh rows; closing it only hides the list. In both cases the
			// other two lists are hidden and their flags cleared.
			case R.id.ll_market_xiey_zf:
				if (!flag7) {
					lv_market_xiey_zf.setVisibility(View.VISIBLE);
					iv_market_xiey_img1.setBackgroundResource(R.drawable.up);
					flag7 = true;
					lodingActivity = DialogUtil.showDoalgo(getActivity(), 0, 0);
					if (Utils.isNetworkAvailable(getActivity())) {
						getSanbData("ZhangFu", "true");
					} else {
						DialogUtil.dismissDialog(lodingActivity);
						ToastUtil.show(getActivity(),R.string.timeOutone);
					}
				} else {
					lv_market_xiey_zf.setVisibility(View.GONE);
					iv_market_xiey_img1.setBackgroundResource(R.drawable.down);
					flag7 = false;
				}
				flag8 = false;
				flag9 = false;
				lv_market_xiey_df.setVisibility(View.GONE);
				iv_market_xiey_img2.setBackgroundResource(R.drawable.down);
				lv_market_xiey_cje.setVisibility(View.GONE);
				iv_market_xiey_img3.setBackgroundResource(R.drawable.down);
				break;
			// Opens the drop list by requesting ZhangFu with desc "false", the ascending order of
			// the gain query.
			case R.id.ll_market_xiey_df:
				if (!flag8) {
					lv_market_xiey_df.setVisibility(View.VISIBLE);
					iv_market_xiey_img2.setBackgroundResource(R.drawable.up);
					flag8 = true;
					lodingActivity = DialogUtil.showDoalgo(getActivity(), 0, 0);
					if (Utils.isNetworkAvailable(getActivity())) {
						getSanbData("ZhangFu", "false");
					} else {
						DialogUtil.dismissDialog(lodingActivity);
						ToastUtil.show(getActivity(),R.string.timeOutone);
					}
				} else {
					lv_market_xiey_df.setVisibility(View.GONE);
					iv_market_xiey_img2.setBackgroundResource(R.drawable.down);
					flag8 = false;
				}
				flag7 = false;
				flag9 = false;
				lv_market_xiey_zf.setVisibility(View.GONE);
				iv_market_xiey_img1.setBackgroundResource(R.drawable.down);
				lv_market_xiey_cje.setVisibility(View.GONE);
				iv_market_xiey_img3.setBackgroundResource(R.drawable.down);
				break;
			// Opens the turnover list, which is sorted by ChengJiaoE descending.
			case R.id.ll_market_xiey_cje:
				if (!flag9) {
					lv_market_xiey_cje.setVisibility(View.VISIBLE);
					iv_market_xiey_img3.setBackgroundResource(R.drawable.up);
					flag9 = true;
					lodingActivity = DialogUtil.showDoalgo(getActivity(), 0, 0);
					if (Utils.isNetworkAvailable(getActivity())) {
						getSanbData("ChengJiaoE", "true");
					} else {
						DialogUtil.dismissDialog(lodingActivity);
						ToastUtil.show(getActivity(),R.string.timeOutone);
					}
				} else {
					lv_market_xiey_cje.setVisibility(View.GONE);
					iv_market_xiey_img3.setBackgroundResource(R.drawable.down);
					flag9 = false;
				}
				flag7 = false;
				flag8 = false;
				lv_market_xiey_zf.setVisibility(View.GONE);
				iv_market_xiey_img1.setBackgroundResource(R.drawable.down);
				lv_market_xiey_df.setVisibility(View.GONE);
				iv_market_xiey_img2.setBackgroundResource(R.drawable.down);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {

		}
	}

}
