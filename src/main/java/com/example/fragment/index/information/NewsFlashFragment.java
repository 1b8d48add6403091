/*
 * Shows a paged, pull-to-refresh list of news items fetched by POST, grouped under date header
 * rows, with a floating date bar that follows the group at the top of the list. init wires the
 * list, adapter and refresh listener and makes the first load; updataData starts a thread whose
 * getData shows a loading dialog and queues a Volley request for the current page and search
 * title. The response or error is posted to mHandler, which on success merges the page into
 * tempList with header rows, or on failure steps currentPage back. Pull-down and setTitle reset
 * tempList, currentPage and catalog before reloading, while pull-up only increments the page.
 */
package com.example.fragment.index.information;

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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.information.NewsFlashAdapter;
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

@SuppressLint("ValidFragment")
public class NewsFlashFragment extends Fragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	private LodingActivity lodingActivity;// 加载进度框
	private PullToRefreshListView lv_fragment_newsflash_listview;// 下拉刷新listview
	/**
	 * Message code posted to mHandler after a successful parse; informationList then holds the new
	 * page only.
	 */
	private final int REFRESH_DEVICE = 0x10011;// 数据加载完成
	/**
	 * Message code posted on a request error; the handler undoes a pull-up's page increment.
	 */
	private final int REFRESH_NOMORE = 0x10012;// 请求失败
	private RequestQueue requestQueue;// 请求队列
	private int currentPage = 1;// 当前页数
	private NewsFlashAdapter newsFlashAdapter;// 新闻适配器
	private List<IndexInformationList8> informationList;// 新闻列表
	/**
	 * Backing list handed to the adapter: data items, each date group preceded by a row with isTag
	 * set that carries only the systemTime.
	 */
	private List<IndexInformationList8> tempList = new ArrayList<IndexInformationList8>();// 暂时存放获取到的数据列表用于处理
	/**
	 * Date prefix (first ten characters of systemTime) of the last header row added; it is reset
	 * to empty on every reload, so the first item of page 1 always gets a header, and it carries
	 * over between pages so a page continuing the same day adds none.
	 */
	private String catalog;
	/**
	 * Checked by the refresh listener; while true a pull ends at once without a request.
	 */
	private boolean isRefreshing = false;// 是否正在刷新
	private int type;// 类型
	private String title = "";// 搜索标题
	private View floatLayout = null;// 浮动的layout
	/**
	 * True once the floating bar has been put back at the top with the current date; cleared at
	 * the list top or while a new header pushes the bar, so the reset runs again.
	 */
	private boolean isFloatLayoutShow = false;
	private View view;
	public static boolean isRefresh = false;// 是否刷新

	public NewsFlashFragment() {
	}

	/**
	 * The type travels in the arguments Bundle because init reads it from getArguments, so an
	 * instance needs arguments set before its view is created.
	 */
	public NewsFlashFragment(int type) {
		Bundle args = new Bundle();
		args.putInt("type", type);
		setArguments(args);
	}

	// 设置标题，搜索数据
	public void setTitle(String title) {
		this.title = title;
		tempList.clear();
		// Uses newsFlashAdapter, so it may only be called after onCreateView has run init.
		newsFlashAdapter.notifyDataSetChanged();
		currentPage = 1;
		// An empty catalog makes the first item of the new results start a fresh date header.
		catalog = "";
		updataData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept and reused, so init and the first load run once per fragment
		// instance; it is detached from any old parent first because a view can have only one
		// parent.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_newsflash, null);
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

	public void init() {
		type = getArguments().getInt("type");
		requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
		lv_fragment_newsflash_listview = (PullToRefreshListView) view
				.findViewById(R.id.lv_fragment_newsflash_listview);
		floatLayout = view.findViewById(R.id.list_header);
		newsFlashAdapter = new NewsFlashAdapter(getActivity());
		lv_fragment_newsflash_listview.setOnItemClickListener(this);
		lv_fragment_newsflash_listview.setOnScrollListener(this);
		// BOTH enables pull-down (reload from page 1) and pull-up (next page), told apart in
		// onRefresh by which loading layout is shown.
		lv_fragment_newsflash_listview.setMode(PullToRefreshBase.Mode.BOTH);
		lv_fragment_newsflash_listview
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
							if (lv_fragment_newsflash_listview.isHeaderShown()) {
								tempList.clear();
								newsFlashAdapter.notifyDataSetChanged();
								currentPage = 1;
								catalog = "";
								updataData();
							} else if (lv_fragment_newsflash_listview
									.isFooterShown()) {
								// The page is bumped before the request; if it fails, the
								// REFRESH_NOMORE branch takes it back, e.g. a failed page 3
								// returns to 2.
								currentPage++;
								updataData();
							}
						} else {
							lv_fragment_newsflash_listview.onRefreshComplete();
						}
					}
				});

		lv_fragment_newsflash_listview.getRefreshableView().setAdapter(
				newsFlashAdapter);
		updataData();
	}

	/**
	 * getData only queues the request; results return through the Volley listeners and mHandler.
	 */
	public void updataData() {
		new Thread() {
			@Override
			public void run() {
				getData();
			}
		}.start();
	}

	public void getData() {
		final String url = "https://www.portal.example/information/showByTypes.html";
		// The dialog handle arrives through a callback and is kept so the handler can dismiss it
		// after success or failure.
		DialogUtil.showDoalgo(getActivity(), 0, 0,
				new DialogUtil.SetLodingActivity() {
					@Override
					public void set(LodingActivity lodingActivity) {
						NewsFlashFragment.this.lodingActivity = lodingActivity;
					}
				});
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				url, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Gson gson = new Gson();
						// A new list holds only this page; mHandler merges it into tempList, and
						// all view changes are left to the handler.
						informationList = new ArrayList<IndexInformationList8>();
						InformationContent informationContent = gson.fromJson(
								response, InformationContent.class);
						informationList.addAll(informationContent.getData()
								.getInformations());
						mHandler.sendMessage(mHandler
								.obtainMessage(REFRESH_DEVICE));
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						mHandler.sendMessage(mHandler
								.obtainMessage(REFRESH_NOMORE));
						ToastUtil.showTwo(getActivity(), R.string.timeOut,
								R.drawable.tishi);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Built when the request is sent, so it uses type, currentPage and title as they
				// are at that moment.
				Map<String, String> params = new HashMap<String, String>();
				params.put("mobileType", "ad");
				params.put("type", type + "");
				params.put("currentPage", currentPage + "");
				params.put("title", title);
				return params;
			}
		};
		Utils.setTimeOutTag(stringRequest, getActivity());
		requestQueue.add(stringRequest);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		// The list counts one header row ahead of the adapter, hence position - 1 for the first
		// data row to map to item 0.
		IndexInformationList8 information = (IndexInformationList8) newsFlashAdapter
				.getItem(position - 1);
		Intent intent = new Intent(getActivity(),
				InformationDetailActivity.class);
		intent.putExtra("shareTitle", information.getTitle());
		intent.putExtra("informationId", information.getId());
		intent.putExtra("imgUrl", information.getImgurl());
		intent.putExtra("title", "快讯");
		// Content over 40 characters is cut to its first 40, e.g. 55 characters sends indexes 0 to
		// 39; shorter content is sent whole.
		if (information.getContent().length() > 40) {
			intent.putExtra("content", information.getContent().substring(0, 40));
		} else {
			intent.putExtra("content", information.getContent());
		}
		startActivity(intent);

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The bar's position is computed from the first two children and from tempList, so both
		// must exist.
		if (visibleItemCount == 0 || view.getChildCount() < 2
				|| tempList.size() == 0) {
			return;
		}

		// 取前两个可见的子view
		View firstView = view.getChildAt(0);
		View secondView = view.getChildAt(1);

		if (firstView == null || secondView == null || floatLayout == null) {
			return;
		}

		// 列表在顶部时隐藏浮动layout
		if (firstVisibleItem == 0 && firstView.getTop() == 0) {
			floatLayout.setVisibility(View.INVISIBLE);
			isFloatLayoutShow = false;
		} else {
			floatLayout.setVisibility(View.VISIBLE);
		}

		// 表示要显示新分类,且此时 第1个可见item完全露出
		if (firstVisibleItem + 1 < tempList.size()
				&& tempList.get(firstVisibleItem + 1).isTag
				&& (firstView.getBottom() < secondView.getHeight())) {
			// When the row after the first visible one is a date header and the first row's bottom
			// is above the second's height, the bar moves up by the difference so the incoming
			// header pushes it out; e.g. bottom 30 and height 50 give a top margin of -20.
			ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
					floatLayout.getLayoutParams());
			params.setMargins(params.leftMargin, firstView.getBottom()
					- secondView.getHeight(), params.rightMargin,
					firstView.getBottom());
			FrameLayout.LayoutParams flLayoutPara = new FrameLayout.LayoutParams(params);
			floatLayout.setLayoutParams(flLayoutPara);

			// Walks back from the first visible item to the nearest header row and shows its
			// ten-character date.
			for (int i = firstVisibleItem; i >= 0; i--) {
				if (tempList.get(i).isTag) {
					((TextView) floatLayout.findViewById(R.id.show_time))
							.setText(tempList.get(i).getSystemTime()
									.substring(0, 10));
					break;
				}
			}
			// Cleared so the next scroll with no header below puts the bar back at the top.
			isFloatLayoutShow = false;
			return;
		}
		// 浮动layout复位到顶部并显示当前日期
		if (isFloatLayoutShow == false) {
			// The reset to top margin 0 runs once and is skipped until isFloatLayoutShow is
			// cleared again.
			ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
					floatLayout.getLayoutParams());
			params.setMargins(params.leftMargin, 0, params.rightMargin,
					floatLayout.getHeight());
			FrameLayout.LayoutParams flLayoutPara = new FrameLayout.LayoutParams(params);

			floatLayout.setLayoutParams(flLayoutPara);

			// Math.min keeps the start index inside tempList when firstVisibleItem passes its last
			// index.
			for (int i = Math.min(firstVisibleItem, tempList.size() - 1); i >= 0; i--) {
				if (tempList.get(i).isTag) {
					((TextView) floatLayout.findViewById(R.id.show_time))
							.setText(tempList.get(i).getSystemTime()
									.substring(0, 10));
					isFloatLayoutShow = true;
					break;
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * Created on the fragment's thread; applies each request outcome to tempList, the adapter and
	 * the list.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_DEVICE:
				// 有数据
				if (informationList.size() > 0) {
					for (IndexInformationList8 information1 : informationList) {
						// A header row is added whenever the date prefix changes, e.g. prefixes A,
						// A, B give header A, item, item, header B, item.
						if (!(information1.getSystemTime().substring(0, 10)
								.equals(catalog))) {
							IndexInformationList8 information = new IndexInformationList8();
							information.setSystemTime(information1
									.getSystemTime());
							information.isTag = true;
							tempList.add(information);
							catalog = information1.getSystemTime().substring(0,
									10);
						}
						tempList.add(information1);
					}
					newsFlashAdapter.setInformationByTimes(tempList);
					newsFlashAdapter.notifyDataSetChanged();
					lv_fragment_newsflash_listview.setVisibility(View.VISIBLE);
					isRefreshing = false;
				} else if (currentPage == 1) {
					lv_fragment_newsflash_listview.setVisibility(View.GONE);
				}
				lv_fragment_newsflash_listview.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
				break;
			// 请求失败
			case REFRESH_NOMORE:
				// Undoes a failed pull-up's increment; page 1 stays 1.
				if (currentPage > 1) {
					currentPage--;
				}
				lv_fragment_newsflash_listview.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
				break;

			}

		};

	};

}
