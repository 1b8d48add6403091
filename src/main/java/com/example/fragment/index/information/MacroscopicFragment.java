/*
 * Shows a paged list of information items of one type, fetched by POST and filtered by an optional
 * title. onCreateView inflates the layout once, and init sets up the dialog, request queue, list
 * and adapter before loading page 1 through getData. A pull-down clears the list and reloads page
 * 1, while a pull-up raises currentPage and sets loadMoreFlag so that the response handler can
 * detect the end of the data. The response handler appends items or shows the empty hint, and the
 * error handler rolls back a failed page step. setTitle restarts paging and must only run after
 * init has created the adapter.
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
import com.example.adapter.index.information.MacroscopicAdapter;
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

/**
 * The type is passed through a constructor argument, which keeps it in the arguments Bundle; this
 * annotation silences the lint check on non-default fragment constructors.
 */
@SuppressLint("ValidFragment")
public class MacroscopicFragment extends Fragment {

	/**
	 * Cached across onCreateView calls, so the inflated list and its loaded items survive when the
	 * fragment's view is requested again.
	 */
	private View view;
	// 创建一个请求队列
	private RequestQueue requestQueue;
	// 加载的对话框
	private LodingActivity lodingActivity;
	// 列表
	private PullToRefreshListView lv_fragment_macroscopic;
	private MacroscopicAdapter macroscopicAdapter;
	// 当前页
	private int currentPage = 1;
	/**
	 * Page count from the last response, kept as a string and parsed only when compared with
	 * currentPage.
	 */
	private String totalPage;
	/**
	 * Holds every page loaded so far; new pages are appended to it and the whole list is handed to
	 * the adapter.
	 */
	private List<InformationByTime> informationByTimes = new ArrayList<InformationByTime>();
	// 无数据时显示的提示
	private TextView tv_fragment_macroscopic;
	// 是否刷新
	private boolean isRefreshing = false;
	// 加载更多标记
	private String loadMoreFlag;

	/**
	 * Read from the arguments in init and sent as the "type" request parameter.
	 */
	private int type = 0;
	/**
	 * Sent with every request as a filter; it stays empty until setTitle supplies a value.
	 */
	private String title = "";

	/**
	 * The framework needs a public no-argument constructor to re-create the fragment.
	 */
	public MacroscopicFragment() {
	}

	@SuppressLint("ValidFragment")
	public MacroscopicFragment(int type) {
		Bundle args = new Bundle();
		args.putInt("type", type);
		setArguments(args);
	}

	/**
	 * Only the first call inflates the view and runs init; later calls return the cached view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 判断的有缓存就跳过
		if (this.view == null) {
			// 初始化view
			view = inflater.inflate(R.layout.fragment_macroscopic, null);
			// 初始化各个控件
			init();
		}
		// 获取父类视图对象
		ViewGroup parent = (ViewGroup) view.getParent();
		// 对父类进行判断
		if (parent != null) {
			// A view that still has a parent cannot be added to a new container, so it is detached
			// before being returned.
			parent.removeView(view);
		}
		return view;

	}

	// 接收穿过来的值（title）
	public void setTitle(String title) {
		// 保存标题
		this.title = title;
		// 清空原来的数据列表
		informationByTimes.clear();
		// The adapter is created in init, so setTitle only works once the view has been created.
		macroscopicAdapter.notifyDataSetChanged();
		// 设置当前请求为第一页
		currentPage = 1;
		// 请求数据
		getData();
	}

	@Override
	public void onDestroy() {
		// 销毁所有请求
		super.onDestroy();
		// Any requests getData has queued are cancelled through Utils as the fragment is
		// destroyed.
		Utils.cancelAllRequest(requestQueue,getActivity());
	}

	/**
	 * 初始化各个方法
	 */
	public void init() {
		// The arguments hold a type only when the int constructor was used.
		type = getArguments().getInt("type");
		// 清空所有请求数据集合
		informationByTimes.clear();
		// 对话框的显示以及设置
		lodingActivity = DialogUtil.showDoalgo(this.getActivity(), 0, 0);
		// 创建好了一个请求队列
		requestQueue = Utils.getRequestQueue(requestQueue,getActivity());

		// 列表
		lv_fragment_macroscopic = (PullToRefreshListView) view
				.findViewById(R.id.lv_fragment_macroscopic);
		// 无数据提示
		tv_fragment_macroscopic = (TextView) view
				.findViewById(R.id.tv_fragment_macroscopic);
		// 初始化macroscopicAdapter
		macroscopicAdapter = new MacroscopicAdapter(this.getActivity());
		// The same adapter is set on the wrapper here and on the inner ListView further down.
		lv_fragment_macroscopic.setAdapter(macroscopicAdapter);
		// BOTH allows both a pull-down and a pull-up, which onRefresh tells apart with
		// isHeaderShown and isFooterShown.
		lv_fragment_macroscopic.setMode(PullToRefreshBase.Mode.BOTH);
		// 设置刷新监听器
		lv_fragment_macroscopic
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// 显示当前时间
						String label = DateUtils.formatDateTime(
								getActivity(),
								System.currentTimeMillis(),

								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// 显示当前刷新时间
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// 判断是否刷新
						if (!isRefreshing) {
							// 判断是否刷新头部
							if (lv_fragment_macroscopic.isHeaderShown()) {
								// A pull-down discards every loaded page so that page 1 replaces
								// them, not appends.
								informationByTimes.clear();
								macroscopicAdapter.notifyDataSetChanged();
								// 设置为第一页
								currentPage = 1;
								// 重新请求数据
								getData();
							} else if (lv_fragment_macroscopic.isFooterShown()) {
								// 当前页加1
								currentPage++;
								// 设置刷新标识，用于处理刷新到最后一页的提示
								loadMoreFlag = "str";
								// 刷新数据
								getData();
							}
						}
						// 否则结束刷新
						else {
							// While isRefreshing is true, the gesture is ended at once without a
							// new request.
							lv_fragment_macroscopic.onRefreshComplete();
						}

					}
				});
		lv_fragment_macroscopic.getRefreshableView()
				.setAdapter(macroscopicAdapter);
		// 获取数据
		getData();
	}

	/**
	 * 功能：获取数据
	 */
	public void getData() {
		// 请求数据
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"https://api.service.example/information/showByTypes.html", new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						InformationByTimeContent informationByTimeContent = new Gson()
								.fromJson(response,
										InformationByTimeContent.class);
						totalPage = informationByTimeContent.getData()
								.getTotalPage();
						// "0" is passed to Utils.getString as the fallback value. The end check
						// applies only to load-more requests. For example, with totalPage "2" and
						// a pull-up that raised currentPage to 3, 2 < 3 holds, so the user sees
						// the no-more toast and no items are added.
						if (Integer.parseInt(Utils.getString(totalPage, "0")) < currentPage
								&& "str".equals(loadMoreFlag)) {
							ToastUtil.showTwo(getActivity(),
									R.string.tishi_no_more,
									R.drawable.tishi);
							// 重置标记
							loadMoreFlag = "";
							lv_fragment_macroscopic.onRefreshComplete();
							DialogUtil.dismissDialog(lodingActivity);

						} else if (informationByTimeContent.getData()
								.getInformationByTime().size() != 0) {
							// A page with items clears the load-more mark, appends the items, and
							// shows the list instead of the hint.
							loadMoreFlag = "";
							informationByTimes
									.addAll(informationByTimeContent
											.getData()
											.getInformationByTime());
							// 添加新的数据
							macroscopicAdapter.setmDatas(informationByTimes);
							macroscopicAdapter.notifyDataSetChanged();
							tv_fragment_macroscopic.setVisibility(View.GONE);
							lv_fragment_macroscopic.setVisibility(View.VISIBLE);
							isRefreshing = false;
							lv_fragment_macroscopic.onRefreshComplete();
							DialogUtil.dismissDialog(lodingActivity);

						} else {
							// Any empty page hides the list and shows the hint, even an empty page
							// reached by loading more.
							loadMoreFlag = "";
							tv_fragment_macroscopic.setVisibility(View.VISIBLE);
							lv_fragment_macroscopic.setVisibility(View.GONE);
							lv_fragment_macroscopic.onRefreshComplete();
							DialogUtil.dismissDialog(lodingActivity);

						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						if ("str".equals(loadMoreFlag)) {
							// This undoes the increment from the pull-up, so a failed request for
							// page 3 leaves currentPage at 2 and the next pull-up asks for page 3
							// again.
							currentPage = currentPage - 1;
							loadMoreFlag = "";
						}
						DialogUtil.dismissDialog(lodingActivity);
						lv_fragment_macroscopic.onRefreshComplete();
						ToastUtil.showTwo(getActivity(), R.string.timeOut,
								R.drawable.tishi);
					}
				}) {
			// 重写getParams()方法
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// The parameters are built when the request is sent, so they carry the page and
				// title values current at that moment.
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
		// Volley runs the request in the background and delivers the callbacks on the main thread,
		// where they update the views.
		requestQueue.add(stringRequest);
	}
}
