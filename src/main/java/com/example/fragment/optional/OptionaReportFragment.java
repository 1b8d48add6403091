/*
 * Shows a paged, pull-to-refresh list of research reports. updateData queues a Volley request from
 * a new thread. With an optionalId it calls getOnekeyData. Without one, isLogin asks the server
 * first and, depending on the returned state, calls getData with the session or selectData with
 * stock codes from the local FinalDb table. Each reply appends rows to ZuixyList and posts a
 * message to mHandler, which updates the adapter and visibility, ends the pull animation and
 * dismisses the loading dialog. currentPage is shared by all requests: a header pull resets it to
 * 1, a footer pull raises it, and failures step it back.
 */
package com.example.fragment.optional;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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
import com.example.adapter.index.ReportAdapter;
import com.example.entity.index.report.ReportObjectParam;
import com.example.entity.index.report.ReportResult;
import com.example.entity.optional.OptionalData;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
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

import net.tsz.afinal.FinalDb;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The one-argument constructor keeps optionalId in the arguments, so a fragment the system
 * recreates through the empty constructor reads it back in init; without arguments optionalId is
 * null and the login-based list is loaded.
 */
@SuppressLint("ValidFragment")
public class OptionaReportFragment extends Fragment implements AdapterView.OnItemClickListener {

	private ReportAdapter zuixybAdapter;

	/**
	 * Message.what codes that mHandler switches on. The shown code relies only on their being
	 * distinct.
	 */
	private final int REFRESH_RESULT = 65554;
	private final int REFRESH_NOMORE = 65555;
	private final int REFRESH_ISLOGIN = 65552;
	/**
	 * One-based page number sent with every request. It is never stepped back below 1.
	 */
	private int currentPage = 1;
	/**
	 * Rows from all loaded pages in order. The adapter is pointed at this same list.
	 */
	private List<ReportObjectParam> ZuixyList = new ArrayList<ReportObjectParam>();

	private PullToRefreshListView lv_fragment_information_optional;
	private TextView tv_fragment_information_optional;
	private boolean isRefreshing = false;
	/**
	 * "str" marks a footer load-more request; a reply to it adds no rows once currentPage has
	 * passed totalPage.
	 */
	private String loadMoreTag = "";
	/**
	 * Page count from the last reply. It is parsed to an int and compared with currentPage to
	 * decide whether a load-more reply adds rows.
	 */
	private String totalPage = "";
	private String jsessionid;
	private SharedPreferences sp;
	private RequestQueue requestQueue;
	private LodingActivity lodingActivity;
	private FinalDb finalDb = null;
	private List<OptionalData> zixgDatas;
	/**
	 * Comma-joined stock codes that selectData builds from the local table.
	 */
	private String codeStr = "";
	private String optionalId;

	private View view;

	public OptionaReportFragment() {
		super();
	}

	public OptionaReportFragment(String optionalId) {
		super();
		Bundle args = new Bundle();
		args.putString("optionalId", optionalId);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_information_optional, null);
			init();
		}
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

	@Override
	public void onResume() {
		super.onResume();
		// Reading it again on each resume lets later requests send whatever value was stored while
		// the fragment was paused.
		sp = getActivity().getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
	}

	public void init() {
		if (getArguments() != null) {
			optionalId = getArguments().getString("optionalId");
		}
		if (finalDb == null) {
			finalDb = FinalDb.create(getActivity());
		}
		sp = getActivity().getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
		// This dialog is dismissed by every mHandler branch, and by selectData when the local
		// table is empty.
		lodingActivity = DialogUtil.showDoalgo(getActivity(), 0, 0);
		requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
		lv_fragment_information_optional = (PullToRefreshListView) view.findViewById(R.id.lv_fragment_information_optional);
		lv_fragment_information_optional.setOnItemClickListener(this);
		tv_fragment_information_optional = (TextView) view.findViewById(R.id.tv_fragment_information_optional);
		zuixybAdapter = new ReportAdapter(getActivity());
		lv_fragment_information_optional.setAdapter(zuixybAdapter);
		// Enabling both ends lets onRefresh tell a header pull (reload) from a footer pull (next
		// page).
		lv_fragment_information_optional.setMode(PullToRefreshBase.Mode.BOTH);
		// 设置加载监听
		lv_fragment_information_optional.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// 显示当前时间
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				if (!isRefreshing) {
					// A header pull empties the list and starts over at page 1. A footer pull asks
					// for the next page. Example: on page 2 with totalPage "2", a footer pull
					// sends page 3; the reply fails 2 >= 3 with the tag "str", so no rows are
					// added and the no-more toast shows.
					if (lv_fragment_information_optional.isHeaderShown()) {
						ZuixyList.clear();
						zuixybAdapter.notifyDataSetChanged();
						currentPage = 1;
						updateData();
					} else if (lv_fragment_information_optional.isFooterShown()) {
						currentPage += 1;
						loadMoreTag = "str";
						updateData();
					}
				} else {
					lv_fragment_information_optional.onRefreshComplete();
				}
			}
		});

		lv_fragment_information_optional.getRefreshableView().setAdapter(zuixybAdapter);
		updateData();
	}

	// 联网更新数据
	public void updateData() {
		// The thread only builds and queues a request. Volley does the network work and by default
		// delivers listener callbacks on the main thread.
		new Thread() {
			public void run() {
				if (TextUtils.isEmpty(optionalId)) {
					isLogin();
				} else {
					getOnekeyData();
				}
			};
		}.start();

	}

	// 如果有一键自选的数据
	public void getOnekeyData() {
		StringRequest sr = new StringRequest(Request.Method.POST,
				"https://www.stockinfo.example/broadCast/onekeYoptionalResearchReport.html",
				new Response.Listener<String>() {
			@Override
			public void onResponse(String arg0) {
				try {
					JSONObject jb = new JSONObject(arg0);
					String state = jb.getString("state");
					// State "100002" goes to REFRESH_ISLOGIN, which steps currentPage back and
					// opens LoginActivity. Any other state is parsed as a page of reports.
					if ("100002".equals(state)) {
						mHandler.sendMessage(mHandler.obtainMessage(REFRESH_ISLOGIN));
					} else {
						JSONObject json = jb.getJSONObject("data");
						JSONObject object = json.getJSONObject("data");
						Gson gson = new Gson();
						ReportResult reportResult = gson.fromJson(object.toString(), ReportResult.class);
						totalPage = reportResult.getTotalPage();
						// 判断总页数是否不小于当前页数
						if (Integer.parseInt(Utils.getString(totalPage, "0")) >= currentPage || !"str".equals(loadMoreTag)) {
							ZuixyList.addAll(reportResult.getObjectParam());
						} else {
							ToastUtil.showTwo(getActivity(), R.string.tishi_no_more, R.drawable.tishi);
							loadMoreTag = "";
						}
						mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
					}
				} catch (JSONException e) {
					// Malformed JSON is handled like a network failure: REFRESH_NOMORE undoes a
					// page increment.
					e.printStackTrace();
					mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
				ToastUtil.showTwo(getActivity(), R.string.timeOut, R.drawable.tishi);
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				map.put("jsessionid", jsessionid);
				map.put("currentPage", currentPage + "");
				map.put("optionalId", optionalId);
				return map;
			}
		};
		Utils.setTimeOutTag(sr, getActivity());
		requestQueue.add(sr);

	}

	/**
	 * Fetches reports for the session's user. The reply is parsed like getOnekeyData's, with no
	 * state check.
	 */
	public void getData() {
		StringRequest sr = new StringRequest(Request.Method.POST,
				"https://www.stockinfo.example/broadCast/optionalResearchReport.html",
				new Response.Listener<String>() {
			@Override
			public void onResponse(String arg0) {
				try {
					JSONObject jb = new JSONObject(arg0);
					JSONObject json = jb.getJSONObject("data");
					JSONObject object = json.getJSONObject("data");
					Gson gson = new Gson();
					ReportResult reportResult = gson.fromJson(object.toString(), ReportResult.class);
					totalPage = reportResult.getTotalPage();
					// 判断总页数是否不小于当前页数
					if (Integer.parseInt(Utils.getString(totalPage, "0")) >= currentPage || !"str".equals(loadMoreTag)) {
						ZuixyList.addAll(reportResult.getObjectParam());
					} else {
						ToastUtil.showTwo(getActivity(), R.string.tishi_no_more, R.drawable.tishi);
						loadMoreTag = "";
					}
					mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
				} catch (JSONException e) {
					e.printStackTrace();
					mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
				ToastUtil.showTwo(getActivity(), R.string.timeOut, R.drawable.tishi);
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				map.put("jsessionid", jsessionid);
				map.put("currentPage", currentPage + "");
				return map;
			}
		};
		Utils.setTimeOutTag(sr, getActivity());
		requestQueue.add(sr);
	}

	// 根据条件获取数据
	public void selectData() {
		// Called from isLogin's response listener. The stock codes stored locally become the
		// query.
		zixgDatas = finalDb.findAll(OptionalData.class);
		codeStr = "";
		// 如果数据库中存在数据
		if (zixgDatas.size() > 0) {
			for (OptionalData data : zixgDatas) {
				// Each code is followed by a comma and the last comma is trimmed. Example: codes X
				// and Y give "X,Y," and then "X,Y".
				codeStr += data.getStockCode() + ",";
			}
			if (codeStr.length() > 1) {
				codeStr = codeStr.substring(0, codeStr.length() - 1);
			}
			// 根据股票获取研究报告
			StringRequest stringRequest = new StringRequest(Request.Method.POST,
					"https://www.stockinfo.example/broadCast/optionalResearchReport.html",
					new Response.Listener<String>() {
						@Override
						public void onResponse(String arg0) {
							try {
								JSONObject jb = new JSONObject(arg0);
								JSONObject json = jb.getJSONObject("data");
								JSONObject object = json.getJSONObject("data");
								Gson gson = new Gson();
								ReportResult reportResult = gson.fromJson(object.toString(), ReportResult.class);
								totalPage = reportResult.getTotalPage();
								// 判断总页数是否不小于当前页数
								if (Integer.parseInt(Utils.getString(totalPage, "0")) >= currentPage
										|| !"str".equals(loadMoreTag)) {
									ZuixyList.addAll(reportResult.getObjectParam());
								} else {
									ToastUtil.showTwo(getActivity(), R.string.tishi_no_more, R.drawable.tishi);
									loadMoreTag = "";
								}
								mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
							} catch (Exception e) {
								e.printStackTrace();
								mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError arg0) {
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
							ToastUtil.showTwo(getActivity(), R.string.timeOut, R.drawable.tishi);
						}
					}) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					Map<String, String> map = new HashMap<String, String>();
					map.put("mobileType", "ad");
					map.put("stockList", codeStr);
					map.put("currentPage", currentPage + "");
					return map;
				}
			};
			Utils.setTimeOutTag(stringRequest, getActivity());
			requestQueue.add(stringRequest);
		} else {
			// With no stored codes no request is sent and no handler message follows, so the empty
			// text is shown and the dialog is closed directly.
			tv_fragment_information_optional.setVisibility(View.VISIBLE);
			lv_fragment_information_optional.setVisibility(View.GONE);
			DialogUtil.dismissDialog(lodingActivity);
		}
	}

	// 查询是否登录
	public void isLogin() {
		StringRequest sr = new StringRequest(Request.Method.POST,
				"https://www.stockinfo.example/userinfo/appIsLogin.html",
				new Response.Listener<String>() {
			@Override
			public void onResponse(String arg0) {
				try {
					JSONObject jb = new JSONObject(arg0);
					String state = jb.getString("state");
					// State "101101" loads reports for the session through getData. Any other
					// state falls back to the locally stored codes.
					if ("101101".equals(state)) {
						getData();
					} else {
						selectData();
					}
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
				}
			}
		}, new Response.ErrorListener() {
			// A failed login check steps the page back and ends the refresh with no toast, unlike
			// the report requests.
			@Override
			public void onErrorResponse(VolleyError arg0) {
				mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("jsessionid", jsessionid);
				map.put("mobileType", "ad");
				return map;
			}
		};
		Utils.setTimeOutTag(sr, getActivity());
		requestQueue.add(sr);
	}

	/**
	 * Bound to the looper of the thread that constructs the fragment. The UI changes for all
	 * request outcomes go through it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_RESULT:
				// A non-empty list replaces the empty-state text. An empty one hides the list
				// again, for example after a header refresh that returned no rows.
				if (ZuixyList.size() > 0) {
					tv_fragment_information_optional.setVisibility(View.GONE);
					lv_fragment_information_optional.setVisibility(View.VISIBLE);
					zuixybAdapter.setmDatas(ZuixyList);
					zuixybAdapter.notifyDataSetChanged();
					isRefreshing = false;
				} else {
					tv_fragment_information_optional.setVisibility(View.VISIBLE);
					lv_fragment_information_optional.setVisibility(View.GONE);
				}
				lv_fragment_information_optional.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
				break;
			case REFRESH_NOMORE:
				// Undoes the increment made by a failed footer pull, so the next pull asks for the
				// same page again.
				if (currentPage > 1) {
					currentPage--;
				}
				lv_fragment_information_optional.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
				break;
			case REFRESH_ISLOGIN:
				if (currentPage > 1) {
					currentPage--;
				}
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
				lv_fragment_information_optional.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), ReportDetailActivity.class);
		// Positions from the pull-to-refresh list are one ahead of ZuixyList, so the first report
		// is at position 1 and is read at index 0.
		intent.putExtra("url", "https://www.stockinfo.example/broadCast/broadCastDetail.html?mobileType=ad&id="
				+ ZuixyList.get(position - 1).getId());
		intent.putExtra("zuixybId", ZuixyList.get(position - 1).getId());
		intent.putExtra("zuixybType", ZuixyList.get(position - 1).getType());
		intent.putExtra("shareTitle", ZuixyList.get(position - 1).getTitle());
		intent.putExtra("userId", ZuixyList.get(position - 1).getCreateUser().getUserId());
		startActivity(intent);
	}

}
