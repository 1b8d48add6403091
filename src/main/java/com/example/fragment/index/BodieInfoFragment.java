/*
 * Shows a searchable, paged list of entries loaded from the server. Each edit to the search box
 * restarts the search at page one, a pull-down reloads page one and a pull-up requests the next
 * page. Every load goes through updateData and getData, which post the page number and search text
 * in a Volley request. The parsed rows are appended to jigcbList, and a Handler message then
 * updates the adapter, the empty-state text and the pull gesture. Only the most recent request is
 * kept: older ones are cancelled, and a response whose search text no longer matches the box is
 * dropped.
 */
package com.example.fragment.index;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.AgencyCostAdapter;
import com.example.entity.index.agency.AgencyContent;
import com.example.entity.index.agency.AgencyList;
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

import org.json.JSONObject;

public class BodieInfoFragment extends Fragment implements TextWatcher {
	private View view;
	private EditText et_fragment_bodie;// 搜索框
	private PullToRefreshListView lv_jigcb_listView;// 机构调研列表的ListView
	private TextView tv_fragment_bodie;// 没数据显示的TextView
	private AgencyCostAdapter jigcbAdapter;// 机构调研适配器
	private RequestQueue requestQueue;// 网络
	private LodingActivity lodingActivity;
	private final int REFRESH_RESULT = 0x10012;// 适配器更新布置
	private final int REFRESH_NOMORE = 0x10013;// 适配器不更新不布置
	private String totalPage;// 总页数
	private int currentPage = 1;// 当前页
	private String jgcbCode = "";// 输入的搜索内容
	private List<AgencyList> jigcbList = new ArrayList<AgencyList>();// 数据集合
	private boolean isRefreshing = false;// 是否正在刷新的标志位
	private String loadMoreTag = "";// 上拉加载更多时为"str"
	private StringRequest searchRequest;// 最近一次发出的请求

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and init() is run only once; later calls reuse the cached view, so
		// the list, page number and listeners survive a recreated fragment view.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_bodie, null);
			init();
		}

		// The cached view is detached from its previous parent, because a View can have only one
		// parent and adding it again would throw IllegalStateException.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	/**
	 * 初始化
	 */
	public void init() {
		et_fragment_bodie = (EditText) view.findViewById(R.id.et_fragment_bodie);
		// The fragment is its own TextWatcher, so every edit ends in afterTextChanged and starts a
		// fresh page-one search.
		et_fragment_bodie.addTextChangedListener(this);
		tv_fragment_bodie = (TextView) view.findViewById(R.id.tv_fragment_bodie);
		requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
		jigcbAdapter = new AgencyCostAdapter(getActivity());

		lv_jigcb_listView = (PullToRefreshListView) view.findViewById(R.id.lv_jigcb_listView);
		// The list stays hidden until a REFRESH_RESULT arrives with at least one entry.
		lv_jigcb_listView.setVisibility(View.GONE);
		// The loading dialog is opened once here and is dismissed by the handler on either
		// message.
		lodingActivity = DialogUtil.showDoalgo(getActivity(), 0, 0);
		lv_jigcb_listView.setAdapter(jigcbAdapter);
		lv_jigcb_listView.setMode(PullToRefreshBase.Mode.BOTH);// 设置为两边监听（上下都可以刷新）
		lv_jigcb_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			/**
			 * 下拉刷新：刷新数据 上拉加载：加载更多
			 */
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// While isRefreshing is set, the gesture is ended at once and no request is sent.
				if (!isRefreshing) {
					if (lv_jigcb_listView.isHeaderShown()) {// 判断是否滑到第一条
						// Clearing the list and resetting the page makes the next response replace
						// the contents instead of adding to them.
						jigcbList.clear();
						currentPage = 1;
						updateData();
					} else if (lv_jigcb_listView.isFooterShown()) {// 判断是否滑到最后一条
						// The page is advanced before the request; the "str" tag lets the response
						// detect a page beyond totalPage.
						currentPage++;
						loadMoreTag = "str";
						updateData();
					}
				} else {
					lv_jigcb_listView.onRefreshComplete();
				}
			}
		});
		lv_jigcb_listView.getRefreshableView().setAdapter(jigcbAdapter);
		// The first load runs with an empty search text.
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
		// 找出机构调研的集合数据
		final String requestCode = jgcbCode;
		// requestCode freezes the search text at build time; it is sent as "codes" and is compared
		// against the box when the response arrives.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.market-app.example/maker/dailyMarketMaking.html", new Response.Listener<String>() {
			@SuppressLint("ShowToast")
			@Override
			public void onResponse(String jiChaoNumberStr) {
				// Stale responses are ignored: a request built for "60" is dropped if the box now
				// holds "600", since a newer request was issued for that text.
				if (!requestCode.equals(jgcbCode)) {
					return;
				}

				try {
					JSONObject jsonstr = new JSONObject(jiChaoNumberStr);
					String state = jsonstr.getString("state");
					// For this state value, the server's "info" text is shown as a toast and the
					// refresh ends without touching the list.
					if ("100001".equals(state)) {
						ToastUtil.showTwo(getActivity(), jsonstr.getString("info"), R.drawable.tishi);
						mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
					} else {
						Gson gson = new Gson();
						AgencyContent sliverContent = gson.fromJson(jiChaoNumberStr.toString(), AgencyContent.class);
						totalPage = sliverContent.getData().getTotalPage();
						// Example: totalPage "3", a pull-up raises currentPage to 4 with the tag
						// "str", so 3 < 4 shows the no-more toast, clears the tag and appends
						// nothing.
						if (Integer.parseInt(Utils.getString(totalPage, "0")) < currentPage && "str".equals(loadMoreTag)) {
							ToastUtil.showTwo(getActivity(), R.string.tishi_no_more, R.drawable.tishi);
							loadMoreTag = "";
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
						} else {
							// This state also ends the refresh without appending rows.
							if ("200073".equals(state)) {
								mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
							} else {
								// The page is appended to the accumulated list; for a reload, the
								// list was already cleared before the request.
								jigcbList.addAll(sliverContent.getData().getList());
								mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
							}
						}
					}

				} catch (Exception e) {
					// Malformed JSON, missing fields or a non-numeric totalPage all end up here
					// and stop the refresh with the list unchanged.
					e.printStackTrace();
					mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError response) {
				// A network failure or timeout stops the refresh and shows the timeout toast.
				mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
				ToastUtil.showTwo(getActivity(), R.string.timeOut, R.drawable.tishi);
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// The parameters are built when Volley sends the request, so currentPage is read
				// at that moment.
				Map<String, String> params = new HashMap<String, String>();
				params.put("mobileType", "ad");
				params.put("currentPage", currentPage+"");
				params.put("codes", requestCode);
				return params;
			}
		};
		Utils.setTimeOutTag(stringRequest, getActivity());
		// Each getData call runs on its own thread, so replacing searchRequest is synchronized;
		// cancelling the previous request stops Volley from delivering its response.
		synchronized (this) {
			if (searchRequest != null) {
				searchRequest.cancel();
			}
			searchRequest = stringRequest;
		}
		requestQueue.add(stringRequest);
	}

	/**
	 * 更新适配器的Handler
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The Handler belongs to the thread that created the fragment, and every view change
			// is made here.
			switch (msg.what) {
			case REFRESH_RESULT:
				// An empty list shows the no-data text in place of the list.
				if (jigcbList.size() > 0) {
					tv_fragment_bodie.setVisibility(View.GONE);
					lv_jigcb_listView.setVisibility(View.VISIBLE);
					jigcbAdapter.setmDatas(jigcbList);
					jigcbAdapter.notifyDataSetChanged();
					isRefreshing = false;
				} else {
					tv_fragment_bodie.setVisibility(View.VISIBLE);
					lv_jigcb_listView.setVisibility(View.GONE);
				}
				// Both messages end the pull gesture and close the loading dialog.
				lv_jigcb_listView.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
				break;
			case REFRESH_NOMORE:
				lv_jigcb_listView.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
				break;
			}
		};
	};

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Surrounding spaces are trimmed, so "  600 " searches for "600".
		jgcbCode = et_fragment_bodie.getText().toString().trim();
		// 搜索内容变化时从第一页重新加载
		currentPage = 1;
		// Both branches clear the list and reload; empty text sends an empty "codes" value.
		if (jgcbCode.length() > 0) {
			jigcbList.clear();
			updateData();
		} else {
			jigcbList.clear();
			jgcbCode = "";
			updateData();
		}
	}
}
