/*
 * Shows a paged, sortable list of market rows for one party code and status, fetched by POST as
 * JSON and mapped into string maps for the adapter. onCreateView builds the view once and calls
 * init, which wires three sort headers and the pull-to-refresh list and calls updateData for the
 * first load. updateData runs getData on a new thread. The Volley callbacks fill mDatas and then
 * post REFRESH_DEVICE or REFRESH_NOMORE to mHandler, which updates the views and closes the
 * refresh indicator and the dialog. Sort taps and pull-down clear mDatas and restart at page 1,
 * pull-up appends the next page, and a row tap stores its code and name in SharedPreferences.
 */
package com.example.fragment.index.institution;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.AgencyCostDetailAdapter;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.market.MarketDteailActivity;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AgencyDetailFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener {
	/**
	 * name and status go into the arguments Bundle, where init reads them; they are later sent as
	 * the partycode and status request parameters.
	 */
	@SuppressLint("ValidFragment")
	public AgencyDetailFragment(String name,String status) {
		Bundle args = new Bundle();
		args.putString("name", name);
		args.putString("status", status);
		setArguments(args);
	}

	/**
	 * init reads getArguments(), which this constructor leaves unset, so the two-argument
	 * constructor is the one that supplies name and status.
	 */
	public AgencyDetailFragment() {
	}

	private ImageButton ib_agency_date_orderby;
	private ImageButton ib_agency_yysr_orderby;
	private ImageButton ib_agency_jlr_orderby;
	private LinearLayout ll_agency_date_orderby;
	private LinearLayout ll_agency_yysr_orderby;
	private LinearLayout ll_agency_jlr_orderby;
	/**
	 * 机构明细
	 */
	private PullToRefreshListView lv_angncy;

	private View view;
	private AgencyCostDetailAdapter mAgencyCostDetailAdapter;
	private TextView tv_agency_cost_detail;
	private RequestQueue requestQueue;
	private LodingActivity lodingActivity;
	private String totalPage;
	/**
	 * Message codes for mHandler: REFRESH_DEVICE is sent after rows are added, and REFRESH_NOMORE
	 * after the last page is passed or when a request or its parsing fails.
	 */
	private final int REFRESH_DEVICE = 0x10011;
	private final int REFRESH_NOMORE = 0x10013;
	/**
	 * One map per row, keyed by the names the adapter reads; several keys take differently named
	 * JSON fields, for example TOTALOPERATEREVE holds ZSZ and JLRTIM holds PRICE.
	 */
	private List<Map<String, Object>> mDatas = new ArrayList<Map<String, Object>>();
	private int currentPage = 1;
	/**
	 * "str" marks a pending pull-up; onResponse checks it and clears it.
	 */
	private String loadMoreFlag = "";
	private boolean isRefreshing = false;
	/**
	 * orderByStr is sent as orderType; each sort header toggles it between a pair of codes ending
	 * in 0 and 1, starting from "11".
	 */
	private String name="",status="",orderByStr = "11";
	/**
	 * The Handler is bound to the looper of the thread that creates the fragment, so the view
	 * updates in handleMessage run on that thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_DEVICE:
				// If mDatas is empty after a load, the text view is shown and the list hidden;
				// otherwise the adapter is given mDatas and redrawn.
				if (mDatas.size() > 0) {
					tv_agency_cost_detail.setVisibility(View.GONE);
					lv_angncy.setVisibility(View.VISIBLE);

					mAgencyCostDetailAdapter.setmDatas(mDatas);
					mAgencyCostDetailAdapter.notifyDataSetChanged();
				} else {
					tv_agency_cost_detail.setVisibility(View.VISIBLE);
					lv_angncy.setVisibility(View.GONE);
				}
				// REFRESH_DEVICE clears isRefreshing; REFRESH_NOMORE only steps a pull-up page back
				// and stops the animation and the dialog.
				isRefreshing = false;
				lv_angncy.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
				break;

			case REFRESH_NOMORE:
				// Undoes the increment made by a pull-up, and the guard keeps the page at 1 or
				// above: a failed first load at page 1 stays at 1.
				if (currentPage > 1) {
					currentPage--;
				}
				lv_angncy.onRefreshComplete();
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
		// The request queue and the MarketCode preferences are set up before init, because the
		// first load and later row taps use them.
		if (view == null) {
			view = inflater.inflate(R.layout.fragement_agency_detail, null);
			requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
			marketSharepreference = getActivity().getSharedPreferences(
					"MarketCode", Activity.MODE_PRIVATE);
			init();
		}
		// A cached view may still belong to its earlier container, and Android allows only one
		// parent, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Utils.cancelAllRequest(requestQueue, getActivity());
	}

	/**
	 * name and status are read first so that the first request built through updateData carries
	 * them.
	 */
	public void init() {
		name = getArguments().getString("name");
		status = getArguments().getString("status");
		requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
		ib_agency_date_orderby = (ImageButton) view
				.findViewById(R.id.ib_agency_date_orderby);
		ib_agency_yysr_orderby = (ImageButton) view
				.findViewById(R.id.ib_agency_yysr_orderby);
		ib_agency_jlr_orderby = (ImageButton) view
				.findViewById(R.id.ib_agency_jlr_orderby);
		ll_agency_date_orderby = (LinearLayout) view
				.findViewById(R.id.ll_agency_date_orderby);
		ll_agency_yysr_orderby = (LinearLayout) view
				.findViewById(R.id.ll_agency_yysr_orderby);
		ll_agency_jlr_orderby = (LinearLayout) view
				.findViewById(R.id.ll_agency_jlr_orderby);

		ll_agency_date_orderby.setOnClickListener(this);
		ll_agency_yysr_orderby.setOnClickListener(this);
		ll_agency_jlr_orderby.setOnClickListener(this);

		lv_angncy = (PullToRefreshListView) view.findViewById(R.id.lv_angncy);
		lv_angncy.setMode(PullToRefreshBase.Mode.BOTH);
		tv_agency_cost_detail = (TextView) view
				.findViewById(R.id.tv_agency_cost_detail);
		mAgencyCostDetailAdapter = new AgencyCostDetailAdapter(getActivity());
		lv_angncy.setAdapter(mAgencyCostDetailAdapter);
		updateData();
		lv_angncy.setOnItemClickListener(this);
		lv_angncy.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Pull-down clears the rows and reloads page 1. Pull-up increments the page and
				// marks the load with loadMoreFlag so onResponse can tell when it has passed the
				// last page. A pull while isRefreshing is true only stops the indicator.
				if (!isRefreshing) {
					if (lv_angncy.isHeaderShown()) {
						mDatas.clear();
						currentPage = 1;
						updateData();
					} else if (lv_angncy.isFooterShown()) {
						currentPage++;
						loadMoreFlag = "str";
						updateData();
					}
				} else {
					lv_angncy.onRefreshComplete();
				}
			}
		});
	}

	/**
	 * getData runs on a fresh thread for each call; the response callbacks pass their results to
	 * mHandler instead of touching the views themselves.
	 */
	public void updateData() {
		new Thread() {
			public void run() {
				getData();
			};
		}.start();
	}
	private SharedPreferences marketSharepreference;
	public void getData() {
		// The dialog is handed back through this callback and kept in lodingActivity, which the
		// handler dismisses when the load ends.
		DialogUtil.showDoalgo(getActivity(),0,0,new DialogUtil.SetLodingActivity() {
			@Override
			public void set(LodingActivity lodingActivity1) {
				lodingActivity=lodingActivity1;
			}
		});
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.stockinfo.example/jiGou/queryMarketList.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject object = new JSONObject(response);
							JSONObject gjbId = object.getJSONObject("gjbData");
							// totalPages is read as a string. With "2" and a pull-up to page 3, 2
							// < 3, so the rows are left as they are, the toast is shown and
							// REFRESH_NOMORE steps currentPage back to 2. A missing value falls
							// back to "0".
							totalPage = gjbId.optString("totalPages");
							if (Integer.parseInt(Utils.getString(totalPage, "0")) < currentPage
									&& "str".equals(loadMoreFlag)) {
								ToastUtil.showTwo(getActivity(),
										R.string.tishi_no_more, R.drawable.tishi);
								loadMoreFlag = "";
								mHandler.sendMessage(mHandler
										.obtainMessage(REFRESH_NOMORE));
							} else {
								JSONArray jsonObjectList = gjbId
										.getJSONArray("list");
								// Each list item becomes one map; optString returns an empty
								// string for a missing field, so an absent value shows as blank
								// instead of failing the parse.
								for (int i = 0; i < jsonObjectList.length(); i++) {
									Map<String, Object> data = new HashMap<String, Object>();
									JSONObject jsonObject = jsonObjectList
											.getJSONObject(i);
									data.put("RN",
											jsonObject.optString("RN"));
									data.put("SECURITYCODE",
											jsonObject.optString("SECURITYCODE"));
									data.put("SECURITYSNAME",
											jsonObject.optString("SECURITYSNAME"));
									data.put("TOTALOPERATEREVE",
											jsonObject.optString("ZSZ"));
									data.put("JLRTIM",
											jsonObject.optString("PRICE"));
									data.put("UPDATEDATE",
											jsonObject.optString("TRADEDATE"));
									data.put("SUBLEVEL",
											jsonObject.optString("SUBLEVEL"));
									data.put("MARKET",
											jsonObject.optString("MARKET"));
									mDatas.add(data);
								}
								mHandler.sendMessage(mHandler
										.obtainMessage(REFRESH_DEVICE));
							}
						} catch (Exception e) {
							mHandler.sendMessage(mHandler
									.obtainMessage(REFRESH_NOMORE));
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						// A network failure or timeout shows a toast and takes the same
						// REFRESH_NOMORE path as a parse failure.
						ToastUtil.showTwo(getActivity(), R.string.timeOut,
								R.drawable.tishi);
						mHandler.sendMessage(mHandler
								.obtainMessage(REFRESH_NOMORE));
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("mobileType", "ad");
				params.put("type", "1");
				params.put("status", status);
				params.put("currentPage", currentPage + "");
				params.put("orderType", orderByStr);
				params.put("partycode", name);
				return params;
			}

			;
		};
		Utils.setTimeOutTag(stringRequest, getActivity());
		requestQueue.add(stringRequest);
	}

	@Override
	public void onClick(View v) {
		// Every header tap clears the rows, restarts at page 1 and reloads with a new orderType.
		// If the tapped header's icon is GONE, it is made visible with its base code, for example
		// "20", which the toggle below flips to "21" with the xx_none image. Tapping the same
		// header again gives "20" with xx_up_none, and so on. The other two icons are set to GONE.
		switch (v.getId()) {
		case R.id.ll_agency_date_orderby:
			mDatas.clear();
			currentPage = 1;
			if (ib_agency_date_orderby.getVisibility() == View.GONE) {
				ib_agency_date_orderby.setVisibility(View.VISIBLE);
				orderByStr="10";
			}
			ib_agency_yysr_orderby.setVisibility(View.GONE);
			ib_agency_jlr_orderby.setVisibility(View.GONE);
			if (orderByStr.equals("11")) {
				ib_agency_date_orderby.setImageResource(R.drawable.xx_up_none);
				orderByStr="10";
			} else {
				ib_agency_date_orderby.setImageResource(R.drawable.xx_none);
				orderByStr="11";
			}
			updateData();
			break;
		case R.id.ll_agency_yysr_orderby:
			mDatas.clear();
			currentPage = 1;
			if (ib_agency_yysr_orderby.getVisibility() == View.GONE) {
				ib_agency_yysr_orderby.setVisibility(View.VISIBLE);
				orderByStr="20";
			}
			ib_agency_date_orderby.setVisibility(View.GONE);
			ib_agency_yysr_orderby.setVisibility(View.VISIBLE);
			ib_agency_jlr_orderby.setVisibility(View.GONE);
			if (orderByStr.equals("21")) {
				ib_agency_yysr_orderby.setImageResource(R.drawable.xx_up_none);
				orderByStr="20";
			} else {
				ib_agency_yysr_orderby.setImageResource(R.drawable.xx_none);
				orderByStr="21";
			}
			updateData();
			break;
		case R.id.ll_agency_jlr_orderby:
			mDatas.clear();
			currentPage = 1;
			if (ib_agency_jlr_orderby.getVisibility() == View.GONE) {
				ib_agency_jlr_orderby.setVisibility(View.VISIBLE);
				orderByStr="30";
			}
			ib_agency_date_orderby.setVisibility(View.GONE);
			ib_agency_yysr_orderby.setVisibility(View.GONE);
			ib_agency_jlr_orderby.setVisibility(View.VISIBLE);
			if (orderByStr.equals("31")) {
				ib_agency_jlr_orderby.setImageResource(R.drawable.xx_up_none);
				orderByStr="30";
			} else {
				ib_agency_jlr_orderby.setImageResource(R.drawable.xx_none);
				orderByStr="31";
			}
			updateData();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position - 1 skips the list's header row. The tapped row's code and name are saved under
		// MarketCode and MarketName in the MarketCode preferences as the detail activity is
		// started.
		startActivity(new Intent(getActivity(), MarketDteailActivity.class));
		SharedPreferences.Editor edit = marketSharepreference.edit();
		edit.putString("MarketCode", mDatas.get(position - 1).get("SECURITYCODE").toString());
		edit.putString("MarketName", mDatas.get(position - 1).get("SECURITYSNAME").toString());
		edit.commit();
	}
}
