/*
 * Shows a paged list of research reports, fetched from a server by POST and filtered by a code
 * passed in through the launching intent. getzuixyb queues the request for currentPage. Its
 * response and error callbacks either append rows to ZuixyList or show a toast, then post
 * REFRESH_RESULT to mHandler. The handler switches between the list and the no-data text, ends the
 * pull-to-refresh animation and dismisses the loading dialog. Pulling the header restarts at page
 * 1, pulling the footer asks for the next page, and a new intent with a code restarts the search;
 * tapping a row opens ReportDetailActivity with that report's fields.
 */
package com.example.gujb_mobile.index;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.ReportAdapter;
import com.example.entity.index.report.ReportContent;
import com.example.entity.index.report.ReportObjectParam;
import com.example.gujb_mobile.BaseActivity;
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

public class ReportSearchActivity extends BaseActivity  implements View.OnClickListener ,AdapterView.OnItemClickListener {

	/**
	 * Message code for mHandler; every branch of the response and error callbacks in getzuixyb
	 * posts it.
	 */
	private final int REFRESH_RESULT = 0x10012;// 刷新结果
	private final int REFRESH_NOMORE = 0x10013;// 没有更多
	private TextView  tv_zuixyb_list;//无数据提示
	private LodingActivity lodingActivity;
	private PullToRefreshListView lv_zuixyb_list;
	private ReportAdapter zuixybAdapter;
	private List<ReportObjectParam> ZuixyList=new ArrayList<ReportObjectParam>(); //查询数据
	private RequestQueue requestQueue;
	/**
	 * Kept as the server's string and parsed only when it is compared against currentPage.
	 */
	private String totalPage;
	/**
	 * One-based page number sent as pageIndex; a footer pull increments it before the request,
	 * while a header pull or a new search code resets it to 1.
	 */
	private int currentPage = 1;// 当前页
	private String zuixybCode="";// 查询
	private boolean isRefreshing = false;// 防止重复刷新
	/**
	 * "str" marks the pending request as a load-more, so the response handler can tell paging past
	 * the end apart from an ordinary first page; it is reset to "" on refresh and after the
	 * no-more toast.
	 */
	private String loadMoreFlag = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_list);
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		zuixybCode = this.getIntent().getStringExtra("zuixybCode");
		zuixybAdapter = new ReportAdapter(this);
		// 返回
		findViewById(R.id.ib_dongmq_fatie_back).setOnClickListener(this);
		// 标题
		((TextView) findViewById(R.id.title)).setText("最新研报");
		// 搜索
		findViewById(R.id.action).setVisibility(View.GONE);
		lv_zuixyb_list = (PullToRefreshListView) findViewById(R.id.lv_zuixyb_list);
		tv_zuixyb_list = (TextView) findViewById(R.id.tv_zuixyb_list);
		// The list stays hidden until a response brings rows; mHandler then makes it visible.
		lv_zuixyb_list.setVisibility(View.GONE);
		// Dismissed in mHandler after the first response or error, since every callback path posts
		// REFRESH_RESULT.
		lodingActivity = DialogUtil.showDoalgo(this, 0, 0);
		
		lv_zuixyb_list.setOnItemClickListener(this);
		lv_zuixyb_list.setAdapter(zuixybAdapter);
		getzuixyb();
		// 设置刷新模式（两端都可以）
		lv_zuixyb_list.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
		lv_zuixyb_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						
						String label = DateUtils.formatDateTime(ReportSearchActivity.this, System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME| DateUtils.FORMAT_SHOW_DATE| DateUtils.FORMAT_ABBREV_ALL);
						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

						if (!isRefreshing) {
							// 下拉刷新
							if (lv_zuixyb_list.isHeaderShown()) {
								// Header pull starts over from page 1 and empties the list first,
								// so the new results replace the old rows instead of being
								// appended after them.
								currentPage = 1;
								loadMoreFlag = "";
								ZuixyList.clear();
								getzuixyb();
							} else if (lv_zuixyb_list.isFooterShown()) {
								// Footer pull asks for the next page: after pages 1 and 2 are
								// loaded, currentPage becomes 3 and that page's rows are appended
								// after the existing ones.
								currentPage++;
								loadMoreFlag = "str";
								getzuixyb();
							}
						} else {
							// When a load is flagged as in progress, the spinner is ended at once
							// and no second request is sent.
							lv_zuixyb_list.onRefreshComplete();
						}
						
	
					}
				});

	
		lv_zuixyb_list.getRefreshableView().setAdapter(zuixybAdapter); // 设置最新研报添加listview
	
	}

	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 取消请求队列
		Utils.cancelAllRequest(requestQueue, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		
		zuixybCode = intent.getExtras().getString("zuixybCode");

		// An empty code skips the reload, leaving the current list on screen. A non-empty code
		// clears ZuixyList and reloads from the first page.
		if (!TextUtils.isEmpty(zuixybCode)) {
			currentPage = 1;
			loadMoreFlag = "";
			ZuixyList.clear();
			zuixybAdapter.notifyDataSetChanged();
			getzuixyb();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back:
			finish();
		}
	}

	public void getzuixyb() {
		// Request a string response
		StringRequest stringRequest = new StringRequest(
				Request.Method.POST, "https://www.app.example/broadCast/broadCastList.html",
				new Response.Listener<String>() {
					@SuppressLint("ShowToast")
					@Override
					public void onResponse(String response) {
						try {
							ReportContent reportContent = new Gson().fromJson(response.toString(),
									ReportContent.class);
							totalPage = reportContent.getData().getResult().getTotalPage();
							// Only a load-more can run past the end: with totalPage "2", a footer
							// pull moves currentPage to 3, 2 < 3 with the flag "str", so the toast
							// shows and nothing is appended. On a header pull the flag is "", so
							// the rows are always appended.
							if (Integer.parseInt((Utils.getString(totalPage, "0"))) < currentPage
								&& "str".equals(loadMoreFlag)) {
								ToastUtil.showTwo(ReportSearchActivity.this, R.string.tishi_no_more,
										R.drawable.tishi);
								loadMoreFlag = "";
								mHandler.sendMessage(mHandler
										.obtainMessage(REFRESH_RESULT));
							} else {
								ZuixyList.addAll(reportContent.getData().getResult().getObjectParam());
								mHandler.sendMessage(mHandler
										.obtainMessage(REFRESH_RESULT));
							}
						} catch (Exception e) {
							// Malformed JSON or missing nested data still posts REFRESH_RESULT, so
							// the spinner and dialog are cleared and the list keeps whatever it
							// held.
							e.printStackTrace();
							mHandler.sendMessage(mHandler
									.obtainMessage(REFRESH_RESULT));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network failures and timeouts show a toast and leave ZuixyList
						// unchanged.
						ToastUtil.showTwo(ReportSearchActivity.this, R.string.timeOut,
								R.drawable.tishi);
						mHandler.sendMessage(mHandler
								.obtainMessage(REFRESH_RESULT));

					}
				}) {
			// 重写getParams方法，提交接口参数
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("mobileType", "ad");
				params.put("pageIndex", currentPage + "");
				params.put("type", "3");
				// Drops the first two characters whenever "SO" occurs anywhere in the code, so
				// "SO600000" is sent as "600000"; codes without "SO" are sent unchanged.
				params.put("code", zuixybCode.indexOf("SO") != -1?zuixybCode.substring(2):zuixybCode);
				return params;
			}
		};

		// 设置超时时间
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_RESULT:
				// An empty list shows the no-data text instead of an empty list view; otherwise
				// ZuixyList is handed to the adapter.
				if (ZuixyList.size()>0) {
					tv_zuixyb_list.setVisibility(View.GONE);
					lv_zuixyb_list.setVisibility(View.VISIBLE);
					zuixybAdapter.setmDatas(ZuixyList);
					zuixybAdapter.notifyDataSetChanged();
					isRefreshing = false;
				} else {
					tv_zuixyb_list.setVisibility(View.VISIBLE);
					lv_zuixyb_list.setVisibility(View.GONE);
				}
				lv_zuixyb_list.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
				break;
			case REFRESH_NOMORE:
				lv_zuixyb_list.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(ReportSearchActivity.this,ReportDetailActivity.class);
	    // The code treats list position 1 as the first report, so position-1 indexes ZuixyList;
	    // tapping position 1 opens ZuixyList.get(0).
	    intent.putExtra("url","https://www.app.example/broadCast/broadCastDetail.html?mobileType=ad&id="+ZuixyList.get(position-1).getId());
	    intent.putExtra("zuixybId", ZuixyList.get(position-1).getId());
	    intent.putExtra("zuixybType", ZuixyList.get(position-1).getType());
	    intent.putExtra("shareTitle", ZuixyList.get(position-1).getTitle());
	    intent.putExtra("userId", ZuixyList.get(position-1).getCreateUser().getUserId());
		startActivity(intent);
		
	}



}
