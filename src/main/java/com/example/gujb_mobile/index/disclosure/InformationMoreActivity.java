/*
 * Shows a paged, pull-to-refresh list of entries fetched by POST, and opens a detail screen when
 * an entry is tapped. initView reads the intent extras, wires the views and starts the first load.
 * Each load (updateData, then initData) sends a Volley request for currentPage. The response
 * listener appends parsed rows to mDatas and posts a message to mHandler, which updates the
 * adapter and closes the refresh indicator and loading dialog. mDatas and currentPage are shared
 * by the refresh listener, the response callbacks and the item click handler.
 */
package com.example.gujb_mobile.index.disclosure;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.disclosure.InformationAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.information.InformationDetailActivity;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class InformationMoreActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageButton ib_dongmq_fatie_back;
	private TextView title, action;
	private RequestQueue requestQueue;
	private LodingActivity lodingActivity;
	private PullToRefreshListView ptrl_more_road_show;
	private InformationAdapter informationAdapter;
	/**
	 * Message codes for mHandler: REFRESH_RESULT pushes rows into the adapter, while
	 * REFRESH_NOMORE only ends the refresh gesture and the loading dialog.
	 */
	private final int REFRESH_RESULT = 0x00010012;
	private final int REFRESH_NOMORE = 0x00010013;
	/**
	 * Holds rows from every page loaded so far. Each response appends to it, and a header pull
	 * clears it. The same list instance is handed to the adapter.
	 */
	private List<Map<String, Object>> mDatas = new ArrayList<Map<String, Object>>();
	/**
	 * Page number sent with each request. It starts at 1, grows on footer pulls and is stepped
	 * back after a failed load.
	 */
	private int currentPage = 1;
	private String showTitle, id;
	private boolean isRefreshing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_datacenter_more_road_show);
		initView();
	}

	@Override
	protected void onDestroy() {
		// initData tags every request with this activity through Utils.setTimeOutTag, and the same
		// activity is passed to Utils.cancelAllRequest here on teardown.
		Utils.cancelAllRequest(requestQueue, this);
		super.onDestroy();
	}

	private void initView() {
		// getStringExtra returns null for an absent extra; a null or empty id is simply left out
		// of the request parameters.
		showTitle = getIntent().getStringExtra("showTitle");
		id = getIntent().getStringExtra("id");
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		title.setText(showTitle);
		action.setVisibility(View.GONE);
		ib_dongmq_fatie_back.setOnClickListener(this);
		ptrl_more_road_show = (PullToRefreshListView) findViewById(R.id.ptrl_more_road_show);
		ptrl_more_road_show.setOnItemClickListener(this);
		informationAdapter = new InformationAdapter(this);
		// BOTH enables pulling down (header, reload) and pulling up (footer, next page); onRefresh
		// tells them apart with isHeaderShown/isFooterShown.
		ptrl_more_road_show.setMode(PullToRefreshBase.Mode.BOTH);
		ptrl_more_road_show
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Stamps the pull header with the current date and time in abbreviated
						// form.
						String label = DateUtils
								.formatDateTime(
										InformationMoreActivity.this,
										System.currentTimeMillis(),
										DateUtils.FORMAT_SHOW_TIME
												| DateUtils.FORMAT_SHOW_DATE
												| DateUtils.FORMAT_ABBREV_ALL);

						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						if (!isRefreshing) {
							if (ptrl_more_road_show.isHeaderShown()) {
								// Pulling down restarts at page 1 and empties the list first, so
								// the fresh page is not appended after the old rows.
								currentPage = 1;
								mDatas.clear();
								informationAdapter.notifyDataSetChanged();
								updateData();
							} else if (ptrl_more_road_show.isFooterShown()) {
								// Pulling up asks for the following page, for example 2 after the
								// first load, and its rows are appended to mDatas.
								currentPage++;
								updateData();
							}
						} else {
							// A pull while isRefreshing is set ends the gesture at once and sends
							// no request.
							ptrl_more_road_show.onRefreshComplete();
						}
					}
				});
		ptrl_more_road_show.getRefreshableView().setAdapter(informationAdapter);
		// Initial load of page 1 with an empty list.
		updateData();
	}

	private void updateData() {
		// The request is built and queued off the UI thread. Volley delivers the listeners on the
		// main thread, which is where mDatas is changed and mHandler is messaged.
		new Thread(new Runnable() {

			@Override
			public void run() {
				initData();
			}
		}).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_RESULT:
				// The adapter is always given the current rows, so an empty first page clears
				// the previous contents.
				informationAdapter.setmDatas(mDatas);
				informationAdapter.notifyDataSetChanged();
				// isRefreshing is cleared only once at least one row is present.
				if (mDatas.size() > 0) {
					isRefreshing = false;
				}
				ptrl_more_road_show.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
				break;
			case REFRESH_NOMORE:
				ptrl_more_road_show.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
				break;
			default:
				break;
			}
		}
	};

	private void initData() {
		// 获取数据
		DialogUtil.showDoalgo(InformationMoreActivity.this, 0, 0,
				new DialogUtil.SetLodingActivity() {

					@Override
					public void set(LodingActivity lodingActivity) {
						InformationMoreActivity.this.lodingActivity = lodingActivity;
					}
				});
		StringRequest request = new StringRequest(
				Request.Method.POST,
				"https://www.portal.example/infoshow/anlis.html",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject object = new JSONObject(response);
							JSONArray jsonArray = object.getJSONObject("data")
									.getJSONArray("list");
							// Each item becomes a map with string values for ID, TITLE, IMGURL,
							// FROMOBJECT and SYSTEMTIME; optString yields "" for a missing key
							// rather than failing.
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject object2 = jsonArray
										.getJSONObject(i);
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("ID", object2.optString("ID"));
								map.put("TITLE", object2.optString("TITLE"));
								map.put("IMGURL", object2.optString("IMGURL"));
								map.put("FROMOBJECT",
										object2.optString("FROMOBJECT"));
								map.put("SYSTEMTIME",
										object2.optString("SYSTEMTIME"));
								mDatas.add(map);
							}
							// An empty page after the first marks the end: a toast is shown and
							// the rows already listed stay. An empty first page still goes through
							// REFRESH_RESULT.
							if (currentPage > 1 && jsonArray.length() == 0) {
								ToastUtil.showTwo(InformationMoreActivity.this,
										R.string.tishi_no_more,
										R.drawable.tishi);
								mHandler.sendMessage(mHandler
										.obtainMessage(REFRESH_NOMORE));
							} else {
								mHandler.sendMessage(mHandler
										.obtainMessage(REFRESH_RESULT));
							}
						} catch (Exception e) {
							e.printStackTrace();
							// A failed parse undoes the footer increment. For example, if page 3
							// fails, currentPage drops back to 2, so the next pull up requests
							// page 3 again. Rows already added before the failure stay in mDatas.
							if (currentPage > 1) {
								currentPage--;
							}
							mHandler.sendMessage(mHandler
									.obtainMessage(REFRESH_NOMORE));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.showTwo(InformationMoreActivity.this,
								R.string.timeOut, R.drawable.tishi);
						// Same rollback on a network error or timeout, after the timeout toast.
						if (currentPage > 1) {
							currentPage--;
						}
						mHandler.sendMessage(mHandler
								.obtainMessage(REFRESH_NOMORE));
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				if (!TextUtils.isEmpty(id)) {
					map.put("id", id);
				}
				// Read when Volley builds the body, so it carries the page chosen in onRefresh.
				map.put("currentPage", currentPage + "");
				return map;
			}
		};
		Utils.setTimeOutTag(request, this);
		requestQueue.add(request);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> view, View itemView, int location,
			long itemId) {
		// the list's header view takes position 0
		Intent intent = new Intent(this, InformationDetailActivity.class);
		// The tapped position is shifted down by one, so tapping the first row (position 1) reads
		// mDatas index 0. The TITLE value is sent both as the share title and as the content.
		intent.putExtra("shareTitle",
				mDatas.get(location - 1).get("TITLE").toString());
		intent.putExtra("informationId", mDatas.get(location - 1).get("ID")
				.toString());
		intent.putExtra("imgUrl", mDatas.get(location - 1).get("IMGURL")
				.toString());
		// Fixed screen title for the detail page, whatever title this list shows.
		intent.putExtra("title", "最新案例");
		intent.putExtra("content", mDatas.get(location - 1).get("TITLE")
				.toString());
		startActivity(intent);
	}
}
