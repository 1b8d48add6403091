/*
 * Loads a paged list of report entries from a POST endpoint, shows them in a pull-to-refresh list
 * and opens a detail screen when one is clicked. getzuixyb sends currentPage and type, parses the
 * JSON reply with Gson and appends that page's items to ZuixyList. It then signals mHandler, which
 * updates the adapter and visibility and closes the loading dialog. Pulling down resets to page 1
 * and clears the list. Pulling up increments currentPage and sets loadState to "str", so a reply
 * past totalPage produces a "no more" toast instead of new items. Every reply path, whether
 * success, parse failure or network error, ends with a handler message that stops the refresh
 * spinner.
 */
package com.example.fragment.index.disclosure;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.ReportIndexAdapter;
import com.example.entity.index.report.ReportContent;
import com.example.entity.index.report.ReportObjectParam;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.ReportDetailActivity;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class ReportDayFragment extends Fragment implements AdapterView.OnItemClickListener {
	/**
	 * Sent as the "type" request parameter; it stays 0 when the fragment is built with the no-arg
	 * constructor.
	 */
	private int type;
	private View view;
	private RequestQueue requestQueue;
	private PullToRefreshListView lv_zuixyb_list;
	private ReportIndexAdapter zuixybAdapter;
	private final int REFRESH_RESULT = 65554;
	private final int REFRESH_NOMORE = 65555;
	private List<ReportObjectParam> ZuixyList = new ArrayList<ReportObjectParam>();
	/**
	 * 1-based page index sent as "pageIndex".
	 */
	private int currentPage = 1;
	/**
	 * Kept as the string from the reply and parsed through Utils.getString with a "0" default.
	 */
	private String totalPage;
	private LodingActivity lodingActivity;
	private TextView tv_zuixyb_list;
	/**
	 * Checked in onRefresh: while true, a pull only ends the spinner and sends no request.
	 */
	private boolean isRefreshing = false;
	/**
	 * Marks a pull-up load so the end-of-data check applies to it. It is cleared once the end has
	 * been reported.
	 */
	private String loadState = "";

	public ReportDayFragment() {
	}

	public ReportDayFragment(int type) {
		super();
		this.type = type;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.activity_report_index_list2, null);
			init();
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	private void init() {
		requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
		zuixybAdapter = new ReportIndexAdapter(getActivity());
		lv_zuixyb_list = (PullToRefreshListView) view
				.findViewById(R.id.lv_zuixyb_list);
		lv_zuixyb_list.setOnItemClickListener(this);
		tv_zuixyb_list = (TextView) view.findViewById(R.id.tv_zuixyb_list);
		// The list stays hidden until the first reply arrives; the handler then shows either the
		// list or the empty-state text.
		lv_zuixyb_list.setVisibility(View.GONE);
		// This dialog is dismissed by both handler cases, so any reply, including a failure,
		// closes it.
		lodingActivity = DialogUtil.showDoalgo(getActivity(), 0, 0);
		lv_zuixyb_list.setAdapter(zuixybAdapter);
		getzuixyb();
		lv_zuixyb_list.setMode(PullToRefreshBase.Mode.BOTH);
		lv_zuixyb_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(getActivity(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						if (!isRefreshing) {
							if (lv_zuixyb_list.isHeaderShown()) {
								// Pull-down restarts from page 1 with an empty list, so the next
								// reply replaces the content instead of adding to it.
								currentPage = 1;
								ZuixyList.clear();
								getzuixyb();
							} else if (lv_zuixyb_list.isFooterShown()) {
								currentPage++;
								loadState = "str";
								getzuixyb();
							}
						} else {
							lv_zuixyb_list.onRefreshComplete();
						}
					}
				});
		lv_zuixyb_list.getRefreshableView().setAdapter(zuixybAdapter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Utils.cancelAllRequest(requestQueue, getActivity());
	}

	public void getzuixyb() {
		// getParams is overridden so that page, type and mobileType go out as POST form fields.
		StringRequest re = new StringRequest(Request.Method.POST,
				"https://www.app-host.example/broadCast/broadCastList.html",
				new Response.Listener<String>() {
					@SuppressLint("ShowToast")
					@Override
					public void onResponse(String response) {
						try {
							Gson gson = new Gson();
							ReportContent responseInfo = null;
							responseInfo = gson.fromJson(response.toString(),
									ReportContent.class);
							totalPage = responseInfo.getData().getResult()
									.getTotalPage();
							// With totalPage 3, pulling up from page 3 asks for page 4; 3 < 4 so
							// the toast shows and nothing is appended. currentPage stays at the
							// incremented value.
							if (Integer.parseInt(Utils.getString(totalPage, "0")) < currentPage
									&& "str".equals(loadState)) {
								ToastUtil.showTwo(getActivity(),
										R.string.tishi_no_more,
										R.drawable.tishi);
								loadState = "";
								mHandler.sendMessage(mHandler
										.obtainMessage(REFRESH_NOMORE));
							} else {
								ZuixyList.addAll(responseInfo.getData()
										.getResult().getObjectParam());
								mHandler.sendMessage(mHandler
										.obtainMessage(REFRESH_RESULT));
							}
						} catch (Exception e) {
							mHandler.sendMessage(mHandler
									.obtainMessage(REFRESH_NOMORE));
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Covers network errors and timeouts: the spinner and dialog close, and a
						// timeout toast is shown.
						mHandler.sendMessage(mHandler
								.obtainMessage(REFRESH_NOMORE));
						ToastUtil.showTwo(getActivity(), R.string.timeOut,
								R.drawable.tishi);
					}
				}) {

			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				// currentPage is read when Volley builds the body, so it reflects any increment
				// made before the request was queued.
				map.put("pageIndex", "" + currentPage);
				map.put("type", "" + type);
				return map;
			}
		};
		Utils.setTimeOutTag(re, getActivity());
		requestQueue.add(re);
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_RESULT:
				// An empty list after a result, such as page 1 with no items, switches to the
				// empty-state text.
				if (ZuixyList.size() > 0) {
					tv_zuixyb_list.setVisibility(View.GONE);
					lv_zuixyb_list.setVisibility(View.VISIBLE);
					zuixybAdapter.setmDatas(ZuixyList);
					zuixybAdapter.notifyDataSetChanged();
					// isRefreshing is reset only when items exist; an empty result leaves it
					// unchanged.
					isRefreshing = false;
				} else {
					tv_zuixyb_list.setVisibility(View.VISIBLE);
					lv_zuixyb_list.setVisibility(View.GONE);
				}
				lv_zuixyb_list.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
				break;
			case REFRESH_NOMORE:
				// REFRESH_NOMORE only stops the spinner and dialog and leaves the list, the
				// adapter and visibility as they were.
				lv_zuixyb_list.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(getActivity(), ReportDetailActivity.class);
		// arg2 - 1 skips the list's header row. The detail URL uses the item's id, and the id,
		// type, title and creator's user id are also passed as extras.
		String newURL = "https://www.app-host.example"
				+ "/broadCast/broadCastDetail.html?mobileType=ad&id="
				+ ZuixyList.get(arg2 - 1).getId();
		intent.putExtra("url", newURL);
		intent.putExtra("zuixybId", ZuixyList.get(arg2 - 1).getId());
		intent.putExtra("zuixybType", ZuixyList.get(arg2 - 1).getType());
		intent.putExtra("shareTitle", ZuixyList.get(arg2 - 1).getTitle());
		intent.putExtra("userId", ZuixyList.get(arg2 - 1).getCreateUser()
				.getUserId());
		startActivity(intent);
	}
}
