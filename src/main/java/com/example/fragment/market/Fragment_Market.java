/*
 * Lists entries from a paged service for the saved market code in an XListView, appending each
 * page to one shared list. initView runs once per cached view, shows the loading dialog and
 * requests page 1; onLoadMore advances currentPage after a delay and calls getData again until
 * totalPage is passed. getData's response branches on its state field: one state shows the
 * server's info text, another hides the list container, and any other is parsed as a page with
 * Gson. A tap opens the detail screen with a shortened name taken from the tapped entry.
 */
package com.example.fragment.market;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.market.MarketZsAdapter;
import com.example.entity.index.agency.AgencyContent;
import com.example.entity.index.agency.AgencyList;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.MarketDetailActivity;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.XListView;
import com.example.view.XListView.IXListViewListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class Fragment_Market extends Fragment implements
		IXListViewListener, OnItemClickListener {
	private MarketZsAdapter marketZsAdapter;
	private View view;
	private RequestQueue requestQueue;
	private XListView lv_fragment_zs_listView;
	private LinearLayout ll_fragment_zs;
	private String marketCode;
	private LodingActivity lodingActivity;
	/**
	 * Page number sent with every request; only onLoadMore changes it, and it is not rolled back
	 * when a request fails.
	 */
	private int currentPage = 1;
	/**
	 * Set from each parsed page; stays null until the first one arrives.
	 */
	private String totalPage;
	/**
	 * Grows by one page per successful response; the adapter shows this list and onItemClick
	 * indexes into it.
	 */
	private List<AgencyList> list = new ArrayList<AgencyList>();
	private Handler mHandler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_zs, null);
			initView();
		}
		ViewGroup vg = (ViewGroup) view.getParent();
		if (vg != null) {
			vg.removeView(view);
		}
		return view;
	}

	private void initView() {
		// Created on the thread running onCreateView, so the delayed load-more work runs there
		// too.
		mHandler = new Handler();
		requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
		marketZsAdapter = new MarketZsAdapter(getActivity());
		lv_fragment_zs_listView = (XListView) view
				.findViewById(R.id.lv_fragment_zs_listView);
		ll_fragment_zs = (LinearLayout) view.findViewById(R.id.ll_fragment_zs);
		lv_fragment_zs_listView.setOnItemClickListener(this);
		lv_fragment_zs_listView.setAdapter(marketZsAdapter);
		lv_fragment_zs_listView.setFocusable(false);
		lv_fragment_zs_listView.setPullLoadEnable(true);
		lv_fragment_zs_listView.setXListViewListener(this);
		marketCode = getActivity().getSharedPreferences("MarketCode",
				Context.MODE_PRIVATE).getString("MarketCode", "");
		// The dialog is shown only for the first page; later getData calls dismiss it again
		// without showing it.
		lodingActivity = DialogUtil.showDoalgo(getActivity(), 0, 0);
		getData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Utils.cancelAllRequest(requestQueue, getActivity());
	}

	public void getData() {
		StringRequest stringRequest = new StringRequest(Method.POST,
				"https://www.stockapp.example/maker/dailyMarketMaking.html",
				new Listener<String>() {

					@SuppressLint("ShowToast")
					@Override
					public void onResponse(String arg0) {
						try {
							JSONObject jsonObject = new JSONObject(arg0);
							String state = jsonObject.getString("state");
							// The state codes are compared as strings; any state other than these
							// two is treated as a page of data.
							if (state.equals("100001")) {
								ToastUtil.showTwo(getActivity(),
										jsonObject.getString("info"),
										R.drawable.tishi);
							} else if (("200073").equals(state)) {
								ToastUtil.showTwo(getActivity(), "暂无数据",
										R.drawable.tishi);
								// Hiding the container leaves the loaded entries in place.
								ll_fragment_zs.setVisibility(View.GONE);
							} else {
								AgencyContent content = new Gson().fromJson(
										arg0, AgencyContent.class);
								totalPage = content.getData().getTotalPage();
								// Pages are appended, not replaced, so page 2's entries appear
								// below page 1's.
								list.addAll(content.getData().getList());
								marketZsAdapter.setmDatas(list);
								marketZsAdapter.notifyDataSetChanged();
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
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("mobileType", "ad");
				params.put("currentPage", currentPage + "");
				// If SO appears anywhere in the code, the first two characters are dropped: SOABCD
				// is sent as ABCD, while a code without SO is sent as stored.
				params.put("codes",marketCode.indexOf("SO") != -1 ? marketCode.substring(2) : marketCode);
				return params;
			}
		};
		Utils.setTimeOutTag(stringRequest, getActivity());
		requestQueue.add(stringRequest);
	}

	/**
	 * Left empty, so the refresh callback fetches nothing.
	 */
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// The 2000 ms delay runs before the page check; stopLoadMore then closes the footer
		// without waiting for the new page to arrive.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				currentPage++;
				// A missing totalPage counts as 0. The increment comes first, so with totalPage 3
				// pages 1 to 3 load and the move to page 4 reports no more.
				if (Integer.parseInt(Utils.getString(totalPage, "0")) < currentPage) {
					ToastUtil.showTwo(getActivity(), R.string.tishi_no_more,
							R.drawable.tishi);
				} else {
					getData();
				}
				marketZsAdapter.notifyDataSetChanged();
				lv_fragment_zs_listView.stopLoadMore();
			}
		}, 2000);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), MarketDetailActivity.class);
		// Row positions are one ahead of list indexes, so position 1 reads the first entry.
		String zuossName = Utils.getString(list.get(position-1).getPlacing(), "--");
		// Names longer than 4 characters are shortened to the form the detail screen expects. The
		// prefix checks run in order, so the first match wins. A missing name passes as the "--"
		// the row shows.
		if (zuossName.length() > 4) {
			if (zuossName.startsWith("太平洋证券")) {
				zuossName = "太平洋";
			}else if (zuossName.startsWith("申万宏源")) {
				zuossName = "申万宏源证券";
			}else if (zuossName.startsWith("中国名族")||zuossName.startsWith("东方财富")
					||zuossName.startsWith("中银国际")||zuossName.startsWith("中信建设")
					||zuossName.startsWith("申万宏源")) {
				// This branch keeps at most 6 characters. The length guard above only
				// ensures more than 4.
				zuossName = zuossName.substring(0, Math.min(6, zuossName.length()));
			}else if (zuossName.startsWith("新时代证券")) {
				zuossName = "新时代证券";
			} else {
				// Any other name longer than four characters keeps its first four, so a
				// seven-character name is cut to four.
				zuossName = zuossName.substring(0, 4);
			}
		}
		intent.putExtra("zuossName", zuossName);
		startActivity(intent);
	}

}
