/*
 * Fetches a paged list of information items by POST and shows them in a pull-to-refresh list,
 * opening the detail screen when a row is tapped. init wires the list: a header pull clears the
 * data and reloads page 1, and a footer pull requests the next page. Those pulls, setTitle and
 * init itself call updateData, which runs getData on a new thread. getData shows a loading dialog
 * and queues a Volley request whose callbacks append to informationList, adjust currentPage and
 * loadMoreFlag, and post to mHandler. mHandler refreshes the adapter, switches between the list
 * and the empty text, and closes the indicator and dialog.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.MyBaseAdapter;
import com.example.adapter.index.information.IndustryAdapter;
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
 * Same paging scheme as the hot-wire list, without a slideshow. The constructor taking a type keeps
 * it in the arguments, so a fragment the system recreates through the no-arg constructor keeps it.
 */
@SuppressLint("ValidFragment")
public class IndustryFragment extends Fragment implements AdapterView.OnItemClickListener {
	private View view;
	private LodingActivity lodingActivity;
	private RequestQueue requestQueue;
	private PullToRefreshListView lv_fragment_industry;
	/**
	 * Created by createAdapter in init, so an overriding subclass supplies its own adapter.
	 */
	private MyBaseAdapter<IndexInformationList8> industryAdapter;
	private TextView tv_fragment_industry;
	//刷新数据
	private final int REFRESH_RESULT = 0x00010012;
	private final int REFRESH_NOMORE = 0x00010013;
	/**
	 * loadMoreFlag is "str" only between a footer pull and its response or error.
	 */
	private String totalPage,loadMoreFlag;
	private int currentPage = 1;// 当前页数
	/**
	 * Accumulates pages in order and is the source for item clicks; the header pull and setTitle
	 * empty it before requesting page 1.
	 */
	private List<IndexInformationList8> informationList = new ArrayList<IndexInformationList8>();
	/**
	 * While true, pulls only close the indicator; mHandler sets it false after a non-empty result.
	 */
	private boolean isRefreshing = false;
	private int type;
	private String title = "";
	public IndustryFragment() {
	}

	public IndustryFragment(int type) {
		Bundle args = new Bundle();
		args.putInt("type", type);
		setArguments(args);
	}

	/**
	 * Hook for the adapter; with url and detailTitle it lets a subclass reuse the paging logic.
	 */
	protected MyBaseAdapter<IndexInformationList8> createAdapter() {
		return new IndustryAdapter(getActivity());
	}

	/**
	 * Endpoint getData posts to; a subclass may point the same paging at another address.
	 */
	protected String url() {
		return "https://www.newsportal.example/information/showByTypes.html";
	}

	/** 详情页标题 */
	protected String detailTitle() {
		return "热点行业";
	}
	/**
	 * Empties the rows at once and notifies the adapter, then reloads page 1 for the new title;
	 * requires init to have created the adapter and queue.
	 */
	public void setTitle(String title) {
		this.title = title;
		informationList.clear();
		industryAdapter.notifyDataSetChanged();
		currentPage = 1;
		updateData();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the first call inflates and runs init; later calls return the same view.
		if (null == view) {
			view = inflater.inflate(R.layout.fragment_industry, null);
			init();
		}
		// Detaching the cached view from an earlier container lets it be added to the new one.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (null != parent) {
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
		// Requires arguments set by the int constructor; getArguments is null otherwise.
		type = getArguments().getInt("type");
		informationList.clear();
		requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
		lv_fragment_industry = (PullToRefreshListView)view.findViewById(R.id.lv_fragment_industry);
		tv_fragment_industry = (TextView)view.findViewById(R.id.tv_fragment_industry);
		lv_fragment_industry.setOnItemClickListener(this);
		industryAdapter = createAdapter();
		lv_fragment_industry.setAdapter(industryAdapter);

		lv_fragment_industry.setMode(PullToRefreshBase.Mode.BOTH);

		lv_fragment_industry.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						getActivity(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				if (!isRefreshing) {// 正在刷新ListView时不在重新请求数据
					if (lv_fragment_industry.isHeaderShown()) {// 滚动到头部，刷新数据
						// The list is emptied before the request because onResponse always
						// appends, even for page 1.
						informationList.clear();
						industryAdapter.notifyDataSetChanged();
						currentPage = 1;
						updateData();
					} else if (lv_fragment_industry.isFooterShown()) {// 滚动的底部
						// The page is advanced before the request and is not rolled back on "no
						// more"; a failed request rolls it back.
						currentPage = currentPage + 1;
						loadMoreFlag = "str";
						updateData();
					}
				} else {
					lv_fragment_industry.onRefreshComplete();
				}
			}
		});
		lv_fragment_industry.getRefreshableView().setAdapter(industryAdapter);
		updateData();
	}

	public void updateData() {
		// getData runs on a new thread; its results reach the views only through mHandler.
		new Thread() {
			public void run() {
				getData();
			};
		}.start();
	}

	// 拿数据
	public void getData() {
		// The stored dialog is the one mHandler dismisses on a result or a failure.
		DialogUtil.showDoalgo(getActivity(), 0, 0, new DialogUtil.SetLodingActivity() {
			@Override
			public void set(LodingActivity lodingActivity) {
				IndustryFragment.this.lodingActivity = lodingActivity;
			}
		});
		StringRequest request = new StringRequest(
				StringRequest.Method.POST,
				url(),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {
						try {
							Gson gson = new Gson();
							InformationContent information = gson.fromJson(arg0,InformationContent.class);
							totalPage = information.getData().getTotalPage();
							// Example: totalPage "5" and a footer pull to page 6 gives 5 < 6, so
							// "no more" is shown and nothing is appended. On a reload the flag is
							// not "str", so page 1 is appended even when the count is 0.
							if(Integer.parseInt(Utils.getString(totalPage, "0")) < currentPage && "str".equals(loadMoreFlag)) {
								ToastUtil.showTwo(getActivity(), R.string.tishi_no_more, R.drawable.tishi);
								loadMoreFlag = "";
								mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
							}
							else {
								loadMoreFlag = "";
								// An empty page adds nothing; the result message still closes the
								// refresh indicator and the loading dialog.
								if (information.getData().getInformations().size() == 0) {
									mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
									return;
								}
								List<IndexInformationList8> contentList = information.getData().getInformations();
								informationList.addAll(contentList);
								mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
							}
						} catch (Exception e) {
							// Parse failures or a missing data object are handled like "no more",
							// leaving the list unchanged.
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				// Example: a failed pull to page 4 sets currentPage back to 3, so the next footer
				// pull retries page 4.
				if ("str".equals(loadMoreFlag)) {
					currentPage = currentPage - 1;
					loadMoreFlag = "";
				}
				mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
				ToastUtil.showTwo(getActivity(), R.string.timeOut, R.drawable.tishi);
			}
		}) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				// Read when Volley builds the body; title is passed as it stands, starting as the
				// empty string.
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType","ad");
				map.put("type","" + type);
				map.put("currentPage","" + currentPage);
				map.put("title",title);
				return map;
			}
		};
		Utils.setTimeOutTag(request, getActivity());
		requestQueue.add(request);

	}
	// 根据请求结果刷新列表
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case REFRESH_RESULT:
					// setmDatas receives informationList itself, and every page loaded so far is
					// shown.
					if (informationList.size() > 0) {
						tv_fragment_industry.setVisibility(View.GONE);
						lv_fragment_industry.setVisibility(View.VISIBLE);
						industryAdapter.setmDatas(informationList);
						industryAdapter.notifyDataSetChanged();
						isRefreshing = false;
					} else {
						// No entries at all: the empty-state text replaces the list.
						tv_fragment_industry.setVisibility(View.VISIBLE);
						lv_fragment_industry.setVisibility(View.GONE);
					}
					lv_fragment_industry.onRefreshComplete();
					DialogUtil.dismissDialog(lodingActivity);
					break;
				case REFRESH_NOMORE:// 没有更多数据了
					lv_fragment_industry.onRefreshComplete();
					DialogUtil.dismissDialog(lodingActivity);
					break;
			}
		};
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position - 1 skips the pull-to-refresh header row, so position 1 opens informationList
		// entry 0.
		Intent intent = new Intent(getActivity(), InformationDetailActivity.class);
		intent.putExtra("shareTitle", informationList.get(position - 1).getTitle());
		intent.putExtra("informationId", informationList.get(position - 1).getId());
		intent.putExtra("imgUrl", informationList.get(position - 1).getImgurl());
		intent.putExtra("title", detailTitle());
		// Content over 40 characters is cut to its first 40 for the detail screen; shorter content
		// passes whole.
		if(informationList.get(position - 1).getContent().length() > 40) {
			intent.putExtra("content", informationList.get(position - 1).getContent().substring(0,40));
		}else {
			intent.putExtra("content", informationList.get(position - 1).getContent());
		}
		startActivity(intent);
	}

}
