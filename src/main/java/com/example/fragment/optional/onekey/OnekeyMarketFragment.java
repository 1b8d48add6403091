/*
 * Shows one watchlist group's stock rows in a pull-to-refresh list, fetched page by page with a
 * POST that sends the stored session id, the group id and the page number. Each resume and each
 * pull-down resets to page 1 and clears the shared row list, while pulling up asks for the next
 * page and appends to it. Replies are parsed into maps and then routed through a Handler message
 * that copies the rows into the adapter, rolls back the page counter on failure or past the last
 * page, or opens login when the server reports state 100002. The visible group's id and name go to
 * shared preferences, a tapped row's code and name are stored before the detail screen opens, and
 * a dialog button opens screens for adding stocks by other criteria.
 */
package com.example.fragment.optional.onekey;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.optional.OnekeyMarketAdapter;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.market.MarketDteailActivity;
import com.example.gujb_mobile.optional.CorporateSearchActivity;
import com.example.gujb_mobile.optional.InvestorConditionActivity;
import com.example.gujb_mobile.optional.OnekeyMarketActivity;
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

/**
 * 一键自选列表 Fragment
 */
public class OnekeyMarketFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Group name and id come only from the arguments Bundle; they stay null if the fragment was
	 * built without newInstance.
	 */
	private String optionalName;
	private String optionalId;
	private OnekeyMarketAdapter optionalAdapter;
	private PullToRefreshListView lv_fragment_optional_listView;
	private ImageButton bt_onkey_market_optional_alertadd;
	private View view;
	private RequestQueue requestQueue;
	private SharedPreferences sp;
	private String jsessionid;
	/**
	 * Message codes handled by mHandler; REFRESH_RESULT is accepted there but does nothing.
	 */
	private final int ISLOGIN = 0x00010010;
	private final int GETDATA = 0x00010011;
	private final int REFRESH_RESULT = 0x00010012;
	private final int REFRESH_NOMORE = 0x00010013;
	/**
	 * Rows accumulated across pages; cleared before a page-1 fetch and appended by each successful
	 * reply, while the adapter only ever receives a copy.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private SharedPreferences optionalIdSp;
	/**
	 * Set to "str" only for a pull-up request; the no-more-pages check needs it, so an over-range
	 * page-1 reply still shows its rows.
	 */
	private String loadMoreTag = "";
	private String totalPage;
	private LodingActivity lodingActivity;
	private SharedPreferences spMarketCode;
	/**
	 * One-based page sent to the server; raised before a load-more request and lowered by
	 * REFRESH_NOMORE when above 1.
	 */
	private int currentPage = 1;
	/**
	 * While true, a pull gesture only closes its indicator and starts no request.
	 */
	private boolean isRefreshing = false;
	/**
	 * Counts consecutive state 100002 replies and resets to 0 on any other state: the first opens
	 * the login screen, and from the second on the list is emptied and a toast shown instead.
	 */
	private int loginFailCount=0;

	/**
	 * 动态传值
	 */
	public static OnekeyMarketFragment newInstance(String optionalId,
			String optionalName) {
		// Arguments are stored in a Bundle so they survive fragment recreation and are read back
		// in onCreate.
		Bundle bundle = new Bundle();
		bundle.putString("optionalId", optionalId);
		bundle.putString("optionalName", optionalName);
		OnekeyMarketFragment fragment = new OnekeyMarketFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		if (arguments != null) {
			optionalId = arguments.getString("optionalId");
			optionalName = arguments.getString("optionalName");
		}

	}

	/**
	 * 只创建一次视图，重复使用时先从旧父容器移除
	 */
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached, so init runs once per instance; a View can have only one
		// parent, so the cached one is detached before being returned again.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_onekey_market_optional,
					null);
			init();
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 保存optionalid到sp
		optionalIdSp = getActivity().getSharedPreferences("optionalIdSp", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = optionalIdSp.edit();
		edit.putString("optionalId", optionalId);
		edit.putString("optionalName", optionalName);
		// ViewPager 同时恢复相邻的分组页，只有当前显示的分组保存 optionalId
		if (getUserVisibleHint()) edit.commit();
		// The session id is re-read on every resume so a login finished in LoginActivity is used
		// by the next request.
		sp = getActivity().getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
		// Posting defers the reset and fetch to a later main-thread pass, after onResume has
		// returned.
		mHandler.post(new Runnable() {
			public void run() {
				list.clear();
				currentPage = 1;
				loadMoreTag = "";
				getOnekeyData();
			};
		});
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// 切换到该分组时保存 optionalId（添加、管理股票时读取）
		if (isVisibleToUser && isResumed()) {
			// commit writes synchronously, so screens that read these keys right after the page
			// switch see this group.
			getActivity().getSharedPreferences("optionalIdSp", Context.MODE_PRIVATE).edit().putString("optionalId", optionalId)
					.putString("optionalName", optionalName).commit();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Utils.cancelAllRequest(requestQueue, getActivity());
	}

	/**
	 * 初始化
	 */
	public void init() {
		sp = getActivity().getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
		requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
		spMarketCode = getActivity().getSharedPreferences("MarketCode", Context.MODE_PRIVATE);
		bt_onkey_market_optional_alertadd = (ImageButton) view
				.findViewById(R.id.bt_onkey_market_optional_alertadd);
		lv_fragment_optional_listView = (PullToRefreshListView) view
				.findViewById(R.id.lv_fragment_optional_listView);
		// 添加监听器
		bt_onkey_market_optional_alertadd.setOnClickListener(this);
		lv_fragment_optional_listView.setOnItemClickListener(this);
		optionalAdapter = new OnekeyMarketAdapter(getActivity());
		lv_fragment_optional_listView.setAdapter(optionalAdapter);
		// BOTH enables the pull-down header and the pull-up footer; onRefresh tells them apart
		// with isHeaderShown and isFooterShown.
		lv_fragment_optional_listView.setMode(PullToRefreshBase.Mode.BOTH);
		lv_fragment_optional_listView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {

						// 定义时间数据
						String label = DateUtils.formatDateTime(
								getActivity(), System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// The label shows the abbreviated date and time of this pull.
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						if (!isRefreshing) {
							// 下拉刷新
							if (lv_fragment_optional_listView.isHeaderShown()) {
								list.clear();
								currentPage = 1;
								loadMoreTag = "";
								getOnekeyData();
							}
							// 上拉加载更多
							else if (lv_fragment_optional_listView
									.isFooterShown()) {
								// Example: with page 2 shown, pulling up sends page 3; if the
								// reply's totalPage is 2, the no-more branch fires and
								// REFRESH_NOMORE sets the counter back to 2.
								currentPage = currentPage + 1;
								loadMoreTag = "str";
								getOnekeyData();
							}
						} else {
							lv_fragment_optional_listView.onRefreshComplete();
						}
					}
				});
		lv_fragment_optional_listView
				.getRefreshableView()
				.setAdapter(optionalAdapter);
	}

	/**
	 * 获取一键自选数据
	 */
	public void getOnekeyData() {
		// The loading dialog arrives through a callback and is kept in a field so mHandler can
		// dismiss it; each fetch overwrites the previous one.
		DialogUtil.showDoalgo(getActivity(), 0, 0,
				new DialogUtil.SetLodingActivity() {

					@Override
					public void set(LodingActivity lodingActivity) {
						OnekeyMarketFragment.this.lodingActivity = lodingActivity;

					}
				});
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"https://api.stockapp.example/yiJianZiXuan/queryCode.html",
				new Response.Listener<String>() {
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							// A reply without "state", or one that is not JSON, throws and ends in
							// the catch below, which sends REFRESH_NOMORE.
							String code = jsonObject.getString("state");
							// 解析json
							if ("100002".equals(code)) {
								loginFailCount++;
								mHandler.sendMessage(mHandler
										.obtainMessage(ISLOGIN));
							} else {
								loginFailCount=0;
								totalPage = jsonObject.getJSONObject("data")
										.getString("totalPage");
								// 判断当前页数是否大于总页数
								if (Integer.parseInt(Utils.getString(
										totalPage, "0")) < currentPage
										&& "str".equals(loadMoreTag)) {
									ToastUtil.showTwo(getActivity(),
											R.string.tishi_no_more,
											R.drawable.tishi);
									// loadMoreTag is cleared on this path and when a page-1 fetch
									// starts, so a page-1 reply never takes this branch.
									loadMoreTag = "";
									mHandler.sendMessage(mHandler
											.obtainMessage(REFRESH_NOMORE));
									// currentPage was already incremented before the request;
									// REFRESH_NOMORE rolls it back, as it does after a failed
									// load-more.
									return;
								}
								// 页面建立后被适配器立即重建时，两次 onResume 的第一页请求都会返回，只保留一份
								if (currentPage == 1) list.clear();
								// Every item must carry all seven keys; a missing one throws, so
								// GETDATA is not sent and the rows already appended stay in list
								// without reaching the adapter.
								JSONArray jsonArray = jsonObject.getJSONObject(
										"data").getJSONArray("list");
								JSONObject optionalContent = null;
								for (int i = 0; i < jsonArray.length(); i++) {
									optionalContent = jsonArray.getJSONObject(i);
									Map<String, Object> map = new HashMap<String, Object>();
									map.put("zhangdie", optionalContent.getString(
											"zhangdie").toString());
									map.put("ZhongWenJianCheng",
											optionalContent.getString(
													"ZhongWenJianCheng").toString());
									map.put("jrzd", optionalContent.getString(
											"jrzd").toString());
									map.put("code", optionalContent.getString(
											"code").toString());
									map.put("zxj", optionalContent.getString(
											"zxj").toString());
									map.put("sublevel", optionalContent.getString(
											"sublevel").toString());
									map.put("transferType", optionalContent
											.getString("transferType")
											.toString());
									list.add(map);

								}
								// Only this message hands the new rows to the adapter; all other
								// outcomes leave the shown rows as they were.
								mHandler.sendMessage(mHandler.obtainMessage(GETDATA));
							}
						} catch (Exception e) {
							e.printStackTrace();
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
						}
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(
							VolleyError arg0) {
						// A network failure is treated like an exhausted page: any load-more
						// increment is undone and the indicators close.
						mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
					};
				}) {
			// Volley calls getParams when it builds the request body, so the page and session id
			// are read from the fields at that moment rather than when the request was created.
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				map.put("jsessionid", jsessionid);
				map.put("optionalId", optionalId);
				map.put("currentPage", currentPage + "");
				return map;
			};

		};
		Utils.setTimeOutTag(stringRequest, getActivity());
		requestQueue.add(stringRequest);
	}

	/**
	 * 处理登录状态、数据刷新结果
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The Handler is created on the main thread without a Looper argument, so these cases
			// run there and may touch views.
			switch (msg.what) {
			case ISLOGIN:
				// Example: the first expired reply makes the count 1 and opens login; a second in
				// a row makes it 2 and shows the empty list with a toast.
				if(loginFailCount<2){
					Intent intent = new Intent(getActivity(),
							LoginActivity.class);
					getActivity().startActivity(intent);
					
				}else{
					list.clear();
					optionalAdapter.notifyDataSetChanged();
					ToastUtil.show(getActivity(), getString(R.string.user_isNoLogin), Gravity.CENTER, 0, 0);
				}
				// 继续执行列表刷新收尾
			case GETDATA:
				// 适配器拿到列表的副本：onResume 和下拉刷新先清空 list，不能改动正在显示的数据
				optionalAdapter.setmDatas(new ArrayList<Map<String, Object>>(list));
				optionalAdapter.notifyDataSetChanged();
				// Reached both for GETDATA and after the ISLOGIN branch, so the pull indicator and
				// loading dialog close in either case.
				lv_fragment_optional_listView.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
				break;
			case REFRESH_RESULT:
				break;
			case REFRESH_NOMORE:
				// The guard keeps the counter at 1 or above, so a failing page-1 fetch leaves it
				// at 1.
				if (currentPage > 1) {
					currentPage--;
				}
				lv_fragment_optional_listView.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
				break;
			}
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_onkey_market_optional_alertadd:
			// Constructing the dialog also shows it; no reference needs to be kept.
			creatAlertDialog creatAlertDialog = new creatAlertDialog(
					getActivity());
			break;
		}
	}

	/**
	 * 生成一键市场选项对话框
	 */
	public class creatAlertDialog implements View.OnClickListener {
		/**
		 * Dialog whose options all dismiss it after starting their screen.
		 */
		AlertDialog myDialog;

		public creatAlertDialog(Context context) {
			myDialog = new AlertDialog.Builder(context).create();
			// show is called before setContentView so the dialog window already exists; its
			// default content is then replaced by the custom layout.
			myDialog.show();
			Window window = myDialog.getWindow();
			// 自定义布局文件
			window.setContentView(R.layout.alert_onekey_add);
			myDialog.setCanceledOnTouchOutside(true);

			TextView tv_onekey_add_tzr = (TextView) window
					.findViewById(R.id.tv_onekey_add_tzr);
			TextView tv_onekey_add_zj = (TextView) window
					.findViewById(R.id.tv_onekey_add_zj);
			TextView tv_onekey_add_zss = (TextView) window
					.findViewById(R.id.tv_onekey_add_zss);
			TextView tv_onekey_add_qy = (TextView) window
					.findViewById(R.id.tv_onekey_add_qy);
			TextView tv_onekey_add_close = (TextView) window
					.findViewById(R.id.tv_onekey_add_close);
			// 设置点击监听
			tv_onekey_add_zj.setOnClickListener(this);
			tv_onekey_add_tzr.setOnClickListener(this);
			tv_onekey_add_zss.setOnClickListener(this);
			tv_onekey_add_qy.setOnClickListener(this);
			tv_onekey_add_close.setOnClickListener(this);

		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 投资人
			case R.id.tv_onekey_add_tzr:
				// Each option opens its screen from the fragment and then closes the dialog.
				Intent intent = new Intent(getActivity(),
						InvestorConditionActivity.class);
				startActivity(intent);
				myDialog.dismiss();
				break;
			// 主办券商
			case R.id.tv_onekey_add_zj:
				Intent intent_onekeyactivity = new Intent(getActivity(),
						OnekeyMarketActivity.class);
				// Broker and market-maker options open the same activity, differing only in the
				// title and type extras passed.
				intent_onekeyactivity.putExtra("showTitle", "主办券商");
				intent_onekeyactivity.putExtra("type", "SPONSORBROKER");
				startActivity(intent_onekeyactivity);
				myDialog.dismiss();
				break;
			// 做市商
			case R.id.tv_onekey_add_zss:
				Intent intent_onekeyactivity_zss = new Intent(getActivity(),
						OnekeyMarketActivity.class);
				intent_onekeyactivity_zss.putExtra("showTitle", "做市商");
				intent_onekeyactivity_zss.putExtra("type", "MARKET");
				startActivity(intent_onekeyactivity_zss);
				myDialog.dismiss();
				break;
			// 企业
			case R.id.tv_onekey_add_qy:
				Intent intent_corporateSearchActivity = new Intent(getActivity(),
						CorporateSearchActivity.class);
				// The enterprise search receives a title extra but no type.
				intent_corporateSearchActivity.putExtra("showTitle", "企业筛选");
				startActivity(intent_corporateSearchActivity);
				myDialog.dismiss();
				break;
			// 关闭
			case R.id.tv_onekey_add_close:
				myDialog.dismiss();
				break;
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The detail screen receives the stock through the "MarketCode" preferences, not through
		// intent extras.
		Intent intent = new Intent(getActivity(), MarketDteailActivity.class);
		SharedPreferences.Editor edit = spMarketCode.edit();
		// The pull-to-refresh list counts its header as row 0, so the data index is position - 1.
		edit.putString("MarketCode", optionalAdapter.getItem(position - 1).get("code").toString());
		edit.putString("MarketName",optionalAdapter.getItem(position - 1).get("ZhongWenJianCheng").toString());
		// commit writes synchronously, so the code and name are stored before the detail screen
		// starts.
		edit.commit();
		startActivity(intent);

	}

}
