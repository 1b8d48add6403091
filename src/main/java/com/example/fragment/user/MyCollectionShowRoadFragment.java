/*
 * Lists the user's collected roadshow items with pull-down reload and pull-up paging, ten items
 * per POST request. Lifecycle and refresh callbacks set currentPage and call updateData, whose
 * thread runs getData to open a loading dialog and enqueue a Volley request. The response does one
 * of three things: it sends the user to login, rejects a load-more page past totalPage, or appends
 * rows to informations. Each outcome posts a message to mHandler, which refreshes the adapter or
 * the empty-state text, completes the pull and closes the dialog.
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
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.user.MyCollectionShowRoadAdapter;
import com.example.entity.userinfo.ShowRoadContent;
import com.example.entity.userinfo.collection.ShowRoadObjectParam;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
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

/**
 * 我的收藏-路演列表
 */

public class MyCollectionShowRoadFragment extends Fragment {
	private MyCollectionShowRoadAdapter collectionShowRoadAdapter;
	private PullToRefreshListView lv_lyyan_listView;
	/**
	 * Tell mHandler either to redraw from informations or just to finish the pull and close the
	 * dialog.
	 */
	private final int REFRESH_DEVICE = 0x00010011;//刷新数据
	private final int REFRESH_NOMORE = 0x00010013;
	/**
	 * Accumulated roadshow rows; a reload clears them, and each accepted page is appended at the
	 * end.
	 */
	private List<ShowRoadObjectParam> informations = new ArrayList<ShowRoadObjectParam>();
	/**
	 * Page to request next; reset to 1 on resume and on a header pull, and raised by a footer
	 * pull, e.g. from 1 to 2 on the first pull-up.
	 */
	private int currentPage = 1;
	private boolean isRefreshing = false;// 标记是否在刷新数据，避免重复刷新
	private View view;// 主界面布局
	private TextView tv_lyyan_text;
	/**
	 * Holds "str" after a footer pull, and that is what lets the totalPage check reject a page.
	 */
	private String loadMoreMark = "";
	/**
	 * Stored by the DialogUtil callback so the handler can dismiss the dialog.
	 */
	private LodingActivity lodingActivity;
	private String totalPage;
	private String jsessionid;
	private SharedPreferences sp;
	private RequestQueue requestQueue;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate and wire up once; the cached view is returned on later calls.
		if(view == null) {
			view = inflater.inflate(
					R.layout.activity_road_show_list, null);
			init();

		}
		// Detach from any earlier container, since adding a view that still has a parent to a new
		// one throws.
		ViewGroup parent = (ViewGroup) view.getParent();
		if(parent != null){
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		sp = getActivity().getSharedPreferences("jsessionid", Activity.MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid","");
		// Each resume discards the loaded rows and fetches page 1 again with the freshly read
		// session id.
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
		collectionShowRoadAdapter = new MyCollectionShowRoadAdapter(getActivity());
		// Kept in a field so getData can enqueue on it and onDestroy can hand it to
		// Utils.cancelAllRequest.
		requestQueue = Utils.getRequestQueue(requestQueue,getActivity());
		tv_lyyan_text = (TextView) view.findViewById(R.id.tv_lyyan_text);
		lv_lyyan_listView = (PullToRefreshListView) view
				.findViewById(R.id.lv_lyyan_listView);
		lv_lyyan_listView.setVisibility(View.GONE);
		lv_lyyan_listView.setAdapter(collectionShowRoadAdapter);
		// Pulls from both ends are accepted; onRefresh tells them apart with isHeaderShown and
		// isFooterShown.
		lv_lyyan_listView.setMode(PullToRefreshBase.Mode.BOTH);
		lv_lyyan_listView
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
						// A pull that arrives while isRefreshing is set is answered by just
						// closing the indicator.
						if (!isRefreshing) {

							if (lv_lyyan_listView.isHeaderShown()) {
								informations.clear();
								currentPage = 1;
								updateData();
							} else if (lv_lyyan_listView.isFooterShown()) {
								// Next page number plus the load-more mark; the response decides
								// whether the page is kept.
								currentPage = currentPage + 1;
								loadMoreMark = "str";
								updateData();
							}
						} else {
							lv_lyyan_listView.onRefreshComplete();
						}

					}
				});
		lv_lyyan_listView.getRefreshableView().setAdapter(
				collectionShowRoadAdapter);
	}

	public void updateData() {
		// The thread only starts getData; results return through Volley's listeners, not through
		// this thread.
		new Thread() {
			@Override
			public void run() {
				getData();
			}
		}.start();
	}

	/**
	 * Receives outcome messages from the response and error listeners and applies them to the
	 * views.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case REFRESH_DEVICE:
					// 刷新数据
					if(informations.size()>0){
						collectionShowRoadAdapter.setmDatas(informations);
						lv_lyyan_listView.setVisibility(View.VISIBLE);
						tv_lyyan_text.setVisibility(View.GONE);
						collectionShowRoadAdapter.notifyDataSetChanged();
						isRefreshing = false;
					}else{
						lv_lyyan_listView.setVisibility(View.GONE);
						tv_lyyan_text.setVisibility(View.VISIBLE);
					}

					// Finish the pull animation and close the loading dialog whatever the row
					// count.
					lv_lyyan_listView.onRefreshComplete();
					DialogUtil.dismissDialog(lodingActivity);
					break;
				// Used for login redirects, rejected pages, parse errors and network errors, so
				// the rows stay untouched.
				case REFRESH_NOMORE:
					lv_lyyan_listView.onRefreshComplete();
					DialogUtil.dismissDialog(lodingActivity);
					break;
			}
		}
	};
	/**
	 * 获取收藏列表数据
	 */
	public void getData() {
		DialogUtil.showDoalgo(getActivity(), 0, 0, new DialogUtil.SetLodingActivity(){
			@Override
			public void set(LodingActivity loding) {
				lodingActivity = loding;
			}
		});
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"https://www.app-host.example/userCenter/roadShowCollection.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try{
							JSONObject vJSONObject = new JSONObject(response);
							String state = vJSONObject.getString("state");
							// 登录失效
							if("200027".equals(state)){
								// The expired-session state leads to the login screen, and nothing
								// is added to the list.
								Intent loginOutIntent = new Intent(getActivity(), LoginActivity.class);
								startActivity(loginOutIntent);
								mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
							}else{
								Gson gson = new Gson();
								// The full response is mapped onto ShowRoadContent; null parts
								// surface as exceptions that the catch below handles.
								ShowRoadContent showRoadContent = gson.fromJson(response.toString(), ShowRoadContent.class);
								totalPage = showRoadContent.getGjbData().getTotalPage();
								// During a load-more, a page number beyond totalPage is
								// dropped with a no-more toast. For example, totalPage "2" with
								// currentPage 3 gives the toast. A reload is never stopped here.
								if (Integer.parseInt(Utils.getString(totalPage,"0")) < currentPage && "str".equals(loadMoreMark)) {
									ToastUtil.showTwo(getActivity(), R.string.tishi_no_more, R.drawable.tishi);
									loadMoreMark = "";
									mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
								}else{
									// An accepted page, a reload included: rows are appended and
									// the list is redrawn.
									informations.addAll(showRoadContent.getGjbData().getObjectParam());
									mHandler.sendMessage(mHandler.obtainMessage(REFRESH_DEVICE));
								}
							}
						}catch(Exception e){
							// Parse and field errors only stop the refresh; no toast is shown
							// here.
							e.printStackTrace();
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
						}

					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError timeout) {
				// Network failure: finish the pull, then show the timeout toast.
				mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
				ToastUtil.showTwo(getActivity(), R.string.timeOut,
						R.drawable.tishi);
			}
		}){
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				// Built at send time from the current fields; pageSize is fixed at 10, so
				// pageIndex 2 means items 11 to 20.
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
