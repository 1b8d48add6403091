/*
 * Shows a paged, sortable two-column table of records. The records are fetched by POST and parsed
 * from JSON into maps, and one shared list of those maps feeds both a left and a right list
 * adapter. init wires the views and starts the first load. getData shows a loading dialog, posts
 * the page number, filters and sort code, appends the parsed rows to the shared list and sends a
 * message to the handler. The handler updates the adapters or shows the empty-state text, then
 * ends the pull-to-refresh and closes the dialog. Pull-down and header clicks clear the list and
 * go back to page 1; pull-up moves to the next page and marks the load so that a page past the end
 * only reports no more data.
 */
package com.example.fragment.index.privatePlacement;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.privatePlacement.RaisingProportionLeftAdapter;
import com.example.adapter.index.privatePlacement.RaisingProportionRightAdapter;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ListViewUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.SyncHorizontalScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RaisingProportionFragment extends Fragment implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ScrollView> {

	private View view;

	private SyncHorizontalScrollView fragment_raising_proportion_hv_top,
			fragment_raising_proportion_hv_bot;
	private ListView fragment_raising_proportion_leftLv,
			fragment_raising_proportion_rightLv;
	private RaisingProportionLeftAdapter leftAdapter;
	private RaisingProportionRightAdapter rightAdapter;
	private TextView tv_raising_proportion;
	private PullToRefreshScrollView fragment_raising_proportion_mySv;

	private TextView tv2, tv3, tv4, tv5;

	private RequestQueue requestQueue;
	private LodingActivity lodingActivity;
	private String totalPage;
	/**
	 * Message codes for the handler: REFRESH_DEVICE shows the current list, or the empty text when
	 * it has no rows, while REFRESH_NOMORE only ends the refresh and dismisses the dialog.
	 */
	private final int REFRESH_DEVICE = 65553, REFRESH_NOMORE = 65555;
	/**
	 * Page number sent as currentPage; it is reset to 1 on pull-down and on sort changes, and
	 * incremented on pull-up.
	 */
	private int currentPage = 1;
	private Handler mHandler;
	/**
	 * Set to "str" only by pull-up; together with a page past totalPages it selects the
	 * no-more-data branch, which clears it again.
	 */
	private String loadType = "";

	/**
	 * Rows build up across pages, and the same list is handed to both adapters, so clearing it
	 * empties both tables on the next REFRESH_DEVICE.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private String area = "", industry = "";
	/**
	 * Sort code sent as orderType; it stays empty until a header is clicked.
	 */
	private String orderByStr = "";

	@SuppressLint("HandlerLeak")
	public RaisingProportionFragment() {

		// Every load outcome, success, no more data, parse failure or network error, ends in this
		// handler, so the refresh indicator and the loading dialog are closed in each case.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case REFRESH_DEVICE:
					// A list that is still empty after a load hides the table and shows the
					// empty-state text instead.
					if (list.size() > 0) {
						tv_raising_proportion.setVisibility(View.GONE);
						fragment_raising_proportion_mySv
								.setVisibility(View.VISIBLE);
						leftAdapter.setmDatas(list);
						leftAdapter.notifyDataSetChanged();
						rightAdapter.setmDatas(list);
						rightAdapter.notifyDataSetChanged();
					} else {
						tv_raising_proportion.setVisibility(View.VISIBLE);
						fragment_raising_proportion_mySv
								.setVisibility(View.GONE);
					}
					fragment_raising_proportion_mySv.onRefreshComplete();
					DialogUtil.dismissDialog(lodingActivity);
					break;
				case REFRESH_NOMORE:
					fragment_raising_proportion_mySv.onRefreshComplete();
					DialogUtil.dismissDialog(lodingActivity);
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * Chains to the no-argument constructor so the handler exists before any load; the area and
	 * industry set here are sent with every request.
	 */
	@SuppressLint("ValidFragment")
	public RaisingProportionFragment(String area, String industry) {
		this();
		this.area = area;
		this.industry = industry;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and initialised only once and then reused; on later calls it is
		// first detached from its old parent so it can be returned again.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_raising_proportion, null);
			init();
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	public void init() {
		// Linking the two horizontal scroll views to each other, and the two lists to each other,
		// keeps the header and columns, and the left and right rows, scrolling together.
		requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
		leftAdapter = new RaisingProportionLeftAdapter(getActivity());
		rightAdapter = new RaisingProportionRightAdapter(getActivity());
		tv_raising_proportion = (TextView) view
				.findViewById(R.id.tv_raising_proportion);
		fragment_raising_proportion_hv_top = (SyncHorizontalScrollView) view
				.findViewById(R.id.fragment_raising_proportion_hv_top);
		fragment_raising_proportion_hv_bot = (SyncHorizontalScrollView) view
				.findViewById(R.id.fragment_raising_proportion_hv_bot);
		fragment_raising_proportion_hv_bot
				.setScrollView(fragment_raising_proportion_hv_top);
		fragment_raising_proportion_hv_top
				.setScrollView(fragment_raising_proportion_hv_bot);
		fragment_raising_proportion_leftLv = (ListView) view
				.findViewById(R.id.fragment_raising_proportion_leftLv);
		fragment_raising_proportion_rightLv = (ListView) view
				.findViewById(R.id.fragment_raising_proportion_rightLv);
		ListViewUtil.setListViewOnTouchAndScrollListener(
				fragment_raising_proportion_leftLv,
				fragment_raising_proportion_rightLv);
		fragment_raising_proportion_mySv = (PullToRefreshScrollView) view
				.findViewById(R.id.fragment_raising_proportion_mySv);
		// BOTH turns on pull-down, which reloads from page 1, and pull-up, which loads the next
		// page; each is sent to its callback below.
		fragment_raising_proportion_mySv.setMode(PullToRefreshBase.Mode.BOTH);
		fragment_raising_proportion_mySv.setOnRefreshListener(this);
		fragment_raising_proportion_mySv
				.setOutsideView(fragment_raising_proportion_leftLv);
		tv2 = (TextView) view
				.findViewById(R.id.fragment_raising_proportion_tv2);
		tv3 = (TextView) view
				.findViewById(R.id.fragment_raising_proportion_tv3);
		tv4 = (TextView) view
				.findViewById(R.id.fragment_raising_proportion_tv4);
		tv5 = (TextView) view
				.findViewById(R.id.fragment_raising_proportion_tv5);
		tv2.setOnClickListener(this);
		tv3.setOnClickListener(this);
		tv4.setOnClickListener(this);
		tv5.setOnClickListener(this);
		fragment_raising_proportion_leftLv.setAdapter(leftAdapter);
		fragment_raising_proportion_rightLv.setAdapter(rightAdapter);
		// The first load asks for page 1 with an empty sort code.
		updateData();
	}
	
	public void updateData(){
		// getData runs on a new thread but only queues the request; the result arrives later
		// through the response listeners.
		new Thread() {

			public void run() {
				getData();
			}
		}.start();
	}

	public void getData() {
		// The dialog callback stores the loading activity so the handler can dismiss it later.
		DialogUtil.showDoalgo(getActivity(), 0, 0,
				new DialogUtil.SetLodingActivity() {

					@Override
					public void set(LodingActivity l) {
						lodingActivity = l;
					}
				});
		StringRequest request = new StringRequest(Method.POST,
				"https://www.stockdata.example/dongcaiAPI/dZMuZiZhanBi.html", new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							JSONObject data = json.getJSONObject("gjbData");
							// totalPages is kept as a string and compared as a number below; for
							// example, with 3 pages and currentPage 4 after a pull-up, the no-more
							// branch runs.
							totalPage = data.getString("totalPages");
							// Loading a further page beyond the last one: only report that there is no more data
							if (Integer.parseInt(Utils.getString(totalPage, "0")) < currentPage
									&& "str".equals(loadType)) {
								ToastUtil.showTwo(getActivity(),
										R.string.tishi_no_more,
										R.drawable.tishi);
								// Clearing loadType means a later load that is not a pull-up takes
								// the normal branch again.
								loadType = "";
								mHandler.sendMessage(mHandler
										.obtainMessage(REFRESH_NOMORE));
							} else {
								JSONArray jsonArray = data
										.getJSONArray("mapList");
								// Each row keeps nine fields as strings. A missing field throws,
								// and the catch only ends the refresh, so rows already appended
								// stay in the list but are not shown until the next
								// REFRESH_DEVICE.
								if (jsonArray.length() > 0) {
									for (int i = 0; i < jsonArray.length(); i++) {
										Map<String, Object> map = new HashMap<String, Object>();
										JSONObject obj = jsonArray
												.getJSONObject(i);
										map.put("SECURITYNAME",
												obj.getString("SECURITYNAME"));
										map.put("HJMZZZCB",
												obj.getString("HJMZZZCB"));
										map.put("DGDRGBL",
												obj.getString("DGDRGBL"));
										map.put("FXQSYL",
												obj.getString("FXQSYL"));
										map.put("LGDZRS",
												obj.getString("LGDZRS"));
										map.put("SECURITYCODE",
												obj.getString("SECURITYCODE"));
										map.put("NOTICEDATE",
												obj.getString("NOTICEDATE"));
										map.put("FenCengType",
												obj.getString("FenCengType"));
										map.put("zouShiOrXieYi",
												obj.getString("zouShiOrXieYi"));
										list.add(map);
									}
								}
								// Sent even when mapList is empty, so the empty text appears only
								// if the whole list is still empty.
								mHandler.sendMessage(mHandler
										.obtainMessage(REFRESH_DEVICE));
							}
						} catch (Exception e) {
							e.printStackTrace();
							mHandler.sendMessage(mHandler
									.obtainMessage(REFRESH_NOMORE));
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Network or server errors leave the list unchanged and only stop the
						// refresh indicator and the dialog.
						mHandler.sendMessage(mHandler
								.obtainMessage(REFRESH_NOMORE));
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				map.put("currentPage", currentPage + "");
				map.put("ind", industry);
				map.put("area", area);
				map.put("orderType", orderByStr);
				return map;
			}
		};
		Utils.setTimeOutTag(request, getActivity());
		requestQueue.add(request);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Utils.cancelAllRequest(requestQueue, getActivity());
	}

	private void setUpDataUI(TextView tva, String textA, TextView tvb,
			String textB, TextView tvc, String textC, TextView tvd,
			String textD) {
		// Clearing the rows and going back to page 1 before the reload makes the new sort order
		// start from the first page.
		list.clear();
		currentPage = 1;
		updateData();
		tva.setText(textA);
		tvb.setText(textB);
		tvc.setText(textC);
		tvd.setText(textD);
	}

	/**
	 * Per-header toggles: true means the next click sends a code ending in 1 and shows an up
	 * arrow, false means a code ending in 0 and a down arrow.
	 */
	private boolean tv_2 = true;
	private boolean tv_3 = true;
	private boolean tv_4 = true;
	private boolean tv_5 = true;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_raising_proportion_tv2:
			// For example, the first click on tv2 sends "11" and shows ↑, and the second click
			// sends "10" and shows ↓. The other headers get their ↓ labels back, but their toggle
			// flags keep their values.
			orderByStr = tv_2 ? "11" : "10";
			setUpDataUI(tv2, tv_2 ? "合计募资占资产比↑" : "合计募资占资产比↓", tv3, "大股东认购比↓", tv4, "发行前市盈率↓",
					tv5, "老股转让数量↓");
			tv_2 = tv_2 ? false : true;
			break;
		case R.id.fragment_raising_proportion_tv3:
			orderByStr = tv_3 ? "21" : "20";
			setUpDataUI(tv2, "合计募资占资产比↓", tv3, tv_3 ? "大股东认购比↑" : "大股东认购比↓", tv4, "发行前市盈率↓",
					tv5, "老股转让数量↓");
			tv_3 = tv_3 ? false : true;
			break;
		case R.id.fragment_raising_proportion_tv4:
			orderByStr = tv_4 ? "31" : "30";
			setUpDataUI(tv2, "合计募资占资产比↓", tv3, "大股东认购比↓", tv4, tv_4 ? "发行前市盈率↑" : "发行前市盈率↓",
					tv5, "老股转让数量↓");
			tv_4 = tv_4 ? false : true;
			break;
		case R.id.fragment_raising_proportion_tv5:
			orderByStr = tv_5 ? "41" : "40";
			setUpDataUI(tv2, "合计募资占资产比↓", tv3, "大股东认购比↓", tv4, "发行前市盈率↓",
					tv5, tv_5 ? "老股转让数量↑" : "老股转让数量↓");
			tv_5 = tv_5 ? false : true;
			break;
		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// After a 300 ms delay on the main looper, the list and the page are reset and a reload
		// starts from page 1.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

			@Override
			public void run() {
				list.clear();
				currentPage = 1;
				new Thread() {

					@Override
					public void run() {
						updateData();
					}
				}.start();
			}
		}, 300);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

			@Override
			public void run() {
				// Moves to the next page and marks the load as a pull-up, so going past the last
				// page is reported as no more data rather than loading rows.
				currentPage++;
				loadType = "str";
				new Thread() {

					@Override
					public void run() {
						updateData();
					}
				}.start();
			}
		}, 300);
	}

}
