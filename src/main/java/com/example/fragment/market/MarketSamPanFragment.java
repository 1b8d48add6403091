/*
 * Shows a market screen with three index quote rows and three collapsible top-ten lists. The
 * inflated view is cached and reused, and init runs on every view creation. init starts two loads:
 * getTopData fetches a token and then, inside that response, the quotes for three obj codes;
 * getSanbData fetches one ranked list. onClick makes the three sections behave as an accordion
 * through flag1..flag3, reloading a section's list each time it opens. All requests share one
 * queue and the lodingActivity dialog field, and every response and error path dismisses whatever
 * dialog that field holds at that moment.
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
 * The fragment is the click listener for all six clickable views; onClick dispatches on the view
 * id.
 */
public class MarketSamPanFragment extends Fragment implements
		View.OnClickListener {
	/**
	 * Header rows that open or close their section's list.
	 */
	private View     ll_market_sanb_zf, ll_market_sanb_df, ll_market_sanb_cje;
	private Button bt_market_sanb_zfmore, bt_market_sanb_dfmore,
			bt_market_sanb_cjemore;
	/**
	 * img1 to img3 are the section arrows; the other three are the direction icons of the three
	 * quote rows.
	 */
	private ImageView iv_market_sanb_img1, iv_market_sanb_img2,
			iv_market_sanb_img3, iv_market_sanb_img, iv_market_cz_img, iv_market_zs_img;
	/**
	 * Nine quote labels, three per row; getTopData chooses the row by the item's obj code and sets
	 * both text and colour.
	 */
	private TextView  tv_market_sanb_zs_ZuiXinJia, tv_market_sanb_zs_ZhangDie,
			tv_market_sanb_zs_ZhangFu, tv_market_sanb_cz_ZuiXinJia,
			tv_market_sanb_cz_ZhangDie, tv_market_sanb_cz_ZhangFu,
			tv_market_sanb_sz_ZuiXinJia, tv_market_sanb_sz_ZhangDie,
			tv_market_sanb_sz_ZhangFu;
	private ListView  lv_market_sanb_zf, lv_market_sanb_df, lv_market_sanb_cje;
	/**
	 * Accordion state, where flagN is true while section N is open. The first section starts open,
	 * matching init, which shows that list and loads it.
	 */
	private boolean   flag1 = true, flag2 = false, flag3 = false;
	/**
	 * A new showDoalgo call overwrites this reference, so a later dismiss from an older request
	 * closes the newest dialog.
	 */
	private LodingActivity lodingActivity;
	private RequestQueue requestQueue;
	/**
	 * Written by the token response in getTopData and read by the quote request's getParams. It
	 * stays empty until the first response arrives.
	 */
	private String token = "";
	private TurnoverAdapter cjeAdapter;
	private RoseAdapter zhangfAdapter;
	private DropAdapter diefAdapter;
	/**
	 * Root view kept across onCreateView calls so the layout is inflated once.
	 */
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflation happens only on the first call. With a null root, the container plays no part
		// in inflation.
		if (view == null) {
			view = inflater.inflate(R.layout.activity_market_sanb, null);
		}
		// A cached view can still be attached to an earlier container. Returning it unchanged
		// would make the framework add a child that already has a parent, which throws
		// IllegalStateException.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		// Because init runs on each view creation, the adapters are rebuilt, listeners are rebound
		// and both requests are sent again.
		init();
		return view;
	}

	public void init() {
		requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
		// New adapters are attached to their lists only in getSanbData's success path, once data
		// has arrived.
		zhangfAdapter = new RoseAdapter(getActivity());
		diefAdapter = new DropAdapter(getActivity());
		cjeAdapter = new TurnoverAdapter(getActivity());
		lv_market_sanb_zf = (ListView) view.findViewById(R.id.lv_market_sanb_zf);
		lv_market_sanb_df = (ListView) view.findViewById(R.id.lv_market_sanb_df);
		lv_market_sanb_cje = (ListView) view.findViewById(R.id.lv_market_sanb_cje);
		ll_market_sanb_zf = view.findViewById(R.id.ll_market_sanb_zf);
		ll_market_sanb_df = view.findViewById(R.id.ll_market_sanb_df);
		ll_market_sanb_cje = view.findViewById(R.id.ll_market_sanb_cje);
		bt_market_sanb_zfmore = (Button) view.findViewById(R.id.bt_market_sanb_zfmore);
		bt_market_sanb_dfmore = (Button) view.findViewById(R.id.bt_market_sanb_dfmore);
		bt_market_sanb_cjemore = (Button) view.findViewById(R.id.bt_market_sanb_cjemore);
		iv_market_sanb_img1 = (ImageView) view.findViewById(R.id.iv_market_sanb_img1);
		iv_market_sanb_img2 = (ImageView) view.findViewById(R.id.iv_market_sanb_img2);
		iv_market_sanb_img3 = (ImageView) view.findViewById(R.id.iv_market_sanb_img3);
		tv_market_sanb_zs_ZuiXinJia = (TextView) view.findViewById(R.id.tv_market_sanb_zs_ZuiXinJia);
		tv_market_sanb_zs_ZhangDie = (TextView) view.findViewById(R.id.tv_market_sanb_zs_ZhangDie);
		tv_market_sanb_zs_ZhangFu = (TextView) view.findViewById(R.id.tv_market_sanb_zs_ZhangFu);
		tv_market_sanb_cz_ZuiXinJia = (TextView) view.findViewById(R.id.tv_market_sanb_cz_ZuiXinJia);
		tv_market_sanb_cz_ZhangDie = (TextView) view.findViewById(R.id.tv_market_sanb_cz_ZhangDie);
		tv_market_sanb_cz_ZhangFu = (TextView) view.findViewById(R.id.tv_market_sanb_cz_ZhangFu);
		tv_market_sanb_sz_ZuiXinJia = (TextView) view.findViewById(R.id.tv_market_sanb_sz_ZuiXinJia);
		tv_market_sanb_sz_ZhangDie = (TextView) view.findViewById(R.id.tv_market_sanb_sz_ZhangDie);
		tv_market_sanb_sz_ZhangFu = (TextView) view.findViewById(R.id.tv_market_sanb_sz_ZhangFu);
		iv_market_sanb_img = (ImageView) view.findViewById(R.id.iv_market_sanb_img);
		iv_market_zs_img = (ImageView) view.findViewById(R.id.iv_market_zs_img);
		iv_market_cz_img = (ImageView) view.findViewById(R.id.iv_market_cz_img);
		ll_market_sanb_zf.setOnClickListener(this);
		ll_market_sanb_df.setOnClickListener(this);
		ll_market_sanb_cje.setOnClickListener(this);
		bt_market_sanb_zfmore.setOnClickListener(this);
		bt_market_sanb_dfmore.setOnClickListener(this);
		bt_market_sanb_cjemore.setOnClickListener(this);

		// One dialog covers both the quote request and the list request below; whichever finishes
		// first dismisses it.
		lodingActivity = DialogUtil.showDoalgo(getActivity(), 0, 0);
		// Without a network neither request starts; the dialog closes at once and a toast is
		// shown.
		if (Utils.isNetworkAvailable(getActivity())) {
			// The quote response loop matches items by these exact comma-separated codes.
			getTopData("SO899002,SO899001,SH000001");
			// Loads the first section, which starts open because flag1 is true.
			getSanbData("ZhangFu", "true");
		} else {
			DialogUtil.dismissDialog(lodingActivity);
			ToastUtil.show(getActivity(), R.string.timeOutone);
		}
		// The lists scroll back to the top; responses arrive later, so no new data is bound yet.
		lv_market_sanb_zf.smoothScrollToPosition(0);
		lv_market_sanb_df.smoothScrollToPosition(0);
		lv_market_sanb_cje.smoothScrollToPosition(0);

		// Keeps the view in step with flag1 = true: the first list is visible and its arrow points
		// up.
		lv_market_sanb_zf.setVisibility(View.VISIBLE);
		iv_market_sanb_img1.setBackgroundResource(R.drawable.up);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The queue is passed to Utils.cancelAllRequest when the fragment is destroyed; the
		// callbacks below use views and getActivity().
		Utils.cancelAllRequest(requestQueue, getActivity());
	}


	/**
	 * Requests ten rows from start 1 for one section. The orderby/desc pair picks both the server
	 * sort and the list that gets the data: ZhangFu/true fills the first list, ZhangFu/false the
	 * second and ChengJiaoE/true the third; any other pair parses the data but shows nothing.
	 */
	public void getSanbData(final String orderby, final String desc) {
		String block;
		String url;
		try {
			// The block value goes into the query string, so it is URL-encoded as UTF-8; if
			// encoding throws, the raw text is used.
			block = URLEncoder.encode("股票\\新三板", "UTF-8");
		} catch (Exception e) {
			block = "股票\\新三板";
			e.printStackTrace();
		}
		// Only the block filter travels in the URL; the other parameters go in the POST body from
		// getParams.
		url = "https://www.stockapp.example/dzhStockDetails/stockDateails.html" + "?gql=block=" + block;

		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							// Strips every backslash-quote pair before parsing, so a body
							// containing "A\"B" reaches Gson as "AB".
							String   response1= response.replace("\\\"", "");
							Gson gson = new Gson();
							List<MarketData> data = gson.fromJson(response1, MarketContent.class)
									.getData();

							if ("ZhangFu".equals(orderby) && "true".equals(desc)) {
								zhangfAdapter.setmDatas(data);
								lv_market_sanb_zf.setAdapter(zhangfAdapter);	
							}
							if ("ZhangFu".equals(orderby) && "false".equals(desc)) {
								diefAdapter.setmDatas(data);
								lv_market_sanb_df.setAdapter(diefAdapter);
							}
							if ("ChengJiaoE".equals(orderby) && "true".equals(desc)) {
								cjeAdapter.setmDatas(data);
								lv_market_sanb_cje.setAdapter(cjeAdapter);
							}
							// The dialog is closed on success and on both catch paths. A parse
							// failure leaves the list's previous adapter and data in place.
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
					public void onErrorResponse(VolleyError volleyError) {
						// A network error or timeout closes the dialog and shows the timeout toast
						// with its icon.
						DialogUtil.dismissDialog(lodingActivity);
						ToastUtil.showTwo(getActivity(), R.string.timeOut,
								R.drawable.tishi);
					}
				}) {
			// Volley sends these values as the form-encoded POST body; orderby and desc are
			// captured from the method arguments.
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {

				Map<String, String> map = new HashMap<String, String>();
				map.put("field", "ZhongWenJianCheng,ZhangFu,ChengJiaoE,ZuiXinJia");
				map.put("orderby", orderby);
				map.put("desc", desc);
				map.put("mobileType", "ad");
				map.put("start", "1");
				// start 1 with count 10 asks the server for the first ten rows.
				map.put("count", "10");
				return map;
			}
		};
		Utils.setTimeOutTag(stringRequest, getActivity());
		requestQueue.add(stringRequest);
	}

	/**
	 * Two-step chain: a GET returns the token, and only inside that response is the POST for the
	 * quotes built and queued. This order ensures the token field is set before the second
	 * request's getParams reads it.
	 */
	public void getTopData(final String obj) {

		// The quote service needs a token fetched from the app server first
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				"https://www.stockapp.example/quickreport/getToken.html" + "?mobileType=" + "ad",new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							// The token is read from the "data" field. If the field is missing or
							// the body is not JSON, a JSONException is thrown; the catch below
							// closes the dialog without a toast.
							String tokenSort = jsonObject.getString("data");
							token = tokenSort;
							// The nested request goes on the same queue, and the shared dialog
							// stays open until it completes or fails.
							StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://gw.yundzh.com/stkdata", new Response.Listener<String>() {
								@Override
								public void onResponse(String response) {
									try {
										Gson gson = new Gson();
										MarketTopContent marketTopData = gson
												.fromJson(response,
														MarketTopContent.class);
										List<MarketTopRepDataStkData> stkData = marketTopData
												.getData().getRepDataStkData();
										// Each returned item is matched by its obj code against
										// the three rows; an item with any other code changes
										// nothing.
										for (MarketTopRepDataStkData data : stkData) {
											// Missing values become "--", which is displayed as it
											// is instead of being formatted.
											String zuiXinJia = Utils.getString(data.getZuiXinJia(),"--");
											String zhangDie = Utils.getString(data.getZhangDie(),"--");
                                            String zhangFu = Utils.getString(data.getZhangFu(),"--");
											if (data.getObj().equals("SO899002")) {
												// A missing change is parsed as 0.00 for the sign
												// test, so it takes the non-negative branch.
												if(Double.parseDouble(Utils.getString(data.getZhangDie(),"0.00"))<0){
													// The colour is opaque green and is set only for a
													// negative change. The else branch puts the layout's red
													// and up icon back when a later value is not negative.
													tv_market_sanb_zs_ZuiXinJia.setTextColor(0xff247923);
													tv_market_sanb_zs_ZhangDie.setTextColor(0xff247923);
													tv_market_sanb_zs_ZhangFu.setTextColor(0xff247923);
													iv_market_sanb_img.setBackgroundResource(R.drawable.index_down);
												}else{
													tv_market_sanb_zs_ZuiXinJia.setTextColor(0xff9f203c);
													tv_market_sanb_zs_ZhangDie.setTextColor(0xff9f203c);
													tv_market_sanb_zs_ZhangFu.setTextColor(0xff9f203c);
													iv_market_sanb_img.setBackgroundResource(R.drawable.index_up);
												}
												// The price goes through Utils.numberWithDouble with
												// the pattern ######0.00 unless it is the "--"
												// placeholder.
												tv_market_sanb_zs_ZuiXinJia.setText((zuiXinJia.equals("--") ? zuiXinJia: Utils
														.numberWithDouble(zuiXinJia,"######0.00")));
												if(Double.parseDouble(Utils.getString(data.getZhangDie(),"0.00"))<0){
													tv_market_sanb_zs_ZhangDie.setText((zhangDie.equals("--") ? zhangDie : Utils
															.numberWithDouble(zhangDie,"######0.00")));
												}else{
													// Non-negative changes get a leading plus; negative
													// ones already carry their minus. A missing change
													// shows as "+--", because its sign test falls back
													// to 0.00.
													tv_market_sanb_zs_ZhangDie.setText("+"+(zhangDie.equals("--") ? zhangDie : Utils
															.numberWithDouble(zhangDie,"######0.00")));
												}
												// ZhangFu has its own sign test, so its prefix
												// follows its own value while the row colour follows
												// ZhangDie.
												if(Double.parseDouble(Utils.getString(data.getZhangFu(),"0.00"))<0){
													tv_market_sanb_zs_ZhangFu.setText((zhangFu.equals("--") ? zhangFu : Utils
															.numberWithDouble(zhangFu,"######0.00") + "%"));
												}else{
													// In this row "%" is added inside the conditional,
													// so a missing ZhangFu shows "+--" with no percent
													// sign.
													tv_market_sanb_zs_ZhangFu.setText("+"+(zhangFu.equals("--") ? zhangFu : Utils
															.numberWithDouble(zhangFu,"######0.00") + "%"));
												}
												
											}
											// The second code runs the same steps on the cz labels
											// and iv_market_cz_img.
											if (data.getObj().equals("SO899001")) {
												if(Double.parseDouble(Utils.getString(data.getZhangDie(),"0.00"))<0){
													tv_market_sanb_cz_ZuiXinJia.setTextColor(0xff247923);
													tv_market_sanb_cz_ZhangDie.setTextColor(0xff247923);
													tv_market_sanb_cz_ZhangFu.setTextColor(0xff247923);
													iv_market_cz_img.setBackgroundResource(R.drawable.index_down);
												}else{
													tv_market_sanb_cz_ZuiXinJia.setTextColor(0xff9f203c);
													tv_market_sanb_cz_ZhangDie.setTextColor(0xff9f203c);
													tv_market_sanb_cz_ZhangFu.setTextColor(0xff9f203c);
													iv_market_cz_img.setBackgroundResource(R.drawable.index_up);
												}
												tv_market_sanb_cz_ZuiXinJia.setText((zuiXinJia.equals("--") ? zuiXinJia : Utils
														.numberWithDouble(zuiXinJia,"######0.00")));
												if(Double.parseDouble(Utils.getString(data.getZhangDie(),"0.00"))<0){
													tv_market_sanb_cz_ZhangDie.setText((zhangDie.equals("--") ? zhangDie : Utils
															.numberWithDouble(zhangDie,"######0.00")));
												}else{
													tv_market_sanb_cz_ZhangDie.setText("+"+(zhangDie.equals("--") ? zhangDie : Utils
															.numberWithDouble(zhangDie,"######0.00")));
												}	
												if(Double.parseDouble(Utils.getString(data.getZhangFu(),"0.00"))<0){
													tv_market_sanb_cz_ZhangFu.setText((zhangFu.equals("--") ? zhangFu : Utils
															.numberWithDouble(zhangFu,"######0.00") + "%"));
												}else{
													// Here "%" is added outside the conditional, so a
													// missing ZhangFu shows "+--%", unlike the first
													// row.
													tv_market_sanb_cz_ZhangFu.setText("+"+(zhangFu.equals("--") ? zhangFu : Utils
															.numberWithDouble(zhangFu,"######0.00")) + "%");
												} 
												
											}
											// The third code writes the sz labels but the
											// iv_market_zs_img icon.
											if (data.getObj().equals("SH000001")) {
												if(Double.parseDouble(Utils.getString(data.getZhangDie(),"0.00"))<0){
													tv_market_sanb_sz_ZuiXinJia.setTextColor(0xff247923);
													tv_market_sanb_sz_ZhangDie.setTextColor(0xff247923);
													tv_market_sanb_sz_ZhangFu.setTextColor(0xff247923);
													iv_market_zs_img.setBackgroundResource(R.drawable.index_down);
												}else{
													tv_market_sanb_sz_ZuiXinJia.setTextColor(0xff9f203c);
													tv_market_sanb_sz_ZhangDie.setTextColor(0xff9f203c);
													tv_market_sanb_sz_ZhangFu.setTextColor(0xff9f203c);
													iv_market_zs_img.setBackgroundResource(R.drawable.index_up);
												}
												tv_market_sanb_sz_ZuiXinJia.setText((zuiXinJia.equals("--") ? zuiXinJia : Utils.numberWithDouble(zuiXinJia,"######0.00")));
												if(Double.parseDouble(Utils.getString(data.getZhangDie(),"0.00"))<0){
													tv_market_sanb_sz_ZhangDie.setText((zhangDie.equals("--") ? zhangDie : Utils
															.numberWithDouble(zhangDie,"######0.00")));
												}else{
													tv_market_sanb_sz_ZhangDie.setText("+"+(zhangDie.equals("--") ? zhangDie : Utils
															.numberWithDouble(zhangDie,"######0.00")));
												}
												if(Double.parseDouble(Utils.getString(data.getZhangFu(),"0.00"))<0){
													tv_market_sanb_sz_ZhangFu.setText((zhangFu.equals("--") ? zhangFu : Utils
															.numberWithDouble(zhangFu,"######0.00") + "%"));
												}else{
													// As in the second row, a missing ZhangFu shows
													// "+--%".
													tv_market_sanb_sz_ZhangFu.setText("+"+(zhangFu.equals("--") ? zhangFu : Utils
															.numberWithDouble(zhangFu,"######0.00")) + "%");
												}
											}
										}
										// Dismissed once after the loop. An exception on any item
										// stops the loop, and rows already updated keep their new
										// values.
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
								public void onErrorResponse(VolleyError volleyError) {
									DialogUtil.dismissDialog(lodingActivity);
									// A failure of either the token request or the quote request
									// shows the same timeout toast.
									ToastUtil.showTwo(getActivity(), R.string.timeOut,R.drawable.tishi);
								}
							}) {
								@Override
								protected Map<String, String> getParams() {
									Map<String, String> map = new HashMap<String, String>();
									// The obj codes are captured from getTopData's argument, and
									// the token from the field set just before this request was
									// queued.
									map.put("obj", obj);
									map.put("field","ZhongWenJianCheng,ZuiXinJia,ZhangFu,ZhangDie");
									map.put("token", token);
									return map;
								}
							};
							Utils.setTimeOutTag(stringRequest, getActivity());
							requestQueue.add(stringRequest);
						} catch (Exception e) {
							// Reached when the token body cannot be parsed; the quote request is
							// then never sent.
							e.printStackTrace();
							DialogUtil.dismissDialog(lodingActivity);
						} catch (Error e) {
							DialogUtil.dismissDialog(lodingActivity);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError volleyError) {
						DialogUtil.dismissDialog(lodingActivity);
						ToastUtil.showTwo(getActivity(), R.string.timeOut,R.drawable.tishi);
					}
				});
		Utils.setTimeOutTag(stringRequest, getActivity());
		requestQueue.add(stringRequest);
	}

	/**
	 * Each header click toggles its own section and collapses the other two; the more buttons open
	 * the full list screen.
	 */
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.ll_market_sanb_zf:
				// Opening a closed section shows the list, points its arrow up and reloads its
				// data every time; closing only hides the list.
				if (!flag1) {
					
					lv_market_sanb_zf.setVisibility(View.VISIBLE);
					iv_market_sanb_img1.setBackgroundResource(R.drawable.up);
					// This new dialog replaces the reference held in the field, which every
					// callback then dismisses.
					lodingActivity = DialogUtil.showDoalgo(getActivity(), 0, 0);
					if (Utils.isNetworkAvailable(getActivity())) {
						getSanbData("ZhangFu", "true");
					} else {
						DialogUtil.dismissDialog(lodingActivity);
						ToastUtil.show(getActivity(), R.string.timeOutone);
					}

					flag1 = true;
				} else {
					lv_market_sanb_zf.setVisibility(View.GONE);
					iv_market_sanb_img1.setBackgroundResource(R.drawable.down);
					flag1 = false;
				}
				// Whichever way the toggle went, the other two sections are hidden and their flags
				// cleared, so at most one section is ever open.
				flag2 = false;
				flag3 = false;
				lv_market_sanb_df.setVisibility(View.GONE);
				iv_market_sanb_img2.setBackgroundResource(R.drawable.down);
				lv_market_sanb_cje.setVisibility(View.GONE);
				iv_market_sanb_img3.setBackgroundResource(R.drawable.down);
				break;
			case R.id.ll_market_sanb_df:
				if (!flag2) {
					
					lv_market_sanb_df.setVisibility(View.VISIBLE);
					iv_market_sanb_img2.setBackgroundResource(R.drawable.up);
					lodingActivity = DialogUtil.showDoalgo(getActivity(), 0, 0);
					if (Utils.isNetworkAvailable(getActivity())) {
						// The second section uses the same ZhangFu sort with desc false, which
						// sends its result to the second adapter.
						getSanbData("ZhangFu", "false");
					} else {
						DialogUtil.dismissDialog(lodingActivity);
						ToastUtil.show(getActivity(), R.string.timeOutone);
					}
					flag2 = true;
				} else {
					lv_market_sanb_df.setVisibility(View.GONE);
					iv_market_sanb_img2.setBackgroundResource(R.drawable.down);
					flag2 = false;
				}
				flag1 = false;
				flag3 = false;
				lv_market_sanb_zf.setVisibility(View.GONE);
				iv_market_sanb_img1.setBackgroundResource(R.drawable.down);
				lv_market_sanb_cje.setVisibility(View.GONE);
				iv_market_sanb_img3.setBackgroundResource(R.drawable.down);
				break;
			case R.id.ll_market_sanb_cje:
				if (!flag3) {
					lv_market_sanb_cje.setVisibility(View.VISIBLE);
					iv_market_sanb_img3.setBackgroundResource(R.drawable.up);
					lodingActivity = DialogUtil.showDoalgo(getActivity(), 0, 0);
					if (Utils.isNetworkAvailable(getActivity())) {
						// Only the ChengJiaoE/true pair sends its result to the third list.
						getSanbData("ChengJiaoE", "true");
					} else {
						DialogUtil.dismissDialog(lodingActivity);
						ToastUtil.show(getActivity(), R.string.timeOutone);
					}
					flag3 = true;
				} else {
					lv_market_sanb_cje.setVisibility(View.GONE);
					iv_market_sanb_img3.setBackgroundResource(R.drawable.down);
					flag3 = false;
				}
				flag1 = false;
				flag2 = false;
				lv_market_sanb_zf.setVisibility(View.GONE);
				iv_market_sanb_img1.setBackgroundResource(R.drawable.down);
				lv_market_sanb_df.setVisibility(View.GONE);
				iv_market_sanb_img2.setBackgroundResource(R.drawable.down);
				break;
			// Each more button opens MarketMoreActivity with a title key and the type "sanb".
			case R.id.bt_market_sanb_zfmore:
				Intent intent = new Intent(getActivity(),MarketMoreActivity.class);
				intent.putExtra("marketMoreTitle", "ZhangFu");
				intent.putExtra("marketMoreType", "sanb");
				startActivity(intent);
				break;
			case R.id.bt_market_sanb_dfmore:
				Intent intentdf = new Intent(getActivity(),MarketMoreActivity.class);
				// The title key here is "DieFu", even though this section's list loads with
				// orderby ZhangFu.
				intentdf.putExtra("marketMoreTitle", "DieFu");
				intentdf.putExtra("marketMoreType", "sanb");
				startActivity(intentdf);
				break;
			case R.id.bt_market_sanb_cjemore:
				Intent intentcje = new Intent(getActivity(),MarketMoreActivity.class);
				intentcje.putExtra("marketMoreTitle", "ChengJiaoE");
				intentcje.putExtra("marketMoreType", "sanb");
				startActivity(intentcje);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
		}
	}
}
