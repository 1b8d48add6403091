/*
 * Shows a paged, searchable company list fetched by Volley POST requests, in two side-by-side
 * ListViews whose adapters share informationList, under synced horizontal headers inside a
 * pull-to-refresh ScrollView. Typing, pull-down and pull-up adjust currentPage, str and
 * informationList, then call getData. getData stamps each request with requestSeq so only the
 * newest response is applied. The callbacks post REFRESH_DEVICE or REFRESH_NOMORE to mHandler,
 * which refreshes the adapters or the empty-state TextView, ends the refresh animation and
 * dismisses the loading dialog held in lodingActivity.
 */
package com.example.fragment.index;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.quoted.QuotedListedCompaniesLeftAdapter;
import com.example.adapter.quoted.QuotedListedCompaniesRightAdapter;
import com.example.entity.index.quoted.NiGuaPaiJinDu;
import com.example.entity.index.quoted.NiGuaPaiJinDuContent;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ListViewUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.SyncHorizontalScrollView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 最新上市公司
 * 
 * @ClassName: QuotedListedCompaniesFragment
 */
public class QuotedListedCompaniesFragment extends Fragment implements
		TextWatcher, PullToRefreshBase.OnRefreshListener2<ScrollView> {
	private View view; // 缓存内容
	private RequestQueue requestQueue; // 请求队列
	private TextView tv_fragment_quoted_listed_companies;
	// 搜索框
	private EditText et_fragment_quoted_listed_companies;
	private SyncHorizontalScrollView fragment_quoted_listed_companies_hv_top;
	private SyncHorizontalScrollView fragment_quoted_listed_companies_hv_bot;
	private ListView fragment_quoted_listed_companies_leftLv;
	private ListView fragment_quoted_listed_companies_rightLv;
	private PullToRefreshScrollView fragment_quoted_listed_companies_mySv;
	private LodingActivity lodingActivity;
	// 刷新数据
	private final int REFRESH_DEVICE = 0x10011;
	// 已无更多
	private final int REFRESH_NOMORE = 0x10013;
	// 当前分页
	private int currentPage = 1;
	// 总页数
	private String totalPage;
	/**
	 * Pages accumulate here: pull-up appends a page, while search and pull-down clear the list and
	 * set currentPage back to 1 before requesting.
	 */
	private List<NiGuaPaiJinDu> informationList = new ArrayList<NiGuaPaiJinDu>();
	private QuotedListedCompaniesLeftAdapter leftAdapter;
	private QuotedListedCompaniesRightAdapter rightAdapter;
	/**
	 * Acts as a one-shot flag: pull-up sets it to "str" so that an out-of-range page shows the
	 * no-more toast, and that branch resets it to "".
	 */
	private String str = "";
	// 股票名称或者代码
	private String contentText = "";
	// 最新请求序号
	private volatile int requestSeq = 0;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated only once, like the parent tab fragment, so init and its first
		// request run once per instance.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_quoted_listed_companies,
					null);
			init();
		}
		ViewGroup mParent = (ViewGroup) view.getParent();
		if (mParent != null) {
			mParent.removeView(view);
		}
		return view;
	}

	/**
	 * 初始化
	 */
	public void init() {
		// 创建volley对象
		requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
		tv_fragment_quoted_listed_companies = (TextView) view
				.findViewById(R.id.tv_fragment_quoted_listed_companies);
		et_fragment_quoted_listed_companies = (EditText) view
				.findViewById(R.id.et_fragment_quoted_listed_companies);
		// The fragment is its own TextWatcher, so each edit in the search box reaches
		// afterTextChanged.
		et_fragment_quoted_listed_companies.addTextChangedListener(this);
		// 上下HorizontalScrollView
		fragment_quoted_listed_companies_hv_top = (SyncHorizontalScrollView) view
				.findViewById(R.id.fragment_quoted_listed_companies_hv_top);
		fragment_quoted_listed_companies_hv_bot = (SyncHorizontalScrollView) view
				.findViewById(R.id.fragment_quoted_listed_companies_hv_bot);
		// 关联
		fragment_quoted_listed_companies_hv_bot
				.setScrollView(fragment_quoted_listed_companies_hv_top);
		// Each header scroll view points at the other, so a horizontal scroll on either one moves
		// both.
		fragment_quoted_listed_companies_hv_top
				.setScrollView(fragment_quoted_listed_companies_hv_bot);
		// 中间左右两边联动的ListView
		fragment_quoted_listed_companies_leftLv = (ListView) view
				.findViewById(R.id.fragment_quoted_listed_companies_leftLv);
		fragment_quoted_listed_companies_rightLv = (ListView) view
				.findViewById(R.id.fragment_quoted_listed_companies_rightLv);
		// 左右两边滑动监听
		ListViewUtil.setListViewOnTouchAndScrollListener(
				fragment_quoted_listed_companies_leftLv,
				fragment_quoted_listed_companies_rightLv);
		// ScrollView
		fragment_quoted_listed_companies_mySv = (PullToRefreshScrollView) view
				.findViewById(R.id.fragment_quoted_listed_companies_mySv);
		// BOTH enables both callbacks: pull-down reloads page 1 and pull-up requests the next
		// page.
		fragment_quoted_listed_companies_mySv
				.setMode(PullToRefreshBase.Mode.BOTH);
		// 添加监听
		fragment_quoted_listed_companies_mySv
				.setOnRefreshListener(QuotedListedCompaniesFragment.this);
		// 不支持滑动事件
		fragment_quoted_listed_companies_mySv
				.setOutsideView(fragment_quoted_listed_companies_leftLv);
		// 添加Adapter
		rightAdapter = new QuotedListedCompaniesRightAdapter(getActivity());
		leftAdapter = new QuotedListedCompaniesLeftAdapter(getActivity());
		// Both adapters later receive the same informationList in mHandler, which keeps left and
		// right rows aligned.
		fragment_quoted_listed_companies_leftLv.setAdapter(leftAdapter);
		fragment_quoted_listed_companies_rightLv.setAdapter(rightAdapter);
		// 调用更新
		updateData();
	}

	/**
	 * 更新数据
	 */
	public void updateData() {
		// getData is run on a new worker thread.
		new Thread() {
			public void run() {
				getData(contentText);
			}
		}.start();
	}

	/**
	 * 获取数据【POST请求】
	 * 
	 * @param companyName
	 *            股票代码或名称
	 */
	public void getData(final String companyName) {
		// The pre-increment gives this request a fresh id. Any later getData call raises
		// requestSeq, so a stale reply fails the check in onResponse. For example, typing "a"
		// sends id 3 and "ab" sends id 4; if id 3 answers late, it returns early.
		final int requestId = ++requestSeq;
		// 显示加载框
		DialogUtil.showDoalgo(getActivity(), 0, 0,
				new DialogUtil.SetLodingActivity() {
					public void set(LodingActivity activity) {
						// The dialog's activity is kept so that mHandler can dismiss it when
						// either message arrives.
						lodingActivity = activity;
					}
				});

		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"https://api.quotes.example/dongcaiAPI/niGuaPaiJinDu.html",
				new Response.Listener<String>() {
					public void onResponse(String response) {
						if (requestId != requestSeq) {
							return;
						}
						try {
							NiGuaPaiJinDuContent niGuaPaiJinDuContent = new Gson()
									.fromJson(response,
											NiGuaPaiJinDuContent.class);
							totalPage = niGuaPaiJinDuContent.getData()
									.getTotalPages();
							// totalPage is parsed through Utils.getString with "0". Example:
							// totalPages "3" with currentPage 4 after a pull-up ("str") shows the
							// toast and leaves the list unchanged; the same numbers without the
							// flag fall through to the append branch.
							if (Integer.parseInt(Utils.getString(totalPage,
									"0")) < currentPage && "str".equals(str)) {
								ToastUtil.showTwo(getActivity(),
										R.string.tishi_no_more,
										R.drawable.tishi);
								str = "";
								mHandler.sendMessage(mHandler
										.obtainMessage(REFRESH_NOMORE));
							} else {
								// 添加数据
								informationList.addAll(niGuaPaiJinDuContent
										.getData().getNiGPJDList());
								mHandler.sendMessage(mHandler
										.obtainMessage(REFRESH_DEVICE));
							}
						} catch (Exception e) {
							// Bad JSON or missing data only ends the refresh, without touching the
							// list.
							e.printStackTrace();
							mHandler.sendMessage(mHandler
									.obtainMessage(REFRESH_NOMORE));
						}

					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						// This path has no requestId check, so any failed request ends the refresh
						// and dismisses the dialog.
						mHandler.sendMessage(mHandler
								.obtainMessage(REFRESH_NOMORE));
						ToastUtil.showTwo(getActivity(), R.string.timeOut,
								R.drawable.tishi);
					}
				}) {
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("mobileType", "ad");
				// Volley calls getParams when it builds the request body, so currentPage is read
				// at send time rather than when getData was called.
				params.put("currentPage", currentPage + "");
				// 股票代码或名称
				params.put("companyName", companyName);
				return params;
			}
		};

		// 设置Tag
		Utils.setTimeOutTag(stringRequest, getActivity());
		requestQueue.add(stringRequest);
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * Every edit starts a new request with the current text. An empty field reloads with an empty
	 * companyName. currentPage is reset to 1 here.
	 */
	public void afterTextChanged(Editable s) {
		contentText = s.toString();
		// 过滤特殊字符
		String result = Utils.stringFilter(contentText);
		// A non-empty entry triggers a fetch only when Utils.stringFilter changes the text. When
		// the filtered result equals the input, no request is sent and an alert dialog appears
		// instead.
		if (contentText.length() > 0) {
			if (!contentText.equals(result)) {
				// 刷新数据
				informationList.clear();
				currentPage = 1;
				getData(contentText);
			} else {
				Utils.creatAlertDialog(getActivity(), "不能输数字");
			}
		} else {
			// 刷新数据
			informationList.clear();
			currentPage = 1;
			// An empty field resets the search to page 1 with an empty companyName.
			contentText = "";
			getData(contentText);
		}
	}

	@Override
	public void onDestroy() {
		// Pending requests are cancelled so their callbacks do not run against a destroyed
		// fragment.
		super.onDestroy();
		// 停止所有网络请求
		Utils.cancelAllRequest(requestQueue, getActivity());
	}

	/**
	 * 下拉
	 */
	public void onPullDownToRefresh(
			PullToRefreshBase<ScrollView> refreshView) {
		// 延迟300毫秒
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			// The delayed Runnable runs on the main looper, so clearing the list and resetting the
			// page happen there; updateData then starts its own worker thread.
			public void run() {
				informationList.clear();
				currentPage = 1;
				// 刷新
				new Thread() {
					public void run() {
						updateData();
					}
				}.start();
			}
		}, 300);
	}

	/**
	 * 上拉
	 */
	public void onPullUpToRefresh(
			PullToRefreshBase<ScrollView> refreshView) {
		// 延迟300毫秒
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				// Each pull-up advances one page. For example, currentPage 1 becomes 2, and
				// getParams sends "2".
				currentPage++;
				str = "str";
				// 刷新
				new Thread() {
					public void run() {
						updateData();
					}
				}.start();
			}
		}, 300);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		// Messages from both response callbacks are applied here on the Handler's thread, and this
		// is the only place the adapters and visibility change.
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case REFRESH_DEVICE:
				// A non-empty list shows the scroll view and hands the list to both adapters; an
				// empty list shows the placeholder TextView instead.
				if (informationList.size() > 0) {
					tv_fragment_quoted_listed_companies
							.setVisibility(View.GONE);
					fragment_quoted_listed_companies_mySv
							.setVisibility(View.VISIBLE);
					// 显示数据
					leftAdapter.setmDatas(informationList);
					leftAdapter.notifyDataSetChanged();
					rightAdapter.setmDatas(informationList);
					rightAdapter.notifyDataSetChanged();
				} else {
					tv_fragment_quoted_listed_companies
							.setVisibility(View.VISIBLE);
					fragment_quoted_listed_companies_mySv
							.setVisibility(View.GONE);
				}
				// 刷新完成
				fragment_quoted_listed_companies_mySv.onRefreshComplete();
				// 取消加载框
				DialogUtil.dismissDialog(lodingActivity);
				break;
			// 已无更多
			case REFRESH_NOMORE:
				// 刷新完成
				fragment_quoted_listed_companies_mySv.onRefreshComplete();
				// 取消加载框
				DialogUtil.dismissDialog(lodingActivity);
				break;
			default:
				break;
			}
		}
	};
}
