/*
 * Shows a paged, pull-to-refresh list of broker rows for an optional party code, fetched by POST
 * and parsed from JSON. init wires up the list and starts the first load. A pull from the header
 * clears the rows and reloads page 1, and a pull from the footer advances currentPage and appends
 * the next page. updateData runs getData on a new thread, which queues a Volley request whose
 * listeners parse the reply into list and post a message to mHandler. handleMessage then gives
 * list to the adapter, switches between the list and the empty-state text, and ends the refresh
 * and loading dialog.
 */
package com.example.fragment.index;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.MarketInstitutionBrokerAdapter;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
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
 * 机构 券商
 *
 */
public class MarketInstitutionBrokerFragment extends Fragment {
	private View view;
	private RequestQueue requestQueue;
	private PullToRefreshListView lv_fragment_market_institution_broker;
	private TextView tv_fragment_market_institution_broker;

	private MarketInstitutionBrokerAdapter brokerAdapter;

	/**
	 * Message codes for mHandler: the first shows the parsed list, the second only ends the
	 * refresh and the dialog without touching the views.
	 */
	private final int REFRESH_RESULT = 0x10012;
	private final int REFRESH_NOMORE = 0x10013;
	/**
	 * Rows shared by the response listener, the refresh listener and the adapter; header refreshes
	 * and setCode clear it, and every parsed page is appended to it.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

	private LodingActivity lodingActivity;

	// 请求参数
	// 「type」：2
	// 「partycode」：会员号
	// 「currentPage」: 当前页
	private String partycode;
	private int currentPage = 1;
	/**
	 * Guards onRefresh: while true, a pull just ends the refresh animation; the handler sets it
	 * back to false when a non-empty result is shown.
	 */
	private boolean isRefreshing = false;
	/**
	 * Bumped by setCode; each request captures the value when built, and its success listener
	 * drops the reply if the value has changed since, so rows for an older party code are not
	 * appended to the new list.
	 */
	private volatile int requestGen = 0;

	private String totalPage;// 总页数
	/**
	 * Set to "str" by a footer pull and cleared when the no-more-pages case is reported; the
	 * response listener shows that toast only while it holds "str".
	 */
	private String str = "";


	/**
	 * 重新设置 listview数据
	 * @param code
	 */
	public void setCode(String code){
		this.partycode = code;
		// Incrementing first marks any request still in flight as stale; then the list is emptied
		// and page 1 is fetched with the new code.
		requestGen++;
		list.clear();
		currentPage = 1;
		updateData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached, so init and its first load run once per fragment instance,
		// and later calls return the same view and rows.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_market_institution_broker, null);

			init();
		}
		// A reused view may still be attached to an earlier container, and a view can have only
		// one parent, so it is detached before being returned.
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

	public void init() {

		requestQueue = Utils.getRequestQueue(requestQueue, getActivity());

		lv_fragment_market_institution_broker = (PullToRefreshListView) view
				.findViewById(R.id.lv_fragment_market_institution_broker);
		tv_fragment_market_institution_broker = (TextView) view
				.findViewById(R.id.tv_fragment_market_institution_broker);

		brokerAdapter = new MarketInstitutionBrokerAdapter(getActivity(),
				getActivity());
		lv_fragment_market_institution_broker.setAdapter(brokerAdapter);
		// BOTH enables the header pull (reload) and the footer pull (next page), which are told
		// apart below.
		lv_fragment_market_institution_broker.setMode(PullToRefreshBase.Mode.BOTH);
		lv_fragment_market_institution_broker
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Stamps the pull header with the current date and time, abbreviated, as
						// the last-updated label.
						String label = DateUtils.formatDateTime(
								getActivity(), System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						if (!isRefreshing) {
							// 刷新
							if (lv_fragment_market_institution_broker
									.isHeaderShown()) {

								// 加载更新
								list.clear();
								currentPage = 1;

								updateData();
							} else if (lv_fragment_market_institution_broker
									.isFooterShown()) {
								// 加载下一页
								currentPage += 1;
								str = "str";
								updateData();
							}
						} else {
							lv_fragment_market_institution_broker
									.onRefreshComplete();
						}
					}
				});

		lv_fragment_market_institution_broker.getRefreshableView().setAdapter(
				brokerAdapter);

		// First load of page 1; unless setCode ran earlier, partycode is null and getParams sends
		// only mobileType and currentPage.
		updateData();
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_RESULT:
				// An empty list shows the empty-state text in place of the list view.
				if (list.size() > 0) {

					tv_fragment_market_institution_broker
							.setVisibility(View.GONE);
					lv_fragment_market_institution_broker
							.setVisibility(View.VISIBLE);

					brokerAdapter.setmDatas(list);
					brokerAdapter.notifyDataSetChanged();

					isRefreshing = false;
				} else {
					tv_fragment_market_institution_broker
							.setVisibility(View.VISIBLE);
					lv_fragment_market_institution_broker
							.setVisibility(View.GONE);
				}

				lv_fragment_market_institution_broker.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
				break;
			case REFRESH_NOMORE:
				lv_fragment_market_institution_broker.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
				break;

			}
		}

	};

	public void updateData() {

		new Thread() {

			@Override
			public void run() {
				getData();
			}

		}.start();

	}

	public void getData() {
		DialogUtil.showDoalgo(getActivity(), 0, 0, new DialogUtil.SetLodingActivity() {

			@Override
			public void set(LodingActivity mActivity) {
				lodingActivity = mActivity;

			}
		});

		String url = "https://www.stockboard.example/jiGou/queryQuanShangMobile.html";
		// Captured when the request is built and compared with requestGen in the listeners to
		// detect a setCode call made in the meantime.
		final int gen = requestGen;

		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (gen != requestGen) {
							return;
						}
						try {
							JSONObject obj = new JSONObject(response);
							totalPage = obj.getJSONObject("gjbData")
									.getString("totalPages");
							// totalPages arrives as a string. With "3" and a footer pull to page
							// 4, 3 < 4 and str is "str", so the toast shows, only the refresh is
							// ended, and list is left unchanged.
							int i = Integer.parseInt(Utils.getString(totalPage,"0"));
							if (i < currentPage && "str".equals(str)) {
								ToastUtil.showTwo(getActivity(),
										R.string.tishi_no_more,
										R.drawable.tishi);
								str = "";
								mHandler.sendMessage(mHandler
										.obtainMessage(REFRESH_NOMORE));
								return;
							}

							JSONArray array = obj.getJSONObject("gjbData").getJSONArray("mapList");

							// Each row stores COMPANYSNAME under the adapter key PARTYNAME and
							// copies the other four fields under their own names; an empty mapList
							// appends nothing but still posts a result.
							if (array.length() != 0) {
								for (int i1 = 0; i1 < array.length(); i1++) {
									Map<String, Object> map = new HashMap<String, Object>();
									JSONObject object = array.getJSONObject(i1);

									map.put("PARTYNAME",
											object.getString("COMPANYSNAME"));
									map.put("PARTYCODE",
											object.getString("PARTYCODE"));
									map.put("NUMS", object.getString("NUMS"));
									map.put("FXTISHI", object.getString("FXTISHI"));
									map.put("LastStockNum", object.getString("LastStockNum"));

									list.add(map);

								}
							}

							mHandler.sendMessage(mHandler
									.obtainMessage(REFRESH_RESULT));
						} catch (Exception e) {
							e.printStackTrace();
							System.out.println(e.toString());
							// A malformed reply steps a footer-advanced page back, never below 1,
							// so the next footer pull retries it.
							if (currentPage > 1) {
								currentPage -= 1;
							}
							mHandler.sendMessage(mHandler
									.obtainMessage(REFRESH_NOMORE));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network error, the page is stepped back only for the current
						// generation, but the refresh is ended and a timeout toast is shown either
						// way.
						if (gen == requestGen && currentPage > 1) {
							currentPage -= 1;
						}
						mHandler.sendMessage(mHandler
								.obtainMessage(REFRESH_NOMORE));
						ToastUtil.showTwo(getActivity(), R.string.timeOut,
								R.drawable.tishi);
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("mobileType", "ad");

				params.put("currentPage", "" + currentPage);
				if(partycode != null && !"".equals(partycode)){
					params.put("partycode",""+partycode);
					params.put("type","2");
					System.out.println("partycode:"+partycode);
				}
				return params;
			}
		};

		// The request is passed with the activity to Utils.setTimeOutTag before queuing; onDestroy
		// passes the same queue and activity to Utils.cancelAllRequest.
		Utils.setTimeOutTag(request, getActivity());
		requestQueue.add(request);
	}

}
