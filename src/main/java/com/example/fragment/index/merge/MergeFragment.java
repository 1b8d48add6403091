/*
 * Shows merger records as a two-pane table that scrolls sideways in sync, loaded page by page from
 * a POST endpoint. The table can be filtered by progress, notice date range, buyer type and
 * industry, and sorted by date or amount. A filter change, a sort toggle, a stock code pushed in
 * by the host activity, or a pull-down each clear mData, reset pageIndex to 1 and call updateData;
 * a pull-up only increments pageIndex, so the next page is appended. getData reads the shared
 * filter fields when Volley builds the request body and parses the "data" array into maps added to
 * mData. It then posts one of three message codes to mHandler, which refreshes both adapters,
 * toggles the list or placeholder and dismisses the loading dialog.
 */
package com.example.fragment.index.merge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.merge.MergeLeftAdapter;
import com.example.adapter.index.merge.MergeRightAdapter;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.merge.ListedIndustryActivity;
import com.example.gujb_mobile.index.merge.MergeDataActivity;
import com.example.gujb_mobile.index.merge.MergeDetailActivity;
import com.example.util.DialogUtil;
import com.example.util.ListViewUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.SyncHorizontalScrollView;
import com.example.wheels.ArrayWheelAdapter;
import com.example.wheels.WheelView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The host must be a MergeDataActivity, because onCreateView casts getActivity() to it to register
 * this fragment as its callback; other hosts fail with ClassCastException.
 */
public class MergeFragment extends Fragment implements MergeDataActivity.CallBackValue, View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ScrollView>, AdapterView.OnItemClickListener {

	/**
	 * Kept across onCreateView calls so the inflated layout, adapters and loaded rows survive the
	 * fragment's view being recreated.
	 */
	private View view;
	/**
	 * Filled in by the DialogUtil callback in getData and used by mHandler to dismiss that loading
	 * dialog.
	 */
	private LodingActivity lodingActivity;
	private RequestQueue requestQueue;
	private TextView tv_fragment_merge_jd;
	private TextView tv_fragment_merge_time;
	private TextView tv_fragment_merge_zhuti;
	private TextView tv_fragment_merge_mfy;
	private TextView tv_fragment_merge;

	private SyncHorizontalScrollView fragment_merge_hv_top; // 顶部横向滚动视图
	private SyncHorizontalScrollView fragment_merge_hv_bot; // 底部横向滚动视图
	private ListView fragment_merge_leftLv;
	private ListView fragment_merge_rightLv;

	private static final String PROGRESS = "进度";
	private static final String NOTETIME = "时间";
	private static final String LISTEDINDUSTRY = "买方主体";
	private PullToRefreshScrollView fragment_merge_mySv;
	private MergeLeftAdapter leftAdapter;
	private MergeRightAdapter rightAdapter;
	/**
	 * One list object is handed to both adapters, and row positions in the right list index it
	 * directly in onItemClick.
	 */
	private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	private TextView tv_fragment_merge_gg;
	private TextView tv_fragment_merge_je;
    /**
     * initData matches a picked label against these arrays with equals, so the entries double as
     * keys; index 0 of JINDU and TIME means no filter.
     */
    private String[] ZHUTI = new String[]{"上市公司", "三板公司"};
    private String[] JINDU = new String[]{"全部", "实施完成", "进行中", "停止实施"};
    private String[] TIME = new String[]{"全部", "近一周", "近一个月", "近三个月", "近六个月", "近一年"};
    /**
     * The request parameters; an empty string sends the filter with no value, and maiFangZhuTi
     * starts at "0" to match ZHUTI[0].
     */
    private String stockCode = "";
    private String latestProgress = "";
    private String newNoticeDate = "";
    private String maiFangZhuTi = "0";
    private String indu = "";
    /**
     * Stays empty until a sort header is tapped; the date and amount headers share this field, so
     * the last one tapped wins.
     */
    private String sort = "";
    /**
     * 1-based page number sent as pageIndex; 1 always pairs with a cleared mData.
     */
    private int pageIndex = 1;

	/** 刷新有结果 */
	private final int REFRESH_DEVICE = 0x10011;
	/** 刷新无结果 */
	private final int REFRESH_NODATA = 0x10012;
	/** 加载更多无数据 */
	private final int REFRESH_NOMORE = 0x10013;

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
	 * the view updates below run on that thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_DEVICE:

				// Both adapters get the same mData reference, so left and right rows stay aligned
				// by position.
				if (mData.size() > 0) {
					leftAdapter.setmDatas(mData);
					leftAdapter.notifyDataSetChanged();
					rightAdapter.setmDatas(mData);
					rightAdapter.notifyDataSetChanged();
					tv_fragment_merge.setVisibility(View.GONE);
					fragment_merge_mySv.setVisibility(View.VISIBLE);
				} else {
					fragment_merge_mySv.setVisibility(View.GONE);
					tv_fragment_merge.setVisibility(View.VISIBLE);
				}
				fragment_merge_mySv.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);

				break;
			// The first page came back empty: the table is hidden and the placeholder text shown.
			case REFRESH_NODATA:
				fragment_merge_mySv.setVisibility(View.GONE);
				tv_fragment_merge.setVisibility(View.VISIBLE);
				DialogUtil.dismissDialog(lodingActivity);
				break;
			// Also posted for network and parse failures; it only ends the refresh animation and
			// keeps the rows already shown.
			case REFRESH_NOMORE:
				fragment_merge_mySv.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
				break;
			default:
				break;
			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates and wires the views only once; later calls return the cached view.
		if (view == null) {

			view = inflater.inflate(R.layout.fragment_merge, null);
			MergeDataActivity madeDataActivity = (MergeDataActivity) getActivity();
			madeDataActivity.setCallBackValue(this);
			initView();

		}
		// A view can have only one parent, so the cached view is detached from its previous
		// container before being returned for re-attachment.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}

		return view;
	}

	private void initView() {

		// 实例化一个RequestQueue对象
		requestQueue = Utils.getRequestQueue(requestQueue, getActivity());

		tv_fragment_merge_jd = (TextView) view.findViewById(R.id.tv_fragment_merge_jd);
		tv_fragment_merge_time = (TextView) view.findViewById(R.id.tv_fragment_merge_time);
		tv_fragment_merge_zhuti = (TextView) view.findViewById(R.id.tv_fragment_merge_zhuti);
		tv_fragment_merge_mfy = (TextView) view.findViewById(R.id.tv_fragment_merge_mfy);

		tv_fragment_merge_jd.setOnClickListener(this);
		tv_fragment_merge_time.setOnClickListener(this);
		tv_fragment_merge_zhuti.setOnClickListener(this);
		tv_fragment_merge_mfy.setOnClickListener(this);

		tv_fragment_merge = (TextView) view.findViewById(R.id.tv_fragment_merge);

		tv_fragment_merge_gg = (TextView) view.findViewById(R.id.tv_fragment_merge_gg);
		tv_fragment_merge_je = (TextView) view.findViewById(R.id.tv_fragment_merge_je);
		tv_fragment_merge_je.setOnClickListener(this);
		tv_fragment_merge_gg.setOnClickListener(this);

		fragment_merge_hv_top = (SyncHorizontalScrollView) view.findViewById(R.id.fragment_merge_hv_top);
		fragment_merge_hv_bot = (SyncHorizontalScrollView) view.findViewById(R.id.fragment_merge_hv_bot);
		// Each horizontal scroll view is given the other, linking the header and body in both
		// directions.
		fragment_merge_hv_bot.setScrollView(fragment_merge_hv_top);
		fragment_merge_hv_top.setScrollView(fragment_merge_hv_bot);

		fragment_merge_leftLv = (ListView) view.findViewById(R.id.fragment_merge_leftLv);
		fragment_merge_rightLv = (ListView) view.findViewById(R.id.fragment_merge_rightLv);

		ListViewUtil.setListViewOnTouchAndScrollListener(fragment_merge_leftLv, fragment_merge_rightLv);

		fragment_merge_mySv = (PullToRefreshScrollView) view.findViewById(R.id.fragment_merge_mySv);
		// BOTH enables pull-down, which reloads from page 1, and pull-up, which fetches the next
		// page.
		fragment_merge_mySv.setMode(PullToRefreshBase.Mode.BOTH);
		fragment_merge_mySv.setOnRefreshListener(this);
		fragment_merge_mySv.setOutsideView(fragment_merge_leftLv);

		leftAdapter = new MergeLeftAdapter(getActivity());
		rightAdapter = new MergeRightAdapter(getActivity());

		fragment_merge_leftLv.setAdapter(leftAdapter);
		fragment_merge_rightLv.setAdapter(rightAdapter);

		fragment_merge_rightLv.setOnItemClickListener(this);

		// The first load starts as soon as the views and adapters are in place.
		updateData();
	}

	/**
	 * 更新并获取数据
	 */
	private void updateData() {
		// getData only builds and enqueues a Volley request, so this thread exits quickly;
		// responses come back through Volley's listeners.
		new Thread(new Runnable() {

			@Override
			public void run() {
				getData();
			}
		}).start();

	}

	@Override
	public void sendMessageValue(String code) {
		// A new stock code discards the loaded rows and restarts paging at page 1.
		stockCode = code;
		mData.clear();
		pageIndex = 1;
		updateData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_fragment_merge_mfy:
			Intent intent = new Intent(getActivity(), ListedIndustryActivity.class);
			intent.putExtra("type", "Merge");
			// The chosen industry comes back through onActivityResult, which does not check this
			// request code.
			startActivityForResult(intent, 10210);

			break;
		case R.id.tv_fragment_merge_jd:
			new SelectDialog(getActivity(), JINDU, PROGRESS, tv_fragment_merge_jd);

			break;
		case R.id.tv_fragment_merge_time:
			new SelectDialog(getActivity(), TIME, NOTETIME, tv_fragment_merge_time);
			break;
		case R.id.tv_fragment_merge_zhuti:
			new SelectDialog(getActivity(), ZHUTI, LISTEDINDUSTRY, tv_fragment_merge_zhuti);
			break;
			case R.id.tv_fragment_merge_gg:
				// asc2 starts true, so the first tap sorts by date ascending and each later tap
				// alternates; asc3 does the same for amount.
				if(asc2){
					sort="dateAsc";
					asc2=false;
					tv_fragment_merge_gg.setText("最新公告日↑");
				}else{
					sort="dateDesc";
					asc2=true;
					tv_fragment_merge_gg.setText("最新公告日↓");
				}

				mData.clear();
				pageIndex = 1;
				updateData();
				break;
			case R.id.tv_fragment_merge_je:
				if(asc3){
					sort="amountAsc";
					asc3=false;
					tv_fragment_merge_je.setText("交易金额(万元)↑");
				}else{
					sort="amountDesc";
					asc3=true;
					tv_fragment_merge_je.setText("交易金额(万元)↓");
				}

				mData.clear();
				pageIndex = 1;
				updateData();
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A null intent leaves the filters untouched; otherwise industry and industryLevel are
		// read from the extras and the list reloads from page 1.
		if (data != null) {
			Bundle b = data.getExtras();
			// The value "全部" is sent as an empty industry by getParams.
			indu = b.getString("industry");
			industryLevel = b.getString("industryLevel");
			tv_fragment_merge_mfy.setText(indu);

			mData.clear();
			pageIndex = 1;
			updateData();

		}
	}

	/**
	 * Building an instance shows the picker at once; no reference is kept, and the choice is
	 * applied from its own onClick.
	 */
	class SelectDialog implements View.OnClickListener {
		private AlertDialog dialog;

		private WheelView wheelLeft;
		private String[] left;
		private String selectType;
		private TextView textView;

		public SelectDialog(Context activity, String[] left, String selectType, TextView textView) {
			this.left = left;
			this.selectType = selectType;
			this.textView = textView;
			initView(activity, left, selectType);
		}

		/**
		 * The dialog is shown first, then its window is widened to the full screen width and its
		 * content replaced by the wheel layout.
		 */
		private void initView(Context activity, String[] left, String selectType) {
			dialog = new AlertDialog.Builder(getActivity()).create();
			dialog.show();

			WindowManager m = getActivity().getWindowManager(); // 获取屏幕宽、高用
			Window dialogWindow = dialog.getWindow();

			int screenWidth = m.getDefaultDisplay().getWidth();
			WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
			p.width = screenWidth; // 宽度设置为屏幕宽度
			dialog.getWindow().setAttributes(p);
			dialog.setCanceledOnTouchOutside(true);

			// 设置窗口内容
			dialog.getWindow().setContentView(R.layout.wheel_dialog_layout);
			TextView alert_confirm = (TextView) dialog.getWindow().findViewById(R.id.alert_confirm);

			LinearLayout wheelView = (LinearLayout) dialog.getWindow().findViewById(R.id.wheel_view);
			wheelLeft = new WheelView(activity);

			// Five rows are visible, and the wheel is not cyclic, so it stops at the first and
			// last entries.
			wheelLeft.setVisibleItems(5);
			wheelLeft.setCyclic(false);

			wheelLeft.setAdapter(new ArrayWheelAdapter(left));

			// The title shows selectType, which is also the key initData uses to decide which
			// filter to set.
			alert_confirm.setText(selectType);

			LinearLayout.LayoutParams wheelParams = new LinearLayout.LayoutParams(screenWidth, WindowManager.LayoutParams.WRAP_CONTENT);
			wheelParams.gravity = Gravity.LEFT;
			wheelView.addView(wheelLeft, wheelParams);

			Button alert_sure = (Button) dialogWindow.findViewById(R.id.alert_sure);
			Button alert_cancel = (Button) dialogWindow.findViewById(R.id.alert_cancel);
			alert_sure.setOnClickListener(this);
			alert_cancel.setOnClickListener(this);

			dialog.setView(wheelView);
			if (!dialog.isShowing())
				dialog.show();
		}

		/**
		 * 根据用户选中的项设置筛选条件并重新加载数据
		 *
		 * @param leftItem
		 */
		private void initData(String leftItem) {
			// Each branch maps a label to a request value; for example, picking TIME[2] sets
			// newNoticeDate to "m1", and TIME[0] clears it.
			if (PROGRESS.equals(selectType)) {
				if (JINDU[0].equals(leftItem)) {
					latestProgress = "";
				} else {
					latestProgress = leftItem;
				}
			} else if (NOTETIME.equals(selectType)) {
				if (TIME[0].equals(leftItem)) {
					newNoticeDate = "";
				} else if (TIME[1].equals(leftItem)) {
					newNoticeDate = "w";
				} else if (TIME[2].equals(leftItem)) {
					newNoticeDate = "m1";
				} else if (TIME[3].equals(leftItem)) {
					newNoticeDate = "m3";
				} else if (TIME[4].equals(leftItem)) {
					newNoticeDate = "m6";
				} else if (TIME[5].equals(leftItem)) {
					newNoticeDate = "y";
				}
			} else if (LISTEDINDUSTRY.equals(selectType)) {
				// Only ZHUTI[0] maps to "0"; any other label maps to "1".
				if (ZHUTI[0].equals(leftItem)) {
					maiFangZhuTi = "0";
				} else {
					maiFangZhuTi = "1";
				}
			}
			// Any confirmed choice restarts from page 1, even when the label did not change.
			mData.clear();
			pageIndex = 1;
			updateData();
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.alert_sure:
				// The wheel's adapter was built from the same left array, so its current index
				// points into left.
				int currentItem = wheelLeft.getCurrentItem();
				String leftItem = left[currentItem];
				textView.setText(leftItem);
				dialog.dismiss();
				initData(leftItem);
				break;
			case R.id.alert_cancel:
				dialog.dismiss();
				break;
			}
		}

	}

	/**
	 * Set together with indu from the picker result and sent as industry_type.
	 */
	private String industryLevel="";
    private boolean asc2 = true;
    private boolean asc3 = true;

	/**
	 * 获取网络数据
	 */
	private void getData() {
		// A loading dialog opens for every request, and its LodingActivity is captured so mHandler
		// can close it later.
		DialogUtil.showDoalgo(getActivity(), 0, 0, new DialogUtil.SetLodingActivity() {

			@Override
			public void set(LodingActivity lod) {
				lodingActivity = lod;
			}
		});
		String url = "https://www.mergerdata.example/dcMergerRestructured/mobileIndex.html";
		// A POST whose form body comes from getParams below.
		StringRequest req = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					System.out.println("-----------获取数据----------" + response);
					JSONObject obj = new JSONObject(response);
					// getJSONArray throws when "data" is missing, and that lands in the catch,
					// which posts REFRESH_NOMORE.
					JSONArray data = obj.getJSONArray("data");
					for (int i = 0; i < data.length(); i++) {
						JSONObject jsonObject = data.getJSONObject(i);
						Map<String, Object> map = new HashMap<String, Object>();

						// optString gives "" for absent fields; several map keys, which the
						// adapters read, differ from the JSON fields that fill them.
						map.put("NEW_NOTICE_DATE", jsonObject.optString("NEW_NOTICE_DATE"));
						map.put("LATEST_PROGRESS", jsonObject.optString("LATEST_PROGRESS"));
						map.put("STOCK_CODE", jsonObject.optString("STOCK_CODE"));
						map.put("LISTED_COMPANY_NAME", jsonObject.optString("COMPANY_NAME"));
						map.put("LISTED_INDUSTRY", jsonObject.optString("LISTED_CODE"));
						map.put("COMPANY_NAME", jsonObject.optString("LISTED_COMPANY_NAME"));
						map.put("INDUSTRY", jsonObject.optString("INDUSTRY"));
						map.put("AMOUNT", jsonObject.optString("AMOUNT"));
						map.put("ID", jsonObject.optString("ID"));

						// Rows are appended, so after pages 1 and 2 mData holds both in order.
						mData.add(map);

					}
					// An empty page with pageIndex > 1 shows the toast and ends the refresh, for
					// example a pull-up to page 4 that returns []; an empty first page shows the
					// placeholder instead.
					if (data.length() == 0) {
						if (pageIndex > 1) {
							ToastUtil.showTwo(getActivity(), R.string.tishi_no_more, R.drawable.tishi);
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
						} else {
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NODATA));
						}
					} else {
						mHandler.sendMessage(mHandler.obtainMessage(REFRESH_DEVICE));
					}

				} catch (Exception e) {
					e.printStackTrace();
					// A parse failure is handled like an empty later page: the refresh animation
					// stops and the existing rows stay.
					mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Network errors take the same path, leaving the rows and pageIndex as they are.
				mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();

				map.put("mobileType", "ad");
				map.put("stock_code", stockCode);
				map.put("latest_progress", latestProgress);
				map.put("new_notice_date", newNoticeDate);
				map.put("type", maiFangZhuTi);
				if ("全部".equals(indu)) {
					map.put("industry", "");
				} else {
					map.put("industry", indu);
				}

				map.put("sort", sort);
				// The page number is sent as decimal text.
				map.put("pageIndex", "" + pageIndex);
				map.put("industry_type", industryLevel);

				System.out.println("-------map----------" + map.toString());

				return map;
			}
		};

		// 设置请求的Tag标签
		Utils.setTimeOutTag(req, getActivity());

		// Once enqueued, the request runs on Volley's threads.
		requestQueue.add(req);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// After a 300 ms delay on the main looper the list is reset, then updateData runs from a
		// new thread.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				mData.clear();
				pageIndex = 1;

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
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// mData is kept, so the next page's rows are appended after the current ones.
				pageIndex++;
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			Intent intent = new Intent(getActivity(), MergeDetailActivity.class);
			// The position indexes mData, and that row's ID string goes to the detail screen under
			// the extra "ID".
			intent.putExtra("ID", mData.get(position).get("ID").toString());
			startActivity(intent);


	}

	@Override
	public void onDestroy() {
		// Pending requests are handed to Utils.cancelAllRequest before teardown.
		Utils.cancelAllRequest(requestQueue, getActivity());
		super.onDestroy();
	}
}
