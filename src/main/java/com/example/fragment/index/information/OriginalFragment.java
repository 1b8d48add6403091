/*
 * Shows a paged, pull-to-refresh list of original-content items fetched by POST for the type in
 * the arguments and the current search title, and opens a detail screen on tap. init wires the
 * list and adapter, opens a loading dialog and loads page 1; pull-down and setTitle clear
 * informationList and reload page 1, while pull-up increments currentPage and sets moreFlag. Each
 * response appends its page to informationList, shows the empty-text view instead of the list for
 * an empty page, or, on a pull-up beyond totalPage, only shows a no-more toast. A failed pull-up
 * rolls currentPage back.
 */
package com.example.fragment.index.information;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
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
import com.example.adapter.index.information.OriginalAdapter;
import com.example.entity.index.IndexInformationList8;
import com.example.entity.index.information.InformationContent;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.information.InformationDetailActivity;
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
 * @Description: 原创功能的fragment
 */
public class OriginalFragment extends Fragment implements AdapterView.OnItemClickListener {

	private RequestQueue requestQueue;// 请求队列
	private PullToRefreshListView lv_fragment_original;// 下拉刷新listview
	private int currentPage = 1;// 当前页数
	private OriginalAdapter originalAdapter;// 适配器
	private List<IndexInformationList8> informationList = new ArrayList<IndexInformationList8>();// 资讯的列表
	private boolean isRefreshing = false;// 是否刷新中
	private int type;// fragment的类型
	private TextView tv_fragment_original;// 没有数据时显示
	/**
	 * Set to "str" only on a load-more pull, so the "no more" toast appears only when pulling up
	 * past the last page, and is cleared once the pull is answered.
	 */
	private String moreFlag;// 判断是否没有数据了
	private String title = "";// 搜索标题
	private LodingActivity lodingActivity;// 加载进度框
	/**
	 * Total page count from the last response, kept as a string and parsed with "0" passed to
	 * Utils.getString as the default.
	 */
	private String totalPage;// 总页数
	private View view;

	public OriginalFragment() {
	}

	// 构造方法传入类型
	@SuppressLint("ValidFragment")
	public OriginalFragment(int type) {
		// The type travels in the arguments Bundle because init reads it from getArguments.
		Bundle args = new Bundle();
		args.putInt("type", type);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and reused; it is detached from any old parent because a view
		// can have only one parent.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_original, null);
			init();
		}

		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	// 通过标题搜索文章
	public void setTitle(String title) {
		this.title = title;
		informationList.clear();
		// Calls getData directly and leaves moreFlag alone, so no no-more toast can follow a
		// search.
		originalAdapter.notifyDataSetChanged();
		currentPage = 1;
		getData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Utils.cancelAllRequest(requestQueue, getActivity());
	}

	public void init() {
		type = getArguments().getInt("type");
		informationList.clear();
		// The loading dialog is opened here, before the first request; every response and error
		// dismisses it.
		lodingActivity = DialogUtil.showDoalgo(getActivity(), 0, 0);
		requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
		lv_fragment_original = (PullToRefreshListView) view
				.findViewById(R.id.lv_fragment_original);
		tv_fragment_original = (TextView) view
				.findViewById(R.id.tv_fragment_original);
		lv_fragment_original.setOnItemClickListener(this);
		originalAdapter = new OriginalAdapter(getActivity());
		lv_fragment_original.setAdapter(originalAdapter);
		lv_fragment_original.setMode(PullToRefreshBase.Mode.BOTH);
		lv_fragment_original
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(getActivity(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						if (!isRefreshing) {
							if (lv_fragment_original.isHeaderShown()) {
								informationList.clear();
								originalAdapter.notifyDataSetChanged();
								currentPage = 1;
								getData();
							} else if (lv_fragment_original.isFooterShown()) {
								currentPage++;
								// Marks this request as a pull-up, which enables the no-more toast
								// and the page rollback on error.
								moreFlag = "str";
								getData();
							}
						} else {
							lv_fragment_original.onRefreshComplete();
						}
					}
				});
		lv_fragment_original.getRefreshableView().setAdapter(originalAdapter);
		getData();
	}

	public void getData() {
		final String url = "https://www.portal.example/information/showByTypes.html";
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				url, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Gson gson = new Gson();
						InformationContent informationContent = gson.fromJson(
								response, InformationContent.class);
						totalPage = informationContent.getData().getTotalPage();
						// A pull-up past the last page, e.g. totalPage "3" with currentPage 4,
						// only shows the no-more toast and the list keeps its rows.
						if (Integer.parseInt(Utils
								.getString(totalPage, "0")) < currentPage
								&& "str".equals(moreFlag)) {
							ToastUtil.showTwo(getActivity(),
									R.string.tishi_no_more, R.drawable.tishi);
							moreFlag = "";
						} else if (informationContent.getData()
								.getInformations().size() != 0) {
							informationList.addAll(informationContent.getData()
									.getInformations());
							originalAdapter.setmDatas(informationList);
							originalAdapter.notifyDataSetChanged();
							isRefreshing = false;
							tv_fragment_original.setVisibility(View.GONE);
							lv_fragment_original.setVisibility(View.VISIBLE);
						} else {
							// An empty page shows the empty-text view in place of the list,
							// whichever page it is.
							tv_fragment_original.setVisibility(View.VISIBLE);
							lv_fragment_original.setVisibility(View.GONE);
						}
						// Cleared after every response so a later pull-down cannot show the
						// no-more toast.
						moreFlag = "";
						lv_fragment_original.onRefreshComplete();
						DialogUtil.dismissDialog(lodingActivity);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Only a failed pull-up rolls the page back, e.g. 4 to 3.
						if ("str".equals(moreFlag)) {
							currentPage = currentPage - 1;
							moreFlag = "";
						}
						DialogUtil.dismissDialog(lodingActivity);
						lv_fragment_original.onRefreshComplete();
						ToastUtil.showTwo(getActivity(), R.string.timeOut,
								R.drawable.tishi);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Built when the request is sent, so it uses the current type, title and page.
				Map<String, String> params = new HashMap<String, String>();
				params.put("mobileType", "ad");
				params.put("type", type + "");
				params.put("title", title + "");
				params.put("currentPage", currentPage + "");
				return params;
			}
		};
		Utils.setTimeOutTag(stringRequest, getActivity());
		requestQueue.add(stringRequest);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		Intent intent = new Intent(getActivity(),
				InformationDetailActivity.class);
		// The list counts one header row ahead of informationList, hence position - 1.
		intent.putExtra("shareTitle", informationList.get(position - 1).getTitle());
		intent.putExtra("informationId", informationList.get(position - 1).getId());
		intent.putExtra("imgUrl", informationList.get(position - 1).getImgurl());
		intent.putExtra("title", "原创");
		// Content over 40 characters is cut to its first 40; shorter content is sent whole.
		if (informationList.get(position - 1).getContent().length() > 40) {
			intent.putExtra("content", informationList.get(position - 1)
					.getContent().substring(0, 40));
		} else {
			intent.putExtra("content", informationList.get(position - 1)
					.getContent());
		}
		startActivity(intent);
	}

}
