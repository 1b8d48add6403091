/*
 * Lists accounting firms with a count for each, one server page at a time, with pull-down to
 * reload and pull-up to load more. setAccountingfirm sets an optional name filter and restarts at
 * page one. Each getData shows a loading dialog and posts the page number and filter. It converts
 * each row of gjbData.mapList into a map, appends it to `list` and signals the Handler, which
 * updates the adapter and ends the refresh. A failed load-more steps currentPage back, and tapping
 * a row opens AgencyDetailActivity for that firm.
 */
package com.example.fragment.index;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.example.adapter.index.MarketInstitutionLawyerAdapter;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.AgencyDetailActivity;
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

public class MarketInstitutionAccountFragment extends Fragment implements
		AdapterView.OnItemClickListener {
	private View view;
	private final int REFRESH_RESULT = 0x10012;// 适配器更新布置
	private final int REFRESH_NOMORE = 0x10013;// 适配器不更新不布置
	private PullToRefreshListView lv_fragment_market_institution_account;// ListView
	private MarketInstitutionLawyerAdapter brokerAdapter;
	private TextView tv_fragment_market_institution_account;
	private List<Map<String, Object>> list = new ArrayList<>();// 数据集合
	private int currentPage = 1; // 当前页
	private String accountingfirm;// 查询
	private RequestQueue requestQueue;// 网络
	private String totalPage;
	private LodingActivity lodingActivity;
	private boolean isRefreshing = false;// 是否正在刷新的标志位
	private String loadMoreTag = "";// 上拉加载更多时为"str"

	/**
	 * A null or empty filter sends no filter parameters; any value clears the list and reloads
	 * from page one.
	 */
	public void setAccountingfirm(String accountingfirm) {
		this.accountingfirm = accountingfirm;
		list.clear();
		currentPage = 1;
		updateData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and init() is run only once, so the list and page survive a
		// recreated fragment view.
		if (view == null) {
			view = inflater.inflate(
					R.layout.fragment_market_institution_account, null);
			init();
		}

		// The cached view is detached from its previous parent before being returned, since a View
		// can have only one parent.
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
	 * 初始化
	 */
	public void init() {
		requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
		lv_fragment_market_institution_account = (PullToRefreshListView) view
				.findViewById(R.id.lv_fragment_market_institution_account);
		tv_fragment_market_institution_account = (TextView) view
				.findViewById(R.id.tv_fragment_market_institution_account);
		// Row taps go to onItemClick, which maps the tapped position back to an entry in `list`.
		lv_fragment_market_institution_account.setOnItemClickListener(this);
		brokerAdapter = new MarketInstitutionLawyerAdapter(getActivity());
		lv_fragment_market_institution_account.setAdapter(brokerAdapter);
		lv_fragment_market_institution_account.setMode(PullToRefreshBase.Mode.BOTH);// 设置为两边监听（上下都可以刷新）
		lv_fragment_market_institution_account
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					/**
					 * 下拉刷新：刷新数据 上拉加载：加载更多
					 */
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(getActivity(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// While isRefreshing is set, the gesture is closed at once without a
						// request.
						if (!isRefreshing) {
							if (lv_fragment_market_institution_account
									.isHeaderShown()) {// 判断是否滑到第一条
								// Clearing and resetting the page makes the next response replace
								// the contents instead of adding to them.
								list.clear();
								currentPage = 1;
								updateData();
							} else if (lv_fragment_market_institution_account
									.isFooterShown()) {// 判断是否滑到最后一条
								// The page is advanced before sending; the "str" tag lets the
								// response spot a page beyond totalPages and lets failures undo
								// the increment.
								currentPage++;
								loadMoreTag = "str";
								updateData();
							}
						} else {
							lv_fragment_market_institution_account
									.onRefreshComplete();
						}
					}
				});
		lv_fragment_market_institution_account.getRefreshableView().setAdapter(
				brokerAdapter);
		// The first load runs with no filter unless setAccountingfirm was called earlier.
		updateData();
	}

	/**
	 * 开启子线程加载数据
	 * 
	 */
	public void updateData() {
		new Thread() {
			@Override
			public void run() {
				getData();
			}
		}.start();
	}

	/**
	 * 与服务器通信，加载数据
	 * 
	 */
	public void getData() {
		// A loading dialog opens on every load, and its instance is handed back through the
		// callback.
		DialogUtil.showDoalgo(getActivity(), 0, 0,
				new DialogUtil.SetLodingActivity() {
					@Override
					public void set(LodingActivity lodingActivity) {
						// The dialog is stored so that the handler can dismiss it when the load
						// ends.
						MarketInstitutionAccountFragment.this.lodingActivity = lodingActivity;
					}
				});
		// 找出会计师事务所的集合数据
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"https://www.market-app.example/jiGou/queryKuaiJiShiSWS.html", new Response.Listener<String>() {
					@Override
					public void onResponse(String jiChaoNumberStr) {
						try {
							JSONObject jsonO = new JSONObject(jiChaoNumberStr);
							// totalPages is read as a string from the gjbData object and parsed
							// with a fallback of "0".
							totalPage = jsonO.getJSONObject("gjbData")
									.getString("totalPages");
							// Example: totalPages "2" with a pull-up to page 3 gives 2 < 3, so the
							// no-more toast appears, the tag is cleared and nothing is appended.
							if (Integer.parseInt(Utils
									.getString(totalPage, "0")) < currentPage
									&& "str".equals(loadMoreTag)) {
								ToastUtil.showTwo(getActivity(),
										R.string.tishi_no_more,
										R.drawable.tishi);
								loadMoreTag = "";
								mHandler.sendMessage(mHandler
										.obtainMessage(REFRESH_NOMORE));
							} else {
								JSONArray jsonArray = jsonO.getJSONObject(
										"gjbData").getJSONArray("mapList");
								// 数据解析
								if (jsonArray.length() != 0) {
									for (int i = 0; i < jsonArray.length(); i++) {
										Map<String, Object> map = new HashMap<String, Object>();
										JSONObject cO = jsonArray
												.getJSONObject(i);
										// The firm name is stored under the LEGALADVISOR key, the
										// key that onItemClick reads back.
										map.put("LEGALADVISOR",
												cO.getString("ACCOUNTINGFIRM"));
										map.put("COUNT", cO.getString("COUNT"));
										list.add(map);
									}
								}
								mHandler.sendMessage(mHandler
										.obtainMessage(REFRESH_RESULT));
							}
						} catch (Exception e) {
							e.printStackTrace();
							// A failed load-more undoes the page step, so the next pull-up asks
							// for the same page again. For example, a failed page 2 sets
							// currentPage back to 1, and the check keeps it at 1 or above.
							if ("str".equals(loadMoreTag) && currentPage > 1) {
								currentPage--;
							}
							mHandler.sendMessage(mHandler
									.obtainMessage(REFRESH_NOMORE));
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// Network errors undo the load-more page step in the same way before the
						// refresh is ended.
						if ("str".equals(loadMoreTag) && currentPage > 1) {
							currentPage--;
						}
						mHandler.sendMessage(mHandler
								.obtainMessage(REFRESH_NOMORE));
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("mobileType", "ad");
				params.put("currentPage", currentPage + "");
				// The filter is sent only when it is non-empty, and "type" "2" goes with it.
				if (accountingfirm != null && !"".equals(accountingfirm)) {
					params.put("accountingfirm", accountingfirm + "");
					params.put("type", "2");
				}
				return params;
			}
		};
		Utils.setTimeOutTag(stringRequest, getActivity());
		requestQueue.add(stringRequest);
	}

	/**
	 * 更新适配器的Handler
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_RESULT:
				// An empty list swaps the list for the no-data text.
				if (list.size() > 0) {
					tv_fragment_market_institution_account
							.setVisibility(View.GONE);
					lv_fragment_market_institution_account
							.setVisibility(View.VISIBLE);
					brokerAdapter.setmDatas(list);
					brokerAdapter.notifyDataSetChanged();
					isRefreshing = false;
				} else {
					tv_fragment_market_institution_account
							.setVisibility(View.VISIBLE);
					lv_fragment_market_institution_account
							.setVisibility(View.GONE);
				}
				// Both messages close the pull gesture and the loading dialog.
				lv_fragment_market_institution_account.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
				break;
			case REFRESH_NOMORE:
				lv_fragment_market_institution_account.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
				break;
			}
		};
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent i = new Intent(getActivity(), AgencyDetailActivity.class);
		// The pull-to-refresh list counts its header row, so position 1 maps to index 0 in `list`.
		i.putExtra("name", list.get(position - 1).get("LEGALADVISOR")
				.toString());
		// The firm name serves as both the name and the title, and type "3" is passed to the
		// detail screen.
		i.putExtra("type", "3");
		i.putExtra("title", list.get(position - 1).get("LEGALADVISOR")
				.toString());
		startActivity(i);
	}
}
