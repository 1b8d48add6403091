/*
 * Shows a paged list of market information items for one type, loaded by POST and filtered by an
 * optional title. onCreateView inflates the layout once and calls init, which sets up the dialog,
 * queue, list and adapter and then loads page 1 through getData. A pull-down clears the list and
 * reloads page 1. A pull-up raises currentPage and sets loadMoreFlag. The response handler checks
 * for the end of the data, appends items or shows the empty hint, then ends the refresh and closes
 * the dialog for every outcome. setTitle resets paging and requires init to have run first.
 */
package com.example.fragment.index.information;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.example.adapter.index.information.MarketInformationAdapter;
import com.example.entity.index.information.InformationByTime;
import com.example.entity.index.information.InformationByTimeContent;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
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

public class MarketInformationFragment extends Fragment {

	/**
	 * Kept after the first inflation so that later onCreateView calls reuse the list and its data.
	 */
	private View view;
	// 创建一个请求队列
	private RequestQueue requestQueue;
	// 加载的对话框
	private LodingActivity lodingActivity;
	// 列表
	private PullToRefreshListView lv_fragment_market_information;
	private MarketInformationAdapter informationAdapter;

	// 当前页
	private int currentPage = 1;
	/**
	 * Server page count as a string, parsed only when deciding whether a load-more went past the
	 * end.
	 */
	private String totalPage;
	/**
	 * Collects every loaded page; the adapter always receives this whole list.
	 */
	private List<InformationByTime> informationList= new ArrayList<InformationByTime>();
	// 无数据时显示的提示
	private TextView tv_fragment_information;

	/**
	 * Checked by onRefresh to ignore gestures while it is true.
	 */
	private boolean isRefreshing = false;// 是否刷新
	// 加载更多标记
	private String loadMoreFlag;

	/**
	 * Taken from the arguments in init and posted as "type".
	 */
	private int type = 0;
	/**
	 * Posted as "title"; it is empty until setTitle is called.
	 */
	private String title = "";

	/**
	 * A public no-argument constructor lets the framework re-create the fragment.
	 */
	public MarketInformationFragment() {
	}

	/**
	 * The type arrives through the constructor, which keeps it in the arguments, so the lint check
	 * for a default fragment constructor is suppressed.
	 */
	@SuppressLint("ValidFragment")
	public MarketInformationFragment(int type) {
		Bundle args = new Bundle();
		args.putInt("type", type);
		setArguments(args);
	}

	/**
	 * Inflation and init happen only on the first call.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (this.view == null) {
			view = inflater.inflate(R.layout.fragment_market_information, null);
			init();
		}
		// 获取父类视图对象
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			// The cached view must leave its old container before it can be attached to a new one.
			parent.removeView(view);
		}
		return view;

	}

	@Override
	public void onDestroy() {
		// Cancels, through Utils, whatever getData has queued.
		super.onDestroy();
		Utils.cancelAllRequest(requestQueue, getActivity());
	}

	// 接收穿过来的值（title）
	public void setTitle(String title) {
		this.title = title;

		
		informationList.clear();
		// The adapter exists only after init, so this call depends on the view having been
		// created.
		informationAdapter.notifyDataSetChanged();

		currentPage = 1;
		// 请求数据
		getData();
	}

	public void init() {
		// Without the int constructor, no type is stored in the arguments.
		type = getArguments().getInt("type");
		
		informationList.clear();

		lodingActivity = DialogUtil.showDoalgo(this.getActivity(), 0, 0);
		requestQueue = Utils.getRequestQueue(requestQueue, getActivity());

		// 列表
		lv_fragment_market_information = (PullToRefreshListView) view
				.findViewById(R.id.lv_fragment_market_information);
		tv_fragment_information = (TextView) view
				.findViewById(R.id.tv_fragment_information);
		informationAdapter = new MarketInformationAdapter(this.getActivity());
		// The adapter is set on the wrapper here and again on the inner ListView further down.
		lv_fragment_market_information.setAdapter(informationAdapter);
		// BOTH enables the pull-down and pull-up gestures that onRefresh distinguishes.
		lv_fragment_market_information.setMode(PullToRefreshBase.Mode.BOTH);
		// 设置监听
		lv_fragment_market_information
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								getActivity(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						if (!isRefreshing) {
							// 是否刷新头部
							if (lv_fragment_market_information.isHeaderShown()) {
								// A pull-down drops every loaded page before page 1 is fetched
								// again.
								informationList.clear();
								informationAdapter.notifyDataSetChanged();
								currentPage = 1;
								getData();
							} else if (lv_fragment_market_information
									.isFooterShown()) {
								// A pull-up asks for the next page and marks the request so the
								// response can detect the end.
								currentPage++;
								loadMoreFlag = "str";
								getData();
							}
						}

						else {
							// While isRefreshing is set, the gesture is closed without a request.
							lv_fragment_market_information.onRefreshComplete();
						}
					}
				});
		lv_fragment_market_information.getRefreshableView().setAdapter(
				informationAdapter);
		getData();

	}

	/**
	 * 功能：获取数据
	 */
	public void getData() {
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"https://api.service.example/information/showByTypes.html", new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						InformationByTimeContent informationByTimeContent = new Gson()
								.fromJson(response, InformationByTimeContent.class);
						totalPage = informationByTimeContent.getData().getTotalPage();
						// For example, after a pull-up to page 4 with totalPage "3", 3 < 4 holds,
						// so the no-more toast appears and nothing is appended. "0" is the
						// fallback passed to Utils.getString.
						if (Integer.parseInt(Utils.getString(totalPage, "0")) < currentPage
								&& "str".equals(loadMoreFlag)) {
							ToastUtil.showTwo(getActivity(), R.string.tishi_no_more, R.drawable.tishi);
							//重置标记
							loadMoreFlag = "";
						}
						else if (informationByTimeContent.getData().getInformationByTime().size()!= 0) {
							//添加新的数据
							informationList.addAll(informationByTimeContent.getData().getInformationByTime());
							informationAdapter.setmDatas(informationList);
							informationAdapter.notifyDataSetChanged();
							tv_fragment_information.setVisibility(View.GONE);
							lv_fragment_market_information.setVisibility(View.VISIBLE);
							isRefreshing = false;

						} else {
							// An empty page hides the list and shows the hint, whether it came
							// from a reload or a load-more.
							tv_fragment_information.setVisibility(View.VISIBLE);
							lv_fragment_market_information
									.setVisibility(View.GONE);
						}
						// These steps run after every branch above, so the refresh indicator and
						// dialog always close once a response arrives.
						loadMoreFlag = "";
						lv_fragment_market_information.onRefreshComplete();
						DialogUtil.dismissDialog(lodingActivity);

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						if ("str".equals(loadMoreFlag)) {
							// This rolls back the pull-up's increment, so a failed page 4 request
							// leaves currentPage at 3.
							currentPage = currentPage - 1;
							loadMoreFlag = "";
						}
						DialogUtil.dismissDialog(lodingActivity);
						lv_fragment_market_information.onRefreshComplete();
						ToastUtil.showTwo(getActivity(), R.string.timeOut,
								R.drawable.tishi);
					}
				}) {
			// 重写getParams()方法
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// The parameters are read when the request is sent and carry the current page and
				// title.
				Map<String, String> params = new HashMap<String, String>();
				params.put("mobileType", "ad");
				params.put("type", "" + type);
				params.put("title", title);
				params.put("currentPage", "" + currentPage);
				return params;
			}
		};
		// 设置超时
		Utils.setTimeOutTag(stringRequest, getActivity());
		// Volley delivers both callbacks on the main thread, where they touch the views.
		requestQueue.add(stringRequest);
	}
}
