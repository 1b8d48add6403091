/*
 * Shows the signed-in user's collected broadcast items in a pull-to-refresh list, fetched ten per
 * page by a POST to the server. onResume and a header pull reset the list to page 1, while a
 * footer pull moves currentPage on and appends the new page. updateData starts a thread that calls
 * getData, which opens a loading dialog and queues a Volley request. The response listener fills
 * the shared informations list and posts a message to mHandler, which updates the adapter,
 * switches between the list and the empty-state text, ends the pull animation and dismisses the
 * dialog. Tapping a row opens a detail screen for that item.
 */
package com.example.fragment.user;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.example.adapter.user.MyCollectionReportAdapter;
import com.example.entity.userinfo.collection.ReportCollectionContent;
import com.example.entity.userinfo.collection.ReportCollectionObjectParam;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.ReportDetailActivity;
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

/**
 * 我的收藏-播报列表
 *
 */

public class MyCollectionReportFragment extends Fragment implements
		AdapterView.OnItemClickListener {
	private MyCollectionReportAdapter collectionReportAdapter;
	private PullToRefreshListView lv_my_collection_yanb_list;
	/**
	 * Message codes for mHandler: REFRESH_DEVICE redraws from informations, and REFRESH_NOMORE
	 * only stops the pull animation and closes the dialog, leaving the rows as they are.
	 */
	private final int REFRESH_DEVICE = 0x00010011;//刷新数据
	private final int REFRESH_NOMORE = 0x00010013;
	/**
	 * Rows from every page loaded since the last reset, appended page by page and cleared on each
	 * reload.
	 */
	private List<ReportCollectionObjectParam> informations = new ArrayList<ReportCollectionObjectParam>();
	/**
	 * 1-based page number sent as pageIndex; a reload sets it to 1 and each footer pull adds 1
	 * before fetching.
	 */
	private int currentPage = 1;
	private boolean isRefreshing = false;// 标记是否在刷新数据，避免重复刷新
	private View view;// 主界面布局
	private TextView tv_my_collection_yanb_list;
	/**
	 * Set to "str" by a footer pull so the response listener applies the past-the-last-page check;
	 * only that check clears it.
	 */
	private String loadMoreMark = "";
	/**
	 * Loading dialog handle, filled in by the DialogUtil callback in getData and passed to
	 * dismissDialog when a result message is handled.
	 */
	private LodingActivity lodingActivity;
	/**
	 * Page count kept as the server's string; it goes through Utils.getString with "0" before
	 * being parsed as an int.
	 */
	private String totalPage;
	/**
	 * Session id read from shared preferences on each resume and sent with every page request.
	 */
	private String jsessionid;
	private SharedPreferences sp;
	private RequestQueue requestQueue;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The layout is inflated and init run once only; later onCreateView calls reuse the same
		// view, so its listeners and adapter are kept.
		if(view == null) {
			view = inflater.inflate(
					R.layout.activity_my_collection_yanb_list, null);
			init();

		}
		// A reused view can still be attached to its earlier container; it is detached first
		// because a View cannot be added to a second parent.
		ViewGroup parent = (ViewGroup) view.getParent();
		if(parent != null){
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reading the session id on every resume means a login done on another screen is picked up
		// before the page-1 request below is built.
		sp = getActivity().getSharedPreferences("jsessionid", Activity.MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid","");
		// Every resume starts over at page 1, so coming back from a detail screen reloads the list
		// instead of appending the same page again.
		informations.clear();
		currentPage = 1;
		updateData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Utils.cancelAllRequest(requestQueue,getActivity());
	}
	/**
	 * 初始化模块控件和表格数据
	 */
	public void init() {
		collectionReportAdapter = new MyCollectionReportAdapter(getActivity());
		// The returned queue is kept in the field so getData can enqueue on it and onDestroy can
		// pass it to Utils.cancelAllRequest.
		requestQueue = Utils.getRequestQueue(requestQueue,getActivity());
		tv_my_collection_yanb_list = (TextView) view.findViewById(R.id.tv_my_collection_yanb_list);
		lv_my_collection_yanb_list = (PullToRefreshListView) view
				.findViewById(R.id.lv_my_collection_yanb_list);
		lv_my_collection_yanb_list.setOnItemClickListener(this);
		// Hidden until a response brings rows; the empty-state text is shown instead when a
		// response has none.
		lv_my_collection_yanb_list.setVisibility(View.GONE);
		lv_my_collection_yanb_list.setAdapter(collectionReportAdapter);
		// BOTH enables pulling down from the top (reload) and pulling up from the bottom (next
		// page).
		lv_my_collection_yanb_list.setMode(PullToRefreshBase.Mode.BOTH);
		lv_my_collection_yanb_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Do work to refresh the list here.
						String label = DateUtils.formatDateTime(getActivity(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// While isRefreshing is true, a pull only ends its own animation and sends
						// no request.
						if (!isRefreshing) {

							// Header pull: drop the loaded rows and fetch page 1 again.
							if (lv_my_collection_yanb_list.isHeaderShown()) {
								informations.clear();
								currentPage = 1;
								updateData();
							} else if (lv_my_collection_yanb_list.isFooterShown()) {
								currentPage = currentPage + 1;
								loadMoreMark = "str";
								updateData();
							}
						} else {
							lv_my_collection_yanb_list.onRefreshComplete();
						}

					}
				});
		lv_my_collection_yanb_list.getRefreshableView().setAdapter(
				collectionReportAdapter);
	}

	/**
	 * Runs getData on a new thread; the request itself is carried out by the Volley queue, and its
	 * outcome comes back through mHandler.
	 */
	public void updateData() {
		new Thread() {
			@Override
			public void run() {
				getData();
			}
		}.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		Intent intent = new Intent(getActivity(),
				ReportDetailActivity.class);
		// Positions are shifted by one against informations, so tapping position 1 opens
		// informations.get(0); the URL uses the collection entry's id, while the zuixyb extras
		// carry the id, type and title of its nested object data.
		intent.putExtra("url","https://www.app-host.example/broadCast/broadCastDetail.html?mobileType=ad&id="+this.informations.get(position-1).getId());
		intent.putExtra("zuixybId",this.informations.get(position-1).getObjectData().getId());
		intent.putExtra("zuixybType",this.informations.get(position-1).getObjectData().getType());
		intent.putExtra("shareTitle",this.informations.get(position-1).getObjectData().getTitle());
		intent.putExtra("userId",this.informations.get(position-1).getUser_id());
		startActivity(intent);
	}

	/**
	 * Bound to the looper of the thread that constructs the fragment; the listeners post outcomes
	 * here instead of touching views themselves.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case REFRESH_DEVICE:
					// 刷新数据
					if(informations.size()>0){
						collectionReportAdapter.setmDatas(informations);
						lv_my_collection_yanb_list.setVisibility(View.VISIBLE);
						tv_my_collection_yanb_list.setVisibility(View.GONE);
						collectionReportAdapter.notifyDataSetChanged();
						isRefreshing = false;
					}else{
						lv_my_collection_yanb_list.setVisibility(View.GONE);
						tv_my_collection_yanb_list.setVisibility(View.VISIBLE);
					}

					// Both branches end the pull animation and close the loading dialog opened in
					// getData.
					lv_my_collection_yanb_list.onRefreshComplete();
					DialogUtil.dismissDialog(lodingActivity);
					break;
				case REFRESH_NOMORE:
					lv_my_collection_yanb_list.onRefreshComplete();
					DialogUtil.dismissDialog(lodingActivity);
					break;
			}
		}
	};
	/**
	 * 获取收藏列表数据
	 */
	public void getData() {
		// The dialog object arrives through this callback and is stored, so mHandler can dismiss
		// it when any result message comes in.
		DialogUtil.showDoalgo(getActivity(), 0, 0, new DialogUtil.SetLodingActivity(){
			@Override
			public void set(LodingActivity loding) {
				lodingActivity = loding;
			}
		});
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"https://www.app-host.example/userCenter/broadCastCollection.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try{
							JSONObject vJSONObject = new JSONObject(response);
							String state = vJSONObject.getString("state");
							// 登录失效
							if("200027".equals(state)){
								// For this state the user is sent to the login screen, and
								// REFRESH_NOMORE leaves the current rows in place.
								Intent loginOutIntent = new Intent(getActivity(), LoginActivity.class);
								startActivity(loginOutIntent);
								mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
							}else{
								Gson gson = new Gson();
								// Any other state is mapped in full onto ReportCollectionContent;
								// a missing gjbData makes the calls below throw into the catch.
								ReportCollectionContent reportCollectionContent = gson.fromJson(response.toString(), ReportCollectionContent.class);
								totalPage = reportCollectionContent.getGjbData().getTotalPage();
								// On a load-more, any page past totalPage is not appended,
								// and the user sees a no-more toast. For example, with totalPage
								// "3", pulling up to page 4 shows the toast. A reload never
								// takes this branch.
								if (Integer.parseInt(Utils.getString(totalPage,"0")) < currentPage && "str".equals(loadMoreMark)) {
									ToastUtil.showTwo(getActivity(), R.string.tishi_no_more, R.drawable.tishi);
									loadMoreMark = "";
									mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
								}else{
									// Appends the page's rows; before a reload informations was
									// cleared, so after it the list holds page 1 only.
									informations.addAll(reportCollectionContent.getGjbData().getObjectParam());
									mHandler.sendMessage(mHandler.obtainMessage(REFRESH_DEVICE));
								}
							}
						}catch(Exception e){
							// Malformed JSON, a missing state key or a failed mapping all end
							// here: the refresh stops and the rows stay as they were.
							e.printStackTrace();
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
						}

					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError timeout) {
				// Any Volley failure, timeouts included, stops the refresh without touching the
				// rows and then shows the timeout toast.
				mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
				ToastUtil.showTwo(getActivity(), R.string.timeOut,
						R.drawable.tishi);
			}
		}){
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				// Volley asks for these params when it sends the request, so pageIndex and
				// jsessionid hold the values of that moment; with pageSize 10, pageIndex 3 covers
				// rows 21 to 30.
				Map<String,String> body=new HashMap<String,String>();
				body.put("mobileType", "ad");
				body.put("jsessionid", jsessionid);
				body.put("pageIndex", currentPage+"");
				body.put("pageSize", "10");
				return body;
			}

		};
		Utils.setTimeOutTag(stringRequest,getActivity());
		requestQueue.add(stringRequest);
	}

}
