/*
 * Shows a paged, pull-to-refresh list of law firms and their counts, filtered by an optional name,
 * and opens a detail screen when a row is tapped. init wires up the list and loads page 1; header
 * pulls clear and reload it, and footer pulls advance currentPage and append the next page.
 * updateData runs getData on a new thread, which queues a POST whose listener parses the JSON into
 * list and posts to mHandler. handleMessage shows list or the empty text and ends the refresh and
 * loading dialog. onItemClick reads rows from the same list.
 */
package com.example.fragment.index;

import android.annotation.SuppressLint;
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

/**
 * 券商页面 - 律所列表
 *
 */
public class MarketInstitutionLawyerFragment extends Fragment implements AdapterView.OnItemClickListener {
	private View view;
	
	private RequestQueue requestQueue;
	private PullToRefreshListView lv_fragment_market_institution_lawyer;
	private TextView tv_fragment_market_institution_lawyer;
	
	private MarketInstitutionLawyerAdapter brokerAdapter;

	/**
	 * Message codes for mHandler: the first shows the parsed list, the second only ends the
	 * refresh and the dialog.
	 */
	private final int REFRESH_RESULT = 0x10012;
	private final int REFRESH_NOMORE = 0x10013;
	/**
	 * Rows shared by the listeners, the adapter and onItemClick; header refreshes and
	 * setLegaladvisor clear it, and each parsed page is appended to it.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	
	private LodingActivity lodingActivity;

	// 请求参数
	// 「legaladvisor」	律所名称
	// 「type」：2
	// 「currentPage」: 当前页
	private String legaladvisor;
	private int currentPage = 1;
	/**
	 * Guards onRefresh: while true, a pull just ends the refresh animation; the handler sets it
	 * back to false when a non-empty result is shown.
	 */
	private boolean isRefreshing = false;

	private String totalPage;// 总页数
	/**
	 * Marks a pending footer load: set by a footer pull and cleared once the reply or error is
	 * handled; both the no-more-pages check and the error rollback test it.
	 */
	private String str = "";

	/**
	 * 重新设置 listview数据
	 * @param name
	 */
	public void setLegaladvisor(String name){
		// Empties the rows and fetches page 1 with the new name; getParams sends the name only if
		// it is non-empty.
		this.legaladvisor = name;
		list.clear();
		currentPage = 1;
		updateData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is cached, so init and its first load run once per fragment instance.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_market_institution_lawyer,
					null);

			init();
		}
		// A reused view may still be attached to an earlier container, and a view can have only
		// one parent, so it is detached first.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	

	public void init() {
		
		requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
		
		lv_fragment_market_institution_lawyer = (PullToRefreshListView) view
				.findViewById(R.id.lv_fragment_market_institution_lawyer);
		tv_fragment_market_institution_lawyer = (TextView) view
				.findViewById(R.id.tv_fragment_market_institution_lawyer);
		
		// Row taps go to onItemClick; the list positions it receives include the pull header row.
		lv_fragment_market_institution_lawyer.setOnItemClickListener(this);
		
		brokerAdapter = new MarketInstitutionLawyerAdapter(getActivity());
		lv_fragment_market_institution_lawyer.setAdapter(brokerAdapter);
		lv_fragment_market_institution_lawyer.setMode(PullToRefreshBase.Mode.BOTH);
		lv_fragment_market_institution_lawyer
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								getActivity(), System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						if (!isRefreshing) {
							// 刷新
							if (lv_fragment_market_institution_lawyer
									.isHeaderShown()) {

								// 加载更新
								list.clear();
								// The adapter is given the emptied list right away, so old rows
								// disappear before the reload arrives.
								brokerAdapter.setmDatas(list);
								brokerAdapter.notifyDataSetChanged();
								currentPage = 1;

								updateData();
							} else if (lv_fragment_market_institution_lawyer
									.isFooterShown()) {
								// 加载下一页
								currentPage += 1;
								str = "str";
								updateData();
							}
						} else {
							lv_fragment_market_institution_lawyer
									.onRefreshComplete();
						}
					}
				});

		lv_fragment_market_institution_lawyer.getRefreshableView().setAdapter(
				brokerAdapter);

		// First load of page 1; with no name set, getParams sends only mobileType and currentPage.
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

					tv_fragment_market_institution_lawyer
							.setVisibility(View.GONE);
					lv_fragment_market_institution_lawyer
							.setVisibility(View.VISIBLE);

					brokerAdapter.setmDatas(list);
					brokerAdapter.notifyDataSetChanged();

					isRefreshing = false;
				} else {
					tv_fragment_market_institution_lawyer
							.setVisibility(View.VISIBLE);
					lv_fragment_market_institution_lawyer
							.setVisibility(View.GONE);
				}

				lv_fragment_market_institution_lawyer.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
				break;
			case REFRESH_NOMORE:
				lv_fragment_market_institution_lawyer.onRefreshComplete();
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

		String url = "https://www.stockboard.example/jiGou/queryLvSuo.html";

		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject obj = new JSONObject(response);
							totalPage = obj.getJSONObject("gjbData")
									.getString("totalPages");
							// With totalPages "2" and a footer pull to page 3, 2 < 3 and str is
							// "str", so the no-more toast shows and list is left as is;
							// currentPage stays 3 on this path.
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
							// Cleared after every reply that gets past the check, so a later
							// header reload with a small page count is not treated as a footer
							// load above.
							str = "";

							JSONArray array = obj.getJSONObject("gjbData").getJSONArray("mapList");
							
							// Each row keeps only LEGALADVISOR and COUNT; an empty mapList still
							// posts a result, so the empty text appears when list is empty.
							if (array.length() != 0) {
								for (int i1 = 0; i1 < array.length(); i1++) {
									Map<String, Object> map = new HashMap<String, Object>();
									JSONObject object = array.getJSONObject(i1);
									
									map.put("LEGALADVISOR", object.getString("LEGALADVISOR"));
									map.put("COUNT", object.getString("COUNT"));

									list.add(map);

								}
							}

							mHandler.sendMessage(mHandler
									.obtainMessage(REFRESH_RESULT));
						} catch (Exception e) {
							// A malformed reply leaves currentPage and str unchanged and only ends
							// the refresh and the dialog.
							e.printStackTrace();
							mHandler.sendMessage(mHandler
									.obtainMessage(REFRESH_NOMORE));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Only a failed footer load steps the page back, for example from 3 to 2,
						// so the next footer pull asks for page 3 again; clearing the flag means
						// one failure steps back only once.
						if ("str".equals(str)) {
							currentPage -= 1;
							str = "";
						}
						mHandler.sendMessage(mHandler
								.obtainMessage(REFRESH_NOMORE));
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("mobileType", "ad");

				params.put("currentPage", "" + currentPage);
				if(legaladvisor != null && !"".equals(legaladvisor)){
					params.put("legaladvisor",""+legaladvisor);
					params.put("type","2");
				}
				return params;
			}
		};
		// The request is passed with the activity to Utils.setTimeOutTag before queuing; onDestroy
		// passes the same queue and activity to Utils.cancelAllRequest.
		Utils.setTimeOutTag(request, getActivity());
		requestQueue.add(request);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opens AgencyDetailActivity for the tapped firm, passing its LEGALADVISOR value as both
		// name and title, along with the same type "2" that getParams sends with a name filter.
		Intent intent = new Intent(getActivity(),
				AgencyDetailActivity.class);
		// position 减 1：列表带有下拉刷新的头部
		intent.putExtra("name", list.get(position - 1).get("LEGALADVISOR").toString());
		intent.putExtra("type", "2");
		intent.putExtra("title", list.get(position - 1).get("LEGALADVISOR").toString());
		startActivity(intent);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		Utils.cancelAllRequest(requestQueue, getActivity());

	}
}
